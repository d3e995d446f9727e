/*
 * Sends an email-to-contractor request and passes the outcome string to the screen that created
 * the helper. The Context given to the constructor must implement
 * EmailContractorApiHelperListener. callEmailContractorApi stores the progress views, cancels any
 * earlier request and starts one EmailContractorApi request, whose outcome comes back through the
 * listener methods this class implements. Failure, success, invalid-session, invalid-credential,
 * network and timeout outcomes all forward the response string, so the screen decides what to show
 * for them. Device-not-found and session-expired outcomes do not reach the listener.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.EmailContractorApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EmailContractorButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.request.EmailContractorRequest;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.List;

/**
 * Email Contractor ApiHelper
 */
public class EmailContractorApiHelper implements EmailContractorButtonClickListener, ExceptionListener {
    private EmailContractorApi emailContractorApi;
    /**
     * Receives the response string for the six forwarding outcomes; it is set once from the
     * constructor's Context.
     */
    private final EmailContractorApiHelperListener mListener;
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;

    public interface EmailContractorApiHelperListener {
        void onEmailContractorCallCompleted(String resultCode);
    }

    /**
     * The cast is not wrapped, so a context without the listener interface fails here with a plain
     * ClassCastException.
     */
    public EmailContractorApiHelper(Context context) {
        mListener = (EmailContractorApiHelperListener) context;
    }

    public void callEmailContractorApi(EmailContractorRequest request, LinearLayout layout, ImageView loadingProgressBar) {
        mLoadingProgressbarLayout = layout;
        mLoadingProgressBar = loadingProgressBar;
        // Cancelling first leaves at most one request referenced by this helper at a time.
        cancelEmailContractorApi();
        emailContractorApi = new EmailContractorApi();
        emailContractorApi.emailContractor(request, this, this);
    }

    /**
     * Does nothing when no request is held; otherwise it cancels the request and clears the
     * reference.
     */
    public void cancelEmailContractorApi() {
        if (emailContractorApi != null) {
            emailContractorApi.cancelTask();
            emailContractorApi = null;
        }
    }

    @Override
    public void onFailedToGetResponse(String failureMessageError) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEmailContractorApi();
        mListener.onEmailContractorCallCompleted(failureMessageError);

    }

    @Override
    public void onEmailContractorResponseReceived(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEmailContractorApi();
        mListener.onEmailContractorCallCompleted(response);
    }

    @Override
    public void onInvalidSessionResponseReceived(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEmailContractorApi();
        mListener.onEmailContractorCallCompleted(response);
    }

    @Override
    public void onInvalidCredentialsResponseReceived(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEmailContractorApi();
        mListener.onEmailContractorCallCompleted(response);
    }

    @Override
    public void onNetWorkUnavailableResponse(String response) {
        // No prompt is shown for a lost connection here, unlike the other helpers; the raw
        // response reaches the listener.
        TotalComfortApp._isProcessingLogOff = false;
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // Cancel the pending request and report the result to the listener.
        cancelEmailContractorApi();
        mListener.onEmailContractorCallCompleted(response);
    }

    @Override
    public void onRequestTimedoutResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        TotalComfortApp._isProcessingLogOff = false;
        // The request is dropped before the listener is told, so the listener can start a new call
        // through this helper right away.
        cancelEmailContractorApi();
        mListener.onEmailContractorCallCompleted(response);
    }

    @Override
    public void onDeviceNotFoundResponse(String response) {
        // This outcome clears the progress views, the log-off flag and the request, but does not
        // call the listener.
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        TotalComfortApp._isProcessingLogOff = false;
        // Cancel the pending request
        cancelEmailContractorApi();
    }

    @Override
    public void onSessionExpiredResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // The listener is not called; the response string goes to the invalid-session prompt.
        PromptManager.showInvalidSessionPrompt(response);
        // Cancel the pending request
        cancelEmailContractorApi();
    }

    /**
     * Nothing happens for an API status error: the progress views stay as they are, the request is
     * kept and the listener is not called.
     */
    @Override
   public void onApiStatusError(ApiStatusModel apiStatus, String apiName, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageList) {
       // NO-OP
    }
}
