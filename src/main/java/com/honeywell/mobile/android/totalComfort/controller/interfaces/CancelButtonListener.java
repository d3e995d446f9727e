package com.honeywell.mobile.android.totalComfort.controller.interfaces;

import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;

/**
 * interface to handle cancel button click event.
 *
 */

public interface CancelButtonListener {

    /**
     * The session passed in is the one whose edits are being abandoned, so implementers can
     * discard or restore its data.
     */
    void cancelButtonPressed(ThermostatDataSession session);

}
