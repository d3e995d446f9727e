/*
 * Carries a session identifier and a thermostat identifier for a request built on BaseRequestBean;
 * both are set through setters and read back unchanged.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

public class GetThermostatHumidificationRequest extends BaseRequestBean {
	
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
