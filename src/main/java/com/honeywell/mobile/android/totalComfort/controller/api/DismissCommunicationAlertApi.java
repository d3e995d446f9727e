package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissCommunicationAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.DismissCommunicationAlertRequest;
import com.honeywell.mobile.android.totalComfort.model.response.DismissCommunicationAlertResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Represents DismissCommunicationAlertApi web service
 */
public class DismissCommunicationAlertApi extends BaseApi<DismissCommunicationAlertResult>
{
    /**
     * Kept so the asynchronous response reaches the listener from the latest dismiss call.
     */
    DismissCommunicationAlertListener _dismissAlertListener;

    /**
     * Method to dismiss a communication alert
     *
     * @param alertID
     *            id of alert
     * @param dismissAlertListener
     *            listener object
     * @param exceptionListener
     *            exception listener object
     */
    public void dismiss(
            int alertID,
            DismissCommunicationAlertListener dismissAlertListener,
            ExceptionListener exceptionListener)
    {
        // The request carries the alert ID and the current session ID.
        DismissCommunicationAlertRequest dismissCommunicationAlertRequest = new DismissCommunicationAlertRequest();
        // passing alert id and session id as parameters of request object
        dismissCommunicationAlertRequest.setAlertID(alertID);
        // The session ID is read when the call is made, not when the response arrives.
        dismissCommunicationAlertRequest.setSessionID(TotalComfortApp.getSharedApplication()
                .getDataHandler().getSessionID());
        // Calls the private overload that takes a request object.
        dismiss(dismissCommunicationAlertRequest, dismissAlertListener, exceptionListener);
    }

    /**
     * Method to share dismiss alert for asynchronous execution of the Dismiss
     * alert web service call
     *
     * @param dismissCommunicationAlertRequest
     *            request object
     * @param dismissAlertListener
     *            response object
     * @param exceptionListener
     *            exception listener object
     */
    private void dismiss(DismissCommunicationAlertRequest dismissCommunicationAlertRequest,
                         DismissCommunicationAlertListener dismissAlertListener,
                         ExceptionListener exceptionListener) {
        // Stored before the request is sent, since the response is handled later on.
        this._dismissAlertListener = dismissAlertListener;
        this._exceptionListener = exceptionListener;
        // Get web service url
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication()
                .getApplicationContext()) + "/DismissCommunicationAlert";
        // Get web service type
        WebserviceRequest<DismissCommunicationAlertResult> webserviceRequest = new WebserviceRequest<>(
                url, dismissCommunicationAlertRequest, DismissCommunicationAlertResult.class);
        // Execute web service task asynchronously
        executeRequestTaskAsynchronously(webserviceRequest);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onFailedToGetResponse(java.util.Map)
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        // Only the shared error handling runs here; the listener is not called.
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
        // With no listener, the response is ignored.
        if (_dismissAlertListener != null) {
            // Expects a non-null result under "responseBean".
            DismissCommunicationAlertResult dismissCommunicationAlertResult = (DismissCommunicationAlertResult) response
                    .get("responseBean");
            // A null result text produces no callback at all.
            if (dismissCommunicationAlertResult != null && dismissCommunicationAlertResult.getResult() != null) {
                if (dismissCommunicationAlertResult.getResult()
                        .equalsIgnoreCase("Success")) {
                    // Result strings are compared ignoring case.
                    _dismissAlertListener
                            .onDismissCommunicationAlertListenerResponseReceived(dismissCommunicationAlertResult
                                    .getResult());
                } else if (dismissCommunicationAlertResult.getResult().equalsIgnoreCase(
                        "InvalidSessionID")) {
                    // Any result other than success or an invalid session produces no callback.
                    _dismissAlertListener.onInvalidSessionResponseReceived(dismissCommunicationAlertResult
                            .getResult());
                }
            }
        }
    }
}
