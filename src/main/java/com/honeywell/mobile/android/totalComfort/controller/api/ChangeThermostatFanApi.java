/*
 * Sends a fan setting change for a thermostat and reports the outcome to a
 * ChangeThermostatFanListener. change raises the app-wide TotalComfortApp._isDataSending flag
 * before posting the request asynchronously. Both onResponseReceived and onFailedToGetResponse
 * lower the flag first, so it stays set until one of them runs.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatFanRequest;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatFanResponse;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * This class is responsible for executing changeThermostatFanApi
 * When success - onChangeThermostatFanDataResponseReceived()
 * When failure - onFailedToGetChangeThermostatFanDataResponse()
 */

public class ChangeThermostatFanApi extends BaseApi<ChangeThermostatFanResponse> {

    /**
     * Set by change and read by both callbacks.
     */
    private ChangeThermostatFanListener changeThermostatFanListener = null;

    public void change(ChangeThermostatFanRequest changeThermostatFanRequestBean, ChangeThermostatFanListener changeThermostatFanListener, ExceptionListener exceptionListener) {
        this.changeThermostatFanListener = changeThermostatFanListener;
        _exceptionListener = exceptionListener;
        // Raised before the request starts, so other code sees a change in flight until a callback
        // clears it.
        TotalComfortApp._isDataSending = true;

        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication()
                .getApplicationContext()) + "/ChangeThermostatFan";
        WebserviceRequest<ChangeThermostatFanResponse> changeThermostatFan = new WebserviceRequest<>(url,
                changeThermostatFanRequestBean, ChangeThermostatFanResponse.class);
        executeRequestTaskAsynchronously(changeThermostatFan);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // Cleared before the listener check, so the flag drops even when no listener is set.
        TotalComfortApp._isDataSending = false;
        if (changeThermostatFanListener != null) {
            ChangeThermostatFanResponse changeThermostatFanResponse = (ChangeThermostatFanResponse) response.get("responseBean");

            // A "Success" result, in any case, passes the response bean and its comm task ID.
            // Other result text is passed as the failure message, and a null result becomes
            // "webservice error".
            if (changeThermostatFanResponse.getResult() != null && changeThermostatFanResponse.getResult().equalsIgnoreCase("Success")) {
                changeThermostatFanListener.onChangeThermostatFanDataResponseReceived(changeThermostatFanResponse, changeThermostatFanResponse.getCommTaskId());
            } else if (changeThermostatFanResponse.getResult() != null) {
                changeThermostatFanListener.onFailedToGetChangeThermostatFanDataResponse(changeThermostatFanResponse.getResult());
            } else {
                changeThermostatFanListener.onFailedToGetChangeThermostatFanDataResponse("webservice error");
            }
        }
    }

    /**
     * Reports through the exception listener first, then gives the fan listener an empty message.
     * This assumes change was called with a non-null listener.
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        TotalComfortApp._isDataSending = false;
        detectErrorMessage(response);
        changeThermostatFanListener.onFailedToGetChangeThermostatFanDataResponse("");
    }
}
