/*
 * Two no-argument callbacks: next button clicked and a day selected.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface ScheduleSelectDaysListener {

    void onSelectDaysNextBtnClicked();

    void onDaySelected();

}
