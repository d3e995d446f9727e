/*
 * Typed ArrayList of DREventInterval values, serializable because each element type also is.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DREventIntervalList extends ArrayList<DREventInterval> implements Serializable{

	private static final long serialVersionUID = 1L;

}
