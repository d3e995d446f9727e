package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Accept Eula Listener.
 */
public interface AcceptEulaListener {

    /**
     * On accept eula response received.
     * @param response response
     */
    void onAcceptEulaResponseReceived(String response);

    /**
     * On failed to get response.
     * @param response response
     */
    void onFailedToGetResponse(String response);

    /**
     * On invalid session response received.
     * @param response response
     */
    void onInvalidSessionResponseReceived(String response);


}
