/*
 * Holds the string values naming the off and auto humidification modes.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

public class HumidificationHelper {

    public interface HumidificationModes {
        String HUMIDIFICATION_MODE_OFF_STRING = "Off";
        String HUMIDIFICATION_MODE_AUTO_STRING = "Auto";
    }
}
