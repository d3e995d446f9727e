/*
 * Single no-argument callback asking the implementer to refresh schedule data.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface ScheduleTimerInterface {

    public void refreshScheduleData();
}
