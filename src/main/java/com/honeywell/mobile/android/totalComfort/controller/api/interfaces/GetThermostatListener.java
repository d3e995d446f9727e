package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * GetThermostatListener interface is used in case of server calls for get thermostat details listener updates
 */
public interface GetThermostatListener {

    /**
     * This method invoked when the response arrives
     *
     * @param thermostatId         thermostatId
     * @param thermostatDetailData thermostat details data
     */
    void onThermostatDetailsResponseReceived(int thermostatId, String thermostatDetailData);

    /**
     * This method invoked when response is failed to received for thermostat details
     *
     * @param errorMessage error message
     */
    void onFailedToGetResponse(String errorMessage);

    void onInvalidSessionResponseReceived(String response);
}
