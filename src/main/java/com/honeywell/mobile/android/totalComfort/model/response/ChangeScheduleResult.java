/*
 * Carries the schedule returned after a schedule change, together with the maximum number of
 * periods per day, the units string and a loading flag; the fields match those of the cancel and
 * get schedule results.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;

public class ChangeScheduleResult extends BaseResponseBean  
{

	/**
	 * Null until setScheduleInfo is called; the getter returns the stored reference itself.
	 */
	private ScheduleInfoList scheduleInfo;
	private int MaxNumberOfPeriodsInDay;
	private String DisplayedUnits;
	private boolean Loading;

	public ScheduleInfoList getScheduleInfo() {
		return scheduleInfo;
	}

	public void setScheduleInfo(ScheduleInfoList scheduleInfo) {
		this.scheduleInfo = scheduleInfo;
	}

	public int getMaxNumberOfPeriodsInDay() {
		return MaxNumberOfPeriodsInDay;
	}

	public void setMaxNumberOfPeriodsInDay(int maxNumberOfPeriodsInDay) {
		MaxNumberOfPeriodsInDay = maxNumberOfPeriodsInDay;
	}

	public String getDisplayedUnits() {
		return DisplayedUnits;
	}

	public void setDisplayedUnits(String displayedUnits) {
		DisplayedUnits = displayedUnits;
	}

	public boolean isLoading() {
		return Loading;
	}

	public void setLoading(boolean loading) {
		Loading = loading;
	}
}
