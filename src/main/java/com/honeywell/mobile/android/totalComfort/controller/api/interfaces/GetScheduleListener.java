package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

/**
 * Callbacks for the get-schedule API; the unconfirmed case delivers a parsed map, the others a
 * string.
 */
public interface GetScheduleListener {
    /**
     * onInvalidSessionResponseReceived
     *
     * @param response
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * On Get Schedule Response Received;
     *
     * @param response
     */
    void onGetScheduleResponseReceived(String response);


    /**
     * onFailedToGetResponse
     */
    void onFailedToGetResponse(String response);

    /**
     * No Change in Schedule parser response received
     */
    void onUnConfirmedScheduleResponseReceived(Map<String, Object> userInfo);
}
