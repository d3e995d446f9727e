/*
 * Holds an upgrading flag, a list of ThermostatAlerts and a UiInfo object, none of which is
 * checked or copied.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;

import java.util.ArrayList;

public class GetVolatileThermostatResult extends BaseResponseBean {

	private boolean upgrading;
	/**
	 * Null until set; the list is stored as given.
	 */
	private ArrayList<ThermostatAlerts> thermostatAlerts;
	private UiInfo thermostatUI;

	/**
	 * This boolean getter uses the get prefix rather than is; it returns false until setUpgrading
	 * is called.
	 */
	public boolean getUpgrading() {
		return upgrading;
	}

	public void setUpgrading(boolean upgrading) {
		this.upgrading = upgrading;
	}

	public ArrayList<ThermostatAlerts> getThermostatAlerts() {
		return thermostatAlerts;
	}

	public void setThermostatAlerts(ArrayList<ThermostatAlerts> thermostatAlerts) {
		this.thermostatAlerts = thermostatAlerts;
	}

	public UiInfo getThermostatUI() {
		return thermostatUI;
	}

	public void setThermostatUI(UiInfo thermostatUI) {
		this.thermostatUI = thermostatUI;
	}
}
