/*
 * Fetches the schedule for one thermostat and attaches it to that thermostat's stored data. The
 * public getSchedule builds a request from the device ID and the session ID and passes it to the
 * private overload. That overload records the listeners and runs the request through BaseApi.
 * onResponseReceived stores a successful schedule on the thermostat of the current data session,
 * which need not be the requested device ID, and then notifies the listener.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetScheduleListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetScheduleRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Get Schedule from server through this API
 */
public class GetScheduleApi extends BaseApi<GetScheduleResult> {

    /**
     * Set by the private getSchedule and read in onResponseReceived; a later request replaces it.
     */
    GetScheduleListener _getScheduleListener;

    public void getSchedule(int deviceID, GetScheduleListener getScheduleListener,
                            ExceptionListener exceptionListener) {
        GetScheduleRequest getScheduleRequest = new GetScheduleRequest();
        getScheduleRequest.setThermostatID(deviceID);
        getScheduleRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        // The progress flag is fixed to true here, so requests made through this class run
        // asynchronously.
        getSchedule(getScheduleRequest, getScheduleListener, exceptionListener, true);
    }

    private void getSchedule(GetScheduleRequest getScheduleRequest, GetScheduleListener getScheduleListener,
                             ExceptionListener exceptionListener, boolean showProgress) {

        _getScheduleListener = getScheduleListener;
        _exceptionListener = exceptionListener;
        String originalUrl = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
                + "/GetSchedule";
        WebserviceRequest<GetScheduleResult> request
                = new WebserviceRequest<>(originalUrl, getScheduleRequest, GetScheduleResult.class);
        // True selects the asynchronous task and false the synchronous one.
        if (showProgress)
            executeRequestTaskAsynchronously(request);
        else
            executeRequestTaskSynchronously(request);

    }

    /**
     * onFailedToGetResponse
     * failed to get response from server
     * @param responseMessage
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> responseMessage) {
        // Failures go only to BaseApi's detectErrorMessage.
        detectErrorMessage(responseMessage);
    }

    /**
     * onResponseReceived
     * get schedule and store it with the current thermostat
     * @param map
     */
    @Override
    protected void onResponseReceived(Map<String, Object> map) {

        GetScheduleResult getScheduleResult = (GetScheduleResult) map.get("responseBean");
        // A null result code falls to the final else and is reported as "failed". Codes other than
        // success or an invalid session are passed through Utilities.splitCamelCase before they
        // are reported.
        if (_getScheduleListener != null && getScheduleResult.getResult() != null) {
            if (getScheduleResult.getResult().equalsIgnoreCase("Success")) {
                // If there is no current data session, or no stored data for its device, the
                // schedule is not stored and no listener method is called.
                if (TotalComfortApp.getSharedApplication()
                        .getCurrentThermostatDataSession() != null) {
                    if (TotalComfortApp.getSharedApplication().getThermostatData(
                            TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()) != null) {
                        TotalComfortApp.getSharedApplication().getThermostatData(
                                TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID())
                                .getThermostatInfo().setScheduleResult(getScheduleResult);
                        // The listener runs only after the schedule has been stored on the
                        // thermostat info.
                        _getScheduleListener.onGetScheduleResponseReceived(getScheduleResult.getResult());
                    }
                }
            } else if (getScheduleResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
                _getScheduleListener.onInvalidSessionResponseReceived(getScheduleResult.getResult());
            } else
                _getScheduleListener.onFailedToGetResponse(Utilities.splitCamelCase(getScheduleResult.getResult()));
        } else
            _getScheduleListener.onFailedToGetResponse("failed");
    }
}
