/*
 * Runs a background timer that calls the supplied interface one second after start and every 30
 * seconds after that; the callback decides whether the idle limit has passed.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.controller.interfaces.InactivityTimerInterface;

import java.util.Timer;
import java.util.TimerTask;

public class InactivityTimer {

	/// InactivityTimer interface
	InactivityTimerInterface _inactivityTimerInterface;

	/// Timeout timer
	public Timer _timeoutTimer;

	/**
	 * Constructor
	 * @param inactivityTimerInterface
	 */
	public InactivityTimer( InactivityTimerInterface inactivityTimerInterface) {

		this._inactivityTimerInterface = inactivityTimerInterface;
	}

	/**
	 * Start timeout timer.
	 */
	public void startTimeoutTimer() {

		// A cancelled Timer cannot be rescheduled, so a restart cancels the old timer and builds a
		// new daemon timer, whose thread runs the callback.
		if(this._timeoutTimer != null) {
			this._timeoutTimer.cancel();
		}

		this._timeoutTimer = new Timer(true);
		this._timeoutTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				dispatchTimeout();
			}
		}, 1000, 30000);

	}

	/**
	 * Stop timeout timer.
	 */
	public void stopTimeoutTimer() {

		if(this._timeoutTimer != null) {
			this._timeoutTimer.cancel();
		}
	}

	/**
	 * Dispatch time out event.
	 */
	private void dispatchTimeout(){

		this._inactivityTimerInterface.didInactivityTimerDispatchedTimeout();
	}
}
