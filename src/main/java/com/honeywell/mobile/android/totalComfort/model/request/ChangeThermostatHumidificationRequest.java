package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request that pairs each humidity value with a boolean flag. The set* flags are kept separately
 * from the values, and a value is sent even when its flag is false.
 */
public class ChangeThermostatHumidificationRequest extends BaseRequestBean {

    private String sessionId;
    private int thermostatId;
    /**
     * Null until set. A primitive field would be unable to represent "not provided".
     */
    private Number humidificationSetPoint;
    private String humidificationMode;
    private Number dehumidificationSetPoint;
    private String dehumidificationMode;
    /**
     * These flags default to false, so a new request has all four flags cleared until they are
     * explicitly set.
     */
    private boolean setDehumidificationMode;
    private boolean setHumidificationMode;
    private boolean setHumidificationSetPoint;
    private boolean setDehumidificationSetPoint;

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
     * This Property holds the value for Humidification Set Point
     */
    public Number getHumidificationSetPoint() {
        return humidificationSetPoint;
    }

    /**
     * @param humidificationSetPoint
     */
    public void setHumidificationSetPoint(final Number humidificationSetPoint) {
        this.humidificationSetPoint = humidificationSetPoint;
    }

    /**
     * This Property holds the value for Humidification Mode
     */
    public String getHumidificationMode() {
        return humidificationMode;
    }

    /**
     * @param humidificationMode
     */
    public void setHumidificationMode(final String humidificationMode) {
        this.humidificationMode = humidificationMode;
    }

    /**
     * This Property holds the value for Dehumidification Set Point
     */
    public Number getDehumidificationSetPoint() {
        return dehumidificationSetPoint;
    }

    /**
     * @param dehumidificationSetPoint
     */
    public void setDehumidificationSetPoint(final Number dehumidificationSetPoint) {
        this.dehumidificationSetPoint = dehumidificationSetPoint;
    }

    /**
     * This Property holds the value for Dehumidification Mode
     */
    public String getDehumidificationMode() {
        return dehumidificationMode;
    }

    /**
     * @param dehumidificationMode
     */
    public void setDehumidificationMode(final String dehumidificationMode) {
        this.dehumidificationMode = dehumidificationMode;
    }

    /**
     * This Property holds the value which indicates whether Dehumidification should be set in the system
     */
    public boolean getSetDehumidificationMode() {
        // This getter is named getSet..., so bean introspection exposes the property as
        // "setDehumidificationMode". Renaming it changes that property name.
        return setDehumidificationMode;
    }

    /**
     * @param setDehumidificationMode
     */
    public void setSetDehumidificationMode(final boolean setDehumidificationMode) {
        this.setDehumidificationMode = setDehumidificationMode;
    }

    /**
     * This Property holds the value which indicates whether Humidification should be set in the system
     */
    public boolean getSetHumidificationMode() {
        return setHumidificationMode;
    }

    /**
     * @param setHumidificationMode
     */
    public void setSetHumidificationMode(final boolean setHumidificationMode) {
        this.setHumidificationMode = setHumidificationMode;
    }

    /**
     * This Property holds the value which indicates whether Humidification Set Point should be set in the system
     */
    public boolean getSetHumidificationSetPoint() {
        return setHumidificationSetPoint;
    }

    /**
     * @param setHumidificationSetPoint
     */
    public void setSetHumidificationSetPoint(final boolean setHumidificationSetPoint) {
        this.setHumidificationSetPoint = setHumidificationSetPoint;
    }

    /**
     * This Property holds the value which indicates whether Dehumidification Set Point should be set in the system
     */
    public boolean getSetDehumidificationSetPoint() {
        return setDehumidificationSetPoint;
    }

    /**
     * @param setDehumidificationSetPoint
     */
    public void setSetDehumidificationSetPoint(final boolean setDehumidificationSetPoint) {
        this.setDehumidificationSetPoint = setDehumidificationSetPoint;
    }

}
