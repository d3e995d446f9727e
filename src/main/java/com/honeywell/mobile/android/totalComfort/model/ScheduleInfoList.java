package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of schedule periods, used as the schedule of a day.
 */
public class ScheduleInfoList extends ArrayList<ScheduleInfo> implements Serializable{

	/**
	 * ArrayList is already Serializable. The fixed UID keeps stored lists readable while this
	 * subclass stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
}
