/*
 * Holds schedule-related strings: fan mode names, period labels, full and short weekday names, the
 * keys "time", "fan" and "temperature", and four period keys. Every field is public static but not
 * final, so any code can reassign one, and every later reader sees the change.
 */
package com.honeywell.mobile.android.totalComfort.app;

public class ScheduleConstants {
    public static String kOn ="On";
    public static String kFollowSchedule ="FollowSchedule";
    public static String kAuto ="Auto";
    public static String kCirculate ="Circulate";
    public static String kCurrentScheduleDayIndicator = "CurrentScheduleDayIndicator";

    public static String kUnOcc1 = "UNOCC. 1";
    public static String kOcc1 = "OCC. 1";
    public static String kUnOcc2 = "UNOCC. 2";
    public static String kOcc2 = "OCC. 2";

    public static String kMonday = "Monday";
    public static String kTuesday = "Tuesday";
    public static String kWednesday = "Wednesday";
    public static String kThursday = "Thursday";
    public static String kFriday = "Friday";
    public static String kSaturday = "Saturday";
    public static String kSunday = "Sunday";

    public static String kMon = "Mon";
    /**
     * The short names are not all the same length: "Tues" and "Thur" have four letters and the
     * rest have three, so cutting full names to a fixed length does not reproduce them.
     */
    public static String kTues = "Tues";
    public static String kWed = "Wed";
    public static String kThur = "Thur";
    public static String kFri = "Fri";
    public static String kSat = "Sat";
    public static String kSun = "Sun";

    public static String kTime = "time";
    public static String kFan = "fan";
    public static String kTemperature = "temperature";

    public static String kWakeOcc1 = "WakeOcc1";
    /**
     * The string values spell "Unocc" with a lowercase o, although the field names say UnOcc, so a
     * case-sensitive comparison must use these exact values.
     */
    public static String kLeaveUnOcc1 = "LeaveUnocc1";
    public static String kReturnOcc2 = "ReturnOcc2";
    public static String kSleepUnOcc2 = "SleepUnocc2";
}
