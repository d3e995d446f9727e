/*
 * Two no-argument callbacks for next and back on the commercial first-period step.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface ScheduleSelectCommercialFirstPeriodListener {

    public void onScheduleCommercialFirstPeriodNextButtonClicked();

    public void onScheduleCommercialFirstPeriodBackButtonPressed();


}
