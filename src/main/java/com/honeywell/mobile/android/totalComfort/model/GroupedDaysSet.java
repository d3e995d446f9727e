/*
 * ArrayList of strings, so it keeps insertion order and permits duplicates.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupedDaysSet extends ArrayList<String> implements Serializable {

	private static final long serialVersionUID = 1L;

}
