package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * Data model for the create and update transaction response.
 */
public class MarketplaceTransactionData {

    /**
     * Shared by the create and update responses; transactionId is 0 when absent.
     */
    private int transactionId;
    private String detailsUrl;

    public int getTransactionId() {
        return transactionId;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }
}
