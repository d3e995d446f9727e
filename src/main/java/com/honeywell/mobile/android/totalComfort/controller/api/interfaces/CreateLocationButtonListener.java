/*
 * Back and next button callbacks for creating a location. Next passes along the entered
 * ThermostatLocationDetails.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.model.ThermostatLocationDetails;

public interface CreateLocationButtonListener {

    void onCreateLocationBackButtonClicked();
    void onCreateLocationNextButtonClicked(ThermostatLocationDetails mThermostatLocationDetails);

}
