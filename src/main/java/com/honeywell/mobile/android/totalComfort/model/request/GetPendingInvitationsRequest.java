package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request asking the dealer invitations waiting for the user.
 */
public class GetPendingInvitationsRequest extends BaseRequestBean {

    /**
     * The only field; the invitations returned are those of the session's user.
     */
    private String sessionID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
