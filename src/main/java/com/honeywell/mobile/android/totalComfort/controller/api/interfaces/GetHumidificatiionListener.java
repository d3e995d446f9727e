package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Listener to handle get humidification response and status codes.
 */
public interface GetHumidificatiionListener {

    /**
     * onGetThermostatHumidificationResponseReceived.
     *
     * @param response  response
     * @param requestId requestId
     */
    void onGetThermostatHumidificationResponseReceived(String response, int requestId);

    /**
     * onFailedToGetHumidificationResponse
     *
     * @param response response
     */
    void onFailedToGetHumidificationResponse(String response);

    /**
     * onExpiredSessionResponseReceived
     *
     * @param response response
     */
    void onExpiredSessionResponseReceived(String response);

}
