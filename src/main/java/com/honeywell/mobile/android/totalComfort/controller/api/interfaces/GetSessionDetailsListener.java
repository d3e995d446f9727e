/*
 * Callbacks for a session details request: details text, an error code with a message, or an
 * invalid or expired session.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface GetSessionDetailsListener {

    void onSessionDetailsResponseReceived(String sessionDetails);

    void onFailedToGetResponse(int errorCode, String message);

    void onInvalidSessionResponseReceived(String resultData);

    void onExpiredSessionResponseReceived(String resultData);
}
