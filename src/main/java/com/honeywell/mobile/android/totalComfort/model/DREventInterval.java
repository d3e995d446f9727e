/*
 * Serializable description of one DREventInterval step, with an order number, a length in seconds,
 * and optional Number values for setpoints, deltas and duty cycle. Instances are collected in
 * DREventIntervalList, which DREventResponseInfo holds.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class DREventInterval implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Nothing here keeps sequence numbers unique or sorted, and the list keeps intervals in
	 * insertion order.
	 */
	private int SequenceNumber;
	private int DurationSeconds;
	/**
	 * These Number fields default to null, so an interval may carry only some of them. Unbox them
	 * only after a null check.
	 */
	private Number HeatSetpointC;
	private Number CoolSetpointC;
	private Number HeatDeltaC;
	private Number CoolDeltaC;
	private Number DutyCycle;

	public int getSequenceNumber() {
		return SequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		SequenceNumber = sequenceNumber;
	}

	public int getDurationSeconds() {
		return DurationSeconds;
	}

	public void setDurationSeconds(int durationSeconds) {
		DurationSeconds = durationSeconds;
	}

	public Number getHeatSetpointC() {
		return HeatSetpointC;
	}

	public void setHeatSetpointC(Number heatSetpointC) {
		HeatSetpointC = heatSetpointC;
	}

	public Number getCoolSetpointC() {
		return CoolSetpointC;
	}

	public void setCoolSetpointC(Number coolSetpointC) {
		CoolSetpointC = coolSetpointC;
	}

	public Number getHeatDeltaC() {
		return HeatDeltaC;
	}

	public void setHeatDeltaC(Number heatDeltaC) {
		HeatDeltaC = heatDeltaC;
	}

	public Number getCoolDeltaC() {
		return CoolDeltaC;
	}

	public void setCoolDeltaC(Number coolDeltaC) {
		CoolDeltaC = coolDeltaC;
	}

	public Number getDutyCycle() {
		return DutyCycle;
	}

	public void setDutyCycle(Number dutyCycle) {
		DutyCycle = dutyCycle;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
