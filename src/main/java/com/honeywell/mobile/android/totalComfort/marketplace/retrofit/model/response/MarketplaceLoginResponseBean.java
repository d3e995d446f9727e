package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * Model class for Login api response
 * Extends the base response bean class
 */
public class MarketplaceLoginResponseBean extends MarketplaceBaseResponseBean {

    /**
     * Null when the login response has no data object.
     */
    private MarketplaceLoginData data;

    public MarketplaceLoginData getData() {
        return data;
    }

}
