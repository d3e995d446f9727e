/*
 * Holds the request body for the get transaction details call, which Gson writes under the keys
 * UserId, ProductId and DeviceType. Unlike the create transaction request, the caller passes
 * deviceType in rather than it being fixed.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * model class for creating the request for the get transaction details api.
 */
public class MarketplaceGetTransactionDetailsRequestBean {

    @SerializedName("UserId")
    private int userId;
    @SerializedName("ProductId")
    private String productId;
    @SerializedName("DeviceType")
    private int deviceType;


    public MarketplaceGetTransactionDetailsRequestBean(int userId, String productId, int deviceType) {
        this.userId = userId;
        this.productId = productId;
        this.deviceType = deviceType;
    }

    public int getUserId() {
        return userId;
    }

    public String getProductId() {
        return productId;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
