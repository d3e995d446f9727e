package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Callbacks for editing preferred dealer information.
 */
public interface EditPreferredDealerInformationListener {


    /**
     * On Edit preferred dealer info response received
     *
     * @param response response
     */
    void onEditPreferredDealerInformationResponseReceived(String response);

    /**
     * Method to call while getting invalid session from API call
     *
     * @param response API response string is received
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * On expired session response received.
     * @param response response
     */
    void onExpiredSessionResponseReceived(String response);

    /**
     * Method to call if response for the API request was failure
     *
     * @param response API response string is received
     */
    void onFailedToGetResponse(final String response);
}
