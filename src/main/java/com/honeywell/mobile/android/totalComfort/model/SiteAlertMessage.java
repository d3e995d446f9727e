/*
 * Serializable holder for one site alert, filled through setters; the alert id, text and dismiss
 * flag can also be read back through getters.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A site-wide alert from GetLocations.
 */
public class SiteAlertMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private int alertID;
    private String message;
    /**
     * Defaults to false, so an alert whose flag was never set reads as not dismissable.
     */
    private boolean dismissable;
    /**
     * Null until set; this class declares a setter for it but no getter.
     */
    private Date expireDate;

    public int getAlertID() {
        return alertID;
    }

    public void setAlertID(int alertID) {
        this.alertID = alertID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }
}
