/*
 * Builds ready-made schedule results for six named locations. Each result is a GetScheduleResult
 * holding a flat schedule list, a display unit and a per-day period limit. Every public builder
 * fills a Monday-to-Sunday day list, calls populateScheduleInfo once per period with that list,
 * and appends each returned batch in call order. The final list is therefore grouped by period
 * rather than by day. Every call allocates fresh lists and entries, so a change a caller makes to
 * one result never shows up in another.
 */
package com.honeywell.mobile.android.totalComfort.app;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;

import java.util.ArrayList;

public class ScheduleDemoDataHelper
{
    /**
     * Two periods over seven days give fourteen entries. The first seven have cool 75, heat 70 and
     * fan "On", and the next seven have 85, 55 and fan "Auto". The period limit of 2 matches the
     * two helper calls.
     */
    public static GetScheduleResult populateScheduleInfoForConferenceRoom()
    {
        GetScheduleResult scheduleResult = new GetScheduleResult();

        // The helper walks this list as given, so the order set here is the day order inside each
        // period block.
        final ArrayList<String> daysList = new ArrayList<>();
        daysList.add(ScheduleConstants.kMonday);
        daysList.add(ScheduleConstants.kTuesday);
        daysList.add(ScheduleConstants.kWednesday);
        daysList.add(ScheduleConstants.kThursday);
        daysList.add(ScheduleConstants.kFriday);
        daysList.add(ScheduleConstants.kSaturday);
        daysList.add(ScheduleConstants.kSunday);

        final ScheduleInfoList scheduleInfo = new ScheduleInfoList();
        scheduleInfo.addAll(populateScheduleInfo(75, 70, daysList, false, false, ScheduleConstants.kWakeOcc1, 32, "On"));
        scheduleInfo.addAll(populateScheduleInfo(85, 55, daysList, false, false, ScheduleConstants.kLeaveUnOcc1, 88, "Auto"));
        
        scheduleResult.setScheduleInfo(scheduleInfo);
        scheduleResult.setDisplayedUnits("F");
        scheduleResult.setMaxNumberOfPeriodsInDay(2);

        return scheduleResult;
    }

    /**
     * Returns one ScheduleInfo per element of day, in the list's order, each carrying the same
     * setpoints, flags, period type and start time. The coolingSystem argument is stored as the
     * fan switch setting. An empty day list yields an empty result, and a repeated day yields a
     * repeated entry.
     */
    private static ScheduleInfoList populateScheduleInfo(double coolSetPoint, double heatSetPoint,
            ArrayList<String> day, boolean isCancelled, boolean isModified, String isPeriodType,
            int startTime, String coolingSystem)
    {
        ScheduleInfoList scheduleInfoList = new ScheduleInfoList();
        ScheduleInfo scheduleInfo = new ScheduleInfo();
        for (String eachDay : day)
        {
            // A new object per pass is required because the list keeps references. Reusing one
            // instance would leave every entry pointing at the same object, all showing the last
            // day set.
            scheduleInfo = new ScheduleInfo();
            scheduleInfo.setCoolSetpoint(coolSetPoint);
            scheduleInfo.setHeatSetpoint(heatSetPoint);
            scheduleInfo.setDay(eachDay);
            scheduleInfo.setIsCancelled(isCancelled);
            scheduleInfo.setIsModified(isModified);
            scheduleInfo.setPeriodType(isPeriodType);
            scheduleInfo.setStartTime(startTime);
            scheduleInfo.setFanSwitch(coolingSystem);
            scheduleInfoList.add(scheduleInfo);
        }
        return scheduleInfoList;
    }

    /**
     * Four periods over seven days give 28 entries, in the order kWakeOcc1, kLeaveUnOcc1,
     * kReturnOcc2, kSleepUnOcc2. The limit is raised to 4 to match, and every fan setting is
     * "Auto".
     */
    public static GetScheduleResult populateScheduleInfoForLivingRoom()
    {
        GetScheduleResult scheduleResult = new GetScheduleResult();

        final ArrayList<String> daysList = new ArrayList<>();
        daysList.add(ScheduleConstants.kMonday);
        daysList.add(ScheduleConstants.kTuesday);
        daysList.add(ScheduleConstants.kWednesday);
        daysList.add(ScheduleConstants.kThursday);
        daysList.add(ScheduleConstants.kFriday);
        daysList.add(ScheduleConstants.kSaturday);
        daysList.add(ScheduleConstants.kSunday);

        final ScheduleInfoList scheduleInfo = new ScheduleInfoList();
        scheduleInfo.addAll(populateScheduleInfo(78, 70, daysList, false, false, ScheduleConstants.kWakeOcc1, 24, "Auto"));
        scheduleInfo.addAll(populateScheduleInfo(85, 62, daysList, false, false, ScheduleConstants.kLeaveUnOcc1, 32, "Auto"));
        scheduleInfo.addAll(populateScheduleInfo(78, 70, daysList, false, false, ScheduleConstants.kReturnOcc2, 72, "Auto"));
        scheduleInfo.addAll(populateScheduleInfo(82, 62, daysList, false, false, ScheduleConstants.kSleepUnOcc2, 88, "Auto"));


        scheduleResult.setScheduleInfo(scheduleInfo);
        scheduleResult.setMaxNumberOfPeriodsInDay(4);
        scheduleResult.setDisplayedUnits("F");
        return scheduleResult;
    }

    /**
     * Produces value for value the same 28 entries, limit and Fahrenheit unit as the living room
     * builder. A change to one does not carry over to the other.
     */
    public static GetScheduleResult populateScheduleInfoForMasterBedroom()
    {
        GetScheduleResult scheduleResult = new GetScheduleResult();

        final ArrayList<String> daysList = new ArrayList<>();
        daysList.add(ScheduleConstants.kMonday);
        daysList.add(ScheduleConstants.kTuesday);
        daysList.add(ScheduleConstants.kWednesday);
        daysList.add(ScheduleConstants.kThursday);
        daysList.add(ScheduleConstants.kFriday);
        daysList.add(ScheduleConstants.kSaturday);
        daysList.add(ScheduleConstants.kSunday);

        final ScheduleInfoList scheduleInfo = new ScheduleInfoList();
        scheduleInfo.addAll(populateScheduleInfo(78, 70, daysList, false, false, ScheduleConstants.kWakeOcc1, 24, "Auto"));
        scheduleInfo.addAll(populateScheduleInfo(85, 62, daysList, false, false, ScheduleConstants.kLeaveUnOcc1, 32, "Auto"));
        scheduleInfo.addAll(populateScheduleInfo(78, 70, daysList, false, false, ScheduleConstants.kReturnOcc2, 72, "Auto"));
        scheduleInfo.addAll(populateScheduleInfo(82, 62, daysList, false, false, ScheduleConstants.kSleepUnOcc2, 88, "Auto"));


        scheduleResult.setScheduleInfo(scheduleInfo);
        scheduleResult.setMaxNumberOfPeriodsInDay(4);
        scheduleResult.setDisplayedUnits("F");
        return scheduleResult;
    }

    /**
     * This is the only result in Celsius ("C"), so its setpoints are smaller and include halves:
     * 25.5 and 21 for the first period, 28 and 16.5 for the second. It pairs kWakeOcc1 with
     * kSleepUnOcc2 instead of a leave period, giving 14 entries with a limit of 2.
     */
    public static GetScheduleResult populateScheduleInfoForSummerHome()
    {
        GetScheduleResult scheduleResult = new GetScheduleResult();

        final ArrayList<String> daysList = new ArrayList<>();
        daysList.add(ScheduleConstants.kMonday);
        daysList.add(ScheduleConstants.kTuesday);
        daysList.add(ScheduleConstants.kWednesday);
        daysList.add(ScheduleConstants.kThursday);
        daysList.add(ScheduleConstants.kFriday);
        daysList.add(ScheduleConstants.kSaturday);
        daysList.add(ScheduleConstants.kSunday);

        final ScheduleInfoList scheduleInfo = new ScheduleInfoList();
        scheduleInfo.addAll(populateScheduleInfo(25.5, 21, daysList, false, false, ScheduleConstants.kWakeOcc1, 24, "Auto"));
        scheduleInfo.addAll(populateScheduleInfo(28, 16.5, daysList, false, false, ScheduleConstants.kSleepUnOcc2, 88, "Auto"));


        scheduleResult.setScheduleInfo(scheduleInfo);
        scheduleResult.setMaxNumberOfPeriodsInDay(2);
        scheduleResult.setDisplayedUnits("C");
        return scheduleResult;
    }

    /**
     * Same two periods, 14 entries, limit of 2 and Fahrenheit unit as the conference room. The
     * different setter order does not change the result.
     */
    public static GetScheduleResult populateScheduleInfoForOffice()
    {
        GetScheduleResult scheduleResult = new GetScheduleResult();

        final ArrayList<String> daysList = new ArrayList<>();
        daysList.add(ScheduleConstants.kMonday);
        daysList.add(ScheduleConstants.kTuesday);
        daysList.add(ScheduleConstants.kWednesday);
        daysList.add(ScheduleConstants.kThursday);
        daysList.add(ScheduleConstants.kFriday);
        daysList.add(ScheduleConstants.kSaturday);
        daysList.add(ScheduleConstants.kSunday);

        final ScheduleInfoList scheduleInfo = new ScheduleInfoList();
        scheduleInfo.addAll(populateScheduleInfo(75, 70, daysList, false, false, ScheduleConstants.kWakeOcc1, 32, "On"));
        scheduleInfo.addAll(populateScheduleInfo(85, 55, daysList, false, false, ScheduleConstants.kLeaveUnOcc1, 88, "Auto"));
        
        scheduleResult.setScheduleInfo(scheduleInfo);
        scheduleResult.setDisplayedUnits("F");
        scheduleResult.setMaxNumberOfPeriodsInDay(2);

        return scheduleResult;
    }

    /**
     * Identical data to the conference room and office builders: fourteen entries across two
     * periods, in Fahrenheit.
     */
    public static GetScheduleResult populateScheduleInfoForFrontLobby()
    {
        GetScheduleResult scheduleResult = new GetScheduleResult();

        final ArrayList<String> daysList = new ArrayList<>();
        daysList.add(ScheduleConstants.kMonday);
        daysList.add(ScheduleConstants.kTuesday);
        daysList.add(ScheduleConstants.kWednesday);
        daysList.add(ScheduleConstants.kThursday);
        daysList.add(ScheduleConstants.kFriday);
        daysList.add(ScheduleConstants.kSaturday);
        daysList.add(ScheduleConstants.kSunday);

        final ScheduleInfoList scheduleInfo = new ScheduleInfoList();
        scheduleInfo.addAll(populateScheduleInfo(75, 70, daysList, false, false, ScheduleConstants.kWakeOcc1, 32, "On"));
        scheduleInfo.addAll(populateScheduleInfo(85, 55, daysList, false, false, ScheduleConstants.kLeaveUnOcc1, 88, "Auto"));
        
        scheduleResult.setScheduleInfo(scheduleInfo);
        scheduleResult.setMaxNumberOfPeriodsInDay(2);
        scheduleResult.setDisplayedUnits("F");

        return scheduleResult;
    }
}
