package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * The system mode is reported by its index in the list of system options. Selecting an item and
 * changing the selection are reported through separate callbacks.
 */
public interface SystemSelectedListener {
    /**
     * onSystemItemSelected is An API to update data when user clicks on sytem item.
     */
    void onSystemItemSelected(int selectedIndex);

    /**
     * onSystemItemChanged is An API to update data when user changes on selecting sytem item.
     */
    void onSystemItemChanged(int selectedIndex);
}
