/*
 * Holds the session and thermostat identifiers for a request object; the fields stay null and 0
 * until the setters are called.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

public class GetThermostatRequest extends BaseRequestBean {
	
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
