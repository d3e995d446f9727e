package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

/**
 * Callbacks for a schedule change; the unconfirmed case delivers a parsed map, the others a raw
 * response string.
 */
public interface ChangeScheduleListener {
    /**
     * onInvalidSessionResponseReceived
     *
     * @param response
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * On Send Schedule Response Received;
     *
     * @param response
     */
    void onChangeScheduleResponseReceived(String response);


    /**
     * onFailedToGetResponse
     */
    void onFailedToGetResponse(String response);

    /**
     * No Change in Schedule parser response received
     */
    void onUnConfirmedChangeScheduleResponseReceived(Map<String, Object> userInfo);
}
