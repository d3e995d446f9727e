/*
 * Request body for a badge-count fetch that names a location, one of its thermostats and the
 * location's ZIP code.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request;

import com.google.gson.annotations.SerializedName;

public class MarketplaceGetBadgeCountRequestBean {

    @SerializedName("LocationId")
    private int locationId;
    @SerializedName("ThermostatId")
    private int thermostatId;
    @SerializedName("ZipCode")
    private String zipCode;

    /**
     * Gson writes the fields under the annotated keys; e.g. location 12, thermostat 34 and ZIP
     * "10001" serialize as {"LocationId":12,"ThermostatId":34,"ZipCode":"10001"}.
     */
    public MarketplaceGetBadgeCountRequestBean(int locationId, int thermostatId, String zipCode) {
        this.locationId = locationId;
        this.thermostatId = thermostatId;
        this.zipCode = zipCode;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getThermostatId() {
        return thermostatId;
    }

    public void setThermostatId(int thermostatId) {
        this.thermostatId = thermostatId;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
