/*
 * Callbacks for a volatile thermostat data request; success reports only the device id, while the
 * failure paths carry text.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface GetVolatileThermostatDataListener {

	void onVolatileThermostatDetaResponseReceived(int deviceId);

	void onFailedToGetResponse(String error);

	void onInvalidSessionResponseReceived(String response);
}
