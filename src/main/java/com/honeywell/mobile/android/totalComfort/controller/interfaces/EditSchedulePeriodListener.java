package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Callback for when a schedule period in the list is chosen for editing.
 */
public interface EditSchedulePeriodListener {

    /**
     * When the schedule period from the listview is clicked.
     */
    void onEditSchedulePeriod();
}
