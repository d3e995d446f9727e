package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request to change the fan setting. fanSwitch is a free-form string, and no allowed values are
 * checked here.
 */
public class ChangeThermostatFanRequest extends BaseRequestBean {
    private String sessionId;
    private int thermostatId;
    private String fanSwitch;

    /**
     * This Property holds the value for Session Id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId
     */
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * This Property holds the value for Thermostat Id
     */
    public int getThermostatId() {
        return thermostatId;
    }

    /**
     * @param thermostatId
     */
    public void setThermostatId(final int thermostatId) {
        this.thermostatId = thermostatId;
    }

    /**
     * This Property holds the value for Fan Switch
     */
    public String getFanSwitch() {
        return fanSwitch;
    }

    /**
     * @param fanSwitch
     */
    public void setFanSwitch(final String fanSwitch) {
        this.fanSwitch = fanSwitch;
    }
}
