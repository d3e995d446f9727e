/*
 * Callbacks for the performance monitoring and back buttons of the find-a-contractor screen.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface FindAContractorButtonListener {
    void onFindAContractorPerformanceMonitoringButtonClicked();
    void onFindAContractorBackButtonClicked();
}
