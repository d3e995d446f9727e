/*
 * Maps numeric zone alert IDs to localized alert text taken from the application context's string
 * resources. The ZoneAlertMessageID constants serve as the case labels of the switch in
 * getAlertTextForZoneAlertID, so adding an alert needs both a new constant and a new case.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;

public class ZoneAlertHelper {

    /**
     * The defined IDs are -1 and 1 through 6; 0 has no constant.
     */
    public interface ZoneAlertMessageID {
        /**
         * This is the alert ID for the zone alerts.
         */
        int ZONE_ALERT_UNKNOWN = -1;
        int ZONE_ALERT_TEMPERATURE_HIGH = 1;
        int ZONE_ALERT_TEMPERATURE_LOW = 2;
        int ZONE_ALERT_HUMIDITY_HIGH = 3;
        int ZONE_ALERT_HUMIDITY_LOW = 4;
        int ZONE_ALERT_GATEWAY_COMMUNICATION_LOST = 5;
        int ZONE_ALERT_DEVICE_COMMUNICATION_LOST = 6;
     }

    /**
     * The context comes from the shared application instance, which must be available before this
     * is called.
     */
    public static String getAlertTextForZoneAlertID(int zoneAlertID) {
        Context context = TotalComfortApp.getSharedApplication().getApplicationContext();
        switch (zoneAlertID) {
            case ZoneAlertMessageID.ZONE_ALERT_UNKNOWN:
                return context.getString(R.string.unknown_alert);
            case ZoneAlertMessageID.ZONE_ALERT_TEMPERATURE_HIGH:
                return context.getString(R.string.high_indoor_temp);
            case ZoneAlertMessageID.ZONE_ALERT_TEMPERATURE_LOW:
                return context.getString(R.string.low_indoor_temp);
            case ZoneAlertMessageID.ZONE_ALERT_HUMIDITY_HIGH:
                return context.getString(R.string.high_indoor_hum);
            case ZoneAlertMessageID.ZONE_ALERT_HUMIDITY_LOW:
                return context.getString(R.string.low_indoor_hum);
            case ZoneAlertMessageID.ZONE_ALERT_GATEWAY_COMMUNICATION_LOST:
                return context.getString(R.string.gateway_lost);
            case ZoneAlertMessageID.ZONE_ALERT_DEVICE_COMMUNICATION_LOST:
                return context.getString(R.string.thermostat_lost);
        }
        // An ID with no case, such as 0 or 7, reaches this untranslated English text, for example
        // "Unknown Alert ID: 7", whereas -1 gets the localized unknown-alert string.
        return new String("Unknown Alert ID: " + zoneAlertID);
    }
}
