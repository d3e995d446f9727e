package com.honeywell.mobile.android.totalComfort.controller.parser.model;

import com.google.gson.annotations.SerializedName;

/**
 * One localised status message of the Status API; locale is a bare language code such as "en".
 */
public class LocalisedApiStatusMessageModel {
    /**
     * Compare against a bare language code, not a full tag such as "en-US".
     */
    @SerializedName("locale")
    private String locale;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public String getLocale() {
        return locale;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
