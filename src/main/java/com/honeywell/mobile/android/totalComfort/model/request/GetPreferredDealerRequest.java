package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request asking the preferred dealers for a location.
 */
public class GetPreferredDealerRequest extends BaseRequestBean {

    private String sessionID;
    /**
     * Stays 0 if setLocationID is never called; an int cannot be null.
     */
    private int locationID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }
}
