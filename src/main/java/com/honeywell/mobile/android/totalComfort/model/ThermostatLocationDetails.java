/*
 * Serializable holder for the values of a new location, filled by setters and read by getters. The
 * class sits in the model package, so BaseRequestBean.toMap flattens it into one form entry per
 * set field, with keys such as locationdetails.name and locationdetails.city. String fields left
 * null are skipped, while the boolean is always sent.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * Details of a location to create, filled by the create-location form and sent in
 * CreateLocationRequest.
 */
public class ThermostatLocationDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String streetAddress;
    private String city;
    private String state;
    private String zipCode;
    private String countryCode;
    /**
     * Stored as plain text; this class does not check it against the TimeZone choices.
     */
    private String timeZone;
    /**
     * Always present in the flattened form, as false when never set, because a primitive field
     * boxes to a non-null Boolean.
     */
    private boolean useDayLightSavingTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isUseDayLightSavingTime() {
        return useDayLightSavingTime;
    }

    public void setUseDayLightSavingTime(boolean useDayLightSavingTime) {
        this.useDayLightSavingTime = useDayLightSavingTime;
    }
}
