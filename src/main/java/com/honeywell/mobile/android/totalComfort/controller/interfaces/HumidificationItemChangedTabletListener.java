package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * The boolean reports whether the humidification item is present, for the tablet layout.
 */
public interface HumidificationItemChangedTabletListener {
    /**
     * changedHumidificationItem is An API to update data when the humidification item is changed.
     */
    void changedHumidificationItem(boolean presence);

}
