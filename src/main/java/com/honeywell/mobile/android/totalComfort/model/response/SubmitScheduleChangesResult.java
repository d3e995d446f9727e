/*
 * Holds the schedule returned after submitting schedule changes, along with the per-day period
 * limit, the display units and a loading flag, each behind a plain getter and setter.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;

public class SubmitScheduleChangesResult extends BaseResponseBean {

	/**
	 * Only this field starts in lowercase; the others keep the capitalised spelling of the keys in
	 * the sample response below.
	 */
	private ScheduleInfoList scheduleInfo;
	/**
	 * A primitive that reads 0 when never set, so zero cannot be told apart from an absent value.
	 */
	private int MaxNumberOfPeriodsInDay;
	private String DisplayedUnits;
	/**
	 * Starts false, so an unset flag reads as not loading.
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

/*
(HTTP Code = 200),
{
    "DisplayedUnits": "String",
    "Loading": true,
    "Message": "String",
    "Request": "String",
    "ScheduleInfo": [
        {
            "day": 1,
            "day_part_info": [
                {
                    "HeatSp": 1,
                    "Time": 1,
                    "CoolSp": 1,
                    "Enabled": true
                }
            ]
        }
    ],
    "Success": true,
    "MaxNumberOfPeriodsInDay": 1
}
 */
