package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * Serializable holder for one weather entry. The low and high values each carry their own unit
 * string, so the two can differ, and no conversion is done here.
 */
public class WeatherInfo implements Serializable {

    /**
     * Fixed at 1, so adding or removing fields keeps older serialized instances readable.
     */
    private static final long serialVersionUID = 1L;
    private String date;
    private String condition;
    /**
     * Null until set, so check before unboxing.
     */
    private Number low;
    private String lowUnit;
    private Number high;
    private String highUnit;
    private String phrase;

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(final String date) {
        this.date = date;
    }

    /**
     * @return the condition
     */
    public String getCondition() {
        return condition;
    }

    /**
     * @param condition the condition to set
     */
    public void setCondition(final String condition) {
        this.condition = condition;
    }

    /**
     * @return the low
     */
    public Number getLow() {
        return low;
    }

    /**
     * @param low the low to set
     */
    public void setLow(final Number low) {
        this.low = low;
    }

    /**
     * @return the lowUnit
     */
    public String getLowUnit() {
        return lowUnit;
    }

    /**
     * @param lowUnit the lowUnit to set
     */
    public void setLowUnit(final String lowUnit) {
        this.lowUnit = lowUnit;
    }

    /**
     * @return the high
     */
    public Number getHigh() {
        return high;
    }

    /**
     * @param high the high to set
     */
    public void setHigh(final Number high) {
        this.high = high;
    }

    /**
     * @return the highUnit
     */
    public String getHighUnit() {
        return highUnit;
    }

    /**
     * @param highUnit the highUnit to set
     */
    public void setHighUnit(final String highUnit) {
        this.highUnit = highUnit;
    }

    /**
     * @return the phrase
     */
    public String getPhrase() {
        return phrase;
    }

    /**
     * @param phrase the phrase to set
     */
    public void setPhrase(final String phrase) {
        this.phrase = phrase;
    }

}
