/*
 * Setter-only request bean; in its toMap output, sessionID and notificationEmails appear as plain
 * entries when they are set.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

import com.honeywell.mobile.android.totalComfort.model.ThermostatLocationDetails;

/**
 * Request creating a location; the nested details are sent as locationdetails.* form keys.
 */
public class CreateLocationRequest extends BaseRequestBean {

    private String sessionID;
    private String notificationEmails;
    /**
     * The lowercase d is part of the key prefix: with name set to "Home", toMap yields
     * locationdetails.name=Home, and a null details object adds no keys.
     */
    private ThermostatLocationDetails locationdetails;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setNotificationEmails(String notificationEmails) {
        this.notificationEmails = notificationEmails;
    }

    public void setLocationdetails(ThermostatLocationDetails locationdetails) {
        this.locationdetails = locationdetails;
    }
}
