/*
 * Asks the HideDREvent endpoint to hide one event for a thermostat and reports the outcome to a
 * listener. The public hideDREvent fills a request with the thermostat ID, event ID and shared
 * session ID, and passes true to the private overload so the request runs asynchronously. The
 * private overload stores the listeners in fields for the response callbacks and builds the
 * endpoint URL.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.HideDREventListener;
import com.honeywell.mobile.android.totalComfort.model.request.HideDREventRequest;
import com.honeywell.mobile.android.totalComfort.model.response.HideDREventResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class HideDREventApi extends BaseApi<HideDREventResult> {
    /**
     * Listener of the latest call, read by onResponseReceived.
     */
    HideDREventListener _hideDREventListener;

    public void hideDREvent(int deviceID, int eventID, HideDREventListener hideDREventListener,
                            ExceptionListener exceptionListener) {

        HideDREventRequest hideDREventRequest = new HideDREventRequest();
        hideDREventRequest.setThermostatID(deviceID);
        hideDREventRequest.setEventId(eventID);
        hideDREventRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        // The literal true selects asynchronous execution for every call made through this entry.
        hideDREvent(hideDREventRequest, hideDREventListener, exceptionListener, true);
    }

    private void hideDREvent(HideDREventRequest hideDREventRequest, HideDREventListener hideDREventListener,
                             ExceptionListener exceptionListener, boolean isAsyncRequest) {
        _hideDREventListener = hideDREventListener;
        _exceptionListener = exceptionListener;
        String webserviceURL = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        webserviceURL += "/HideDREvent";
        WebserviceRequest hideDREventRequestObject = new WebserviceRequest(webserviceURL, hideDREventRequest,
                HideDREventResult.class);
        if (isAsyncRequest) {
            executeRequestTaskAsynchronously(hideDREventRequestObject);
        } else {
            executeRequestTaskSynchronously(hideDREventRequestObject);
        }
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorResult) {
        // Transport failures go only through the base class's error handling; the hide listener
        // gets no callback here.
        detectErrorMessage(errorResult);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        HideDREventResult hideDREventResult = (HideDREventResult) response.get("responseBean");
        // All three must be present to read a server result; a missing result goes to the generic
        // "failed" callback when a listener is set.
        if (_hideDREventListener != null && hideDREventResult != null && hideDREventResult.getResult() != null) {
            // Result comparisons ignore case. "InvalidSessionID" gets its own callback with the
            // raw result, and any other string goes to onFailedToGetResponse.
            if (hideDREventResult.getResult().equalsIgnoreCase("Success")) {
                _hideDREventListener.onHideDREventResponseReceived(hideDREventResult.getResult());
            } else if (hideDREventResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
                _hideDREventListener.onInvalidSessionResponseReceived(hideDREventResult.getResult());

            } else {
                _hideDREventListener.onFailedToGetResponse(hideDREventResult.getResult());
            }
        } else if (_hideDREventListener != null) {
            _hideDREventListener.onFailedToGetResponse("failed");
        }
    }
}
