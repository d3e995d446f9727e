package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Partial-update request. Each value field has a matching change* flag, and the value fields are
 * never cleared, so a value left over from earlier is still carried when its flag is false.
 */
public class ChangeThermostatUIRequest extends BaseRequestBean {
    private String sessionID;
    private int thermostatID;
    /**
     * Primitive int, so an unset switch reads 0, which cannot be told apart from a deliberate 0.
     * The changeSystemSwitch flag is what distinguishes the two.
     */
    private int systemSwitch;
    private Number heatSetpoint;
    private Number coolSetpoint;
    private int heatNextPeriod;
    private int coolNextPeriod;
    private int statusHeat;
    private int statusCool;
    /**
     * All change flags start false, so only values whose flag is set to true are marked as
     * changed.
     */
    private boolean changeSystemSwitch;
    private boolean changeHeatSetpoint;
    private boolean changeCoolSetpoint;
    private boolean changeHeatNextPeriod;
    private boolean changeCoolNextPeriod;
    private boolean changeStatusHeat;
    private boolean changeStatusCool;

    /**
     * These accessors use the get prefix rather than is, so bean introspection names the
     * properties after the field, for example "changeSystemSwitch".
     */
    public boolean getChangeSystemSwitch() {
        return this.changeSystemSwitch;
    }

    public void setChangeSystemSwitch(final boolean changeSystemSwitch) {
        this.changeSystemSwitch = changeSystemSwitch;
    }

    public boolean getChangeHeatSetpoint() {
        return this.changeHeatSetpoint;
    }

    public void setChangeHeatSetpoint(final boolean changeHeatSetpoint) {
        this.changeHeatSetpoint = changeHeatSetpoint;
    }

    public boolean getChangeCoolSetpoint() {
        return this.changeCoolSetpoint;
    }

    public void setChangeCoolSetpoint(final boolean changeCoolSetpoint) {
        this.changeCoolSetpoint = changeCoolSetpoint;
    }

    public boolean getChangeHeatNextPeriod() {
        return this.changeHeatNextPeriod;
    }

    public void setChangeHeatNextPeriod(final boolean changeHeatNextPeriod) {
        this.changeHeatNextPeriod = changeHeatNextPeriod;
    }

    public boolean getChangeCoolNextPeriod() {
        return this.changeCoolNextPeriod;
    }

    public void setChangeCoolNextPeriod(final boolean changeCoolNextPeriod) {
        this.changeCoolNextPeriod = changeCoolNextPeriod;
    }

    public boolean getChangeStatusHeat() {
        return this.changeStatusHeat;
    }

    public void setChangeStatusHeat(final boolean changeStatusHeat) {
        this.changeStatusHeat = changeStatusHeat;
    }

    public boolean getChangeStatusCool() {
        return this.changeStatusCool;
    }

    public void setChangeStatusCool(final boolean changeStatusCool) {
        this.changeStatusCool = changeStatusCool;
    }

    /**
     * This Property holds the value for Session Id
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * @param sessionId
     */
    public void setSessionID(final String sessionId) {
        // The parameter casing differs from the field name, but it is assigned straight to
        // sessionID.
        this.sessionID = sessionId;
    }

    /**
     * This Property holds the value for Thermostat Id
     */
    public int getThermostatID() {
        return thermostatID;
    }

    /**
     * @param thermostatId
     */
    public void setThermostatID(final int thermostatId) {
        this.thermostatID = thermostatId;
    }

    /**
     * This Property holds the value for System Switch
     */
    public int getSystemSwitch() {
        return systemSwitch;
    }

    /**
     * @param systemSwitch
     */
    public void setSystemSwitch(final int systemSwitch) {
        this.systemSwitch = systemSwitch;
    }

    /**
     * This Property holds the value for Heat Set Point
     */
    public Number getHeatSetpoint() {
        return heatSetpoint;
    }

    /**
     * @param heatSetpoint
     */
    public void setHeatSetpoint(final Number heatSetpoint) {
        this.heatSetpoint = heatSetpoint;
    }

    /**
     * This Property holds the value for Cool Set Point
     */
    public Number getCoolSetpoint() {
        return coolSetpoint;
    }

    /**
     * @param coolSetpoint
     */
    public void setCoolSetpoint(final Number coolSetpoint) {
        this.coolSetpoint = coolSetpoint;
    }

    /**
     * This Property holds the value for Heat Next Period
     */
    public int getHeatNextPeriod() {
        return heatNextPeriod;
    }

    /**
     * @param heatNextPeriod
     */
    public void setHeatNextPeriod(final int heatNextPeriod) {
        this.heatNextPeriod = heatNextPeriod;
    }

    /**
     * This Property holds the value for Cool Next Period
     */
    public int getCoolNextPeriod() {
        return coolNextPeriod;
    }

    /**
     * @param coolNextPeriod
     */
    public void setCoolNextPeriod(final int coolNextPeriod) {
        this.coolNextPeriod = coolNextPeriod;
    }

    /**
     * This Property holds the value for Status Heat
     */
    public int getStatusHeat() {
        return statusHeat;
    }

    /**
     * @param statusHeat
     */
    public void setStatusHeat(final int statusHeat) {
        this.statusHeat = statusHeat;
    }

    /**
     * This Property holds the value for Status Cool
     */
    public int getStatusCool() {
        return statusCool;
    }

    /**
     * @param statusCool
     */
    public void setStatusCool(final int statusCool) {
        this.statusCool = statusCool;
    }

}
