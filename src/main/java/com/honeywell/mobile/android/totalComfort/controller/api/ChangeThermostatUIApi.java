/*
 * Sends a change-thermostat request to the server's /ChangeThermostatUI endpoint in the background
 * and passes the outcome to a ChangeThermostatUIDataListener. submit stores both listeners in
 * fields, sets the app-wide TotalComfortApp._isDataSending flag to true, and starts the request;
 * the two overridden callbacks then handle the outcome. A received response is handled one second
 * later on a java.util.Timer, and the flag is cleared either there or in the failure handler. The
 * result string picks the callback: "Success", "InvalidSessionID", any other string, or null.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatUIDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatUIRequest;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatUIResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Represents change thermostat UI Webservice API
 */
public class ChangeThermostatUIApi extends BaseApi<ChangeThermostatUIResult>
{
    /**
     * Set by each submit and read later by the timer task and the failure handler, so a response
     * is delivered to whichever listener was stored most recently.
     */
    ChangeThermostatUIDataListener _changeThermostatDataResponseListener;
    /**
     * Holds the one pending delayed dispatch, or null when none has been scheduled.
     */
    Timer submitTimer;

    /**
     * Method to submit change thermostat request asynchronously
     *
     * @param changeThermostatUIRequest
     *            request object
     * @param changeThermostatDataResponseListener
     *            response listener
     * @param exceptionListener
     *            exception listener
     */
    public void submit(final ChangeThermostatUIRequest changeThermostatUIRequest,
                       ChangeThermostatUIDataListener changeThermostatDataResponseListener,
                       ExceptionListener exceptionListener) {
        // Raised before the request starts so other code can see that a send is in progress. It is
        // lowered only in the failure handler, or in the timer task when a listener is present.
        TotalComfortApp._isDataSending = true;
        // Stored before the request starts so that the callbacks can find the listener.
        _changeThermostatDataResponseListener = changeThermostatDataResponseListener;
        _exceptionListener = exceptionListener;

        // Get WS url
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()) + "/ChangeThermostatUI";
        // Get web service type
        WebserviceRequest<ChangeThermostatUIResult> webserviceRequest = new WebserviceRequest<>(
                url, changeThermostatUIRequest, ChangeThermostatUIResult.class);

        // Execute web service task asynchronously
        executeRequestTaskAsynchronously(webserviceRequest);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onResponseReceived(java.util.Map)
     */
    @Override
    protected void onResponseReceived(final Map<String, Object> response) {
        // Cancelling the earlier timer discards a dispatch that has not yet run. If two responses
        // arrive within one second, only the later one reaches the listener.
        if (submitTimer != null) {
            submitTimer.cancel();
            submitTimer = null;
        }
        // A Timer runs its tasks on its own background thread, so the listener callbacks below run
        // there rather than on the thread that delivered the response.
        submitTimer = new Timer();
        // The task is scheduled with a 1000 ms delay, which is the last argument of schedule.
        submitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With no listener nothing is reported, and _isDataSending stays true.
                if (_changeThermostatDataResponseListener != null) {
                    // After receiving response changing value of variable to false
                    TotalComfortApp._isDataSending = false;
                    // Expects the response map to hold a ChangeThermostatUIResult under the key
                    // "responseBean".
                    ChangeThermostatUIResult changeThermostatUIResult =
                            (ChangeThermostatUIResult) response.get("responseBean");
                    // The comparison ignores case, so "SUCCESS" and "success" both take this
                    // branch.
                    if (changeThermostatUIResult.getResult() != null &&
                            changeThermostatUIResult.getResult().equalsIgnoreCase("Success")) {
                        // On success the listener receives the result string and the CommTaskID
                        // from the same result.
                        _changeThermostatDataResponseListener.onChangeThermostatUIDataResponseReceived(
                                changeThermostatUIResult.getResult(),
                                changeThermostatUIResult.getCommTaskID());
                    } else if (changeThermostatUIResult.getResult() != null &&
                            changeThermostatUIResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
                        _changeThermostatDataResponseListener.onInvalidChangeThermostatSessionResponseReceived(
                                changeThermostatUIResult.getResult());
                    } else {
                        // Any other non-null result, for example "Failed", is passed to the
                        // listener unchanged.
                        if (changeThermostatUIResult.getResult() != null) {
                            _changeThermostatDataResponseListener.onFailedToGetChangeThermostatUIDataResponse(
                                    changeThermostatUIResult.getResult());
                        } else {
                            // A null result is reported with the fixed text "Web service error".
                            _changeThermostatDataResponseListener.onFailedToGetChangeThermostatUIDataResponse(
                                    "Web service error");
                        }
                    }
                }
            }
        },1000);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onFailedToGetResponse(java.util.Map)
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        // The flag is cleared here as well, so a failed send does not leave it set.
        TotalComfortApp._isDataSending = false;
        detectErrorMessage(response);
        // After detectErrorMessage has processed the map, the listener is told of the failure with
        // an empty message.
        _changeThermostatDataResponseListener.onFailedToGetChangeThermostatUIDataResponse(
                "");
    }
}
