/*
 * Serializable humidification and dehumidification settings: two control flags, and for each side
 * a set point, upper and lower limit and mode string, plus one shared deadband. Values are stored
 * exactly as given. Nothing here clamps a set point between its limits or relates the deadband to
 * the two set points, so callers must enforce those ranges. Unset ints read as 0, which cannot be
 * told apart from a real zero.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class HumidificationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean canControlHumidification;
	private boolean canControlDehumidification;

	/**
	 * No check keeps this between humidificationLowerLimit and humidificationUpperLimit. For
	 * example, lower 10, upper 60 and set point 70 is stored unchanged.
	 */
	private int humidificationSetPoint;
	private int humidificationUpperLimit;
	private int humidificationLowerLimit;
	private String humidificationMode;

	private int dehumidificationSetPoint;
	private int dehumidificationUpperLimit;
	private int dehumidificationLowerLimit;
	private String dehumidificationMode;

	/**
	 * A single value shared by both sides rather than one per mode.
	 */
	private int deadband;

	/**
	 * The capability getters are named CanControlHumidification and CanControlDehumidification,
	 * without the usual is prefix, so callers must use these exact names.
	 */
	public boolean CanControlHumidification() {
		return canControlHumidification;
	}

	public void setCanControlHumidification(boolean canControlHumidification) {
		this.canControlHumidification = canControlHumidification;
	}

	public boolean CanControlDehumidification() {
		return canControlDehumidification;
	}

	public void setCanControlDehumidification(boolean canControlDehumidification) {
		this.canControlDehumidification = canControlDehumidification;
	}

	public int getHumidificationSetPoint() {
		return humidificationSetPoint;
	}

	public void setHumidificationSetPoint(int humidificationSetPoint) {
		this.humidificationSetPoint = humidificationSetPoint;
	}

	public int getHumidificationUpperLimit() {
		return humidificationUpperLimit;
	}

	public void setHumidificationUpperLimit(int humidificationUpperLimit) {
		this.humidificationUpperLimit = humidificationUpperLimit;
	}

	public int getHumidificationLowerLimit() {
		return humidificationLowerLimit;
	}

	public void setHumidificationLowerLimit(int humidificationLowerLimit) {
		this.humidificationLowerLimit = humidificationLowerLimit;
	}

	public String getHumidificationMode() {
		return humidificationMode;
	}

	public void setHumidificationMode(String humidificationMode) {
		this.humidificationMode = humidificationMode;
	}

	public int getDehumidificationSetPoint() {
		return dehumidificationSetPoint;
	}

	public void setDehumidificationSetPoint(int dehumidificationSetPoint) {
		this.dehumidificationSetPoint = dehumidificationSetPoint;
	}

	public int getDehumidificationUpperLimit() {
		return dehumidificationUpperLimit;
	}

	public void setDehumidificationUpperLimit(int dehumidificationUpperLimit) {
		this.dehumidificationUpperLimit = dehumidificationUpperLimit;
	}

	public int getDehumidificationLowerLimit() {
		return dehumidificationLowerLimit;
	}

	public void setDehumidificationLowerLimit(int dehumidificationLowerLimit) {
		this.dehumidificationLowerLimit = dehumidificationLowerLimit;
	}

	public String getDehumidificationMode() {
		return dehumidificationMode;
	}

	public void setDehumidificationMode(String dehumidificationMode) {
		this.dehumidificationMode = dehumidificationMode;
	}

	public int getDeadband() {
		return deadband;
	}

	public void setDeadband(int deadband) {
		this.deadband = deadband;
	}
}
