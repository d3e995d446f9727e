/*
 * Setter-only request bean that sends a session id and an alert id as form entries.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request dismissing one communication alert.
 */
public class DismissCommunicationAlertRequest extends BaseRequestBean {

    private String sessionID;
    /**
     * Primitive, so toMap always sends it, as 0 if it was never set.
     */
    private int alertID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setAlertID(int alertID) {
        this.alertID = alertID;
    }
}
