package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Listener to handle change thermostat response and status codes.
 */
public interface ChangeThermostatUIDataListener {

    /**
     * onChangeThermostatUIDataResponseReceived.
     *
     * @param response  response
     * @param requestId requestId
     */
    void onChangeThermostatUIDataResponseReceived(String response, int requestId);

    /**
     * onFailedToGetChangeThermostatUIDataResponse
     *
     * @param response response
     */
    void onFailedToGetChangeThermostatUIDataResponse(String response);

    /**
     * onInvalidChangeThermostatSessionResponseReceived
     *
     * @param response response
     */
    void onInvalidChangeThermostatSessionResponseReceived(String response);

}
