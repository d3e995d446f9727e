/*
 * Callbacks for dismissing a communication alert. One carries the response string and the other an
 * invalid-session response.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface DismissCommunicationAlertListener {


    /**
     * onDismissCommunicationAlertListenerResponseReceived
     *
     * @param response
     */
    void onDismissCommunicationAlertListenerResponseReceived(String response);


    void onInvalidSessionResponseReceived(String response);


}
