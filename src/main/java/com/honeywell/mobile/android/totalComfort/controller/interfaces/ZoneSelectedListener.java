package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * The zone is reported by its position in the zone list.
 */
public interface ZoneSelectedListener {
    /**
     * onZoneSelected is An API to update data when user clicks on zonelistview item.
     */
    void onZoneSelected(int selectedPos);

}
