/*
 * Holds the request body for the update transaction call, which reports a purchase result against
 * an existing transaction. Gson writes its eight fields under keys such as TransactionId,
 * PurchaseStatus and InAppTransactionId. Every value comes from the constructor and the getters
 * only read it back, since there are no setters.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * model class for creating the request for the update transaction api.
 */
public class MarketplaceUpdateTransactionRequestBean {

    @SerializedName("UserId")
    private int userId;
    @SerializedName("TransactionId")
    private int transactionId;
    @SerializedName("PurchaseStatus")
    private int purchaseStatus;
    @SerializedName("ServiceId")
    private int serviceId;
    @SerializedName("InAppTransactionId")
    private String inAppTransactionId;
    @SerializedName("PurchaseType")
    private String purchaseType;
    /**
     * This is an int, so the JSON carries a whole number with no decimal point.
     */
    @SerializedName("PurchaseAmount")
    private int purchaseAmount;
    @SerializedName("ThermostatId")
    private int thermostatId;

    /**
     * Five of the parameters are int (userId, transactionId, purchaseStatus, serviceId and
     * thermostatId), so reordering them at a call site compiles but sends the wrong values.
     */
    public MarketplaceUpdateTransactionRequestBean(int userId, int transactionId, int purchaseStatus, int serviceId,
                                                   String inAppTransactionId, String purchaseType, int purchaseAmount, int thermostatId) {
        this.userId = userId;
        this.transactionId = transactionId;
        this.purchaseStatus = purchaseStatus;
        this.serviceId = serviceId;
        this.inAppTransactionId = inAppTransactionId;
        this.purchaseType = purchaseType;
        this.purchaseAmount = purchaseAmount;
        this.thermostatId = thermostatId;
    }

    public int getThermostatId() {
        return thermostatId;
    }

    public int getUserId() {
        return userId;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getInAppTransactionId() {
        return inAppTransactionId;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public int getPurchaseAmount() {
        return purchaseAmount;
    }
}
