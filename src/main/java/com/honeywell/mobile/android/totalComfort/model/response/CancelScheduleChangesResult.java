/*
 * Holds the schedule returned after cancelling changes, together with the most periods allowed per
 * day, the units shown and a loading flag.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;

public class CancelScheduleChangesResult extends BaseResponseBean  
{
	private ScheduleInfoList scheduleInfo;
	/**
	 * Stays 0 if the setter is never called, which a reader cannot tell apart from a 0 that was
	 * actually set.
	 */
	private int MaxNumberOfPeriodsInDay;
	private String DisplayedUnits;
	/**
	 * Starts false; isLoading reports whatever setLoading last stored.
	 */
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
