/*
 * Requests the changeable part of one thermostat's state from GetVolatileThermostatData and merges
 * it into the app's cached thermostat data. getData with a device ID builds a request with the
 * shared session ID and delegates to the overload taking a prepared request. That overload records
 * the device ID and the listeners in fields and starts an asynchronous request. A response is
 * discarded while the user has an unsubmitted change, checked with the tablet or phone flag for
 * the device type, so fetched values do not replace pending edits. Otherwise fetchApiResponse
 * updates the cache and notifies the listener with the device ID.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetVolatileThermostatDataListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetThermostatRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetVolatileThermostatResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class GetVolatileThermostatDataApi extends BaseApi<GetVolatileThermostatResult> {
    /**
     * Listener and device ID of the latest call; the response handler uses _deviceID to find which
     * cached thermostat to update.
     */
    GetVolatileThermostatDataListener _volatileThermostatResponseListener;
    int _deviceID;
    public void getData(int deviceID,GetVolatileThermostatDataListener volatileThermostatResponseListener,
                        ExceptionListener exceptionListener) {
        GetThermostatRequest getThermostatRequest = new GetThermostatRequest();
        getThermostatRequest.setThermostatID(deviceID);
        getThermostatRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        getData(getThermostatRequest, volatileThermostatResponseListener, exceptionListener);
    }

    public void getData(GetThermostatRequest getThermostatRequest, GetVolatileThermostatDataListener volatileThermostatResponseListener,
                        ExceptionListener exceptionListener) {
        // The ID is read back from the request, so callers of this overload with a prepared
        // request also set it.
        _deviceID = getThermostatRequest.getThermostatID();
        _volatileThermostatResponseListener = volatileThermostatResponseListener;
        _exceptionListener = exceptionListener;
        String webserviceURL = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        webserviceURL += "/GetVolatileThermostatData";
        WebserviceRequest volatileThermostatDeviceRequestObject = new WebserviceRequest(webserviceURL, getThermostatRequest,
                GetVolatileThermostatResult.class);
        executeRequestTaskAsynchronously(volatileThermostatDeviceRequestObject);
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorResult) {
        detectErrorMessage(errorResult);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {

        // Tablet and phone track unsubmitted changes with separate flags, so the check picks the
        // one that matches the device.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            checkIfDataIsChangedForTab(response);
        } else {
            checkIfDataIsChangedForPhone(response);
        }
    }

    /**
     * While the tablet has an unsubmitted change, the response is dropped without any listener
     * callback.
     */
    private void checkIfDataIsChangedForTab(Map<String, Object> response) {
        if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab())
        fetchApiResponse(response);
    }

    /**
     * Same rule as the tablet check, using the phone's unsubmitted-change flag.
     */
    private void checkIfDataIsChangedForPhone(Map<String, Object> response) {
        if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChange())
        fetchApiResponse(response);
    }

    private void fetchApiResponse(Map<String, Object> response) {
        GetVolatileThermostatResult getVolatileThermostatResult = (GetVolatileThermostatResult)response.get("responseBean");

        // A null result produces no callback at all.
        if(_volatileThermostatResponseListener != null && getVolatileThermostatResult.getResult() != null){
            // The cache is updated only when the result is "Success" and thermostat data with its
            // info already exist for _deviceID. A "Success" with no cached entry falls through to
            // onFailedToGetResponse, with "Success" as the message.
            if(getVolatileThermostatResult.getResult().equalsIgnoreCase("Success") &&
                    TotalComfortApp.getSharedApplication().getThermostatData(_deviceID) != null &&
                    TotalComfortApp.getSharedApplication().getThermostatData(_deviceID).getThermostatInfo() != null){
                // Only the UI, alerts and upgrading values are replaced; the rest of the cached
                // ThermostatInfo stays as it was.
                TotalComfortApp.getSharedApplication().getThermostatData(_deviceID).getThermostatInfo().setThermostatUI(getVolatileThermostatResult.getThermostatUI());
                TotalComfortApp.getSharedApplication().getThermostatData(_deviceID).getThermostatInfo().setThermostatAlerts(getVolatileThermostatResult.getThermostatAlerts());
                TotalComfortApp.getSharedApplication().getThermostatData(_deviceID).getThermostatInfo().setUpgrading(getVolatileThermostatResult.getUpgrading());
                _volatileThermostatResponseListener.onVolatileThermostatDetaResponseReceived(_deviceID);
            }else if(getVolatileThermostatResult.getResult().equalsIgnoreCase("InvalidSessionID")){
                _volatileThermostatResponseListener.onInvalidSessionResponseReceived(TotalComfortApp.getSharedApplication()
                        .getString(R.string.invalid_session));
            }else{
                _volatileThermostatResponseListener.onFailedToGetResponse(getVolatileThermostatResult.getResult());
            }
        }
    }
}
