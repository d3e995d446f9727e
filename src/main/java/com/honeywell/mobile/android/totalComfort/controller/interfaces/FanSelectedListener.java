package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Fan selections are reported by index into the list of fan options.
 */
public interface FanSelectedListener {
    /**
     * onFanItemSelected is An API to update data when user clicks on fan item.
     */
    void onFanItemSelected(int selectedIndex);

    /**
     * Called when the fan selection changes, as opposed to when an item is picked.
     */
    void onFantemItemChanged(int selectedIndex);
}
