/*
 * Holds the error message of a failed version 2 marketplace login, set only through the
 * constructor.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit;

public class MarketPlaceV2LoginErrorEvent {

    private String errorMessage;

    public MarketPlaceV2LoginErrorEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
