package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Callback for toggling the enabled button on the select time step.
 */
public interface ScheduleSelectTimeListener {
    /**
     * When enabled button is toggled.
     */
    public void onEnablebuttonToggled();
}
