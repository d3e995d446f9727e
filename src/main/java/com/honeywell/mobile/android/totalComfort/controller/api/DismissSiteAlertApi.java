package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissSiteAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.DismissSiteAlertRequest;
import com.honeywell.mobile.android.totalComfort.model.response.DismissSiteAlertResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Represents Dismiss Site Alert Api web service
 */
public class DismissSiteAlertApi extends BaseApi<DismissSiteAlertResult>
{
    /**
     * Holds the listener from the latest dismiss call, for use by the asynchronous response.
     */
    DismissSiteAlertListener _dismissAlertListener;

    /*
     * Dismisses the site alert with the given id
     */
    public void dismiss(int alertID, DismissSiteAlertListener dismissAlertListener,
                        ExceptionListener exceptionListener) {
        // The request carries the alert ID and the current session ID.
        DismissSiteAlertRequest dismissSiteAlertRequest = new DismissSiteAlertRequest();
        // passing alert id and session id as parameters of request object
        dismissSiteAlertRequest.setAlertID(alertID);
        dismissSiteAlertRequest.setSessionID(TotalComfortApp.getSharedApplication()
                .getDataHandler().getSessionID());
        // Calls the private overload that takes a request object.
        dismiss(dismissSiteAlertRequest, dismissAlertListener, exceptionListener);
    }

    /**
     * Method to dismiss site alert for asynchronous execution of the Dismiss
     * site alert web service call
     *
     * @param dismissSiteAlertRequest
     *            request object
     * @param dismissAlertListener
     *            response object listener
     * @param exceptionListener
     *            exception listener object
     */
    private void dismiss(DismissSiteAlertRequest dismissSiteAlertRequest, DismissSiteAlertListener dismissAlertListener,
                         ExceptionListener exceptionListener) {
        // Stored before the request is sent, so the response can reach the listener.
        this._dismissAlertListener = dismissAlertListener;
        this._exceptionListener = exceptionListener;
        // Get web service url
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication()
                .getApplicationContext()) + "/DismissSiteAlert";

        // Get web service type
        WebserviceRequest<DismissSiteAlertResult> webserviceRequest = new WebserviceRequest<>(
                url, dismissSiteAlertRequest, DismissSiteAlertResult.class);

        // Execute web service task asynchronously
        executeRequestTaskAsynchronously(webserviceRequest);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.BaseApi#
     * onFailedToGetResponse(java.util.Map)
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        // Only the shared error handling runs here; the listener is not called.
        detectErrorMessage(response);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.BaseApi#
     * onResponseReceived(java.util.Map)
     */
    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // With no listener, the response is ignored.
        if (_dismissAlertListener != null) {
            // Expects both the result object and its result text to be non-null.
            DismissSiteAlertResult dismissSiteAlertResult = (DismissSiteAlertResult) response
                    .get("responseBean");
            // Result strings are compared ignoring case.
            if (dismissSiteAlertResult.getResult().equalsIgnoreCase("Success")) {
                _dismissAlertListener.onDismissSiteAlertListenerResponseReceived(dismissSiteAlertResult
                        .getResult());
            } else if (dismissSiteAlertResult.getResult()
                    .equalsIgnoreCase("InvalidSessionID")) {
                // Any result other than success or an invalid session produces no callback.
                _dismissAlertListener.onInvalidSessionResponseReceived(dismissSiteAlertResult
                        .getResult());
            }
        }
    }
}
