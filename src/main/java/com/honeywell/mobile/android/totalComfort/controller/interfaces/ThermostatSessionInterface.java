package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * This interface will notify you, if any error occurs during each thermostat session
 * Those errors might be below
 * ---- Fail to get thermostat details
 * ---- Communication lost or device locked
 * ---- Gateway session timeout
 */
public interface ThermostatSessionInterface {

    /**
     * Hands back the result code from a refreshed session.
     */
    void refreshedSessionData(int resultCode);

    /**
     * Called when the thermostat details could not be fetched.
     */
    void thermostatDataSessionFailed();

    void thermostatDataSessionDeviceCommunicationLost();

    void thermostatDataSessionGatewayCommunicationLost();

    /**
     * A round robin lock has its own callback, apart from the general locked case.
     */
    void thermostatDataSessionDeviceRoundRobinLock();

    /**
     * The general locked case also carries an error message to show.
     */
    void thermostatDataSessionDeviceLocked(String errorMessage);

    /**
     * Called when the gateway session has timed out.
     */
    void wasGatewaySessionTimeout();
}
