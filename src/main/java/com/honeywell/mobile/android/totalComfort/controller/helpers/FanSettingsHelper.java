/*
 * Maps a thermostat fan status string to one of the int fan mode codes, comparing
 * case-insensitively against schedule constants and an "unknown" string resource. Any status it
 * does not recognise falls back to auto.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;

public class FanSettingsHelper {

	/**
	 * Fan mode codes returned by getFanSettingMode, where -1 marks an unknown status.
	 */
	public interface FanModes {
		public static final int FAN_MODE_AUTO = 0;
		public static final int FAN_MODE_ON = 1;
		public static final int FAN_MODE_CIRCULATE = 2;
		public static final int FAN_MODE_FOLLOW_SCHEDULE = 3;
		public static final int FAN_MODE_NOT_SET = -1;
	}

	/**
	 * Method to get the fan mode based on the fan status setting
	 * 
	 * @param fanStatus
	 *            fan status of the device
	 * @return fan mode of the device
	 */
	public static int getFanSettingMode(String fanStatus) {

		final TotalComfortApp tccApp = TotalComfortApp.getSharedApplication();
		// The application context is needed only to read the unknown-status string resource.
		Context thisContext = tccApp.getApplicationContext();
		// A null fanStatus throws NullPointerException here, since no null check comes first.
		if (fanStatus.equalsIgnoreCase(ScheduleConstants.kAuto)) {
			return FanModes.FAN_MODE_AUTO;
		} else if (fanStatus.equalsIgnoreCase(ScheduleConstants.kOn)) {
			return FanModes.FAN_MODE_ON;
		} else if (fanStatus.equalsIgnoreCase(ScheduleConstants.kCirculate)) {
			return FanModes.FAN_MODE_CIRCULATE;
		} else if (fanStatus.equalsIgnoreCase(ScheduleConstants.kFollowSchedule)) {
			return FanModes.FAN_MODE_FOLLOW_SCHEDULE;
		} else if (fanStatus.equalsIgnoreCase(thisContext.getString(R.string.unknown_fan_status))) {
			return FanModes.FAN_MODE_NOT_SET;
		}
		// For example, an unrecognised status such as "Blah" returns 0, the auto mode.
		return FanModes.FAN_MODE_AUTO;
	}
}
