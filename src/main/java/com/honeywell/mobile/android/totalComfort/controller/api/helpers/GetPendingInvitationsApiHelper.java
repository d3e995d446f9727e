/*
 * Wraps the pending-invitations request for a Context that must implement
 * GetPendingInvitationsHelperListener. callGetPendingInvitationsApi cancels any earlier request
 * and starts a new one, with this helper as result and exception listener. Five response
 * callbacks, success, unconfirmed, failed, invalid session and device not found, cancel the
 * request and hand the raw string to the listener. Network, timeout and session-expired errors
 * only cancel, so the listener hears nothing for them. Status errors go to
 * Utilities.handleApiStatusError. No progress views are held or cleared.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.controller.api.GetPendingInvitationsApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetPendingInvitationsListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.List;

import timber.log.Timber;

/**
 * ******************************************************************************
 * * File: GetPendingInvitationsApiHelper.java
 * * Description: This helper will create interface between Activity and
 * GetPendingInvitationsApi
 * *******************************************************************************
 */
public class GetPendingInvitationsApiHelper implements GetPendingInvitationsListener, ExceptionListener {


    /**
     * The same object as _context, cast once so the response callbacks can call it directly.
     */
    private final GetPendingInvitationsHelperListener mListener;
    /**
     * Package-private and used only by the status-error handler; the listener cast above covers
     * all other callbacks.
     */
    Context _context;
    private GetPendingInvitationsApi _getPendingInvitationsApiApi;


    public GetPendingInvitationsApiHelper(Context context) {

        try {
            // A Context without the listener interface fails here, at construction.
            mListener = (GetPendingInvitationsHelperListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement NoticeDialogListener");
        }
        _context = context;

    }

    /**
     * This method should be called from activity directly to call getPendingInvitations Api.
     */
    public void callGetPendingInvitationsApi() {
        // Clear any previous data
        cancelGetPendingInvitationsApi();
        _getPendingInvitationsApiApi = new GetPendingInvitationsApi();
        // This helper is passed twice, as the response listener and as the exception listener.
        _getPendingInvitationsApiApi.getPendingInvitations(this, this);
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public void onPendingInvitationsResponseReceived(String responseString) {

        // Cancel any api call
        cancelGetPendingInvitationsApi();
        // Call the interface
        mListener.onPendingInvitationsApiCallCompleted(responseString);

    }


    /**
     * Unconfirmed, failed, invalid-session and device-not-found responses all reach the listener
     * exactly like success, so it must tell them apart from the string.
     */
    @Override
    public void onUnConfirmedResponseReceived(String responseString) {
        // Cancel any api call
        cancelGetPendingInvitationsApi();
        // Call the interface
        mListener.onPendingInvitationsApiCallCompleted(responseString);
    }


    @Override
    public void onFailedToGetResponse(String responseString) {
        // Cancel any api call
        cancelGetPendingInvitationsApi();
        // Call the interface
        mListener.onPendingInvitationsApiCallCompleted(responseString);

    }


    @Override
    public void onInvalidSessionResponseReceived(String responseString) {
        // Cancel any api call
        cancelGetPendingInvitationsApi();
        // Call the interface
        mListener.onPendingInvitationsApiCallCompleted(responseString);
    }

    @Override
    public void onDeviceNotFoundResponse(String responseString) {
        // Cancel any api call
        cancelGetPendingInvitationsApi();
        // Call the interface
        mListener.onPendingInvitationsApiCallCompleted(responseString);
    }


    /**
     * This method cancels the Get Pending Invitations API operation
     */
    public void cancelGetPendingInvitationsApi() {

        // The null check makes cancelling more than once harmless.
        if (_getPendingInvitationsApiApi != null) {
            _getPendingInvitationsApiApi.cancelTask();
            _getPendingInvitationsApiApi = null;
        }
    }


    @Override
    public void onNetWorkUnavailableResponse(String responseString) {
        // Only cancels: no prompt is shown and the listener is not called, so the caller gets no
        // completion for this case.
        cancelGetPendingInvitationsApi();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestTimedoutResponse(String responseString) {
        // Like the network case, a timeout only cancels, and the caller gets no completion.
        cancelGetPendingInvitationsApi();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSessionExpiredResponse(String responseString) {
        // A session-expired response only cancels; no prompt and no listener call follow.
        cancelGetPendingInvitationsApi();
    }


    @Override
    public void onApiStatusError(ApiStatusModel status, String statusCode,
                                 List<LocalisedApiStatusMessageModel> localisedMessageList) {
        // The request is not cancelled here, so _getPendingInvitationsApiApi stays set until the
        // next call or cancel.
        Utilities.handleApiStatusError(_context, status, statusCode, localisedMessageList);
    }

    /**
     * Implemented by the Context given to the constructor; it gets one call per response, with
     * only the raw string.
     */
    public interface GetPendingInvitationsHelperListener {

        void onPendingInvitationsApiCallCompleted(String responseString);
    }
    
}
