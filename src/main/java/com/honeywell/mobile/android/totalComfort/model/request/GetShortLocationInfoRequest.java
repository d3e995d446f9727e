package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request asking the short form of the user's locations.
 */
public class GetShortLocationInfoRequest extends BaseRequestBean {

    /**
     * Only the session is sent; the locations returned are those of its user.
     */
    private String sessionID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
