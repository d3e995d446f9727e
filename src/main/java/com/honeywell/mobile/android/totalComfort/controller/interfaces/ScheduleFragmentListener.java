package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Callback for when the schedule tab fragments have finished loading.
 */
public interface ScheduleFragmentListener {
    /**
     * This is to check if the fragments of schedule tab are loaded.
     */
    void onScheduleFragmentLoaded();

}
