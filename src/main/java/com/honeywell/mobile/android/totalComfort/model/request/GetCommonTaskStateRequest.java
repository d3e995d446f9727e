package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request asking the state of a communication task.
 */
public class GetCommonTaskStateRequest extends BaseRequestBean {

    private String sessionID;
    /**
     * Stays 0 if setCommTaskID is never called; an int cannot be null.
     */
    private int commTaskID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setCommTaskID(int commTaskID) {
        this.commTaskID = commTaskID;
    }
}
