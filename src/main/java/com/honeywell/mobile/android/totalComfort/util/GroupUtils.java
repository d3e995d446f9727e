/*
 * Groups a thermostat's weekly schedule entries into sets of days that share the same schedule.
 * groupSchedules buckets the entries by weekday with groupDayMaps. Then, for each day not yet
 * grouped, it compares that day's entries both ways against every other day and gathers the
 * matches into GroupedDaysSet lists in the static groupedDayDS, which the static helpers also read
 * and write. The groups are then ordered by their leading day from Monday to Sunday. Both the day
 * map and the groups are saved on the current thermostat's info, so a current thermostat data
 * session must be set first.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.model.GroupedDaysSet;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GroupUtils {

	/**
	 * Shared by all instances and the static helpers; groupSchedules replaces it at the start of
	 * each run, so two runs at once would overwrite each other's groups.
	 */
	static ArrayList<GroupedDaysSet> groupedDayDS;

	private static void addToGroup(String day , String ExistingDay){

		// If ExistingDay is already grouped, day joins the first group that holds it, with names
		// compared ignoring case; otherwise a new group [ExistingDay, day] is created.
		if(checkAlreadyInGroup(ExistingDay)){

			for(int i = 0; i < groupedDayDS.size() ; i++){

				GroupedDaysSet groupedDaysSet = groupedDayDS.get(i);

				for(String g: groupedDaysSet){

					if(ExistingDay.equalsIgnoreCase(g)){
						groupedDaysSet.add(day);
						groupedDayDS.set(i ,groupedDaysSet );
						return;
					}
				}
			}

		} else {

			GroupedDaysSet daysSet = new GroupedDaysSet();
			daysSet.add(ExistingDay);
			daysSet.add(day);
			groupedDayDS.add(daysSet);
		}



	}

	private static boolean checkAlreadyInGroup(String day){

		// Linear search across all groups, ignoring case; an empty groupedDayDS gives false.
		for(GroupedDaysSet ds : groupedDayDS){

			for(String groupedDay : ds){

				if(day.equalsIgnoreCase(groupedDay)){
					return true;
				}
			}
		}

		return false;

	}

	private static boolean compareDayListItems(ScheduleInfoList dayMap , ScheduleInfoList compareMap){

		// True only when dayMap has at least one entry and each of its entries equals some entry
		// of compareMap; an empty dayMap gives false. Entries are not counted, so [A, A] and [A]
		// match in both directions.
		boolean isOneListMatches = false;

		for(ScheduleInfo scheduleInfo : dayMap){

			boolean isMatched = false;

			for(ScheduleInfo compareScheduleInfo : compareMap){

				if(compareScheduleInfos(scheduleInfo, compareScheduleInfo)){

					isMatched = true;
					break;
				}

			}

			if(isMatched){
				isOneListMatches = true;
			} else {
				isOneListMatches = false;
				break;
			}

		}

		return isOneListMatches;
	}

	private static boolean compareScheduleInfos(ScheduleInfo scheduleInfo , ScheduleInfo compareScheduleInfo){

		boolean areSchedulesSame = true;

		if(!(scheduleInfo.getFanSwitch().equalsIgnoreCase(compareScheduleInfo.getFanSwitch()) &&
				scheduleInfo.getPeriodType().equalsIgnoreCase(compareScheduleInfo.getPeriodType()) &&
				scheduleInfo.getStartTime() == compareScheduleInfo.getStartTime() &&
				scheduleInfo.isIsCancelled() == compareScheduleInfo.isIsCancelled() && 
				scheduleInfo.isIsModified() == compareScheduleInfo.isIsModified()
				)){

			areSchedulesSame = false;
		}

		boolean coolPoint = false;
		boolean heatPoint = false;

		// A setpoint pair matches when both are null, or when both are set, the first is
		// non-blank, and the double values are equal; 70.0 and 70.0 match, but 70.0 and null do
		// not.
		if(scheduleInfo.getCoolSetpoint() != null &&  compareScheduleInfo.getCoolSetpoint() != null && scheduleInfo.getCoolSetpoint().toString().trim().length() > 0 &&
				scheduleInfo.getCoolSetpoint().doubleValue() == compareScheduleInfo.getCoolSetpoint().doubleValue())
			coolPoint = true;

		if(scheduleInfo.getHeatSetpoint() != null && compareScheduleInfo.getHeatSetpoint() != null && scheduleInfo.getHeatSetpoint().toString().trim().length() > 0 &&
				scheduleInfo.getHeatSetpoint().doubleValue() == compareScheduleInfo.getHeatSetpoint().doubleValue())
			heatPoint = true;

		if(scheduleInfo.getCoolSetpoint() == null && compareScheduleInfo.getCoolSetpoint() == null)
			coolPoint = true;

		if(scheduleInfo.getHeatSetpoint() == null && compareScheduleInfo.getHeatSetpoint() == null)
			heatPoint = true;

		if(!(heatPoint && coolPoint && areSchedulesSame))
			areSchedulesSame = false;

		return areSchedulesSame;
	}

	public HashMap<String , ScheduleInfoList> groupDayMaps(ArrayList<ScheduleInfo> dayDataSet){

		//Group all days infos into each maps.
		Iterator<ScheduleInfo> it = dayDataSet.iterator();

		// One list per weekday; entries whose day matches none of the seven constants are dropped,
		// and empty input still puts seven empty lists in the map.
		ScheduleInfoList mondayDaySet = new ScheduleInfoList();
		ScheduleInfoList tuesdayDaySet = new ScheduleInfoList();
		ScheduleInfoList wednesdayDaySet = new ScheduleInfoList();
		ScheduleInfoList thursdayDaySet = new ScheduleInfoList();
		ScheduleInfoList fridayDaySet = new ScheduleInfoList();
		ScheduleInfoList saturdayDaySet = new ScheduleInfoList();
		ScheduleInfoList sundayDaySet = new ScheduleInfoList();

		while(it.hasNext()){

			ScheduleInfo info = it.next();
			if(info.getDay().equalsIgnoreCase(ScheduleConstants.kSunday)) {

				sundayDaySet.add(info);

			}else if(info.getDay().equalsIgnoreCase(ScheduleConstants.kMonday)) {

				mondayDaySet.add(info);

			}else if(info.getDay().equalsIgnoreCase(ScheduleConstants.kTuesday)) {

				tuesdayDaySet.add(info);

			}else if(info.getDay().equalsIgnoreCase(ScheduleConstants.kWednesday)) {

				wednesdayDaySet.add(info);

			}else if(info.getDay().equalsIgnoreCase(ScheduleConstants.kThursday)) {

				thursdayDaySet.add(info);

			}else if(info.getDay().equalsIgnoreCase(ScheduleConstants.kFriday)) {

				fridayDaySet.add(info);

			}else if(info.getDay().equalsIgnoreCase(ScheduleConstants.kSaturday)){

				saturdayDaySet.add(info);
			}
		}

		HashMap<String , ScheduleInfoList> weekScheduleInfoMap = new HashMap<String, ScheduleInfoList>();

		weekScheduleInfoMap.put(ScheduleConstants.kMonday, mondayDaySet);
		weekScheduleInfoMap.put(ScheduleConstants.kTuesday, tuesdayDaySet);
		weekScheduleInfoMap.put(ScheduleConstants.kWednesday, wednesdayDaySet);
		weekScheduleInfoMap.put(ScheduleConstants.kThursday, thursdayDaySet);
		weekScheduleInfoMap.put(ScheduleConstants.kFriday, fridayDaySet);
		weekScheduleInfoMap.put(ScheduleConstants.kSaturday, saturdayDaySet);
		weekScheduleInfoMap.put(ScheduleConstants.kSunday, sundayDaySet);

		// Saved on the current thermostat as a side effect; retrieveSavedScheduleDaymap returns it
		// later.
		saveDayMap(weekScheduleInfoMap);

		return weekScheduleInfoMap;
	}

	public ArrayList<GroupedDaysSet> groupSchedules(ArrayList<ScheduleInfo> dayDataSet){

		groupedDayDS = new ArrayList<GroupedDaysSet>();

		HashMap<String , ScheduleInfoList> weekScheduleInfoMap = groupDayMaps(dayDataSet);

		//Process grouping logic

		Iterator<String> iterator = weekScheduleInfoMap.keySet().iterator();

		while(iterator.hasNext()){

			String existingDay = iterator.next();


			// Days already placed in a group are skipped, so a matched set is not rebuilt from
			// another of its members.
			if(!checkAlreadyInGroup(existingDay)){

				ScheduleInfoList dayList = weekScheduleInfoMap.get(existingDay);

				// An empty day never forms a group, because compareDayListItems never matches an
				// empty list.
				if(dayList.size() > 0)
					addToGroup(existingDay);

				Iterator<String> nextiterator = weekScheduleInfoMap.keySet().iterator();

				while(nextiterator.hasNext()){

					boolean isDayListMatched = false;

					String nextDay = nextiterator.next();

					if(!nextDay.equalsIgnoreCase(existingDay)){

						ScheduleInfoList nextDayList = weekScheduleInfoMap.get(nextDay);

						// Checking both directions makes the match symmetric; Monday and Tuesday
						// that both hold [06:00 wake, 22:00 sleep] match, but if Tuesday adds a
						// 12:00 entry, the reverse check fails.
						isDayListMatched = compareDayListItems(dayList, nextDayList) && compareDayListItems(nextDayList, dayList);

						//if isDayListMatched is true add nextday into the group

						if(isDayListMatched){

							addToGroup(nextDay, existingDay);
						}
					}

				}

			}
		}

		groupedDayDS = sortGroup(groupedDayDS);

		//Save grouped days in model
		savegroupedDays(groupedDayDS);

		return groupedDayDS;

	}

	private ArrayList<GroupedDaysSet> sortGroup(ArrayList<GroupedDaysSet> groupedDayDS) {

		ArrayList<GroupedDaysSet> finalgroupedDaysSets = new ArrayList<GroupedDaysSet>();

		GroupedDaysSet groupedDaySet = new GroupedDaysSet();

		// Each group is first passed through ScheduleSettingsHelper.sortGroupDaysSet; the passes
		// below look only at its first day.
		groupedDayDS = sortDayGroupsInGroupedDaySet(groupedDayDS);

		// Seven passes add groups by leading day, Monday to Sunday, and the covered set skips a
		// pass whose day is already in an added group. For example, [Mon..Fri] and [Sat, Sun] give
		// the Monday group, then the Tuesday to Friday passes skip, then [Sat, Sun] is added. A
		// group led by any other string is dropped.
		for(int i=0; i<groupedDayDS.size(); i++){

			GroupedDaysSet dayGroup = groupedDayDS.get(i);

			if(dayGroup.get(0).equalsIgnoreCase(ScheduleConstants.kMonday)) {
				groupedDaySet.addAll(dayGroup);
				finalgroupedDaysSets.add(dayGroup);
			}
		}

		for(int i=0; i<groupedDayDS.size(); i++){

			GroupedDaysSet dayGroup = groupedDayDS.get(i);

			if(!groupedDaySet.contains(ScheduleConstants.kTuesday)){

				if(dayGroup.get(0).equalsIgnoreCase(ScheduleConstants.kTuesday)) {

					groupedDaySet.addAll(dayGroup);
					finalgroupedDaysSets.add(dayGroup);
				}
			}
		}

		for(int i=0; i<groupedDayDS.size(); i++){

			GroupedDaysSet dayGroup = groupedDayDS.get(i);

			if(!groupedDaySet.contains(ScheduleConstants.kWednesday)){
				if(dayGroup.get(0).equalsIgnoreCase(ScheduleConstants.kWednesday)) {

					groupedDaySet.addAll(dayGroup);
					finalgroupedDaysSets.add(dayGroup);
				}
			}
		}

		for(int i=0; i<groupedDayDS.size(); i++){

			GroupedDaysSet dayGroup = groupedDayDS.get(i);

			if(!groupedDaySet.contains(ScheduleConstants.kThursday)){

				if(dayGroup.get(0).equalsIgnoreCase(ScheduleConstants.kThursday)) {
					groupedDaySet.addAll(dayGroup);
					finalgroupedDaysSets.add(dayGroup);
				}
			}
		}

		for(int i=0; i<groupedDayDS.size(); i++){

			GroupedDaysSet dayGroup = groupedDayDS.get(i);

			if(!groupedDaySet.contains(ScheduleConstants.kFriday)){

				if(dayGroup.get(0).equalsIgnoreCase(ScheduleConstants.kFriday)) {
					groupedDaySet.addAll(dayGroup);
					finalgroupedDaysSets.add(dayGroup);
				}
			}
		}

		for(int i=0; i<groupedDayDS.size(); i++){

			GroupedDaysSet dayGroup = groupedDayDS.get(i);

			if(!groupedDaySet.contains(ScheduleConstants.kSaturday)){

				if(dayGroup.get(0).equalsIgnoreCase(ScheduleConstants.kSaturday)) {
					groupedDaySet.addAll(dayGroup);
					finalgroupedDaysSets.add(dayGroup);
				}
			}
		}

		for(int i=0; i<groupedDayDS.size(); i++){

			GroupedDaysSet dayGroup = groupedDayDS.get(i);

			if(!groupedDaySet.contains(ScheduleConstants.kSunday)){

				if(dayGroup.get(0).equalsIgnoreCase(ScheduleConstants.kSunday)) {
					groupedDaySet.addAll(dayGroup);
					finalgroupedDaysSets.add(dayGroup);
				}
			}
		}

		return finalgroupedDaysSets;

	}

	private ArrayList<GroupedDaysSet> sortDayGroupsInGroupedDaySet(ArrayList<GroupedDaysSet> groupedDayDS) {


		for(int i=0; i<groupedDayDS.size(); i++){

			GroupedDaysSet groupedDaySet = groupedDayDS.get(i);
			// Replaces each group in place, so the list passed in is changed and is also returned.
			groupedDayDS.set(i, ScheduleSettingsHelper.sortGroupDaysSet(groupedDaySet));

		}

		return groupedDayDS;
	}

	private void addToGroup(String day){

		GroupedDaysSet s = new GroupedDaysSet();
		s.add(day);
		groupedDayDS.add(s);

	}

	private void saveDayMap(HashMap<String , ScheduleInfoList> weekScheduleInfoMap){

		// The thermostat is looked up by the current session's device ID, which requires a current
		// thermostat data session.
		TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID())
				.getThermostatInfo().setScheduleDayMap(weekScheduleInfoMap);
	}

	public HashMap<String , ScheduleInfoList> retrieveSavedScheduleDaymap(){

		return TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID())
				.getThermostatInfo().getScheduleDayMap();
	}

	private void savegroupedDays(ArrayList<GroupedDaysSet> grpDaysSet){

		TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID())
				.getThermostatInfo().setScheduleGroupedDays(grpDaysSet);
	}

}
