package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Decline Invitation Listener.
 */
public interface DeclineInvitationListener {

    /**
     * On failed to get response.
     * @param response Response
     */
    void onFailedToGetResponse(String response);

    /**
     * On Invalid session response received.
     * @param response response
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     *On expired session response received.
     * @param response response
     */
    void onExpiredSessionResponseReceived(String response);

    /**
     *On Decline Invitation response received.
     * @param response response
     */
    void onDeclineInvitationResponseReceived(String response);
}
