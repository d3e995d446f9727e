/*
 * Sends an opt-out request for one event on one thermostat to the web service and passes the
 * parsed reply to a listener. The public method fills the request with the thermostat ID, the
 * event ID and the session ID held by the app's data handler. The private method then stores both
 * listeners in fields, builds the "/OptOutDREvent" URL and runs the request through the BaseApi
 * executors. The overridden callbacks read those stored fields, so a second call on the same
 * instance replaces the listeners of the first.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.OptOutDREventListener;
import com.honeywell.mobile.android.totalComfort.model.request.OptOutDREventRequest;
import com.honeywell.mobile.android.totalComfort.model.response.OptOutDREventResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class OptOutDREventApi extends BaseApi<OptOutDREventResult> {
    /**
     * Set by the private request method and read by onResponseReceived to deliver the outcome.
     */
    OptOutDREventListener _optOutDREventListener;

    public void getOptOutDREvent(int thermostatID, int eventId, OptOutDREventListener listener, ExceptionListener exceptionListener) {
        OptOutDREventRequest optOutReq = new OptOutDREventRequest();
        optOutReq.setThermostatID(thermostatID);
        optOutReq.setEventId(eventId);
        optOutReq.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        // Passes true, so requests made through this public entry point are always asynchronous.
        getOptOutDREvent(optOutReq, listener, exceptionListener, true);
    }

    private void getOptOutDREvent(OptOutDREventRequest optOutDREventeRequest, OptOutDREventListener listener, ExceptionListener exceptionListener, boolean asynchronousRequest) {
        // Both listeners are stored before the request starts, so they are already in place when a
        // response or error callback runs.
        _optOutDREventListener = listener;
        _exceptionListener = exceptionListener;
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()) + "/OptOutDREvent";
        WebserviceRequest<OptOutDREventResult>
                webserviceRequest = new WebserviceRequest(url, optOutDREventeRequest, OptOutDREventResult.class);
        if (asynchronousRequest)
            executeRequestTaskAsynchronously(webserviceRequest);
        else
            executeRequestTaskSynchronously(webserviceRequest);
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> map) {
        detectErrorMessage(map);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> map) {
        // The parsed response bean is expected in the map under the key "responseBean".
        OptOutDREventResult optOutDREventResult = (OptOutDREventResult) map.get("responseBean");
        if (_optOutDREventListener != null && optOutDREventResult.getResult() != null) {

            // The result text is matched ignoring case: "Success" goes to the success callback,
            // "InvalidSessionID" to the invalid-session callback, and any other text to the
            // failure callback with that text. A null result goes to the outer else, which reports
            // "failed".
            if (optOutDREventResult.getResult().equalsIgnoreCase("Success"))
                _optOutDREventListener.onOptOutDREventResponseReceived(optOutDREventResult.getResult());
            else if (optOutDREventResult.getResult().equalsIgnoreCase("InvalidSessionID"))
                _optOutDREventListener.onInvalidSessionResponseReceived(optOutDREventResult.getResult());
            else
                _optOutDREventListener.onFailedToGetResponse(optOutDREventResult.getResult());

        } else
            _optOutDREventListener.onFailedToGetResponse("failed");
    }
}
