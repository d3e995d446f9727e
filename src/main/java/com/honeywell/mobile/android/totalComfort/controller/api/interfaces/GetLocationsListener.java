package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Callbacks for the get-locations API; it reports an expired session rather than an invalid one.
 */
public interface GetLocationsListener {
    /**
     * Method to call while getting expired session from API call
     *
     * @param response API response string is received
     */
    void onExpiredSessionResponseReceived(String response);


    /**
     * On Get Locations Response Received;
     *
     * @param response
     */
    void onLocationsResponseReceived(String response);


    /**
     * onFailedToGetResponse
     */
    void onFailedToGetResponse(String response);
}
