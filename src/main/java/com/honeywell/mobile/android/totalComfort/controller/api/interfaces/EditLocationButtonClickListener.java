package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Despite its name, this holds the response callbacks of the edit-location API, not button clicks.
 */
public interface EditLocationButtonClickListener {
    /**
     * Method called on retrieving response from the API as successfully.
     *
     * @param response API response
     */
    void onEditLocationResponseReceived(String response);

    /**
     * Method to call while getting invalid credentials from API call
     *
     * @param response API response string is received
     */
    void onInvalidCredentialsResponseReceived(String response);

    /**
     * Method to call if response for the API request was failure
     */
    void onFailedToGetResponse(final String response);

    /**
     * Method to call while getting invalid session from API call
     *
     * @param response API response string is received
     */
    void onInvalidSessionResponseReceived(String response);
}
