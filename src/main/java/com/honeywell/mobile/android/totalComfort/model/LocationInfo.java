/*
 * Serializable holder for one location, assembled field by field through setters and read back
 * through getters with no checks. The thermostats list and the currentWeather object are stored by
 * reference, so the objects passed to the setters are the ones later returned, and changes made to
 * them show through the location. Serializing a location also writes its weather object and its
 * thermostats list.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A location with its thermostats and current weather, as returned by GetLocations.
 */
public class LocationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so an id that was never set reads as 0 rather than null.
     */
    private int locationID;
    private String name;
    private String type;
    private String country;
    private String zipCode;
    private String timeZone;
    /**
     * Both canControl and hasContractor default to false until set.
     */
    private boolean canControl;
    private boolean hasContractor;
    /**
     * Null when never set, so code iterating it needs a null check; declared as ArrayList, which
     * is Serializable, rather than List.
     */
    private ArrayList<ThermostatInfo> thermostats;
    /**
     * Null until set, in which case no weather is serialized with the location.
     */
    private CurrentWeatherInfo currentWeather;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public boolean isHasContractor() {
        return hasContractor;
    }

    public void setHasContractor(boolean hasContractor) {
        this.hasContractor = hasContractor;
    }

    public ArrayList<ThermostatInfo> getThermostats() {
        return thermostats;
    }

    public void setThermostats(ArrayList<ThermostatInfo> thermostats) {
        this.thermostats = thermostats;
    }

    public CurrentWeatherInfo getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeatherInfo currentWeather) {
        this.currentWeather = currentWeather;
    }
}
