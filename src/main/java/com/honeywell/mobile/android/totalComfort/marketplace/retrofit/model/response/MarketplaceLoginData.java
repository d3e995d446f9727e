/*
 * Holds the data part of a login response: the marketplace URL and a token, both read-only.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * Data model class for login response.
 */
public class MarketplaceLoginData {

    private String marketPlaceUrl;
    private String token;

    public String getMarketPlaceUrl() {
        return marketPlaceUrl;
    }

    public String getToken() {
        return token;
    }
}
