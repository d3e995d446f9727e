package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatHumidificationResponse;

/**
 * Listener to handle change thermostat humidification response and status codes.
 */
public interface ChangeThermostatHumidificationListener {

    /**
     * onChangeThermostatHumidificationResponseReceived.
     *
     * @param changeThermostatHumidificationResponse changeThermostatHumidificationResponse
     */
    void onChangeThermostatHumidificationResponseReceived(ChangeThermostatHumidificationResponse changeThermostatHumidificationResponse);

    /**
     * onFailedToGetChangeThermostatHumidificationResponse
     *
     * @param response response
     */
    void onFailedToGetChangeThermostatHumidificationResponse(String response);

    /**
     * onInvalidThermostatHumidificationSessionResponseReceived
     *
     * @param response response
     */
    void onInvalidThermostatHumidificationSessionResponseReceived(String response);

}
