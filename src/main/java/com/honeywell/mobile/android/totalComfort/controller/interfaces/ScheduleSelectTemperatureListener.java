package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Heat and cool setpoint changes have separate callbacks.
 */
public interface ScheduleSelectTemperatureListener {

    /**
     * When heat setpoint is changed.
     */
    void onHeatSetpointChanged();


    /**
     * when cool setpoint is changed.
     */
    void onCoolSetpointChanged();
}
