package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissThermostatAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.DismissThermostatAlertRequest;
import com.honeywell.mobile.android.totalComfort.model.response.DismissThermostatAlertResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Represents DismissThermostatAlertApi web service
 */
public class DismissThermostatAlertApi extends BaseApi<DismissThermostatAlertResult>
{
    /**
     * Holds the listener from the latest dismiss call, for use by the asynchronous response.
     */
    DismissThermostatAlertListener _dismissAlertListener;

    /**
     * Request for dismiss thermostat alert
     *
     * @param alertID id of alert
     * @param dismissAlertListener listener object
     * @param exceptionListener exception listener object
     */
    public void dismiss(int alertID, DismissThermostatAlertListener dismissAlertListener,
            ExceptionListener exceptionListener) {
        // The request carries the alert ID and the current session ID.
        DismissThermostatAlertRequest dismissThermostatAlertRequest = new DismissThermostatAlertRequest();
        // passing alert id and session id as parameters of request object
        dismissThermostatAlertRequest.setAlertID(alertID);
        dismissThermostatAlertRequest.setSessionID(TotalComfortApp.getSharedApplication()
                .getDataHandler().getSessionID());
        // Calls the private overload that takes a request object.
        dismiss(dismissThermostatAlertRequest, dismissAlertListener, exceptionListener);
    }

    /**
     * dismiss thermostat alert for asynchronous execution of the Dismiss
     * Thermostat alert web service call
     *
     * @param dismissThermostatAlertRequest request object
     * @param dismissAlertListener listener object
     * @param exceptionListener exception listener object
     */
    private void dismiss(DismissThermostatAlertRequest dismissThermostatAlertRequest,
            DismissThermostatAlertListener dismissAlertListener,
            ExceptionListener exceptionListener) {
        // Stored before the request is sent, so the response can reach the listener.
        this._dismissAlertListener = dismissAlertListener;
        this._exceptionListener = exceptionListener;
        // Get web service url
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication()
                .getApplicationContext())
                + "/DismissThermostatAlert";
        // Get web service type
        WebserviceRequest<DismissThermostatAlertResult> webserviceRequest = new WebserviceRequest<>(
                url, dismissThermostatAlertRequest, DismissThermostatAlertResult.class);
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
            // Expects a non-null result under "responseBean".
            DismissThermostatAlertResult dismissThermostatAlertResult = (DismissThermostatAlertResult) response
                    .get("responseBean");
            // A null result text produces no callback.
            if (dismissThermostatAlertResult.getResult() != null) {
                // Result strings are compared ignoring case.
                if (dismissThermostatAlertResult.getResult().equalsIgnoreCase("Success")) {
                    _dismissAlertListener
                            .onDismissThermostatAlertListenerResponseReceived(dismissThermostatAlertResult
                                    .getResult());
                } else if (dismissThermostatAlertResult.getResult().equalsIgnoreCase(
                        "InvalidSessionID")) {
                    // Any result other than success or an invalid session produces no callback.
                    _dismissAlertListener.onInvalidSessionResponseReceived(dismissThermostatAlertResult
                            .getResult());
                }
            }
        }
    }
}
