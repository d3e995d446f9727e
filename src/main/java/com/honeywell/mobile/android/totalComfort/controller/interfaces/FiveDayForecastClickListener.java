/*
 * Single no-argument callback signalling a click on the five-day forecast link.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface FiveDayForecastClickListener {
    public void fiveDayForecastLinkClicked();
}
