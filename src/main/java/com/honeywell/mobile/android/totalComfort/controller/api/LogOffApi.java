/*
 * Ends the current session through the LogOff endpoint. logOff fills a request with the shared
 * session ID, and the private logoff stores the listeners and starts an asynchronous request. The
 * response handler reports to the logoff listener: success, InvalidSessionID and other results
 * each have their own callback.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener;
import com.honeywell.mobile.android.totalComfort.model.request.SessionRequest;
import com.honeywell.mobile.android.totalComfort.model.response.LogOffResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class LogOffApi extends BaseApi<LogOffResult> {

    /**
     * Listener of the latest call; both callbacks skip notification when it is null.
     */
    LogOffListener _logOffListener;

    public void logOff(LogOffListener logOffListener, ExceptionListener exceptionListener) {

        SessionRequest logOffRequest = new SessionRequest();
        logOffRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        logoff(logOffRequest, logOffListener, exceptionListener);
    }

    private void logoff(SessionRequest logOffRequest, LogOffListener logOffListener, ExceptionListener exceptionListener) {

        _logOffListener = logOffListener;
        _exceptionListener = exceptionListener;
        String webserviceURL = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        webserviceURL += "/LogOff";
        WebserviceRequest logOffRequestObject = new WebserviceRequest(webserviceURL, logOffRequest,
                LogOffResult.class);
        executeRequestTaskAsynchronously(logOffRequestObject);
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorResult) {
        // A failed request clears the app-wide logoff-in-progress flag, so another logoff can
        // start, and is reported to the listener as a failed logoff with a null message.
        TotalComfortApp._isProcessingLogOff = false;
        if (_logOffListener != null) {
            _logOffListener.onFailedToGetLogoffResponse(null);
        }
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        if (_logOffListener != null) {
            LogOffResult logOffResult = (LogOffResult) response.get("responseBean");
            // A null bean or null result goes to the failure callback with a null message, just as
            // a failed request does.
            if (logOffResult != null && logOffResult.getResult() != null) {
                // Comparisons ignore case, so "success" also counts as success.
                if (logOffResult.getResult().equalsIgnoreCase("Success")) {
                    _logOffListener.onLogOffResponseReceived(logOffResult.getResult());
                } else if (logOffResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
                    _logOffListener.onInvalidSessionLogOffResponseReceived(logOffResult.getResult());

                } else {
                    _logOffListener.onFailedToGetLogoffResponse(logOffResult.getResult());
                }
            } else {
                _logOffListener.onFailedToGetLogoffResponse(null);
            }
        }
    }
}
