package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Lets a listener react once a ScheduleFragment tab has loaded.
 */
public interface ScheduleFragmentTabListener {
    /**
     * This method will be called when the tab in ScheduleFragment is loaded.
     */
    void onScheduleFragmentTabLoaded();
}
