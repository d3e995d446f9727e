package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

/**
 * Callbacks for the demand response event API; the unconfirmed case delivers a parsed map.
 */
public interface GetDREventListener {
    /**
     * onInvalidSessionResponseReceived
     *
     * @param response
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * On Get DR Event Response Received;
     *
     * @param response
     */
    void onGetDREventResponseReceived(String response);


    /**
     * onFailedToGetResponse
     */
    void onFailedToGetResponse(String response);

    /**
     * No Change in Demand Response parser response received
     */
    void onUnConfirmedDREventResponseReceived(Map<String, Object> userInfo);
}
