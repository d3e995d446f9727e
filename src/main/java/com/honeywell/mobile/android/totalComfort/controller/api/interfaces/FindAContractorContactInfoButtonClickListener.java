/*
 * Single no-argument callback for a click on the performance monitoring button.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface FindAContractorContactInfoButtonClickListener {

    void onPerformanceMonitoringButtonClicked();

}
