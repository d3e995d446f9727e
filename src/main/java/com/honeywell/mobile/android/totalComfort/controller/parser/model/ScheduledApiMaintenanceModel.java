/*
 * Holds the start and end of a scheduled API maintenance window as two Date fields. Gson fills
 * them from the scheduled_for and scheduled_until JSON keys. The accessors do no checking, so a
 * bound stays null when its key is absent from the JSON.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Model for a scheduled api maintenance window
 */
public class ScheduledApiMaintenanceModel {
    @SerializedName("scheduled_for")
    private Date scheduledFor;

    @SerializedName("scheduled_until")
    private Date scheduledUntil;

    public Date getScheduledFor() {
        return scheduledFor;
    }

    public void setScheduledFor(Date scheduledFor) {
        this.scheduledFor = scheduledFor;
    }

    public Date getScheduledUntil() {
        return scheduledUntil;
    }

    public void setScheduledUntil(Date scheduledUntil) {
        this.scheduledUntil = scheduledUntil;
    }
}
