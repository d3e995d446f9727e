package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Callbacks for the create-location API call.
 */
public interface CreateLocationInterface {
    /**
     * Raw response string on success; the other callbacks cover credential, session and transport
     * failures.
     */
    void onCreateLocationResponseReceived(String response);


    /**
     * Method to call while getting invalid credentials from API call
     *
     * @param response API response string is received
     */
    void onInvalidCredentialsResponseReceived(String response);

    void onFailedToGetResponse(String response);

    void onInvalidSessionResponseReceived(String response);
}
