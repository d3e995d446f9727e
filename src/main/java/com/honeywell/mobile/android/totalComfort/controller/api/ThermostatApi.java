/*
 * Fetches a thermostat's current data from "/GetThermostat" and, on success, stores it in the app
 * under the device ID before notifying the listener. The four-argument getData fills in the ID and
 * the session ID and remembers a caller-chosen type string. That string is echoed back in the
 * success callback. The three-argument getData stores the device ID and listeners and starts an
 * asynchronous request. A response that arrives while the user has unsubmitted changes is dropped,
 * so a refresh does not overwrite edits in progress. The tablet or phone flag is chosen by isTab.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetThermostatRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class ThermostatApi extends BaseApi<GetThermostatResult> {

    GetThermostatListener _thermostatResponseListener;
    /**
     * Passed back unchanged to the listener. Only the four-argument overload sets it, so calling
     * the other overload keeps the previous value, or null.
     */
    String type;
    
    /**
     * Kept from the request so the response can be stored and reported under the same device.
     */
    int _deviceID;
    

    public void getData(int deviceID, GetThermostatListener listener, ExceptionListener exceptionListener, String type)
    {
        GetThermostatRequest thermostatRequest = new GetThermostatRequest();
        thermostatRequest.setThermostatID(deviceID);
        thermostatRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());       
        // Stored before the request is sent so it is available when the response arrives.
        this.type = type;
        getData(thermostatRequest, listener, exceptionListener);

    }

    public void getData(GetThermostatRequest thermostatRequest, GetThermostatListener listener, ExceptionListener exceptionListener)
    {
        _deviceID = thermostatRequest.getThermostatID();
        _thermostatResponseListener = listener;
        _exceptionListener = exceptionListener;
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())+ "/GetThermostat";
        WebserviceRequest<GetThermostatResult> webserviceRequest =
                new WebserviceRequest<GetThermostatResult>(url, thermostatRequest, GetThermostatResult.class);
        executeRequestTaskAsynchronously(webserviceRequest);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> responseMap){

        // Responses are ignored while the user has unsubmitted changes
        if(TotalComfortApp.getSharedApplication().isTab())
        {
            // Tablets use their own unsubmitted-change flag.
            checkIfDataIsChangedForTab(responseMap);
        }
        else
        {
            checkIfDataIsChangedForPhone(responseMap);
        }


    }

    private void checkIfDataIsChangedForTab(Map<String, Object> responseMap) {
        // While changes are unsubmitted, the response is discarded and the listener gets no
        // callback.
        if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab() ){
            fetchApiResponse(responseMap);
        }
    }

    private void checkIfDataIsChangedForPhone(Map<String, Object> responseMap) {
        if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChange()){
            fetchApiResponse(responseMap);
        }
    }

    private void fetchApiResponse(Map<String, Object> responseMap) {
        GetThermostatResult thermostatResponseBean = (GetThermostatResult)responseMap.get("responseBean");
        if(_thermostatResponseListener != null)
            if(thermostatResponseBean.getResult()!=null)
            {
                if(thermostatResponseBean.getResult().equalsIgnoreCase("Success"))
                {
                    // The data is cached before the listener runs, so the listener can read it by
                    // device ID.
                    TotalComfortApp.getSharedApplication().setThermostatData(_deviceID, thermostatResponseBean);

                    _thermostatResponseListener.onThermostatDetailsResponseReceived(_deviceID,type);
                }
                else
                    _thermostatResponseListener.onFailedToGetResponse(thermostatResponseBean.getResult());
            }
            else 
                _thermostatResponseListener.onFailedToGetResponse(TotalComfortApp.getSharedApplication().getString(R.string.web_service_error));

    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorMap) {
        // Errors are suppressed using the tablet unsubmitted-change flag on both phones and
        // tablets.
        if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab())
        {
            detectErrorMessage(errorMap);
        }
    }

}
