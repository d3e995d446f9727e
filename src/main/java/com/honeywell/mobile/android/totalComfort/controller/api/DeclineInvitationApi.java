/*
 * Declines an invitation by sending its token and the current session id to the /DeclineInvitation
 * endpoint, then reports the outcome to a DeclineInvitationListener. declineInvitation builds the
 * request and passes it to getDetails. getDetails stores both listeners in fields and then runs
 * the call either asynchronously or synchronously, as the caller chooses. onResponseReceived maps
 * the result string to one of three listener callbacks. onFailedToGetResponse leaves all reporting
 * to detectErrorMessage.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DeclineInvitationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.DeclineInvitationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.DeclineInvitationResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Represents decline invitation web service
 */
public class DeclineInvitationApi extends BaseApi<DeclineInvitationResult>
{
    /**
     * Read by onResponseReceived; each call to getDetails replaces it.
     */
    DeclineInvitationListener _declineInvitationResponseListner;

    /*
     * Declines the invitation identified by the given token
     */
    public void declineInvitation(String token, DeclineInvitationListener declineInvitationResponseListner, ExceptionListener exceptionListener, boolean isAsynchronous) {
        DeclineInvitationRequest declineInvitationRequest = new DeclineInvitationRequest();
        // passing session id and token as parameters of request object
        declineInvitationRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        declineInvitationRequest.setToken(token);
        // The isAsynchronous flag is passed through unchanged, so the caller decides how the
        // request runs.
        getDetails(declineInvitationRequest, declineInvitationResponseListner, exceptionListener, isAsynchronous);
    }

    /**
     * Can also be called directly with a request built elsewhere; it does not fill in the session
     * id itself.
     */
    public void getDetails(DeclineInvitationRequest declineInvitationRequest, DeclineInvitationListener declineInvitationResponseListner, ExceptionListener exceptionListener, boolean isAsynchronous) {
        // Both listeners are stored before the request runs, so the response handlers can reach
        // them in either mode.
        this._declineInvitationResponseListner = declineInvitationResponseListner;
        this._exceptionListener = exceptionListener;
        // Get WS url
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication()
                .getApplicationContext()) + "/DeclineInvitation";
        // Get web service type
        WebserviceRequest<DeclineInvitationResult> webserviceRequest = new WebserviceRequest<>(url,
                declineInvitationRequest, DeclineInvitationResult.class);
        // When false, executeRequestTaskSynchronously is used instead of the background task.
        if (isAsynchronous) {
            // Execute web service task asynchronously
            executeRequestTaskAsynchronously(webserviceRequest);
        } else {
            // Execute web service task synchronously
            executeRequestTaskSynchronously(webserviceRequest);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onFailedToGetResponse(java.util.Map)
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        // A transport failure never reaches the decline listener; only detectErrorMessage sees it.
        detectErrorMessage(response);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onResponseReceived(java.util.Map)
     */
    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // Without a listener the response is ignored entirely.
        if (_declineInvitationResponseListner != null) {
            DeclineInvitationResult declineInvitationResult = (DeclineInvitationResult) response
                    .get("responseBean");
            // A missing result bean or a null result string is reported as
            // onFailedToGetResponse(null).
            if (declineInvitationResult != null && declineInvitationResult.getResult() != null) {
                // Matching ignores case, so "success" also counts as success.
                if (declineInvitationResult.getResult().equalsIgnoreCase("Success")) {
                    _declineInvitationResponseListner.onDeclineInvitationResponseReceived(declineInvitationResult
                            .getResult());
                } else if (declineInvitationResult.getResult().equalsIgnoreCase(
                        "InvalidSessionID")) {
                    _declineInvitationResponseListner.onInvalidSessionResponseReceived(declineInvitationResult
                            .getResult());
                } else {
                    // Any other result, for example "Failed", is passed to the listener unchanged.
                    _declineInvitationResponseListner.onFailedToGetResponse(declineInvitationResult.getResult());
                }
            } else {
                _declineInvitationResponseListner.onFailedToGetResponse(null);
            }
        }
    }

}
