/*
 * Single no-argument callback asking the implementer to refresh volatile thermostat data.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface VolatileThermostatDataTimerInterface {


    public void refreshVolatileThermostatData();
}
