package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

/**
 * Callbacks for cancelling schedule changes; the unconfirmed case delivers a parsed key-value map
 * instead of a raw string.
 */
public interface CancelScheduleChangesListener {
    /**
     * onInvalidSessionResponseReceived
     *
     * @param response
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * On Cancel Schedule Response Received;
     *
     * @param response
     */
    void onCancelScheduleChangesResponseReceived(String response);


    /**
     * onFailedToGetResponse
     */
    void onFailedToGetResponse(String response);

    /**
     * No Change in Schedule parser response received
     */
    void onUnConfirmedCancelScheduleChangesResponseReceived(Map<String, Object> userInfo);
}
