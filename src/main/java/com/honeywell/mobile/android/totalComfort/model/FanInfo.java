/*
 * Serializable set of fan capability flags and the current fan position string. Each flag defaults
 * to false and the position to null until set.
 */
package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

public class FanInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean canControl;
	/**
	 * The getter and setter names follow this spelling. Renaming the field also changes the
	 * serialized form that existing streams expect.
	 */
	private String possition;
	private boolean canSetAuto;
	private boolean canSetCirculate;
	private boolean canFollowSchedule;
	private boolean canSetOn;

	/**
	 * Its getter is isFanRunning and its setter is setIsFanRunning. The field is read and written
	 * only through these two.
	 */
	private boolean isFanRunning;

	public boolean isCanControl() {
		return canControl;
	}

	public void setCanControl(boolean canControl) {
		this.canControl = canControl;
	}

	public String getPossition() {
		return possition;
	}

	public void setPossition(String possition) {
		this.possition = possition;
	}

	public boolean isCanSetAuto() {
		return canSetAuto;
	}

	public void setCanSetAuto(boolean canSetAuto) {
		this.canSetAuto = canSetAuto;
	}

	public boolean isCanSetCirculate() {
		return canSetCirculate;
	}

	public void setCanSetCirculate(boolean canSetCirculate) {
		this.canSetCirculate = canSetCirculate;
	}

	public boolean isCanFollowSchedule() {
		return canFollowSchedule;
	}

	public void setCanFollowSchedule(boolean canFollowSchedule) {
		this.canFollowSchedule = canFollowSchedule;
	}

	public boolean isCanSetOn() {
		return canSetOn;
	}

	public void setCanSetOn(boolean canSetOn) {
		this.canSetOn = canSetOn;
	}

	public boolean isFanRunning() {
		return isFanRunning;
	}

	public void setIsFanRunning(boolean isFanRunning) {
		this.isFanRunning = isFanRunning;
	}
}
