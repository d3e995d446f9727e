/*
 * Next passes the chosen period count as an int; back passes nothing.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface ScheduleHowManyPeriodsListener {

    void onScheduleHowManyPeriodsNextButtonClicked(int noOfPeriods);

    void onScheduleHowManyPeriodsBackButtonPressed();
}
