package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.UpdateLocationLevelOfAccessApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.UpdateLocationLevelOfAccessListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.List;

import timber.log.Timber;

/**
 * This helper class is used to call the UpdateLocationLevelOfAccess api and handles response/status codes
 */
public class UpdateLocationLevelOfAccessApiHelper implements UpdateLocationLevelOfAccessListener,
        ExceptionListener {

    /**
     * Held for the lifetime of the helper and used to load strings and show prompts, so the helper
     * must not outlive its activity.
     */
    private final Activity _activity;
    private UpdateLocationLevelOfAccessApi updateLocationLevelOfAccessApi;
    /**
     * The same activity as _activity, cast once here so a wrong host fails at construction rather
     * than on the first completed call.
     */
    private final updateLocationLevelOfAccessHelperListener mListener;
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;

    /**
     * The activity must implement updateLocationLevelOfAccessHelperListener, or the constructor
     * throws ClassCastException.
     */
    public UpdateLocationLevelOfAccessApiHelper(Activity activity) {
        try {
            mListener = (updateLocationLevelOfAccessHelperListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            // The message names UpdateLocationLevelOfAccessListener, but the cast that failed is
            // to updateLocationLevelOfAccessHelperListener.
            throw new ClassCastException(activity + " must implement UpdateLocationLevelOfAccessListener");
        }

        _activity = activity;
    }

    /**
     * Call updateLocation level of access Api
     *
     */
    public void callUpdateLocationLevelOfAccessApi(LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar) {

        mLoadingProgressbarLayout = loadingProgressbarLayout;
        mLoadingProgressBar = loadingProgressBar;

        // Cancel api if already running
        cancelUpdateLocationLevelOfAccessApi();

        // Start the API call
        updateLocationLevelOfAccessApi = new UpdateLocationLevelOfAccessApi();
        // This helper serves as both the response listener and the exception listener, so every
        // outcome returns here.
        updateLocationLevelOfAccessApi.updateLocationLevelOfAccess(this, this);
    }

    /**
     * Cancels the UpdateLocationLevelOfAccess API Task
     */
    public void cancelUpdateLocationLevelOfAccessApi() {
        // Cancel api if already running
        if (updateLocationLevelOfAccessApi != null) {
            // Nulling the field after cancelling lets repeated cancels do nothing and marks that
            // no request is pending.
            updateLocationLevelOfAccessApi.cancelTask();

            // Release the cancelled API
            updateLocationLevelOfAccessApi = null;
        }
    }

    /**
     * On receiving response from update location level of access API
     *
     * @param response Response
     */
    @Override
    public void onUpdateLocationLevelOfAccessResponseReceived(String response) {
        // The progress bar is cleared before the host is notified, so the host sees a finished UI
        // state.
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        manageApiResponse(response);
    }

    /**
     * Method to call when invalid session response received from update location level of access
     *
     * @param response Response received
     */
    @Override
    public void onInvalidSessionResponseReceived(String response) {
                // An invalid session takes the same path as success; the host has to tell the two
                // apart from the response string alone.
                Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        manageApiResponse(response);
    }

    /**
     * This method is used to handle API callback failure
     *
     */
    @Override
    public void onFailedToGetResponse(String response) {
        // Failures also reach the host through onUpdateLocationLevelOfAccessApiCallCompleted, with
        // the error string as the response.
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        manageApiResponse(response);
    }

    /**
     * This method manages API response for all status codes.
     *
     * @param response Response received from API
     */
    private void manageApiResponse(final String response) {

        // Cancel the UpdateLocationLevelOfAccess API
        cancelUpdateLocationLevelOfAccessApi();
        // The API is released before the host is notified, so a host that starts a new call from
        // this callback is not cancelled afterwards.
        mListener.onUpdateLocationLevelOfAccessApiCallCompleted(response);

    }


    /**
     * Unlike the response callbacks, the exception callbacks show their own prompt and never
     * notify mListener.
     */
    @Override
    public void onNetWorkUnavailableResponse(String response) {

        // Reset log off flag in app
        TotalComfortApp._isProcessingLogOff = false;

        // Clear Progress Bar
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);

        // PromptManager._isPromptShown is a shared flag, so only the first of several concurrent
        // failures shows an alert.
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;

            final String title, message;

            title = _activity.getResources().getString(R.string.connection_error);
            message = _activity.getResources().getString(R.string.no_internet_message);

            // Showing the alert message
            PromptManager.showPromptWithOkButton(title, message, _activity);
            // The API is cancelled only when this helper shows the prompt; if another prompt is
            // already up, the request reference is kept.
            cancelUpdateLocationLevelOfAccessApi();
        }

    }

    @Override
    public void onRequestTimedoutResponse(String response) {

        // The order differs from onNetWorkUnavailableResponse, but both clear the progress bar and
        // reset the log-off flag before prompting.
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);

        // Reset log off flag in app
        TotalComfortApp._isProcessingLogOff = false;

        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            final String title, message;
            title = _activity.getResources().getString(R.string.web_service_error);
            // The response string itself is shown as the alert body, so it must be text a user can
            // read.
            message = response;
            // Alert user about the timed out request
            PromptManager.showPromptWithOkButton(title, message, _activity);
            cancelUpdateLocationLevelOfAccessApi();
        }

    }

    @Override
    public void onSessionExpiredResponse(String response) {

       Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);

        // Unlike the other prompts, this one ignores PromptManager._isPromptShown, and it does not
        // reset the log-off flag.
        PromptManager.showInvalidSessionPrompt(response);

        cancelUpdateLocationLevelOfAccessApi();


    }

    @Override
    public void onDeviceNotFoundResponse(String response) {

       Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);

        // Alert user about data session
        PromptManager.showPromptWithFaqThatGoesBack(_activity.getString(R.string.data_session_error), response, _activity);

        // Cancelled unconditionally, unlike the network and timeout paths, which cancel only when
        // they show a prompt.
        cancelUpdateLocationLevelOfAccessApi();

    }

    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String errorCode, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageModels) {

        // The API reference is not released here, so a later call still cancels it first.
        Utilities.handleApiStatusError(_activity, apiStatusModel, errorCode, localisedApiStatusMessageModels);
    }


    /**
     * Interface to implement callback methods from Update location level of access API Helper
     */
    public interface updateLocationLevelOfAccessHelperListener {
        /**
         * On complete of update location level of access API call
         *
         * @param response Response string from API receiver
         */
        void onUpdateLocationLevelOfAccessApiCallCompleted(String response);
    }
}
