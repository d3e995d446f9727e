package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Get Eula Listener.
 */
public interface GetEulaListener {

    /**
     * On Invalid session response received.
     * @param response response
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * On get Eula response received.
     * @param response response
     */
    void onGetEulaResponseReceived(String response);

    /**
     * On failed to get response.
     * @param response error string
     */
    void onFailedToGetResponse(String response);
}
