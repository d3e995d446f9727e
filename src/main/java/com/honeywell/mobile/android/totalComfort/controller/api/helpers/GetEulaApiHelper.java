/*
 * Wraps one EULA document request for an Activity that must implement GetEulaApiHelperListener.
 * callGetEulaApi stores the progress views, cancels any earlier request and sends the given
 * GetEulaRequest, with this helper as result and exception listener. Success, failed and
 * invalid-session responses go through manageAPIResponse, which cancels, clears the progress views
 * and passes only the string to the listener. Network, timeout, session-expired, device-not-found
 * and status errors clear the views and cancel, but they show prompts or go to the shared handler
 * instead of calling the listener. The network path picks its prompt by the Activity's type and
 * read-only state.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.GetEulaApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetEulaListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.request.GetEulaRequest;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.EULAActivity;

import java.util.List;

import timber.log.Timber;

/**
 * ****************************************************************************
 * * File: GetEulaApiHelper.java
 * * Description: This helper will create interface between Activity and GetEulaApi
 * *******************************************************************************
 */
public class GetEulaApiHelper implements GetEulaListener, ExceptionListener {

    /**
     * The same object as _activity, cast once in the constructor; it receives only the response
     * string.
     */
    private final GetEulaApiHelperListener mListener;
    private final Activity _activity;
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;
    /**
     * The running request, or null when none; every error path and manageAPIResponse set it back
     * to null through cancelGetEulaApi.
     */
    private GetEulaApi _getEulaApi;

    public GetEulaApiHelper(Activity activity) {

        try {
            // A caller that does not implement the listener fails here, at construction.
            mListener = (GetEulaApiHelperListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement " +
                    "GetEulaApiHelperListener");
        }

        _activity = activity;
    }


    /**
     * This method should be called from activity directly to cal get eula Api.
     */

    public void callGetEulaApi(GetEulaRequest epaEulaRequest, LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar) {
        // Kept for the callbacks, which all clear these views; callbacks before the first call see
        // null.
        mLoadingProgressbarLayout = loadingProgressbarLayout;
        mLoadingProgressBar = loadingProgressBar;
        // Clear any previous instance
        cancelGetEulaApi();
        _getEulaApi = new GetEulaApi();

        // The request object is passed on as given, and this helper serves as both the response
        // and the exception listener.
        _getEulaApi.getEulaDocument(epaEulaRequest, this, this);

    }

    /**
     * This method cancels the Get eula API operation
     */
    public void cancelGetEulaApi() {

        // Safe to call repeatedly: after the first call the field is null and later calls do
        // nothing.
        if (_getEulaApi != null) {
            _getEulaApi.cancelTask();
            _getEulaApi = null;
        }

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onGetEulaResponseReceived(String responseString) {

        // Success, failed and invalid-session responses share one path, so the listener must tell
        // them apart from the string.
        manageAPIResponse(responseString);

    }


    @Override
    public void onFailedToGetResponse(String responseString) {

        manageAPIResponse(responseString);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onInvalidSessionResponseReceived(String responseString) {

        manageAPIResponse(responseString);

    }


    /**
     * This method calls method in the UI that extends this class.
     * It should cancel any existing Api task, and call back UI method for handling API response.
     *
     * @param responseString
     */
    private void manageAPIResponse(String responseString) {
        // Cancel the task
        cancelGetEulaApi();
        // The progress views are cleared before the listener runs, so the listener sees a finished
        // UI; it is not given the views.
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        mListener.onGetEulaApiCallCompleted(responseString);
    }

    @Override
    public void onNetWorkUnavailableResponse(String responseString) {

        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);

        // Only DealerInvitationActivity has the sending status, so it is reset through an
        // instanceof check.
        if(_activity instanceof DealerInvitationActivity)
        {
            ((DealerInvitationActivity)_activity).setStatusForSendingDataToApi(false);
        }
        
        // All three branches reset the log-off flag, cancel the request and guard the prompt with
        // _isPromptShown; they differ only in which prompt is shown.
        if (_activity instanceof EULAActivity) {
            // A read-only EULA screen gets showPromptOkWithFinish instead of
            // showPromptWithOkButton, with the same title and message.
            if (((EULAActivity) _activity).isReadOnly()) {
                TotalComfortApp._isProcessingLogOff = false;
                cancelGetEulaApi();
                if (!PromptManager._isPromptShown) {
                    PromptManager._isPromptShown = true;
                    PromptManager.showPromptOkWithFinish(_activity.getResources().getString(R.string.connection_error),
                            _activity.getResources().getString(R.string.no_internet_message), _activity);
                }
            } else {
                // An editable EULA screen is handled exactly like any other Activity in the final
                // else branch.
                TotalComfortApp._isProcessingLogOff = false;
                cancelGetEulaApi();
                if (!PromptManager._isPromptShown) {
                    PromptManager._isPromptShown = true;
                    PromptManager.showPromptWithOkButton(
                            _activity.getResources().getString(R.string.connection_error),
                            _activity.getResources().getString(R.string.no_internet_message), _activity);
                }
            }
        } else {
            TotalComfortApp._isProcessingLogOff = false;
            cancelGetEulaApi();
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                PromptManager.showPromptWithOkButton(
                        _activity.getResources().getString(R.string.connection_error),
                        _activity.getResources().getString(R.string.no_internet_message), _activity);
            }
        }


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestTimedoutResponse(String responseString) {

        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);

        // Resets the app-wide log-off flag, as the network path does.
        TotalComfortApp._isProcessingLogOff = false;
        cancelGetEulaApi();
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            // The timeout prompt shows the response string as its message; it is skipped while
            // _isPromptShown is already true.
            PromptManager.showPromptWithOkButton(
                    _activity.getResources().getString(R.string.web_service_error),
                    responseString, _activity);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSessionExpiredResponse(String responseString) {

        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);

        // This prompt is not guarded by _isPromptShown and leaves the log-off flag unchanged.
        PromptManager.showInvalidSessionPrompt(responseString);
        cancelGetEulaApi();
    }

    @Override
    public void onDeviceNotFoundResponse(String responseString) {

        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // This FAQ prompt is not guarded by _isPromptShown, and the listener is not called for
        // this response.
        PromptManager.showPromptWithFaqThatGoesBack(
                _activity.getString(R.string.data_session_error),
                responseString, _activity);
        cancelGetEulaApi();
    }



    @Override
    public void onApiStatusError(ApiStatusModel status, String statusCode,
                                 List<LocalisedApiStatusMessageModel> localisedMessageList) {

        // The views are cleared and the request dropped before the shared handler runs, so status
        // errors still end the request.
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelGetEulaApi();
        // Status errors go to the shared handler; the listener is not called.
        Utilities.handleApiStatusError(_activity, status, statusCode, localisedMessageList);

    }

    /**
     * Callback that should be implemented by the invoking UI for the method needs to be implemented
     * to perform the business logic once get EULA document  is completed
     */
    public interface GetEulaApiHelperListener {

        /**
         * This method should handle the task after getting the getEula response received callback.
         *
         * @param responseString
         */
        void onGetEulaApiCallCompleted(String responseString);
    }
}
