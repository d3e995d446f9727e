package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request asking the locations of the session's user.
 */
public class GetLocationsRequest extends BaseRequestBean {

    /**
     * The only field; the locations returned are those of the session's user.
     */
    private String sessionID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
