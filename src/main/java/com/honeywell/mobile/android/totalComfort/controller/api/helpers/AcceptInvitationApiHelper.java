/*
 * Runs one accept-invitation request for a list of dealer contacts on behalf of an activity, and
 * hides the loading indicator it was given once an outcome arrives. Success, failure and
 * invalid-session callbacks drop the request, clear the indicator and pass the server's string to
 * the activity through AcceptInvitationApiHelperListener. Network, timeout, session-expired and
 * device-not-found callbacks clear the indicator, mark the host DealerInvitationActivity as no
 * longer sending data, drop the request and show a prompt instead of calling back. API status
 * errors go straight to Utilities.handleApiStatusError.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.AcceptInvitationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.AcceptInvitationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AcceptInvitationApiHelper implements AcceptInvitationListener, ExceptionListener
{
    /**
     * Host activity cast in the constructor; receives the completion callback.
     */
    private final AcceptInvitationApiHelperListener mListener;
    private final Activity _activity;
    private AcceptInvitationApi acceptInvitationApi;
    /**
     * The progress views are stored per call so any later callback clears the ones passed to the
     * most recent callAcceptInvitationApi; they stay null until the first call.
     */
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;

    /**
     * A host that does not implement AcceptInvitationApiHelperListener makes the cast fail; it is
     * logged and rethrown as a new ClassCastException naming the activity.
     */
    public AcceptInvitationApiHelper(Activity activity)
    {
        try
        {
            mListener = (AcceptInvitationApiHelperListener) activity;
        }
        catch(ClassCastException e)
        {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement AcceptInvitationApiHelperListener");
        }
        _activity = activity;
    }

    public void callAcceptInvitationApi (ArrayList<DealerInfoContact> dealerInfoContacts, LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar)
    {
        mLoadingProgressbarLayout = loadingProgressbarLayout;
        mLoadingProgressBar = loadingProgressBar;
        // Any previous request is cancelled so only the newest request can report back to the
        // stored views and listener.
        cancelAcceptInvitationApi();
        acceptInvitationApi = new AcceptInvitationApi();
        // This helper is registered twice, as the invitation listener and as the exception
        // listener.
        acceptInvitationApi.acceptInvitation(dealerInfoContacts, this, this, true);
    }

    public void cancelAcceptInvitationApi ()
    {
        if (acceptInvitationApi != null)
        {
            acceptInvitationApi.cancelTask();
            acceptInvitationApi = null;
        }
    }

    @Override
    public void onAcceptInvitationResponseReceived(String successMessage)
    {
        // The same string slot carries a success message, a failure body or an invalid-session
        // body, so the listener cannot tell these apart from the parameter alone.
        manageAPIResponse(successMessage);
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
     * Request cleared, then indicator hidden, then listener told; notifying last lets the listener
     * start another call without it being cancelled here.
     */
    private void manageAPIResponse (String successMessage)
    {
        cancelAcceptInvitationApi();
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        mListener.onAcceptInvitationApiCallCompleted(successMessage);
    }

    /**
     * Every failure callback below casts the host to DealerInvitationActivity; any other activity
     * throws ClassCastException after the indicator has already been cleared.
     */
    @Override
    public void onNetWorkUnavailableResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        ((DealerInvitationActivity)_activity).setStatusForSendingDataToApi(false);
        TotalComfortApp._isProcessingLogOff = false;
        cancelAcceptInvitationApi();
        // The shared flag is checked and set before showing, so a second connection or timeout
        // error does not open another dialog while the flag is set.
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
        ((DealerInvitationActivity)_activity).setStatusForSendingDataToApi(false);
        TotalComfortApp._isProcessingLogOff = false;
        cancelAcceptInvitationApi();
        if (!PromptManager._isPromptShown)
        {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.web_service_error), errMessage, _activity);
        }
    }

    /**
     * The session prompt is shown without checking the shared prompt flag, and the log-off flag is
     * left as it is.
     */
    @Override
    public void onSessionExpiredResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        ((DealerInvitationActivity)_activity).setStatusForSendingDataToApi(false);
        PromptManager.showInvalidSessionPrompt(errMessage);
        cancelAcceptInvitationApi();
    }

    @Override
    public void onDeviceNotFoundResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        ((DealerInvitationActivity)_activity).setStatusForSendingDataToApi(false);
        PromptManager.showPromptWithFaqThatGoesBack(_activity.getString(R.string.data_session_error), errMessage, _activity);
        cancelAcceptInvitationApi();
    }

    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String message, List<LocalisedApiStatusMessageModel> localisedMessages)
    {
        // Only delegates; the indicator stays visible and the request stays held.
        Utilities.handleApiStatusError(_activity, apiStatusModel, message, localisedMessages);
    }

    public interface AcceptInvitationApiHelperListener
    {
        /**
         * Receives whatever string the outcome callback delivered, not only success text.
         */
        void onAcceptInvitationApiCallCompleted(String successMessageFromServer);
    }
}
