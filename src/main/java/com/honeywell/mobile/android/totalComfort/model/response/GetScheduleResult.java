/*
 * Serializable result holding a schedule, the most periods allowed in a day, the displayed units
 * string and a loading flag, in the same shape as the change and cancel results.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;

import java.io.Serializable;

public class GetScheduleResult extends BaseResponseBean  implements Serializable 
{
	private static final long serialVersionUID = 1L;
	private ScheduleInfoList scheduleInfo;
	/**
	 * 0 until set, which reads the same as a limit of zero.
	 */
	private int MaxNumberOfPeriodsInDay;
	/**
	 * Free-form text; no unit names are checked.
	 */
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
