package com.honeywell.mobile.android.totalComfort.controller.helpers;

/**
 * Schedule mode constants
 *
 */
public class ScheduleModes {

	/**
	 * Defines that the schedule days are grouped
	 */
	public static final int SCHEDULE_MODE_GROUP = 0;
	
	/**
	 * Defines that the schedule days are handled individually
	 */
	public static final int SCHEDULE_MODE_INDIVIDUAL_DAY = 1;
}
