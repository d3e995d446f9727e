package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.model.Rebate;

import java.util.ArrayList;

/**
 * Listener for getting Rebates API response.
 */
public interface GetRebatesListener {

    /**
     * Method to call when onInvalidSessionResponseReceived received
     *
     * @param response Response received
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * Method to call while getting invalid credentials from API call
     *
     * @param response API response string is received
     */
    void onInvalidCredentialsResponseReceived(String response);

    /**
     * Method called on retrieving response from the API as successfully.
     * @param response
     */
    void onGetRebatesResponseReceived(String response, ArrayList<Rebate> rebates);

    /**
     * Method to call if response for the API request was failure
     *
     * @param response
     */
    void onFailedToGetResponse(String response);
}
