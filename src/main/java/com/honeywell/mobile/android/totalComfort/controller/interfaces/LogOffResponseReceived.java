package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Callback for when the log off service responds.
 */
public interface LogOffResponseReceived {

    /**
     * This will be invoked when an log off service response is received.
     */
    void onLogOffResponseReceived();
}
