/*
 * Holds the session id and the location whose dealer record is asked for; locationID stays 0 until
 * setLocationID is called.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request asking the dealer information of a location.
 */
public class GetContractorInformationRequest extends BaseRequestBean {

    private String sessionID;
    private int locationID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }
}
