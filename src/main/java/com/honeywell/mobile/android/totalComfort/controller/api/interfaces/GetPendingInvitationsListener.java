/*
 * Callbacks for a pending invitations request, covering success, invalid session, failure and
 * unconfirmed outcomes. Each one carries the response as a string.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface GetPendingInvitationsListener {
    void onInvalidSessionResponseReceived(String response);

    void onPendingInvitationsResponseReceived(String response);

    /**
     * onFailedToGetResponse
     */
    void onFailedToGetResponse(String response);

    /**
     * Unconfirmed pending invitations response received
     */
    void onUnConfirmedResponseReceived(String response);
}
