package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatFanResponse;

/**
 * Listener to handle change thermostat fan response and status codes.
 */
public interface ChangeThermostatFanListener {

    /**
     * onChangeThermostatFanDataResponseReceived.
     *
     * @param changeThermostatFanResponse changeThermostatFanResponse
     * @param requestId requestId
     */
    void onChangeThermostatFanDataResponseReceived(ChangeThermostatFanResponse changeThermostatFanResponse, int requestId);

    /**
     * onFailedToGetChangeThermostatFanDataResponse
     *
     * @param response response
     */
    void onFailedToGetChangeThermostatFanDataResponse(String response);

    /**
     * onInvalidChangeThermostatFanSessionResponseReceived
     *
     * @param response response
     */
    void onInvalidChangeThermostatFanSessionResponseReceived(String response);

}
