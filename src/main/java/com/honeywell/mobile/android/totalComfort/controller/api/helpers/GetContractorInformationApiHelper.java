/*
 * Wraps one contractor-information request for an Activity that must implement
 * GetContractorInformationHelperListener. A call stores the caller's progress views, cancels any
 * earlier request and starts a new GetContractorInformationApi, with this helper as both result
 * and exception listener. Response callbacks, whether success, unconfirmed, failed, invalid
 * session or device not found, end in manageAPIResponse, which drops the request and passes the
 * raw string and the progress views to the Activity. Network, timeout and session-expired errors
 * never reach the Activity's listener; they clear the progress views, reset shared flags and may
 * show a prompt. Status errors go only to Utilities.handleApiStatusError.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.GetContractorInformationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetContractorInformationListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import java.util.List;

import timber.log.Timber;

/**
 * ******************************************************************************
 * * File: GetContractorInformationApiHelper.java
 * * Description: This class will create interface between Activity and GetContractorInformationApi
 * *******************************************************************************
 */
public class GetContractorInformationApiHelper implements GetContractorInformationListener, ExceptionListener {
    
    /**
     * The same Activity object as _activity, cast once here so response callbacks need no further
     * checks.
     */
    private final GetContractorInformationHelperListener mListener;
    /**
     * The request in flight, or null when none is running; set only by callGetContractorInfoApi
     * and cleared only by cancelGetContractorInformationApi.
     */
    private GetContractorInformationApi _getContractorInformationApi;
    private final Activity _activity;
    /**
     * Set on each call and read by every callback, so callbacks that arrive before the first call
     * see null views.
     */
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;


    public GetContractorInformationApiHelper(Activity activity) {

        try {
            // A wrong Activity type fails here, at construction, instead of later when a response
            // comes back.
            mListener = (GetContractorInformationHelperListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            // The cast failure is logged, then rethrown with the Activity's text in the message;
            // construction stops, so no helper exists.
            throw new ClassCastException(activity + " must implement " +
                    "GetContractorInformationApiHelper");
        }

        _activity = activity;

    }


    /**
     * This method should be called from activity directly to call getContractor info Api.
     */
    public void callGetContractorInfoApi(LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar) {
        // Stored before the request starts because any callback may need these views to clear or
        // pass on.
        mLoadingProgressbarLayout = loadingProgressbarLayout;
        mLoadingProgressBar = loadingProgressBar;
        // Clear any previous instance
        cancelGetContractorInformationApi();
        // Each call builds a fresh Api object; the earlier one was cancelled and dropped on the
        // line above.
        _getContractorInformationApi = new GetContractorInformationApi();
        _getContractorInformationApi.getContractorInfo(this, this);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onContractorInfoResponseReceived(String responseString) {

        // The success path does not clear the progress views here; manageAPIResponse hands them to
        // the listener, which decides what to do with them.
        manageAPIResponse(responseString);

    }


    @Override
    public void onUnConfirmedResponseReceived(String responseString) {
        // The non-success responses clear the progress views first, then take the same path as
        // success, so the listener has to tell them apart from the string.
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        manageAPIResponse(responseString);
    }


    @Override
    public void onFailedToGetResponse(String responseString) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        manageAPIResponse(responseString);

    }


    @Override
    public void onInvalidSessionResponseReceived(String responseString) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        manageAPIResponse(responseString);
    }

    @Override
    public void onDeviceNotFoundResponse(String responseString) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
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
        cancelGetContractorInformationApi();
        // Call the interface
        mListener.onContractorInformationApiCallCompleted(responseString, mLoadingProgressbarLayout, mLoadingProgressBar);
    }


    /**
     * This method cancels the GetContractorInformation Api operation
     */
    public void cancelGetContractorInformationApi() {

        // The null check makes cancelling twice harmless: the second call finds null and does
        // nothing.
        if (_getContractorInformationApi != null) {
            _getContractorInformationApi.cancelTask();
            // Dropping the reference means a later cancel cannot reach a request that has already
            // finished.
            _getContractorInformationApi = null;
        }

    }


    /**
     * Callback that should be implemented by the invoking UI for the method needs to be implemented
     * to perform the business logic once getContractor info is completed
     */
    public interface GetContractorInformationHelperListener {

        /**
         * This method should handle the task after getting the getContractor info response received callback.
         *
         * @param responseString
         * @param loadingProgressbarLayout
         * @param loadingProgressBar
         */
        void onContractorInformationApiCallCompleted(String responseString, LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar);
    }


    @Override
    public void onNetWorkUnavailableResponse(String responseString) {

        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // Only DealerInvitationActivity has this sending status, so it is reset by an instanceof
        // check instead of through the listener.
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        // Resets the app-wide log-off flag so a log-off that was in progress is no longer treated
        // as running.
        TotalComfortApp._isProcessingLogOff = false;

        cancelGetContractorInformationApi();
        // _isPromptShown is shared across helpers; it is set before showing, so while it stays
        // true any later error skips its prompt.
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(
                    _activity.getResources().getString(R.string.connection_error),
                    _activity.getResources().getString(R.string.no_internet_message), _activity);
        }


    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestTimedoutResponse(String responseString) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        TotalComfortApp._isProcessingLogOff = false;

        cancelGetContractorInformationApi();
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            // For a timeout the response string itself becomes the prompt's message, under the
            // web-service error title.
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
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        // Unlike the network and timeout paths, this prompt is not guarded by _isPromptShown, and
        // the log-off flag is left unchanged.
        PromptManager.showInvalidSessionPrompt(responseString);
        cancelGetContractorInformationApi();
    }


    @Override
    public void onApiStatusError(ApiStatusModel status, String statusCode,
                                 List<LocalisedApiStatusMessageModel> localisedMessageList) {

        // Only delegates: the request is not cancelled and the progress views are not cleared, so
        // _getContractorInformationApi stays set until the next call or cancel.
        Utilities.handleApiStatusError(_activity, status, statusCode, localisedMessageList);

    }
    
}
