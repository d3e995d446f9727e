/*
 * Turns a 15-minute period index (96 per day) into 12-hour clock text, wraps stepped indexes
 * around the day's ends, and looks up display names for time-zone ids in a string-array resource.
 * Each method is independent and keeps no state.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.R;

public class TimeHelper {
    public static String getStringTimeWithUnitsFromMidnight(int minutes) {
        //We need to know how many times the minutes pass 15
        minutes = minutes % 96;
        // Index 54 gives hour 13 and quarter 2, which reads 1:30 PM. Because the index is reduced
        // modulo 96 first, 96 reads 12:00 AM again.
        int hoursFromMidnight = (int) Math.floor(minutes / 4);
        int minutesFromLastHalfHour = minutes % 4;
        String afternoonIndicator = "AM";
        String stringHour = "12";
        String stringMinuteFraction = "" + minutesFromLastHalfHour * 15;
        if (hoursFromMidnight >= 12) {
            afternoonIndicator = "PM";
        }
        // Hour 0 shows as 12 AM, and hour 12 stays 12 PM through the last branch.
        if (hoursFromMidnight == 0) {
            stringHour = "12";
        } else if (hoursFromMidnight > 12) {
            hoursFromMidnight = hoursFromMidnight - 12;
            stringHour = "" + hoursFromMidnight;
        } else {
            stringHour = "" + hoursFromMidnight;
        }
        if (minutesFromLastHalfHour == 0) {
            stringMinuteFraction = "00";
        }
        return stringHour + ":" + stringMinuteFraction + " " + afternoonIndicator;
    }

    public static String getTimezoneFullText(Context mContext, String timezone) {

        String timezoneFullText = "";
        String[] timeZoneStringArray = mContext.getResources().
                getStringArray(R.array.timezone_list);
        // Each entry is split on commas. The first field is compared case-insensitively with
        // timezone, and the second is taken as the text. If no entry matches, the id itself is
        // returned.
        for (String timeZoneId : timeZoneStringArray) {
            String[] splitsId = timeZoneId.split(",");
            if (splitsId[0].equalsIgnoreCase(timezone)) {
                timezoneFullText = splitsId[1];
                break;
            }
        }

        if (timezoneFullText == "")
            timezoneFullText = timezone;
        return timezoneFullText;
    }

    /**
     * Wraps only one step past either end: 96 gives 0 and -1 gives 95.
     */
    public static int loopNextPeriodWithMinAndMax(int num) {
        if(num>95)
            return 0;
        else if (num < 0)
            return 95;
        else  return num ;
    }
}
