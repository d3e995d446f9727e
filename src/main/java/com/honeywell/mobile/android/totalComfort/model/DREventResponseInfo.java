/*
 * Serializable state of one DR event: its id, start and end times kept as strings, opt-out flags,
 * phase, optional setpoint limits and its list of intervals. Fields are only stored and returned.
 * Nothing parses the times or checks that the limits agree with the intervals.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class DREventResponseInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int DREventId;
	private String StartTime;
	private String EndTime;
	/**
	 * OptedOut and Optoutable are independent primitives that both default to false. Nothing here
	 * stops OptedOut being true while Optoutable is false.
	 */
	private boolean OptedOut;
	private boolean Optoutable;
	private String Phase;
	private Number HeatSetpointLimit;
	private Number CoolSetpointLimit;
	/**
	 * The getter returns the same list object that was set, so changes a caller makes to it are
	 * seen through this event. It is null until set.
	 */
	private DREventIntervalList _DREventIntervalList;
	/**
	 * A boxed Boolean, so it has three states. getHidden returns null when unset, and unboxing
	 * that into a boolean throws NullPointerException.
	 */
	private Boolean Hidden;

	public int getDREventId() {
		return DREventId;
	}

	public void setDREventId(int dREventId) {
		DREventId = dREventId;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public boolean isOptedOut() {
		return OptedOut;
	}

	public void setOptedOut(boolean optedOut) {
		OptedOut = optedOut;
	}

	public boolean isOptoutable() {
		return Optoutable;
	}

	public void setOptoutable(boolean optoutable) {
		Optoutable = optoutable;
	}

	public String getPhase() {
		return Phase;
	}

	public void setPhase(String phase) {
		Phase = phase;
	}

	public Number getHeatSetpointLimit() {
		return HeatSetpointLimit;
	}

	public void setHeatSetpointLimit(Number heatSetpointLimit) {
		HeatSetpointLimit = heatSetpointLimit;
	}

	public Number getCoolSetpointLimit() {
		return CoolSetpointLimit;
	}

	public void setCoolSetpointLimit(Number coolSetpointLimit) {
		CoolSetpointLimit = coolSetpointLimit;
	}

	public DREventIntervalList get_DREventIntervalList() {
		return _DREventIntervalList;
	}

	public void set_DREventIntervalList(DREventIntervalList _DREventIntervalList) {
		this._DREventIntervalList = _DREventIntervalList;
	}

	public Boolean getHidden() {
		return Hidden;
	}

	public void setHidden(Boolean hidden) {
		Hidden = hidden;
	}
}
