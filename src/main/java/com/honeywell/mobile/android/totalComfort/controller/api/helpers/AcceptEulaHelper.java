/*
 * Runs one accept-EULA request at a time on behalf of an activity and reports back to it.
 * callAcceptEulaApi cancels any request still held, then starts a new AcceptEulaApi with this
 * helper as both its response listener and its exception listener. Success, failure and
 * invalid-session callbacks all end the same way: the request is dropped and the activity is told
 * through AcceptEulaApiHelperListener, with no result attached. Network, timeout, session-expired
 * and device-not-found callbacks drop the request and show a prompt instead of calling the
 * activity back.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.AcceptEulaApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.AcceptEulaListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.request.AcceptEulaRequest;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import java.util.List;

import timber.log.Timber;

public class AcceptEulaHelper implements AcceptEulaListener,ExceptionListener
{
    /**
     * The host activity, cast once in the constructor; completion is reported only through this
     * reference.
     */
    private final AcceptEulaApiHelperListener mListener;
    private final Activity _activity;
    /**
     * Holds the in-flight request, or null when none is running.
     */
    private AcceptEulaApi _accAcceptEulaApi;

    /**
     * The activity must implement AcceptEulaApiHelperListener; if the cast fails, the error is
     * logged and a new ClassCastException naming the activity is thrown, so a wrong host fails at
     * construction rather than at callback time.
     */
    public AcceptEulaHelper (Activity activity)
    {
        try
        {
            mListener = (AcceptEulaApiHelperListener) activity;
        }
        catch(ClassCastException e)
        {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement AcceptEulaApiHelperListener");
        }
        _activity = activity;
    }

    public void callAcceptEulaApi (AcceptEulaRequest acceptEulaRequest)
    {
        // Cancelling first means a second call replaces the earlier request instead of leaving two
        // running that could both report back.
        cancelAcceptEulaApi();
        _accAcceptEulaApi = new AcceptEulaApi();
        _accAcceptEulaApi.acceptEula(acceptEulaRequest, this, this);
    }

    /**
     * The null check makes extra calls, or calls with nothing running, do nothing.
     */
    public void cancelAcceptEulaApi ()
    {
        if (_accAcceptEulaApi != null)
        {
            _accAcceptEulaApi.cancelTask();
            _accAcceptEulaApi = null;
        }
    }

    @Override
    public void onAcceptEulaResponseReceived(String response)
    {
        // The response body is ignored; the activity only learns that the call finished.
        manageAPIResponse();
    }

    @Override
    public void onFailedToGetResponse(String response)
    {
        manageAPIResponse();
    }

    @Override
    public void onInvalidSessionResponseReceived(String response)
    {
        manageAPIResponse();
    }

    /**
     * The request is cleared before the listener runs, so the listener can start a new call from
     * inside its callback without that new request being cancelled afterwards.
     */
    private void manageAPIResponse ()
    {
        cancelAcceptEulaApi();
        mListener.onAcceptEulaApiCallCompleted();
    }

    /**
     * The cast on the next line requires the host to be a DealerInvitationActivity; it also resets
     * the global log-off flag.
     */
    @Override
    public void onNetWorkUnavailableResponse(String errMessage)
    {
        ((DealerInvitationActivity)_activity).setStatusForSendingDataToApi(false);
        TotalComfortApp._isProcessingLogOff = false;
        cancelAcceptEulaApi();
        // The shared flag is checked and then set before showing, so repeated connection or
        // timeout errors do not stack dialogs while one is already flagged.
        if (!PromptManager._isPromptShown)
        {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.connection_error), _activity.getResources().getString(R.string.no_internet_message), _activity);
        }

    }

    /**
     * Unlike the network case, this leaves the activity's sending status untouched and shows the
     * server's errMessage as the prompt body.
     */
    @Override
    public void onRequestTimedoutResponse(String errMessage)
    {
        TotalComfortApp._isProcessingLogOff = false;
        cancelAcceptEulaApi();
        if (!PromptManager._isPromptShown)
        {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.web_service_error), errMessage, _activity);
        }

    }

    @Override
    public void onSessionExpiredResponse(String errMessage)
    {
        // This prompt is shown without consulting PromptManager._isPromptShown.
        PromptManager.showInvalidSessionPrompt(errMessage);
        cancelAcceptEulaApi();
    }

    @Override
    public void onDeviceNotFoundResponse(String errMessage)
    {
        PromptManager.showPromptWithFaqThatGoesBack(_activity.getString(R.string.data_session_error), errMessage, _activity);
        cancelAcceptEulaApi();
    }

    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String message, List<LocalisedApiStatusMessageModel> localisedMessages)
    {
        // Status errors are handed whole to Utilities and the request stays held; nothing is
        // cancelled here.
        Utilities.handleApiStatusError(_activity, apiStatusModel, message, localisedMessages);
    }

    public interface AcceptEulaApiHelperListener
    {
        void onAcceptEulaApiCallCompleted();
    }
}
