/*
 * Two no-argument callbacks, one for yes and one for no clicks.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface ScheduleSelectFanControlListener {
    public void onYesButtonClicked();

    public void onNoButtonClicked();
}
