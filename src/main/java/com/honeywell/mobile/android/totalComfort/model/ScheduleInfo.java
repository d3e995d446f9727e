/*
 * Models one schedule period as mutable fields with paired accessors. A copy constructor
 * duplicates another period field by field, so an edited copy can change while the source stays as
 * it was. The fixed serialVersionUID lets serialized periods be read back after compatible class
 * changes.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * This Class is Used to represent the Schedule info of one period with its setpoints.
 * A list of these makes up the schedule of a day.
 */
public class ScheduleInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;	
	private String Day;
	private String PeriodType;
	private boolean IsModified;
	private int StartTime;
	private boolean IsCancelled;
	private String FanSwitch;
	/**
	 * The setpoints are Number objects, so either may be null when unset, unlike the primitive
	 * fields, which default to 0 or false.
	 */
	private Number HeatSetpoint;
	private Number CoolSetpoint;
	

	/**
	 * Copies all eight fields; a null argument throws NullPointerException. The two Number
	 * setpoints are copied as references, not new objects, so both periods point to the same
	 * setpoint instances.
	 */
	public ScheduleInfo(ScheduleInfo copyScheduleInfo) {
		this.Day = copyScheduleInfo.getDay();
		this.PeriodType = copyScheduleInfo.PeriodType;
		this.StartTime = copyScheduleInfo.getStartTime();
		this.HeatSetpoint = copyScheduleInfo.getHeatSetpoint();
		this.FanSwitch = copyScheduleInfo.FanSwitch;
		this.CoolSetpoint = copyScheduleInfo.getCoolSetpoint();
		this.IsModified = copyScheduleInfo.IsModified;
		this.IsCancelled = copyScheduleInfo.IsCancelled;



	}


	public ScheduleInfo() {
	}


	public String getDay() {
		return Day;
	}
	public void setDay(String day) {
		Day = day;
	}
	public String getPeriodType() {
		return PeriodType;
	}
	public void setPeriodType(String periodType) {
		PeriodType = periodType;
	}
	public boolean isIsModified() {
		return IsModified;
	}
	public void setIsModified(boolean isModified) {
		IsModified = isModified;
	}
	public int getStartTime() {
		return StartTime;
	}
	public void setStartTime(int startTime) {
		StartTime = startTime;
	}
	public boolean isIsCancelled() {
		return IsCancelled;
	}
	public void setIsCancelled(boolean isCancelled) {
		IsCancelled = isCancelled;
	}
	public String getFanSwitch() {
		return FanSwitch;
	}
	public void setFanSwitch(String fanSwitch) {
		FanSwitch = fanSwitch;
	}
	public Number getHeatSetpoint() {
		return HeatSetpoint;
	}
	public void setHeatSetpoint(Number heatSetpoint) {
		HeatSetpoint = heatSetpoint;
	}
	public Number getCoolSetpoint() {
		return CoolSetpoint;
	}
	public void setCoolSetpoint(Number coolSetpoint) {
		CoolSetpoint = coolSetpoint;
	}


}
