package com.honeywell.mobile.android.totalComfort.model.request;

import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;

import java.util.ArrayList;

/**
 * Request carrying a full replacement schedule. Nothing here checks that the number of periods
 * fits MaxNumberOfPeriodsInDay, so that check is the caller's job.
 */
public class ChangeScheduleRequest extends BaseRequestBean {

    private String sessionID;

    private int thermostatID;

    /**
     * Capitalized field names are kept as they are, because name-based mapping sees the field name
     * rather than the accessor name.
     */
    private int MaxNumberOfPeriodsInDay;

    private String DisplayedUnits;

    private ArrayList<ScheduleInfo> ScheduledPeriods;

    /**
     * @return the sessionID
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * @param sessionID the sessionID to set
     */
    public void setSessionID(final String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * @return the thermostatID
     */
    public int getThermostatID() {
        return thermostatID;
    }

    /**
     * @param thermostatID the thermostatID to set
     */
    public void setThermostatID(final int thermostatID) {
        this.thermostatID = thermostatID;
    }

    /**
     * @return the maxNumberOfPeriodsInDay
     */
    public int getMaxNumberOfPeriodsInDay() {
        return MaxNumberOfPeriodsInDay;
    }

    /**
     * @param maxNumberOfPeriodsInDay the maxNumberOfPeriodsInDay to set
     */
    public void setMaxNumberOfPeriodsInDay(final int maxNumberOfPeriodsInDay) {
        MaxNumberOfPeriodsInDay = maxNumberOfPeriodsInDay;
    }

    /**
     * @return the displayedUnits
     */
    public String getDisplayedUnits() {
        return DisplayedUnits;
    }

    /**
     * @param displayedUnits the displayedUnits to set
     */
    public void setDisplayedUnits(final String displayedUnits) {
        DisplayedUnits = displayedUnits;
    }

    /**
     * @return the scheduledPeriods
     */
    public ArrayList<ScheduleInfo> getScheduledPeriods() {
        // Returns the stored list itself, not a copy, so changes made by the caller are visible in
        // this request.
        return ScheduledPeriods;
    }

    /**
     * @param scheduledPeriods the scheduledPeriods to set
     */
    public void setScheduledPeriods(final ArrayList<ScheduleInfo> scheduledPeriods) {
        // Stores the caller's list reference, and null is accepted.
        ScheduledPeriods = scheduledPeriods;
    }

}
