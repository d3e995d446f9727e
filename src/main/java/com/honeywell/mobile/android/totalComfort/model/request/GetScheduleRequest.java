package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request naming the session and thermostat whose schedule is fetched. thermostatID defaults to 0
 * if never set.
 */
public class GetScheduleRequest extends BaseRequestBean {
    private String sessionID;
    private int thermostatID;

    /**
     * This Property holds the Session ID value
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * @param sessionID
     */
    public void setSessionID(final String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * This Property holds the value for Thermostat ID
     */
    public int getThermostatID() {
        return thermostatID;
    }

    /**
     * @param thermostatID
     */
    public void setThermostatID(final int thermostatID) {
        this.thermostatID = thermostatID;
    }
}
