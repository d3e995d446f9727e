/*
 * Holds the request body for the create transaction call, which Gson writes under @SerializedName
 * keys such as ServiceId and ProductId. The constructor sets four values. deviceType is always 1,
 * since no constructor argument or setter changes it.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * model class for creating the request for the create transaction api.
 */
public class MarketplaceCreateTransactionRequestBean {

    @SerializedName("ServiceId")
    private int serviceId;
    @SerializedName("UserId")
    private int userId;
    @SerializedName("ThermostatId")
    private int thermostatId;
    @SerializedName("ProductId")
    private String productId;
    @SerializedName("DeviceType")
    private int deviceType = 1;

    /**
     * serviceId, userId and thermostatId are all int, so swapping them at a call site compiles but
     * sends the wrong ids.
     */
    public MarketplaceCreateTransactionRequestBean(int serviceId, int userId, int thermostatId, String productId) {
        this.serviceId = serviceId;
        this.userId = userId;
        this.thermostatId = thermostatId;
        this.productId = productId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getUserId() {
        return userId;
    }

    public int getThermostatId() {
        return thermostatId;
    }

    public String getProductId() {
        return productId;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
