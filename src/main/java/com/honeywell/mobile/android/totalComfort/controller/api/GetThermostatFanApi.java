/*
 * Fetches fan settings for the thermostat of the current data session and stores them on that
 * thermostat. getThermostatFan reads the current session, records its thermostat ID in _deviceID
 * and passes a request to getDetails. getDetails stores the listeners and runs the request through
 * BaseApi, either asynchronously or synchronously. onResponseReceived writes the fan info to the
 * current session's thermostat info and to the stored data for _deviceID, then passes the result
 * and device ID to the listener. Failures reach the listener through
 * onFailedToGetThermostatFanResponse.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetThermostatFanRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatFanResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * API Wrapper that is used to fetch the Fan related information for the thermostats.
 */
public class GetThermostatFanApi extends BaseApi<GetThermostatFanResult> {

    /**
     * Set by getDetails and read in both response methods; a later request replaces it.
     */
    GetThermostatFanListener _getThrmostatFanListener;
    /**
     * The session that was current when the request was built.
     */
    ThermostatDataSession thermostatDataSession;
    /**
     * The thermostat ID captured when the request is built. The second store and the success
     * callback use it, so they refer to the thermostat that was requested.
     */
    private int _deviceID;

    public void getThermostatFan(GetThermostatFanListener getThermostatFanListener, ExceptionListener exceptionListener
            , boolean showProgressDialog) {
        GetThermostatFanRequest fanRequest = new GetThermostatFanRequest();
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        // With no current data session, no request is sent and no listener method is called.
        if (thermostatDataSession != null) {
            fanRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
            fanRequest.setthermostatID(thermostatDataSession.getDeviceInfo().getThermostatID());
            _deviceID = thermostatDataSession.getDeviceInfo().getThermostatID();
            getDetails(fanRequest, getThermostatFanListener, exceptionListener, showProgressDialog);
        }
    }

    public void getDetails(GetThermostatFanRequest getThermostatFanRequest,
                           GetThermostatFanListener getThermostatFanListener,
                           ExceptionListener exceptionListener, boolean showProgress) {
        _getThrmostatFanListener = getThermostatFanListener;
        _exceptionListener = exceptionListener;
        String originalUrl = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
                + "/GetThermostatFan";
        WebserviceRequest<GetThermostatFanResult> webserviceRequest
                = new WebserviceRequest<>(originalUrl, getThermostatFanRequest, GetThermostatFanResult.class);
        // True selects the asynchronous task and false the synchronous one; the caller of
        // getThermostatFan chooses.
        if (showProgress)
            executeRequestTaskAsynchronously(webserviceRequest);
        else
            executeRequestTaskSynchronously(webserviceRequest);
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> responseMessage) {
        // After the shared error handling, the fan listener also receives the failure map rendered
        // with toString.
        detectErrorMessage(responseMessage);

        if (_getThrmostatFanListener != null)
            _getThrmostatFanListener.onFailedToGetThermostatFanResponse(responseMessage.toString());
    }

    @Override
    protected void onResponseReceived(Map<String, Object> map) {
        if (_getThrmostatFanListener != null) {
            GetThermostatFanResult thermostatFanResult =
                    (GetThermostatFanResult) map.get("responseBean");
            // Fan info is stored only on success and only when the current session has thermostat
            // info. Otherwise the failure callback runs, but again only when that session and info
            // exist. If they are missing, neither callback is called.
            if (thermostatFanResult.getResult().equalsIgnoreCase("Success")
                    && TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession() != null
                    && TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo() != null) {
                TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().
                        getCurrentThermostatInfo().setFan(thermostatFanResult.getFanInfo());
                TotalComfortApp.getSharedApplication().getThermostatData(_deviceID).getThermostatInfo().setFan(thermostatFanResult.getFanInfo());
                _getThrmostatFanListener.onGetThermostatFanResponseReceived(thermostatFanResult.getResult(), _deviceID);
            } else if (TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession() != null &&
                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo() != null) {
                _getThrmostatFanListener.onFailedToGetThermostatFanResponse(thermostatFanResult.getResult());
            }

        }
    }
}
