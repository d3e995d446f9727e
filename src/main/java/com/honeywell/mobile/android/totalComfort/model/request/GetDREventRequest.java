/*
 * Request bean on BaseRequestBean carrying a session ID and a thermostat ID, each with a plain
 * getter and setter.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

public class GetDREventRequest extends BaseRequestBean {
    private String sessionID;
    /**
     * As a primitive int, an unset thermostatID reads as 0, not null.
     */
    private int thermostatID;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(final String sessionID) {
        this.sessionID = sessionID;
    }

    public int getThermostatID() {
        return thermostatID;
    }

    public void setThermostatID(final int thermostatID) {
        this.thermostatID = thermostatID;
    }
}
