package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request asking the address of the session's user.
 */
public class GetUserAddressInfoRequest extends BaseRequestBean {

    /**
     * The only field; the answer, GetUserAddressInfoResult, also carries a sessionID.
     */
    private String sessionID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
