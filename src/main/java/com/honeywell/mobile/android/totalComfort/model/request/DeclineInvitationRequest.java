package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request declining the dealer invitation identified by its token.
 */
public class DeclineInvitationRequest extends BaseRequestBean {

    /**
     * The field names are the form keys; a field left null is not sent.
     */
    private String sessionID;
    private String token;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
