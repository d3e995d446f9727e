/*
 * Creates a location from a notification email and thermostat details captured at construction,
 * one request at a time, on behalf of an activity. Each callCreateLocationApi stores the loading
 * views, cancels any request still held and starts a new CreateLocationApi with this helper as
 * both result and exception listener. Success, failure, invalid-session and invalid-credentials
 * callbacks drop the request, clear the indicator and pass the server's string to the activity
 * through CreateLocationApiHelperListener. Network, timeout, session-expired and device-not-found
 * callbacks clear the indicator, mark the host DealerInvitationActivity as no longer sending, drop
 * the request and show a prompt instead.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.CreateLocationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CreateLocationInterface;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.ThermostatLocationDetails;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import java.util.List;

import timber.log.Timber;

public class CreateLocationApiHelper implements CreateLocationInterface, ExceptionListener
{
    /**
     * Host activity cast in the constructor; receives the completion callback.
     */
    private final CreateLocationApiHelperListener mListener;
    private final Activity _activity;
    /**
     * Fixed for the helper's lifetime; every call sends the same email and location details.
     */
    private final String mNotificationEmail;
    private final ThermostatLocationDetails mThermostatLocationDetails;
    private CreateLocationApi _createLocationApiApi;
    /**
     * Loading views from the latest call, null until the first one; cleared by whichever callback
     * ends the request.
     */
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;

    /**
     * If the activity does not implement CreateLocationApiHelperListener, the cast fails and a new
     * ClassCastException naming the activity is thrown after logging.
     */
    public CreateLocationApiHelper(Activity activity, String notificationEmail, ThermostatLocationDetails thermostatLocationDetails)
    {
        try
        {
            mListener = (CreateLocationApiHelperListener) activity;
        }
        catch(ClassCastException e)
        {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement NoticeDialogListener");
        }
        _activity = activity;
        mNotificationEmail = notificationEmail;
        mThermostatLocationDetails = thermostatLocationDetails;
    }

    public void callCreateLocationApi (LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar)
    {
        mLoadingProgressbarLayout = loadingProgressbarLayout;
        mLoadingProgressBar = loadingProgressBar;
        // Cancelling before creating the new request keeps at most one request held, so an earlier
        // one cannot report back after being replaced.
        cancelCreateLocationApi();
        _createLocationApiApi = new CreateLocationApi();
        // This helper is passed twice, as the create-location listener and as the exception
        // listener.
        _createLocationApiApi.createLocation(mNotificationEmail, mThermostatLocationDetails, this, this, true);
    }

    /**
     * Repeated calls, or calls with nothing running, do nothing because of the null check.
     */
    public void cancelCreateLocationApi ()
    {
        if (_createLocationApiApi != null)
        {
            _createLocationApiApi.cancelTask();
            _createLocationApiApi = null;
        }
    }

    @Override
    public void onFailedToGetResponse(String response)
    {
        // Failure goes through the same completion path as success, so the listener gets the
        // failure body in place of a success message.
        manageAPIResponse(response);
    }

    @Override
    public void onCreateLocationResponseReceived(String successMessage)
    {
        manageAPIResponse(successMessage);
    }

    @Override
    public void onInvalidSessionResponseReceived(String response)
    {
        manageAPIResponse(response);
    }

    /**
     * Invalid credentials are reported as an ordinary completion too, with no prompt from this
     * helper.
     */
    @Override
    public void onInvalidCredentialsResponseReceived(String response)
    {
        manageAPIResponse(response);
    }

    /**
     * Request cleared before the listener runs, so a new call started from the callback is not
     * cancelled afterwards.
     */
    private void manageAPIResponse (String successMessage)
    {
        cancelCreateLocationApi();
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        mListener.onCreateLocationApiCallCompleted(successMessage);
    }

    /**
     * The cast on the following lines requires the host to be a DealerInvitationActivity; other
     * hosts throw ClassCastException after the indicator is cleared.
     */
    @Override
    public void onNetWorkUnavailableResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        ((DealerInvitationActivity)_activity).setStatusForSendingDataToApi(false);
        TotalComfortApp._isProcessingLogOff = false;
        cancelCreateLocationApi();
        // The shared prompt flag is checked and set before showing, so repeated connection or
        // timeout errors do not stack dialogs while it is set.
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
        cancelCreateLocationApi();
        if (!PromptManager._isPromptShown)
        {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.web_service_error), errMessage, _activity);
        }
    }

    /**
     * Shows the session prompt without checking the shared flag and leaves the log-off flag
     * unchanged.
     */
    @Override
    public void onSessionExpiredResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        ((DealerInvitationActivity)_activity).setStatusForSendingDataToApi(false);
        PromptManager.showInvalidSessionPrompt(errMessage);
        cancelCreateLocationApi();
    }

    @Override
    public void onDeviceNotFoundResponse(String errMessage)
    {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        ((DealerInvitationActivity)_activity).setStatusForSendingDataToApi(false);
        PromptManager.showPromptWithFaqThatGoesBack(_activity.getString(R.string.data_session_error), errMessage, _activity);
        cancelCreateLocationApi();
    }

    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String message, List<LocalisedApiStatusMessageModel> localisedMessages)
    {
        // Only delegates; the indicator stays visible and the request is not cancelled.
        Utilities.handleApiStatusError(_activity, apiStatusModel, message, localisedMessages);
    }

    public interface CreateLocationApiHelperListener
    {
        void onCreateLocationApiCallCompleted(String successMessageFromServer);
    }
}
