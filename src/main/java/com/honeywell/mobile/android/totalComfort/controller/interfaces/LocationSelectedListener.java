package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * The location is reported by its position in the location list.
 */
public interface LocationSelectedListener {
    /**
     * onLocationSelected is An API to update data when user selects a location item.
     */
    void onLocationSelected(int selectedPos);

}
