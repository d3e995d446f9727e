/*
 * Serializable holder for one location in short form, filled and read through plain getters and
 * setters with no logic or checks. Alongside the location's own data (id, address, time zone,
 * contractor, notification emails) it keeps three fields that the screens own: thermostatCount,
 * index and selected. Setting any of these changes only this object. Nothing here keeps index in
 * step with a position in any list, or keeps selected exclusive across locations.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * Short form of a location (GetShortLocationInfo), also sent back edited in EditLocation.
 * index, selected and thermostatCount are set by the screens, not by the service.
 */
public class ShortLocationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so an id that was never set reads as 0.
     */
    private int locationID;
    private String name;
    private String type;
    private String countryCode;
    private String zipCode;
    private String timeZone;
    /**
     * Both canControl and useDayLightSavingTime default to false until set.
     */
    private boolean canControl;
    private boolean useDayLightSavingTime;
    private String streetAddress;
    private String city;
    private String state;
    /**
     * Held as one String; nothing here splits it into separate addresses or checks them.
     */
    private String notificationEmails;
    /**
     * Kept as a String, unlike the int locationID.
     */
    private String contractorId;
    private String contractorCompanyName;
    /**
     * Defaults to 0; this class holds no thermostat list, so the count is never derived here and
     * holds only what a setter gave it.
     */
    private int thermostatCount;
    /**
     * No range is checked. It defaults to 0, which is also the first position, so an index that
     * was never set cannot be told apart from position 0.
     */
    private int index;
    /**
     * Defaults to false; setting it on one location does not clear it on any other.
     */
    private boolean selected;

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isCanControl() {
        return canControl;
    }

    public void setCanControl(boolean canControl) {
        this.canControl = canControl;
    }

    public boolean isUseDayLightSavingTime() {
        return useDayLightSavingTime;
    }

    public void setUseDayLightSavingTime(boolean useDayLightSavingTime) {
        this.useDayLightSavingTime = useDayLightSavingTime;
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

    public String getNotificationEmails() {
        return notificationEmails;
    }

    public void setNotificationEmails(String notificationEmails) {
        this.notificationEmails = notificationEmails;
    }

    public String getContractorId() {
        return contractorId;
    }

    public void setContractorId(String contractorId) {
        this.contractorId = contractorId;
    }

    public String getContractorCompanyName() {
        return contractorCompanyName;
    }

    public void setContractorCompanyName(String contractorCompanyName) {
        this.contractorCompanyName = contractorCompanyName;
    }

    public int getThermostatCount() {
        return thermostatCount;
    }

    public void setThermostatCount(int thermostatCount) {
        this.thermostatCount = thermostatCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
