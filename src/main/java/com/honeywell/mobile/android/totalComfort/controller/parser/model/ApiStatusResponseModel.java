package com.honeywell.mobile.android.totalComfort.controller.parser.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the Status API answer: the service status, a public status page, localised messages and
 * any scheduled maintenance. Keys missing from the JSON leave their field null.
 */
public class ApiStatusResponseModel {
    /**
     * The SerializedName keys must match the JSON; the Java field names can change freely.
     */
    @SerializedName("status")
    private ApiStatusModel status;

    @SerializedName("public_url")
    private String publicUrl;

    /**
     * May be null as well as empty, so check both before picking a locale.
     */
    @SerializedName("message")
    private List<LocalisedApiStatusMessageModel> message;

    @SerializedName("scheduled_maintenance")
    private ScheduledApiMaintenanceModel scheduledMaintenance;

    public ApiStatusModel getStatus() {
        return status;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public List<LocalisedApiStatusMessageModel> getMessage() {
        return message;
    }

    public ScheduledApiMaintenanceModel getScheduledMaintenance() {
        return scheduledMaintenance;
    }
}
