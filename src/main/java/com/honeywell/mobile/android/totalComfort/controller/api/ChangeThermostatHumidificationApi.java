/*
 * Sends a humidification change for a thermostat and reports the outcome to a
 * ChangeThermostatHumidificationListener. change sets the shared TotalComfortApp._isDataSending
 * flag and posts the request asynchronously. Each of the two callbacks clears the flag before
 * doing anything else. A successful reply hands over the whole response bean, and any other reply
 * gives the listener a message string.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatHumidificationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatHumidificationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatHumidificationResponse;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * This class is responsible for executing changeThermostatHumidificationApi
 * When success - onChangeThermostatHumidificationResponseReceived()
 * When failure - onFailedToGetChangeThermostatHumidificationResponse()
 */

public class ChangeThermostatHumidificationApi extends BaseApi<ChangeThermostatHumidificationResponse> {

    /**
     * Set by change; onResponseReceived skips all work when it is null.
     */
    private ChangeThermostatHumidificationListener changeThermostatHumidificationListener = null;

    public void change(ChangeThermostatHumidificationRequest changeThermostatHumidificationRequestBean, ChangeThermostatHumidificationListener changeThermostatHumidificationListener, ExceptionListener exceptionListener) {
        this.changeThermostatHumidificationListener = changeThermostatHumidificationListener;
        _exceptionListener = exceptionListener;
        // Set before sending so other code can see a change is in flight; both callbacks reset it.
        TotalComfortApp._isDataSending = true;

        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication()
                .getApplicationContext()) + "/ChangeThermostatHumidification";
        WebserviceRequest<ChangeThermostatHumidificationResponse> changeThermostatHumidification = new WebserviceRequest<>(url,
                changeThermostatHumidificationRequestBean, ChangeThermostatHumidificationResponse.class);
        executeRequestTaskAsynchronously(changeThermostatHumidification);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // Cleared first, so the flag drops even without a listener.
        TotalComfortApp._isDataSending = false;
        if (changeThermostatHumidificationListener != null) {
            ChangeThermostatHumidificationResponse changeThermostatHumidificationResponse = (ChangeThermostatHumidificationResponse) response.get("responseBean");

            // A null result is reported with the localized web service error text. Non-null text
            // other than "Success", compared ignoring case, is passed through as is.
            if (changeThermostatHumidificationResponse.getResult() != null) {
                if (changeThermostatHumidificationResponse.getResult().equalsIgnoreCase("Success")) {
                    changeThermostatHumidificationListener.onChangeThermostatHumidificationResponseReceived(changeThermostatHumidificationResponse);
                } else {
                    changeThermostatHumidificationListener.onFailedToGetChangeThermostatHumidificationResponse(changeThermostatHumidificationResponse.getResult());
                }
            } else {
                changeThermostatHumidificationListener.onFailedToGetChangeThermostatHumidificationResponse(TotalComfortApp.getSharedApplication().getString(R.string.web_service_error));
            }
        }
    }

    /**
     * Transport failures go to the exception listener through detectErrorMessage and then to this
     * listener with an empty message. This assumes change set a non-null listener.
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        TotalComfortApp._isDataSending = false;
        detectErrorMessage(response);
        changeThermostatHumidificationListener.onFailedToGetChangeThermostatHumidificationResponse("");
    }
}
