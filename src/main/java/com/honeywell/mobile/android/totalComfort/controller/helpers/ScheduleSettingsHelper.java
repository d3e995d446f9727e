/*
 * Static helpers that turn schedule identifiers into display material for the thermostat schedule
 * screens. Period ids with a building type become icons, headings and quick-edit questions; day
 * names convert between full constants, abbreviations and localized strings; fan values become
 * labels. The class keeps no state of its own: most methods read Android resources through the
 * given Context, the period text and icon lookups also ask the shared TotalComfortApp whether it
 * runs on a tablet, and getHeaderTextForPeriod reads the period count from the current thermostat
 * session. Lookups that match nothing return null, an empty string or a fixed default, depending
 * on the method.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.GroupedDaysSet;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ScheduleSettingsHelper {

	/**
	 * Picks the icon for a schedule period. Both string arguments must be non-null because
	 * equalsIgnoreCase is called on them, and both comparisons ignore case. For building type "r",
	 * each of the four period ids has its own drawable, and tablets and phones get the same one.
	 * For any other building type the ids alternate: kWakeOcc1 and kReturnOcc2 give occ_icon, and
	 * kLeaveUnOcc1 and kSleepUnOcc2 give unocc_icon. An unrecognised id falls through to the null
	 * return.
	 */
	public static Drawable getPeriodIconImage(Context context, String periodId,String buildingType)
	{
		if(buildingType.equalsIgnoreCase("r"))
		{
			if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
			{
				if(TotalComfortApp.getSharedApplication().isTab())
				{
					return ContextCompat.getDrawable(context, R.drawable.wake_icon);
				}
				else
				{
					return ContextCompat.getDrawable(context, R.drawable.wake_icon);
				}
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
			{
				if(TotalComfortApp.getSharedApplication().isTab())
				{
					return ContextCompat.getDrawable(context, R.drawable.leave_icon);
				}
				else
				{
					return ContextCompat.getDrawable(context, R.drawable.leave_icon);
				}
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
			{
				if(TotalComfortApp.getSharedApplication().isTab())
				{
					return ContextCompat.getDrawable(context, R.drawable.return_icon);
				}
				else
				{
					return ContextCompat.getDrawable(context, R.drawable.return_icon);
				}
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))
			{
				if(TotalComfortApp.getSharedApplication().isTab())
				{
					return ContextCompat.getDrawable(context, R.drawable.sleep_icon);
				}
				else
				{
					return ContextCompat.getDrawable(context, R.drawable.sleep_icon);
				}
			}
		}
		else
		{
			// Every building type other than "r" lands here, so this branch also covers unexpected
			// type strings, not just one alternative.
			if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
			{
				return ContextCompat.getDrawable(context, R.drawable.occ_icon);
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
			{
				return ContextCompat.getDrawable(context, R.drawable.unocc_icon);
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
			{
				return ContextCompat.getDrawable(context, R.drawable.occ_icon);
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))
			{
				return ContextCompat.getDrawable(context, R.drawable.unocc_icon);
			}

		}
		// Reached only when periodId matches none of the four ids, so callers must handle a null
		// drawable.
		return null;
	}

	/**
	 * Builds a new list that holds a new ScheduleInfo for each entry, made with the copy
	 * constructor. Adding or removing entries in the result leaves the source list unchanged.
	 * Entry order follows the source iterator, and an empty source gives an empty list.
	 */
	public static ScheduleInfoList cloneScheduleInfoList(ScheduleInfoList listToBeCloned)
	{
		ScheduleInfoList clonedList = new ScheduleInfoList();

		Iterator<ScheduleInfo> listIter = listToBeCloned.iterator();


		while (listIter.hasNext()) {
			ScheduleInfo scheduleInfo = (ScheduleInfo) listIter.next();
			ScheduleInfo clonedScheduleInfo = new ScheduleInfo(scheduleInfo);

			clonedList.add(clonedScheduleInfo);
		}

		return clonedList;
	}

	/**
	 * Returns the heading label for a period. For building type "r" the label always comes from
	 * localized resources. For other types, a tablet gets the localized occupied or unoccupied
	 * heading, while a phone gets the raw ScheduleConstants text, which is not read from
	 * resources.
	 */
	public static String getPeriodTypeText(Context context,String periodId,String buildingType)
	{
		if(buildingType.equalsIgnoreCase("r"))
		{
			if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
			{
				return (context.getResources().getString(R.string.schedule_table_heading_wake));
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
			{
				return (context.getResources().getString(R.string.schedule_table_heading_leave));
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
			{
				return (context.getResources().getString(R.string.schedule_table_heading_return));
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))
			{
				return (context.getResources().getString(R.string.schedule_table_heading_sleep));
			}
		}
		else
		{
			if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
			{
				if(TotalComfortApp.getSharedApplication().isTab())
				{
					return context.getResources().getString(R.string.schedule_table_heading_occupied1);
				}
				else
				{
					return ScheduleConstants.kOcc1;
				}
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
			{
				if(TotalComfortApp.getSharedApplication().isTab())
				{
					return context.getResources().getString(R.string.schedule_table_heading_unoccupied1);
				}
				else
				{
					return ScheduleConstants.kUnOcc1;
				}

			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
			{
				if(TotalComfortApp.getSharedApplication().isTab())
				{
					return context.getResources().getString(R.string.schedule_table_heading_occupied2);
				}
				else
				{
					return ScheduleConstants.kOcc2;
				}
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))
			{
				if(TotalComfortApp.getSharedApplication().isTab())
				{
					return context.getResources().getString(R.string.schedule_table_heading_unoccupied2);
				}
				else
				{
					return ScheduleConstants.kUnOcc2;
				}
			}
		}
		// An unrecognised period id yields an empty string rather than null, so callers can
		// display the result directly.
		return "";
	}

	/**
	 * Joins the days present in the set into one comma-separated string, always in
	 * Monday-to-Sunday order whatever order the set iterates in. Tuesday and Thursday keep their
	 * first four characters and the other days their first three. For example, a set holding
	 * kFriday and kTuesday gives kTuesday's first four characters, then ", ", then kFriday's first
	 * three. An empty set returns "".
	 */
	public static String returnDaySetString(GroupedDaysSet setToBeReturned)
	{
		String daysInAbrv ="";
		if (setToBeReturned.contains(ScheduleConstants.kMonday)){
			daysInAbrv = ScheduleConstants.kMonday.substring(0,3);
		}
		if(setToBeReturned.contains(ScheduleConstants.kTuesday)){
			// The comparison with "" decides whether a ", " separator goes before this day, so
			// that the first day written has no leading comma.
			if(daysInAbrv != ""){
				daysInAbrv = daysInAbrv+ ", "+ ScheduleConstants.kTuesday.substring(0,4);
			}
			else
			{
				daysInAbrv = ScheduleConstants.kTuesday.substring(0,4);
			}
		}

		if(setToBeReturned.contains(ScheduleConstants.kWednesday)){
			if(daysInAbrv != ""){
				daysInAbrv = daysInAbrv+ ", "+ ScheduleConstants.kWednesday.substring(0,3);
			}
			else
			{
				daysInAbrv = ScheduleConstants.kWednesday.substring(0,3);
			}
		}

		if(setToBeReturned.contains(ScheduleConstants.kThursday)){
			if(daysInAbrv != ""){
				daysInAbrv = daysInAbrv+ ", "+ ScheduleConstants.kThursday.substring(0,4);
			}
			else
			{
				daysInAbrv = ScheduleConstants.kThursday.substring(0,4);
			}
		}

		if(setToBeReturned.contains(ScheduleConstants.kFriday)){
			if(daysInAbrv != ""){
				daysInAbrv = daysInAbrv+ ", "+ ScheduleConstants.kFriday.substring(0,3);
			}
			else
			{
				daysInAbrv = ScheduleConstants.kFriday.substring(0,3);
			}
		}

		if(setToBeReturned.contains(ScheduleConstants.kSaturday)){
			if(daysInAbrv != ""){
				daysInAbrv = daysInAbrv+ ", "+ ScheduleConstants.kSaturday.substring(0,3);
			}
			else
			{
				daysInAbrv = ScheduleConstants.kSaturday.substring(0,3);
			}
		}

		if(setToBeReturned.contains(ScheduleConstants.kSunday)){
			if(daysInAbrv != ""){
				daysInAbrv = daysInAbrv+ ", "+ ScheduleConstants.kSunday.substring(0,3);
			}
			else
			{
				daysInAbrv = ScheduleConstants.kSunday.substring(0,3);
			}
		}
		return daysInAbrv;
	}

	/**
	 * Splits a comma-separated abbreviation string and maps each piece to a full day constant
	 * through getWeekDayFromAbrn, keeping the pieces in their input order. Pieces are not trimmed,
	 * but that lookup uses contains, so a piece such as " " followed by an abbreviation still
	 * matches.
	 */
	public static ArrayList<String> returnDaysGroupFromGroupString(String dayNumString){
		String[] daysArray ;
		ArrayList<String> daysGroup = new ArrayList<String>();
		daysArray = dayNumString.split(",");
		for(int i = 0 ; i < daysArray.length ; i++){
			if(!(daysArray[i].equalsIgnoreCase(",")))
				daysGroup.add(getWeekDayFromAbrn(daysArray[i]));
		}
		return daysGroup;
	}

	/**
	 * Uses contains rather than equality, testing Sunday first and Saturday last, so the first
	 * abbreviation found inside the text decides the day. Text that contains none of them also
	 * maps to kSunday, so a bad token cannot be told apart from a real Sunday.
	 */
	public static String getWeekDayFromAbrn(String abrn){
		String day ="";
		if(abrn.contains(ScheduleConstants.kSun)){
			day = ScheduleConstants.kSunday;
		}
		else if(abrn.contains(ScheduleConstants.kMon)){
			day = ScheduleConstants.kMonday;
		}
		else if(abrn.contains(ScheduleConstants.kTues)){
			day = ScheduleConstants.kTuesday;
		}
		else if(abrn.contains(ScheduleConstants.kWed)){
			day = ScheduleConstants.kWednesday;
		}
		else if(abrn.contains(ScheduleConstants.kThur)){
			day = ScheduleConstants.kThursday;
		}
		else if(abrn.contains(ScheduleConstants.kFri)){
			day = ScheduleConstants.kFriday;
		}
		else if(abrn.contains(ScheduleConstants.kSat)){
			day = ScheduleConstants.kSaturday;
		}
		else {
			day = ScheduleConstants.kSunday;
		}

		return day;
	}

	/**
	 * Same matching order and Sunday fallback as getWeekDayFromAbrn, but it returns the localized
	 * full day name from resources instead of a constant.
	 */
	public static String getWeekDayResourceFromAbrn(Context context, String abrn){
		String day ="";
		if(abrn.contains(ScheduleConstants.kSun)){
			day = context.getResources().getString(R.string.sunday);
		}
		else if(abrn.contains(ScheduleConstants.kMon)){
			day = context.getResources().getString(R.string.monday);
		}
		else if(abrn.contains(ScheduleConstants.kTues)){
			day = context.getResources().getString(R.string.tuesday);
		}
		else if(abrn.contains(ScheduleConstants.kWed)){
			day = context.getResources().getString(R.string.wednesday);
		}
		else if(abrn.contains(ScheduleConstants.kThur)){
			day = context.getResources().getString(R.string.thursday);
		}
		else if(abrn.contains(ScheduleConstants.kFri)){
			day = context.getResources().getString(R.string.friday);
		}
		else if(abrn.contains(ScheduleConstants.kSat)){
			day = context.getResources().getString(R.string.saturday);
		}
		else {
			day = context.getResources().getString(R.string.sunday);
		}


		return day;
	}

	/**
	 * The reverse of getWeekDayFromAbrn, tested with contains in the same Sunday-to-Saturday
	 * order. Any input that holds no full day constant comes back as kSun.
	 */
	public static String getAbrnFromWeekDay(String weekDay){
		String day ="";
		if(weekDay.contains(ScheduleConstants.kSunday)){
			day = ScheduleConstants.kSun;
		}
		else if(weekDay.contains(ScheduleConstants.kMonday)){
			day = ScheduleConstants.kMon;
		}
		else if(weekDay.contains(ScheduleConstants.kTuesday)){
			day = ScheduleConstants.kTues;
		}
		else if(weekDay.contains(ScheduleConstants.kWednesday)){
			day = ScheduleConstants.kWed;
		}
		else if(weekDay.contains(ScheduleConstants.kThursday)){
			day = ScheduleConstants.kThur;
		}
		else if(weekDay.contains(ScheduleConstants.kFriday)){
			day = ScheduleConstants.kFri;
		}
		else if(weekDay.contains(ScheduleConstants.kSaturday)){
			day = ScheduleConstants.kSat;
		}
		else {
			day = ScheduleConstants.kSun;
		}
		return day;
	}

	/**
	 * Copies the days into a new set, adding them Monday first and Sunday last. A set type that
	 * keeps insertion order will therefore iterate them in week order. Values that are not one of
	 * the seven day constants are dropped.
	 */
	public static GroupedDaysSet sortGroupDaysSet(GroupedDaysSet setToSort){
		GroupedDaysSet sortedSet = new GroupedDaysSet();

		if(setToSort.contains(ScheduleConstants.kMonday)){
			sortedSet.add(ScheduleConstants.kMonday);
		}
		if(setToSort.contains(ScheduleConstants.kTuesday)){
			sortedSet.add(ScheduleConstants.kTuesday);
		}
		if(setToSort.contains(ScheduleConstants.kWednesday)){
			sortedSet.add(ScheduleConstants.kWednesday);
		}
		if(setToSort.contains(ScheduleConstants.kThursday)){
			sortedSet.add(ScheduleConstants.kThursday);
		}
		if(setToSort.contains(ScheduleConstants.kFriday)){
			sortedSet.add(ScheduleConstants.kFriday);
		}
		if(setToSort.contains(ScheduleConstants.kSaturday)){
			sortedSet.add(ScheduleConstants.kSaturday);
		}
		if(setToSort.contains(ScheduleConstants.kSunday)){
			sortedSet.add(ScheduleConstants.kSunday);
		}
		return sortedSet;
	}

	/**
	 * Turns a map from day to period list into a list of one-day groups, ordered Monday to Sunday.
	 * A day is kept only when its list is non-null and non-empty. For example, a map where Monday
	 * has two periods, Sunday has one and Tuesday has none gives [{Monday}, {Sunday}].
	 */
	public static ArrayList<GroupedDaysSet> populateIndividualDaySet(HashMap<String ,ScheduleInfoList> individualDayMap)
	{
		ArrayList<GroupedDaysSet> individualDaySet =new ArrayList<GroupedDaysSet>();
		GroupedDaysSet newSet = new GroupedDaysSet();

		Iterator<String> iterator = individualDayMap.keySet().iterator();
		GroupedDaysSet setToBeSorted = new GroupedDaysSet();
		String day;
		ScheduleInfoList dayList;
		while (iterator.hasNext()) {
			day = iterator.next();
			dayList = (ScheduleInfoList)individualDayMap.get(day);
			if(dayList != null && dayList.size() > 0){
				setToBeSorted.add(day);
			}
		}

		//Sort the day list
		GroupedDaysSet sortedSet = new GroupedDaysSet();

		// The map's key order is not fixed, so the collected days are put into week order before
		// the groups are built.
		sortedSet = sortGroupDaysSet(setToBeSorted);

		Iterator<String> iter1 = sortedSet.iterator();

		while(iter1.hasNext()){
			// A fresh set is made on each pass because each group added to the result must be a
			// separate object holding one day.
			newSet = new GroupedDaysSet();
			newSet.add(iter1.next());
			individualDaySet.add(newSet);
		}
		return individualDaySet;
	}

	/**
	 * Returns the question array for editing one period. Building type "r" ignores numberOfPeriods
	 * and maps each of the four ids to its own array. Other types depend on the count: with 2
	 * periods, kReturnOcc2 reuses the period-1 questions and kSleepUnOcc2 reuses the period-2
	 * questions; with 4 periods, each id has its own array.
	 */
	public static String[] getScheduleQuickEditQuestions(Context context, String periodId, String buildingType,int numberOfPeriods)
	{
		if(buildingType.equalsIgnoreCase("r"))
		{
			if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
			{
				return (context.getResources().getStringArray(R.array.residential_period_1_edit_schedule_questions));
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
			{
				return (context.getResources().getStringArray(R.array.residential_period_2_edit_schedule_questions));
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
			{
				return (context.getResources().getStringArray(R.array.residential_period_3_edit_schedule_questions));
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))
			{
				return (context.getResources().getStringArray(R.array.residential_period_4_edit_schedule_questions));
			}
		}
		else
		{
			if(numberOfPeriods == 2)
			{
				if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
				{
					return (context.getResources().getStringArray(R.array.commercial_2_periods_period_1_schedule_questions));
				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
				{
					return (context.getResources().getStringArray(R.array.commercial_2_periods_period_2_schedule_questions));
				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
				{
					return (context.getResources().getStringArray(R.array.commercial_2_periods_period_1_schedule_questions));
				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))
				{
					return (context.getResources().getStringArray(R.array.commercial_2_periods_period_2_schedule_questions));
				}
			}
			else if(numberOfPeriods == 4)
			{
				if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
				{
					return (context.getResources().getStringArray(R.array.commercial_4_periods_period_1_schedule_questions));
				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
				{
					return (context.getResources().getStringArray(R.array.commercial_4_periods_period_2_schedule_questions));
				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
				{
					return (context.getResources().getStringArray(R.array.commercial_4_periods_period_3_schedule_questions));
				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))
				{
					return (context.getResources().getStringArray(R.array.commercial_4_periods_period_4_schedule_questions));
				}
			}
		}

		// Reached for an unknown period id, and for any building type other than "r" when
		// numberOfPeriods is neither 2 nor 4.
		return null;
	}

	/**
	 * Phone version of getScheduleQuickEditQuestions: it picks one question by index from a single
	 * array per building type and period count, instead of returning a whole array per period. For
	 * "r", the array must hold at least four entries, because indices 0 to 3 are read.
	 */
	public static String getScheduleQuickEditQuestionsForPhone(Context context, String periodId, String buildingType,int numberOfPeriods)
	{
		String[] questionsArray;
		if(buildingType.equalsIgnoreCase("r"))
		{
			questionsArray = context.getResources().getStringArray(R.array.residential_phone_questions);
			if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
			{
				return questionsArray[0];
			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
			{
				return questionsArray[1];

			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
			{
				return questionsArray[2];

			}
			else if(periodId.equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))
			{
				return questionsArray[3];

			}
		}
		else
		{
			// In the two-period case only kWakeOcc1 and kLeaveUnOcc1 are matched. Any other id, or
			// a period count other than 2 or 4, falls through to the fixed fallback question
			// below.
			if(numberOfPeriods == 2)
			{
				questionsArray = context.getResources().getStringArray(R.array.commercial_2_periods_phone_questions );
				if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
				{
					return questionsArray[0];
				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
				{
					return questionsArray[1];
				}
			}
			else if(numberOfPeriods == 4)
			{
				questionsArray = context.getResources().getStringArray(R.array.commercial_4_periods_phone_questions );
				if(periodId.equalsIgnoreCase(ScheduleConstants.kWakeOcc1))
				{
					return questionsArray[0];
				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1))
				{
					return questionsArray[1];
				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
				{
					return questionsArray[2];

				}
				else if(periodId.equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))
				{
					return questionsArray[3];

				}
			}
		}
		// The fallback is a literal English sentence, not a resource, so it is not localized like
		// the other questions.
		return ("What settings do you prefer?");
	}

	/**
	 * Returns column headings for the schedule table. The period count comes from global state,
	 * the current thermostat session's schedule info, so that session and its schedule must be
	 * loaded before this is called. With building type "r", the fan column reuses the temperature
	 * heading arrays.
	 */
	public static String[] getHeaderTextForPeriod(Context context, String buildingType,String columnType)
	{
		if(buildingType.equalsIgnoreCase("r"))
		{
			if(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4)
			{
				if(columnType.equalsIgnoreCase(ScheduleConstants.kTemperature))
				{
					return (context.getResources().getStringArray(R.array.residential_temperature_headings_four_period));
				}
				else if(columnType.equalsIgnoreCase(ScheduleConstants.kTime))
				{
					return (context.getResources().getStringArray(R.array.residential_time_headings_four_period));
				}
				else if(columnType.equalsIgnoreCase(ScheduleConstants.kFan))
				{
					return (context.getResources().getStringArray(R.array.residential_temperature_headings_four_period));
				}
			}
			else
			{
				if(columnType.equalsIgnoreCase(ScheduleConstants.kTemperature))
				{
					return (context.getResources().getStringArray(R.array.residential_temperature_headings_two_period));
				}
				else if(columnType.equalsIgnoreCase(ScheduleConstants.kTime))
				{
					return (context.getResources().getStringArray(R.array.residential_time_headings_two_period));
				}
				else if(columnType.equalsIgnoreCase(ScheduleConstants.kFan))
				{
					return (context.getResources().getStringArray(R.array.residential_temperature_headings_two_period));
				}
			}
		}
		else
		{
			// For other building types with four periods, only the temperature and time columns
			// are matched, so any other column type, kFan included, reaches the null return.
			if(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4)
			{
				if(columnType.equalsIgnoreCase(ScheduleConstants.kTemperature))
				{
					return (context.getResources().getStringArray(R.array.commercial_headings_temperature_fan_four_periods_tab));
				}
				else if(columnType.equalsIgnoreCase(ScheduleConstants.kTime))
				{
					return (context.getResources().getStringArray(R.array.commercial_headings_time_four_periods));
				}

			}
			else
			{
				if(columnType.equalsIgnoreCase(ScheduleConstants.kTemperature))
				{
					return (context.getResources().getStringArray(R.array.commercial_headings_temperature_fan_two_periods_tab));
				}
				else if(columnType.equalsIgnoreCase(ScheduleConstants.kTime))
				{
					return (context.getResources().getStringArray(R.array.commercial_headings_time_two_periods));
				}
				else if(columnType.equalsIgnoreCase(ScheduleConstants.kFan))
				{
					return (context.getResources().getStringArray(R.array.commercial_headings_temperature_fan_two_periods_tab));
				}
			}
		}
		return null;
	}

	/**
	 * Case-insensitive map from a full day constant to its localized full name. Anything else
	 * returns null, unlike getWeekDayResourceFromAbrn, which falls back to Sunday.
	 */
	public static String getDayText(Context context, String scheduleDay)
	{
		if(scheduleDay.equalsIgnoreCase(ScheduleConstants.kSunday))
		{
			return (context.getResources().getString(R.string.sunday));
		}
		else if(scheduleDay.equalsIgnoreCase(ScheduleConstants.kMonday))
		{
			return (context.getResources().getString(R.string.monday));
		}
		else if(scheduleDay.equalsIgnoreCase(ScheduleConstants.kTuesday))
		{
			return (context.getResources().getString(R.string.tuesday));
		}
		else if(scheduleDay.equalsIgnoreCase(ScheduleConstants.kWednesday))
		{
			return (context.getResources().getString(R.string.wednesday));
		}
		else if(scheduleDay.equalsIgnoreCase(ScheduleConstants.kThursday))
		{
			return (context.getResources().getString(R.string.thursday));
		}
		else if(scheduleDay.equalsIgnoreCase(ScheduleConstants.kFriday))
		{
			return (context.getResources().getString(R.string.friday));
		}
		else if(scheduleDay.equalsIgnoreCase(ScheduleConstants.kSaturday))
		{
			return (context.getResources().getString(R.string.saturday));
		}
		return null;
	}

	/**
	 * Maps a day number to a day constant, with 1 as Sunday through 7 as Saturday, the same
	 * numbering as java.util.Calendar's DAY_OF_WEEK values. For example, 4 gives kWednesday. Any
	 * number outside 1 to 7 gives kMonday, the same value the variable starts with.
	 */
	public static String returnWeekday(int day)
	{
		String weekDay = ScheduleConstants.kMonday;

		switch (day) {
			case 1:
				weekDay = ScheduleConstants.kSunday;
				break;
			case 2:
				weekDay = ScheduleConstants.kMonday;
				break;
			case 3:
				weekDay = ScheduleConstants.kTuesday;
				break;
			case 4:
				weekDay = ScheduleConstants.kWednesday;
				break;
			case 5:
				weekDay = ScheduleConstants.kThursday;
				break;
			case 6:
				weekDay = ScheduleConstants.kFriday;
				break;
			case 7:
				weekDay = ScheduleConstants.kSaturday;
				break;
			default :
				weekDay = ScheduleConstants.kMonday;
				break;
		}

		return weekDay;
	}

	/**
	 * Builds the phone days label from a comma-separated abbreviation list, trimming each token
	 * and matching it exactly, ignoring case. A single token gives the localized full day name,
	 * while several tokens give localized short names joined by ", ". For example, tokens matching
	 * kMon and kWed give the short Monday string, ", ", then the short Wednesday string.
	 */
	public static String getDaysTextForPhone(Context context,String daysTextFromApp){

		String daysText = "";
		String[] daysArray = daysTextFromApp.split(",");

		for(int i=0;i<daysArray.length;i++)
		{
			String day = daysArray[i].trim();

			// The length test is made per token, but it is the same on every pass, so all tokens
			// take the same branch: all full names or all short names.
			if(daysArray.length == 1)
			{
				if(day.equalsIgnoreCase(ScheduleConstants.kSun))
				{
					daysText = context.getResources().getString(R.string.sunday);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kMon))
				{
					daysText = context.getResources().getString(R.string.monday);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kTues))
				{
					daysText = context.getResources().getString(R.string.tuesday);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kWed))
				{
					daysText = context.getResources().getString(R.string.wednesday);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kThur))
				{
					daysText = context.getResources().getString(R.string.thursday);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kFri))
				{
					daysText = context.getResources().getString(R.string.friday);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kSat))
				{
					daysText = context.getResources().getString(R.string.saturday);
				}
			}
			else
			{
				if(day.equalsIgnoreCase(ScheduleConstants.kSun))
				{
					daysText += context.getResources().getString(R.string.sun);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kMon))
				{
					daysText += context.getResources().getString(R.string.mon);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kTues))
				{
					daysText += context.getResources().getString(R.string.tue);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kWed))
				{
					daysText += context.getResources().getString(R.string.wed);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kThur))
				{
					daysText += context.getResources().getString(R.string.thu);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kFri))
				{
					daysText +=  context.getResources().getString(R.string.fri);
				}
				else if(day.equalsIgnoreCase(ScheduleConstants.kSat))
				{
					daysText += context.getResources().getString(R.string.sat);
				}

				// The separator is added after every token except the last, even when a token
				// matched nothing, so an unmatched middle token leaves two separators side by
				// side.
				if(i<daysArray.length-1)
				{
					daysText += ", ";
				}
			}

		}

		return daysText;
	}

	/**
	 * Case-insensitive map from a fan value constant to its localized label for on, auto or
	 * circulate. Any other value returns null.
	 */
	public static String getFanSwitchText(Context context, String fanValue){
		if(fanValue.equalsIgnoreCase(ScheduleConstants.kOn))
		{
			return (context.getResources().getString(R.string.on));
		}
		else if(fanValue.equalsIgnoreCase(ScheduleConstants.kAuto))
		{
			return (context.getResources().getString(R.string.auto));
		}
		else if(fanValue.equalsIgnoreCase(ScheduleConstants.kCirculate))
		{
			return (context.getResources().getString(R.string.circulate));
		}
		return null;
	}

}
