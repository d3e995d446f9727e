package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Callbacks for the contractor information API.
 */
public interface GetContractorInformationListener {
    /**
     * onInvalidSessionResponseReceived
     *
     * @param response
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * On contractor Information Response Received;
     *
     * @param response
     */
    void onContractorInfoResponseReceived(String response);


    /**
     * onFailedToGetResponse
     */
    void onFailedToGetResponse(String response);

    /**
     * Contractor Information parser response received
     */
    void onUnConfirmedResponseReceived(String userInfo);

}
