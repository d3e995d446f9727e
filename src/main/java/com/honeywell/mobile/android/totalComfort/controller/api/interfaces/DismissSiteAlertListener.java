/*
 * Callbacks for dismissing a site alert. Both pass the raw response string, one for a normal
 * response and one for an invalid session.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface DismissSiteAlertListener {


    /**
     * onDismissSiteAlertListenerResponseReceived
     *
     * @param response
     */
    void onDismissSiteAlertListenerResponseReceived(String response);


    /**
     * onInvalidSessionResponseReceived
     *
     * @param response
     */
    void onInvalidSessionResponseReceived(String response);


}
