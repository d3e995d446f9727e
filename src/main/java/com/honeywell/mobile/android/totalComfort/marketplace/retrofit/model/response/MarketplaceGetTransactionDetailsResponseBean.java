package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * Model class for Get Transaction Details api response
 * Extends the base response bean class
 */
public class MarketplaceGetTransactionDetailsResponseBean extends MarketplaceBaseResponseBean {

    /**
     * Null when the response has no data section; check before use.
     */
    private MarketplaceGetTransactionDetailsData data;

    public MarketplaceGetTransactionDetailsData getData() {
        return data;
    }
}
