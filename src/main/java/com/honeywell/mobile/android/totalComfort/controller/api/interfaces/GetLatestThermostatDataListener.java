/*
 * Callbacks for a thermostat data fetch: two status integers on success, invalid session data, or
 * an error code with a message.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface GetLatestThermostatDataListener {

    void onThermostatDetailsResponseReceived(int deviceStatus, int devicesDetailsStatus);

    void onInvalidSessionResponseReceived(String resultData);

    void onFailedToGetResponse(int errorCode, String errorMessage);
}
