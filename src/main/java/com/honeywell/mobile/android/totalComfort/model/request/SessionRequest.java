package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request carrying only the session id (KeepAlive, LogOff).
 */
public class SessionRequest extends BaseRequestBean {

    /**
     * One bean serves every call that needs only the session id.
     */
    private String sessionID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
