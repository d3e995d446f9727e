/*
 * Names which thermostat's schedule changes to submit and under which session, as two plain fields
 * with setters and getters.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

public class SubmitScheduleChangesRequest extends BaseRequestBean {
	
	private String sessionID;
	private int thermostatID;
	
	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public int getThermostatID() {
		return thermostatID;
	}
	public void setThermostatID(int thermostatID) {
		this.thermostatID = thermostatID;
	}
}
