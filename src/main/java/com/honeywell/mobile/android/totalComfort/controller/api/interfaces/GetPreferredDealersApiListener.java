package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Get Preferred Dealers Api Listener.
 */
public interface GetPreferredDealersApiListener {

    /**
     * On Invalid session response received.
     *
     * @param response response
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * On expired session response received.
     *
     * @param response response
     */
    void onExpiredSessionResponseReceived(String response);

    /**
     * On Preferred dealer response received.
     *
     * @param response response
     */
    void onPreferredDealerResponseReceived(String response);

    /**
     * On failed to get response.
     *
     * @param response error string
     */
    void onFailedToGetResponse(String response);
}
