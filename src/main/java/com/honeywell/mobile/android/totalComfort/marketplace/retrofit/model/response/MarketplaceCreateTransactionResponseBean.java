package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * Model class for Create Transaction api response.
 * Extends the base response bean class
 */
public class MarketplaceCreateTransactionResponseBean extends MarketplaceBaseResponseBean {

    /**
     * Null when the response carries no data object, such as on an error.
     */
    private MarketplaceTransactionData data;

    public MarketplaceTransactionData getData() {
        return data;
    }
}
