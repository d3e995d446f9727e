package com.honeywell.mobile.android.totalComfort.controller.interfaces;

import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;

/**
 * interface to handle submit button click event.
 *
 */
public interface SubmitButtonListener {

    /**
     * The session passed in holds the thermostat data to submit.
     */
    void submitButtonPressed(ThermostatDataSession session);

}
