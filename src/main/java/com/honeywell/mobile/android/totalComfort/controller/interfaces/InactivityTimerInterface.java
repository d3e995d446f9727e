/*
 * Single no-argument callback reporting that the inactivity timeout has been dispatched.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface InactivityTimerInterface {

    public void didInactivityTimerDispatchedTimeout();
}
