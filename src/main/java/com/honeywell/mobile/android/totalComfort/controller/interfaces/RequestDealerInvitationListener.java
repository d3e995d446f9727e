package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Receives the results of a request dealer invitation call. Each callback carries the service
 * message tag. Expired and invalid sessions are reported separately from a general failure, so
 * implementers can handle each of them.
 */
public interface RequestDealerInvitationListener {

    /**
     * This will be invoked when request dealer invitation service Response is received.
     *
     * @param responseTag Servive message tag.
     */
    void onRequestDealerInvitationResponseReceived(String responseTag);

    /**
     * This will be invoked when request dealer invitation service Response is received is Failed.
     * @param responseTag Servive message tag.
     */
    void onFailedToGetResponse(String responseTag);

    /**
     * This will be invoked when Expired Service Response is received.
     *
     * @param responseTag Servive message tag.
     */
    void onExpiredSessionResponseReceived(String responseTag);

    /**
     * This will be invoked when Invalid Session Service Response is received.
     *
     * @param responseTag Servive message tag.
     */
    void onInvalidSessionResponseReceived(String responseTag);
}
