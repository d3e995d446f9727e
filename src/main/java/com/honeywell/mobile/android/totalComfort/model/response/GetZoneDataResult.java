/*
 * Extends ThermostatUIDataResult with a lock flag, a message to go with it and a list of
 * ThermostatAlerts for the zone; GetLatestThermostatDataResult inherits all of these.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;

import java.util.ArrayList;

public class GetZoneDataResult extends ThermostatUIDataResult 
{

	private boolean locked;
	/**
	 * Stored independently of locked, so it may be set or null whatever the flag says.
	 */
	private String lockedMessage;
	private ArrayList<ThermostatAlerts> zoneAlerts;
	
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public String getLockedMessage() {
		return lockedMessage;
	}
	public void setLockedMessage(String lockedMessage) {
		this.lockedMessage = lockedMessage;
	}
	
	public ArrayList<ThermostatAlerts> getZoneAlerts() {
		return zoneAlerts;
	}
	public void setZoneAlerts(ArrayList<ThermostatAlerts> zoneAlerts) {
		this.zoneAlerts = zoneAlerts;
	}
}
