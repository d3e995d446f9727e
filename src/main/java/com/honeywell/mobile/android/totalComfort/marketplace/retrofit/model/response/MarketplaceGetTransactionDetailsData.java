/*
 * Holds the data part of a get transaction details response: the service, user, transaction and
 * thermostat ids plus a status string. The constructor sets all five values and there are no
 * setters, so after construction the object is only read through its getters.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * Data model for the get transaction details response.
 */
public class MarketplaceGetTransactionDetailsData {

    private int serviceId;
    private int userId;
    private int transactionId;
    private int thermostatId;
    private String status;

    public MarketplaceGetTransactionDetailsData(int serviceId, int userId, int transactionId, int thermostatId, String status) {
        this.serviceId = serviceId;
        this.userId = userId;
        this.transactionId = transactionId;
        this.thermostatId = thermostatId;
        this.status = status;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getUserId() {
        return userId;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public int getThermostatId() {
        return thermostatId;
    }

    public String getStatus() {
        return status;
    }
}
