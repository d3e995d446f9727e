/*
 * Callbacks for dismissing a thermostat alert. One carries the response string and the other an
 * invalid-session response.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface DismissThermostatAlertListener {

    /**
     * onDismissThermostatAlertListenerResponseReceived
     *
     * @param response
     */
    void onDismissThermostatAlertListenerResponseReceived(String response);


    void onInvalidSessionResponseReceived(String response);


}
