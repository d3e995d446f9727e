package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;

/**
 * Builds the hold status text for a zone and records in _isDehumAway whether the last call found
 * system mode 6.
 */
public class HoldStatusHelper {

	public interface HoldStatusModes {
		public static final int HOLD_TYPE_SCHEDULED = 0;
		public static final int HOLD_TYPE_TEMPORARY_HOLD = 1;
		public static final int HOLD_TYPE_PERMANENT_HOLD = 2;
		public static final int HOLD_TYPE_VACATIONHOLD = 3;
	}

	/**
	 * Resolved once when the class loads, so the shared application must already exist before
	 * first use.
	 */
	private final static Context _context = TotalComfortApp.getSharedApplication().getApplicationContext();
	
	/**
	 * Shared static state overwritten by every call to the two zone-text methods; read it right
	 * after the call that set it.
	 */
	public static boolean _isDehumAway = false;

	/**
	 * Method to get the zone text based on the hold status
	 * 
	 * @param isMixedModeOn
	 * 			is mixed mode enabled or not
	 * @param outdoorSystemMode
	 * 			outdoor system mode
	 * @param indoorHoldType
	 * 			indoor hold type
	 * @param outdoorHoldType
	 * 			outdoor hold type
	 * @param IsTemporary
	 * 			temporary hold or not
	 * @param runningDehuAwayStatus
	 * 			status of indoor running dehumidification status away
	 * @param holidayDuration
	 * 			duration of holiday
	 * @return
	 * 			The zone text
	 */
	public static String getZoneTextForHoldStatus(boolean isMixedModeOn, int outdoorSystemMode, int indoorHoldType, int outdoorHoldType, boolean IsTemporary,
			boolean runningDehuAwayStatus, int holidayDuration) {
		
		_isDehumAway = false;
		
		// system mode 6 is dehumidification away
		if (!runningDehuAwayStatus && outdoorSystemMode == 6) {
			_isDehumAway = true;
		}
		if (outdoorSystemMode == 6) {
			_isDehumAway = true;
			return _context.getString(R.string.dehum_away);
		}
		//For holiday
		else if(indoorHoldType==HoldStatusModes.HOLD_TYPE_PERMANENT_HOLD && IsTemporary && holidayDuration>0){
			_isDehumAway = false;
			return _context.getString(R.string.holiday);
		}
		else {

			if (!isMixedModeOn) {
				_isDehumAway = false;
				return getZoneStringForHoldStatus(indoorHoldType, IsTemporary);
			}

			else {
				_isDehumAway = false;
				if ((outdoorSystemMode == 0) || (outdoorSystemMode == 1)
						|| (outdoorSystemMode == 4)) {

					return getZoneStringForHoldStatus(indoorHoldType, IsTemporary);
				} else if ((outdoorSystemMode == 3)
						|| (outdoorSystemMode == 5)) {
					return getZoneStringForHoldStatus(outdoorHoldType, IsTemporary);
				} else {
					return _context.getString(R.string.unknown_system_status);
				}
			}
		}
	}

	/**
	 * HOLD_TYPE_TEMPORARY_HOLD yields override text when isTemporary is true and hold text
	 * otherwise; any value outside 0 to 3 gives unknown hold status.
	 */
	public static String getZoneStringForHoldStatus(int holdStatus, boolean isTemporary) {
		if (holdStatus == HoldStatusModes.HOLD_TYPE_SCHEDULED)
			return _context.getString(R.string.following_schedule);
		else if (holdStatus == HoldStatusModes.HOLD_TYPE_TEMPORARY_HOLD) {
			if (isTemporary) {
				return _context.getString(R.string.temp_override);
			} else {
				return _context.getString(R.string.temp_hold);
			}
		} else if (holdStatus == HoldStatusModes.HOLD_TYPE_PERMANENT_HOLD) {
			return _context.getString(R.string.permenant_hold);
		} else if (holdStatus == HoldStatusModes.HOLD_TYPE_VACATIONHOLD)
			return _context.getString(R.string.vacation_hold);
		else
			return _context.getString(R.string.unknown_hold_status);
	}

	/**
	 * Same rules as getZoneTextForHoldStatus, except it returns an empty string when
	 * runningDehuAwayStatus is false or the mode is 2. So mode 6 shows dehum-away text only when
	 * runningDehuAwayStatus is true, yet _isDehumAway is set either way.
	 */
	public static String getZoneTextForHoldStatusInThermostatList(boolean isMixedModeOn, int outdoorSystemMode, int indoordHoldType, int outdoorHoldType,
			boolean IsTemporary, boolean runningDehuAwayStatus, int holidayDuration) {

		_isDehumAway = false;

		// system mode 6 is dehumidification away
		if (!runningDehuAwayStatus && outdoorSystemMode == 6) {
			_isDehumAway = true;
		}

		if (!runningDehuAwayStatus || outdoorSystemMode == 2) {
			return "";
		} else if (outdoorSystemMode == 6) {
			_isDehumAway = true;
			return _context.getString(R.string.dehum_away);
		}
		else if(indoordHoldType==HoldStatusModes.HOLD_TYPE_PERMANENT_HOLD && IsTemporary && holidayDuration>0){
			_isDehumAway = false;
			return _context.getString(R.string.holiday);
		}
		else {

			if (!isMixedModeOn) {
				_isDehumAway = false;
				return getZoneStringForHoldStatus(indoordHoldType, IsTemporary);
			}

			else {
				_isDehumAway = false;
				if ((outdoorSystemMode == 0) || (outdoorSystemMode == 1)
						|| (outdoorSystemMode == 4)) {

					return getZoneStringForHoldStatus(indoordHoldType, IsTemporary);
				} else if ((outdoorSystemMode == 3)
						|| (outdoorSystemMode == 5)) {
					return getZoneStringForHoldStatus(outdoorHoldType, IsTemporary);
				} else {
					return _context.getString(R.string.unknown_system_status);
				}
			}
		}
	}

	/**
	 * @param nextPeriod
	 * @param answerNextPeriod
	 * @param answerMixedHoldOption
	 * @param isMixedMode
	 * @return the mixed hold option in mixed mode for system modes 3 and 5, otherwise the next period
	 */

	public static int getNextPeriodWithSystemMode(int nextPeriod, int answerNextPeriod, int answerMixedHoldOption,
			boolean isMixedMode) {
		// Example: mixed mode with nextPeriod 3 returns answerMixedHoldOption; nextPeriod 2
		// returns answerNextPeriod.
		int returnOption = answerNextPeriod;
		if (isMixedMode && ((nextPeriod == 3) || (nextPeriod == 5))) {
			returnOption = answerMixedHoldOption;
		}
		return returnOption;
	}
}
