package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * GetThermostatFanListener interface is used in case of server calls for get thermostat fan listener updates
 */
public interface GetThermostatFanListener {

    /**
     * This method invoked when the response arrives for getThermostatFan request
     *
     * @param fanRequestData fan request data
     */
    void onGetThermostatFanResponseReceived(String fanRequestData, int failedCount);

    /**
     * This method invoked when the response for getThermostatFan is failed to receive
     *
     * @param errorMessage error message
     */
    void onFailedToGetThermostatFanResponse(String errorMessage);

    /**
     * This method invoked when the expire response for getThermostatFan is received
     *
     * @param errorMessage error message
     */
    void onExpiredSessionResponseReceived(String errorMessage);
}
