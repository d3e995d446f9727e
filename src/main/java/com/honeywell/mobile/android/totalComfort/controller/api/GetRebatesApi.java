/*
 * Fetches rebates from the "/GetRebatesV2" endpoint, using a request built by the caller, and
 * hands them to a listener. getRebates records the listeners and runs the request asynchronously
 * through BaseApi. onResponseReceived then checks the transport status and the result code, and it
 * routes an invalid session to the exception listener rather than to the rebates listener.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetRebatesListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetRebatesRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetRebatesResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Get the rebates from the server
 */

public class GetRebatesApi extends BaseApi<GetRebatesResult> {

    /**
     * Set by getRebates and read in onResponseReceived; a later call on the same instance replaces
     * it.
     */
    GetRebatesListener _getRebatesListener;

    /**
     * getRebates
     * Fetch rebates
     * @param request
     * @param getRebatesListener
     * @param exceptionListener
     */
    public void getRebates(GetRebatesRequest request, GetRebatesListener getRebatesListener,
                           ExceptionListener exceptionListener) {

        _getRebatesListener = getRebatesListener;
        _exceptionListener = exceptionListener;
        String originalUrl = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
                + "/GetRebatesV2";
        executeRequestTaskAsynchronously(new WebserviceRequest<>(originalUrl, request, GetRebatesResult.class));
    }

    /**
     * onFailedToGetResponse
     * Failed to get response from server
     * @param responseMessage
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> responseMessage) {
        // Failures go only to BaseApi's detectErrorMessage.
        detectErrorMessage(responseMessage);
    }

    /**
     * onResponseReceived
     * do the action for rebates
     * @param response
     */

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        Object status = response.get("status");
        // The body is read only when "status" equals the string "OK". Any other status is reported
        // with the login_max_attempts string resource as the failure message.
        if (status.equals("OK")) {
            GetRebatesResult rebatesResult = (GetRebatesResult) response.get("responseBean");
            if (_getRebatesListener != null) {

                // On success, the listener receives both the result code and the rebates list from
                // the response.
                if (rebatesResult.getResult() != null && rebatesResult.getResult().equalsIgnoreCase("Success")) {
                    _getRebatesListener.onGetRebatesResponseReceived(rebatesResult.getResult(),
                            rebatesResult.getRebates());
                }
                else if (rebatesResult.getResult() != null &&
                        rebatesResult.getResult().equalsIgnoreCase("InvalidSessionID"))
                    _exceptionListener.onSessionExpiredResponse(TotalComfortApp.getSharedApplication()
                            .getString(R.string.invalid_session));
                else {
                    // Any other result code, including a null one, goes to the invalid-credentials
                    // callback.
                    _getRebatesListener.onInvalidCredentialsResponseReceived(rebatesResult.getResult());
                }
            }
        } else
            _getRebatesListener.onFailedToGetResponse(TotalComfortApp.getSharedApplication()
                    .getString(R.string.login_max_attempts));
    }

}
