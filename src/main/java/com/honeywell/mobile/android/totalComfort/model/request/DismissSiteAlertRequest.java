/*
 * Carries the session id and the int id of the site alert to dismiss; both are set through
 * setters, and the class declares no getters.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

/**
 * Request dismissing one site alert.
 */
public class DismissSiteAlertRequest extends BaseRequestBean {

    private String sessionID;
    private int alertID;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setAlertID(int alertID) {
        this.alertID = alertID;
    }
}
