/*
 * Serializable pair linking a location id to a level-of-access string. The id defaults to 0 and
 * the string to null until set, and no checks are made.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class LocationLevelOfAccess implements Serializable {

	private static final long serialVersionUID = 1L;
	private int LocationId;
	private String LevelOfAccess;

	public int getLocationId() {
		return LocationId;
	}

	public void setLocationId(int locationId) {
		LocationId = locationId;
	}

	public String getLevelOfAccess() {
		return LevelOfAccess;
	}

	public void setLevelOfAccess(String levelOfAccess) {
		LevelOfAccess = levelOfAccess;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
