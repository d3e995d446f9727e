/*
 * Serializable holder for one alert, filled and read through getters and setters with no checks.
 * It carries two separate identifiers, the String alertMessageID and the int iDForDismiss. It also
 * holds the display text and an optional button, described by a visibility flag, a label and a
 * URL.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * One thermostat alert. Type (SiteAlerts, ThermostatFaults, Communication) picks the dismiss call,
 * iDForDismiss is the id it sends.
 */
public class ThermostatAlerts implements Serializable {

    private static final long serialVersionUID = 1L;

    private String alertMessageID;
    /**
     * Primitive int, so a value that was never set reads as 0. The accessors are named
     * getiDForDismiss and setiDForDismiss, which matters to any code that finds them by
     * bean-property name.
     */
    private int iDForDismiss;
    /**
     * Free text; nothing here limits it to the three types named above, so an unknown value is
     * stored as given.
     */
    private String type;
    private String shortText;
    private String longText;
    /**
     * Defaults to false; buttonText and buttonUrl stay null unless set, whatever this flag holds.
     */
    private boolean buttonVisible;
    private String buttonText;
    private String buttonUrl;

    public String getAlertMessageID() {
        return alertMessageID;
    }

    public void setAlertMessageID(String alertMessageID) {
        this.alertMessageID = alertMessageID;
    }

    public int getiDForDismiss() {
        return iDForDismiss;
    }

    public void setiDForDismiss(int iDForDismiss) {
        this.iDForDismiss = iDForDismiss;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public String getLongText() {
        return longText;
    }

    public void setLongText(String longText) {
        this.longText = longText;
    }

    public boolean isButtonVisible() {
        return buttonVisible;
    }

    public void setButtonVisible(boolean buttonVisible) {
        this.buttonVisible = buttonVisible;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }
}
