package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request body naming the session and thermostat whose pending schedule changes are cancelled.
 * thermostatID defaults to 0 if never set.
 */
public class CancelScheduleChangesRequest extends BaseRequestBean {

    private String sessionID;

    private int thermostatID;

    /**
     * @return the sessionID
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * @param sessionID the sessionID to set
     */
    public void setSessionID(final String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * @return the thermostatID
     */
    public int getThermostatID() {
        return thermostatID;
    }

    /**
     * @param thermostatID the thermostatID to set
     */
    public void setThermostatID(final int thermostatID) {
        this.thermostatID = thermostatID;
    }

}
