package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * Model class for Update Transaction api response
 * Extends the base response bean class
 */
public class MarketplaceUpdateTransactionResponseBean extends MarketplaceBaseResponseBean {

    /**
     * Reuses the create response's data type, so both parse the same fields.
     */
    private MarketplaceTransactionData data;

    public MarketplaceTransactionData getData() {
        return data;
    }

}
