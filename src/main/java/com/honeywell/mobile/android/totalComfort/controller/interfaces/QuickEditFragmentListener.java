/*
 * Two callbacks that each hand the implementer a list of ScheduleInfo, one for done and one for
 * continue.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;

import java.util.ArrayList;

public interface QuickEditFragmentListener {

    void doneButtonPressed(ArrayList<ScheduleInfo> scheduleInfos);

    void continueButtonPressed(ArrayList<ScheduleInfo> scheduleInfos);


}
