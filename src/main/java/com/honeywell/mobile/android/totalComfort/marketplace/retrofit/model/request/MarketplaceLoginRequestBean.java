/*
 * Holds the request body for the login call, which Gson writes under keys such as UserId, ZipCode
 * and MacID. The constructor fills nine fields, and userType is always TCC. firstName, lastName
 * and userType have no getters, yet Gson still writes them because it reads fields rather than
 * getters.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * model class for creating the request for the login api.
 */
public class MarketplaceLoginRequestBean {

    @SerializedName("UserId")
    private int userId;
    @SerializedName("ZipCode")
    private String zipCode;
    @SerializedName("MacID")
    private String macId;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("LocationId")
    private int locationId;
    @SerializedName("ThermostatId")
    private int thermostatId;
    /**
     * Fixed to TCC for every request; no constructor argument or setter changes it.
     */
    @SerializedName("UserType")
    private String userType = "TCC";
    @SerializedName("Password")
    private String password;
    @SerializedName("LastName")
    private String lastName;

    /**
     * userId, locationId and thermostatId are all int, so passing them in the wrong order compiles
     * without warning.
     */
    public MarketplaceLoginRequestBean(int userId, String userName, String password, int locationId,
                                       int thermostatId, String zipCode, String macId, String firstName, String lastName) {
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.locationId = locationId;
        this.thermostatId = thermostatId;
        this.zipCode = zipCode;
        this.macId = macId;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getMacId() {
        return macId;
    }

    public String getPassword() {
        return password;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getThermostatId() {
        return thermostatId;
    }

    public String getZipCode() {
        return zipCode;
    }

}
