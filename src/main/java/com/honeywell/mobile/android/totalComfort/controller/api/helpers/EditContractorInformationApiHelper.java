/*
 * Sends a contractor's edited comment to the server and reports the outcome to the screen that
 * created the helper. The caller builds the helper with a Context that implements
 * EditContractorInformationApiHelperListener, then calls callEditContractorInformationApi with the
 * progress views. The helper starts one EditContractorInformationApi request and receives its
 * outcome through the two listener interfaces it implements. Failure, success, invalid-session,
 * invalid-credential and device-not-found outcomes drop the request and forward the response
 * string to the listener. Network, timeout and session-expired outcomes show a prompt instead.
 * Only a successful response writes the comment into the caller's contractor object.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.EditContractorInformationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditContractorInformationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.List;

import timber.log.Timber;

/**
 * Edit Contractor information ApiHelper
 */
public class EditContractorInformationApiHelper implements EditContractorInformationButtonClickListener, ExceptionListener {
    private final Context _context;
    private EditContractorInformationApi editContractorInformationApi;
    /**
     * Set once from the constructor's Context; it receives each result string that a callback
     * forwards.
     */
    private final EditContractorInformationApiHelperListener mListener;
    /**
     * Stored on each call so that whichever callback arrives can hide the progress views; they
     * stay null until callEditContractorInformationApi runs.
     */
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;

    /**
     * The caller's contractor record, sent with the request. Only on success are its comments
     * replaced by mComment, so the caller sees the change through its own reference.
     */
    private final GetContractorInformationResult getContractorInformationResult;
    private final String mComment;

    /**
     * Implemented by the context that receives the result of the edit call.
     */

    public interface EditContractorInformationApiHelperListener {
        void onContractorInformationRegularCallCompleted(String resultCode);
    }

    /**
     * The context must implement EditContractorInformationApiHelperListener; otherwise the cast
     * failure is logged and rethrown as a ClassCastException whose message names the context.
     */
    public EditContractorInformationApiHelper(Context context, GetContractorInformationResult contractor, String comment) {
        try {
            mListener = (EditContractorInformationApiHelperListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement EditLocationApiHelperListener");
        }
        _context = context;
        getContractorInformationResult = contractor;
        mComment = comment;
    }

    public void callEditContractorInformationApi(LinearLayout layout, ImageView loadingProgressBar) {
        mLoadingProgressbarLayout = layout;
        mLoadingProgressBar = loadingProgressBar;
        // Cancelling first means a repeated call abandons any earlier request, so at most one
        // request started by this helper is referenced at a time.
        cancelEditContractorInformationApi();
        editContractorInformationApi = new EditContractorInformationApi();
        editContractorInformationApi.editContractorInformation(mComment, getContractorInformationResult, this, this);
    }

    /**
     * Does nothing when no request is held; otherwise it cancels the request and clears the
     * reference so the next call starts fresh.
     */
    public void cancelEditContractorInformationApi() {
        if (editContractorInformationApi != null) {
            editContractorInformationApi.cancelTask();
            editContractorInformationApi = null;
        }
    }

    @Override
    public void onFailedToGetResponse(String failureMessageError) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEditContractorInformationApi();
        mListener.onContractorInformationRegularCallCompleted(failureMessageError);

    }

    @Override
    public void onEditContractorInformationResponseReceived(String response) {
        // Clear loading indicator
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEditContractorInformationApi();
        // The comment is written only after the server accepts it, and before the listener runs,
        // so the listener already sees the new comment.
        getContractorInformationResult.setComments(mComment);
        mListener.onContractorInformationRegularCallCompleted(response);
    }

    @Override
    public void onInvalidSessionResponseReceived(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEditContractorInformationApi();
        mListener.onContractorInformationRegularCallCompleted(response);
    }

    @Override
    public void onInvalidCredentialsResponseReceived(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEditContractorInformationApi();
        mListener.onContractorInformationRegularCallCompleted(response);
    }

    @Override
    public void onDeviceNotFoundResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEditContractorInformationApi();
        mListener.onContractorInformationRegularCallCompleted(response);
    }

    @Override
    public void onNetWorkUnavailableResponse(String response) {
        TotalComfortApp._isProcessingLogOff = false;
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // PromptManager._isPromptShown is a shared static flag. When another prompt is already up,
        // this method only resets the log-off flag and the progress views, leaves the request
        // reference in place and does not call the listener.
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            String mTitle = _context.getResources().getString(R.string.connection_error);
            String mMessage = _context.getResources().getString(R.string.no_internet_message);
            // Show No internet connection message
            PromptManager.showPromptWithOkButton(mTitle, mMessage, _context);
            // Cancel the pending request
            cancelEditContractorInformationApi();
        }
    }

    @Override
    public void onRequestTimedoutResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        TotalComfortApp._isProcessingLogOff = false;
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            String mWebServiceErrorMessage = _context.getResources().getString(R.string.web_service_error);
            // Unlike the network case, the prompt body here is the response string itself, shown
            // under the web-service error title.
            PromptManager.showPromptWithOkButton(mWebServiceErrorMessage, response, _context);
            cancelEditContractorInformationApi();
        }
    }

    @Override
    public void onSessionExpiredResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // The listener is not called for this outcome; the response string goes to the
        // invalid-session prompt instead.
        PromptManager.showInvalidSessionPrompt(response);
        // Cancel the pending request
        cancelEditContractorInformationApi();
    }

    @Override
    public void onApiStatusError(ApiStatusModel apiStatus, String apiName, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageList) {
       // Handling is left entirely to Utilities.handleApiStatusError; the progress views are not
       // cleared and the request is not cancelled here.
       Utilities.handleApiStatusError(_context,apiStatus,apiName,localisedApiStatusMessageList);
    }
}
