/*
 * Serializable holder for one location's weather, filled through setters and read through getters.
 * It is held by LocationInfo, so serializing a location also writes this object.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * Current outdoor weather of a location. Temperature and humidity stay null when not sent.
 */
public class CurrentWeatherInfo implements Serializable {

    /**
     * Must stay 1L while the field set stays compatible; changing it makes copies serialized
     * earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String condition;
    /**
     * Both defined and valid default to false, so a new object reads as undefined and invalid
     * until they are set.
     */
    private boolean defined;
    private boolean valid;
    /**
     * Number rather than a primitive, so absence can be null; this type does not fix the concrete
     * subclass, so read the value with intValue() or doubleValue() rather than casting.
     */
    private Number temperature;
    private Number humidity;
    private String tempUnit;
    /**
     * Null until set; this class declares a setter for it but no getter.
     */
    private String phraseKey;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isDefined() {
        return defined;
    }

    public void setDefined(boolean defined) {
        this.defined = defined;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public Number getTemperature() {
        return temperature;
    }

    public void setTemperature(Number temperature) {
        this.temperature = temperature;
    }

    public Number getHumidity() {
        return humidity;
    }

    public void setHumidity(Number humidity) {
        this.humidity = humidity;
    }

    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(String tempUnit) {
        this.tempUnit = tempUnit;
    }

    public void setPhraseKey(String phraseKey) {
        this.phraseKey = phraseKey;
    }
}
