package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.model.response.AuthenticateUserLoginResult;

import java.util.Map;

/**
 * Abstract contract of callbacks available obtain when request is made to Authenticate User Login API
 */
public interface AuthenticateUserLoginListener {

    /**
     * Method called on retrieving response from the API as successfully.
     *
     * @param authenticateUserLoginResult AuthenticateUserLoginResult object
     */
    void onAuthenticateUserLoginResponseReceived(AuthenticateUserLoginResult authenticateUserLoginResult);

    /**
     * Method to call while getting invalid credentials from API call
     *
     * @param response API response string is received
     */
    void onInvalidCredentialsResponseReceived(String response);

    /**
     * Method to call while getting invalid credentials with multifactor authentication flag from API call
     * Here the status code need to be handled separately
     *
     * @param userInfo API response user information is received
     */
    void onUnConfirmedAccountResponseReceived(Map<String, Object> userInfo);

    /**
     * Method to call if response for the API request was failure
     */
    void onFailedToGetResponse(final String response);

    /**
     * Method to call while getting bruteforce exception from API call
     *
     * @param response API response string is received
     */
    void onBruteForceLoginResponse(String response);
}
