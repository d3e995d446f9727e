package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * Accept Invitation Listener.
 */
public interface AcceptInvitationListener {
    /**
     * On invalid session response received.
     * @param response Response
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * On invitation accept response received.
     * @param response response
     */
    void onAcceptInvitationResponseReceived(String response);

    /**
     * This method is used to handle API callback failure.
     */
    void onFailedToGetResponse(String response);
}
