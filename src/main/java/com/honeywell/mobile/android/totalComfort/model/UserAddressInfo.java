/*
 * Serializable holder for a user's login name, personal names and postal details, together with a
 * time zone and a daylight-saving flag. Every field has a plain getter and setter, and none is
 * checked. ThermostatLocationDetails and ShortLocationInfo call the region field state, but this
 * class uses stateName, so code copying between them must map that field by hand.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * The user's name and address, as returned by GetUserAddressInfo.
 */
public class UserAddressInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Independent of firstName and lastName; none of the three is built from the others.
     */
    private String userName;
    private String firstName;
    private String lastName;
    private String streetAddress;
    private String city;
    private String stateName;
    private String zipCode;
    /**
     * Null until set, like every String field here.
     */
    private String countryCode;
    private String timeZone;
    /**
     * Primitive, so it reads false when never set.
     */
    private boolean useDayLightSavingTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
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
