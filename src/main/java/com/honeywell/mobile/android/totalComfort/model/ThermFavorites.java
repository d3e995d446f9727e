/*
 * Serializable record of one favourite thermostat setting for one user: cool and heat setpoints,
 * dehumidification and humidification modes and setpoints, and the system switch. DataCacheManager
 * in this document writes a list of these to a file. It finds an entry by trimmed userName,
 * trimmed thermostatID and systemSwitch, so those three fields together act as the key.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class ThermFavorites implements Serializable {

	private static final long serialVersionUID = 1L;
	private String coolSetPoint;

	private String heatSetPoint;
	
	private String dehumidificationSetPoint;
	
	private String dehumidificationMode;
	
	private String humidificationMode;
	
	private String humidificationSetPoint;
	
	/**
	 * Part of the lookup key. It defaults to 0 when never set, so an unset favourite matches
	 * lookups for switch value 0.
	 */
	private int systemSwitch;

	/**
	 * Must be non-null before the record is cached, because the cache lookup calls trim() on it.
	 * The same holds for userName.
	 */
	private String thermostatID;

	private String userName;

	public String getCoolSetPoint() {
		return coolSetPoint;
	}

	public void setCoolSetPoint(String coolSetPoint) {
		this.coolSetPoint = coolSetPoint;
	}

	public String getHeatSetPoint() {
		return heatSetPoint;
	}

	public void setHeatSetPoint(String heatSetPoint) {
		this.heatSetPoint = heatSetPoint;
	}

	public int getSystemSwitch() {
		return systemSwitch;
	}

	/**
	 * Takes an Integer but stores an int, so passing null throws NullPointerException during
	 * unboxing.
	 */
	public void setSystemSwitch(Integer systemSwitch) {
		this.systemSwitch = systemSwitch;
	}

	public String getThermostatID() {
		return thermostatID;
	}

	public void setThermostatID(String thermostatID) {
		this.thermostatID = thermostatID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDehumidificationMode() {
		return dehumidificationMode;
	}

	public void setDehumidificationMode(String dehumidificationMode) {
		this.dehumidificationMode = dehumidificationMode;
	}

	public String getDehumidificationSetPoint() {
		return dehumidificationSetPoint;
	}

	public void setDehumidificationSetPoint(String dehumidificationSetPoint) {
		this.dehumidificationSetPoint = dehumidificationSetPoint;
	}

	public String getHumidificationMode() {
		return humidificationMode;
	}

	public void setHumidificationMode(String humidificationMode) {
		this.humidificationMode = humidificationMode;
	}

	public String getHumidificationSetPoint() {
		return humidificationSetPoint;
	}

	public void setHumidificationSetPoint(String humidificationSetPoint) {
		this.humidificationSetPoint = humidificationSetPoint;
	}
	


}
