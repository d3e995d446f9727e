package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Interface used as listener when clicked on NEXT/BACK button in ThermostatLocation Popup
 */
public interface ThermostatLocationButtonClickListener {

    /**
     * Called when NEXT is pressed in the ThermostatLocation popup.
     */
    void onThermostatLocationNextButtonClicked();

    /**
     * Called when BACK is pressed in the ThermostatLocation popup.
     */
    void onThermostatLocationBackButtonClicked();

}
