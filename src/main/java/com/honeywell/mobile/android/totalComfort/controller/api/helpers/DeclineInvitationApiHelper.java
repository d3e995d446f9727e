/*
 * Declines the currently selected pending invitation, one request at a time, on behalf of an
 * activity. callDeclineInvitationApi stores the loading views, cancels any request still held,
 * reads the invitation token from the app's shared data handler and starts a DeclineInvitationApi
 * with this helper as both result and exception listener. Success, expired-session, failure and
 * invalid-session callbacks clear the indicator, drop the request and pass the server's string to
 * the activity through DeclineInvitationApiHelperListener. Network, timeout, session-expired and
 * device-not-found callbacks clear the indicator, drop the request and show a prompt instead.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.DeclineInvitationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DeclineInvitationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.List;

import timber.log.Timber;

public class DeclineInvitationApiHelper implements DeclineInvitationListener, ExceptionListener
{
    /**
     * Host activity cast in the constructor; receives the completion callback.
     */
    private final DeclineInvitationApiHelperListener mListener;
    private final Activity _activity;
    private DeclineInvitationApi _declineInvitationApi;
    /**
     * Loading views from the latest call, null until the first one.
     */
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;

    /**
     * A host that does not implement DeclineInvitationApiHelperListener makes the cast fail; it is
     * logged and rethrown as a new ClassCastException naming the activity.
     */
    public DeclineInvitationApiHelper (Activity activity)
    {
        try
        {
            mListener = (DeclineInvitationApiHelperListener) activity;
        }
        catch(ClassCastException e)
        {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement NoticeDialogListener");
        }
        _activity = activity;
    }

    public void callDeclineInvitationApi (LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar)
    {
        mLoadingProgressbarLayout = loadingProgressbarLayout;
        mLoadingProgressBar = loadingProgressBar;
        // Cancelling first keeps at most one request held, so a replaced request cannot report
        // back.
        cancelDeclineInvitationApi();
        _declineInvitationApi = new DeclineInvitationApi();
        // A pending invitation must already be selected in the shared data handler; its token is
        // read now, not at construction, so whatever is selected at call time is what gets
        // declined.
        String declineInvitationId = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPendingInvitationInfo().getToken();
        _declineInvitationApi.declineInvitation(declineInvitationId, this, this, true);
    }

    @Override
    public void onDeclineInvitationResponseReceived(String response)
    {
        manageAPIResponse(response);
    }

    @Override
    public void onExpiredSessionResponseReceived(String response)
    {
        // An expired session reported by the decline listener is treated as completion, unlike
        // onSessionExpiredResponse below, which prompts.
        manageAPIResponse(response);
    }

    @Override
    public void onFailedToGetResponse(String response)
    {
        manageAPIResponse(response);
    }

    @Override
    public void onInvalidSessionResponseReceived(String response)
    {
        manageAPIResponse(response);
    }

    /**
     * The indicator is hidden and the request dropped before the listener runs, so a call the
     * listener starts from its callback survives.
     */
    private void manageAPIResponse (String successMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelDeclineInvitationApi();
        mListener.onDeclineInvitationApiCallCompleted(successMessage);
    }

    /**
     * The null check makes repeated calls, or calls with nothing running, do nothing.
     */
    public void cancelDeclineInvitationApi ()
    {
        if (_declineInvitationApi != null)
        {
            _declineInvitationApi.cancelTask();
            _declineInvitationApi = null;
        }
    }

    /**
     * Unlike the other helpers, these failure paths do not cast the host to
     * DealerInvitationActivity, so any activity implementing the listener works here.
     */
    @Override
    public void onNetWorkUnavailableResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelDeclineInvitationApi();
        TotalComfortApp._isProcessingLogOff = false;
        // The shared prompt flag is checked and then set, so a second connection or timeout error
        // does not open another dialog while it is set.
        if (!PromptManager._isPromptShown)
        {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.connection_error), _activity.getResources().getString(R.string.no_internet_message), _activity);
        }
    }

    /**
     * Same steps as the network case, but titled as a web-service error with the server's
     * errMessage as the body.
     */
    @Override
    public void onRequestTimedoutResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelDeclineInvitationApi();
        TotalComfortApp._isProcessingLogOff = false;
        if (!PromptManager._isPromptShown)
        {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.web_service_error), errMessage, _activity);
        }
    }

    /**
     * The session prompt ignores the shared flag, and the log-off flag is left unchanged.
     */
    @Override
    public void onSessionExpiredResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelDeclineInvitationApi();
        PromptManager.showInvalidSessionPrompt(errMessage);
    }

    @Override
    public void onDeviceNotFoundResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelDeclineInvitationApi();
        PromptManager.showPromptWithFaqThatGoesBack(_activity.getString(R.string.data_session_error), errMessage, _activity);
    }

    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String message, List<LocalisedApiStatusMessageModel> localisedMessages)
    {
        // Only delegates; the indicator stays visible and the request is not cancelled.
        Utilities.handleApiStatusError(_activity, apiStatusModel, message, localisedMessages);
    }

    public interface DeclineInvitationApiHelperListener
    {
        /**
         * Receives the string from any completion path, including failure and session responses.
         */
        void onDeclineInvitationApiCallCompleted(String successfullMessageFromServer);
    }
}
