/*
 * Carries a session identifier, a location id and a level-of-access value for a request bean.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

public class UpdateLocationLevelOfAccessRequest extends BaseRequestBean {
	
	private String sessionID;
	private int locationID;
	/**
	 * Kept as free text; no set of allowed values is checked here, so any string, including null,
	 * is stored.
	 */
	private String levelOfAccess;
	
	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public int getLocationID() {
		return locationID;
	}
	public void setLocationID(int locationID) {
		this.locationID = locationID;
	}
	public String getLevelOfAccess() {
		return levelOfAccess;
	}
	public void setLevelOfAccess(String levelOfAccess) {
		this.levelOfAccess = levelOfAccess;
	}
}
