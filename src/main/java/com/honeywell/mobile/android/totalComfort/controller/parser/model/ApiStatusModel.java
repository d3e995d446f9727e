/*
 * Lists API status values that Gson maps from lowercase, underscore-separated JSON strings,
 * binding each constant to its string through @SerializedName.
 */
package com.honeywell.mobile.android.totalComfort.controller.parser.model;

import com.google.gson.annotations.SerializedName;

public enum ApiStatusModel {
    @SerializedName("operational")
    OPERATIONAL,
    @SerializedName("partial_outage")
    PARTIAL_OUTAGE,
    @SerializedName("major_outage")
    MAJOR_OUTAGE,
    @SerializedName("under_maintenance")
    UNDER_MAINTENANCE,
    @SerializedName("degraded_performance")
    DEGRADED_PERFORMANCE;
}
