package com.honeywell.mobile.android.totalComfort.controller.api;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.KeepAliveListener;
import com.honeywell.mobile.android.totalComfort.model.request.SessionRequest;
import com.honeywell.mobile.android.totalComfort.model.response.KeepAliveResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Sends the current session ID to the KeepAlive endpoint so the server session stays open.
 */
public class KeepAliveApi extends BaseApi<KeepAliveResult> {

    KeepAliveListener _keepAliveListener;

    /**
     * Initialising method used to call Keep Alive API initializing the required parameters
     *
     * @param keepAliveListener - Listener for multiplexing Response and errors
     * @param exceptionListener - Listener for exceptions
     */
    public void keepAlive(KeepAliveListener keepAliveListener, ExceptionListener exceptionListener) {
        SessionRequest keepAliveRequest = new SessionRequest();
        // Reads the session ID at call time from the shared data handler, so a later login change
        // is not reflected in a request already built.
        keepAliveRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        keepAlive(keepAliveRequest, keepAliveListener, exceptionListener);
    }

    /**
     * Method used to call Keep Alive Web Service
     *
     * @param keepAliveRequest  - Request bean holding required parameters
     * @param keepAliveListener - Listener for multiplexing Response and errors
     * @param exceptionListener - Listener for exceptions
     */
    private void keepAlive(SessionRequest keepAliveRequest, KeepAliveListener keepAliveListener, ExceptionListener exceptionListener) {
        _keepAliveListener = keepAliveListener;
        // The exception listener is kept in the base class field, where detectErrorMessage can
        // reach it.
        _exceptionListener = exceptionListener;
        String url;
        Context context = TotalComfortApp.getSharedApplication().getApplicationContext();
        url = Utilities.getBaseUrl(context);
        url = url + "/KeepAlive";
        WebserviceRequest<KeepAliveResult> request = new WebserviceRequest<>(url, keepAliveRequest, KeepAliveResult.class);
        executeRequestTaskAsynchronously(request);
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> result) {
        // No keep-alive listener callback on failure; only the base class error handling runs.
        detectErrorMessage(result);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> result) {
        // The listener may be null, in which case the response is ignored.
        if (_keepAliveListener != null) {
            KeepAliveResult keepAliveResult = (KeepAliveResult) result.get("responseBean");
            // Result code 0 means success and -102 means an invalid session; any other code calls
            // nothing.
            if (keepAliveResult.getResultCode() == 0) {
                _keepAliveListener.onKeepAliveResponseReceived(keepAliveResult.getResultData());
            } else if (keepAliveResult.getResultCode() == -102) {
                _keepAliveListener.onInvalidSessionResponseReceived(keepAliveResult.getResultData());
            }
        }
    }
}
