/*
 * Wraps one GetShortLocationInfoApi request for a host activity and turns each result or error
 * callback into a call on the activity's listener. callGetShortLocationInfoApi records the
 * progress views, cancels any earlier request and starts a new one. Most callbacks then clear
 * those views, drop the request and report back. On success the returned list is also saved in the
 * app's data handler, while unconfirmed-account and failed responses save null there. Network and
 * timeout errors check the static PromptManager._isPromptShown flag before prompting, so a prompt
 * already up suppresses theirs.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.GetShortLocationInfoApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.GetShortLocationInfoListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class GetShortLocationInfoApiHelper implements GetShortLocationInfoListener, ExceptionListener {

    //region Member Variables

    private final GetGetShortLocationInfoApiHelperListener mListener;
    /**
     * Host activity, used for resource strings and as the window that prompts are shown on.
     */
    private final Activity activity;
    /**
     * Request in flight, or null when none is running; cancelGetShortLocationInfoApi resets it to
     * null, so calling it again does nothing.
     */
    private GetShortLocationInfoApi getShortLocationInfoApi;
    /**
     * Progress views from the latest callGetShortLocationInfoApi; they stay null until that first
     * call, and most callbacks hand them to Utilities.clearProgressBar.
     */
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;
     //endregion

    //region Constructors

    /**
     * Instantiates a new {@code GetShortLocationInfoApiHelper} instance.
     * <p>
     * The host activity must implement {@link GetGetShortLocationInfoApiHelperListener}.
     *
     * @param host the activity which instantiated this API helper.
     * @see Object#Object()
     */
    public GetShortLocationInfoApiHelper(final Activity host) {
        // Verify that the host activity implements the callback interface
        try {
            // Keep the host as listener so we can send events via the interface
            mListener = (GetGetShortLocationInfoApiHelperListener) host;
        } catch (ClassCastException e) {
            // The cause is logged and then replaced by an exception with a readable message, so a
            // host lacking the listener interface fails when the helper is built rather than at
            // the first callback.
            Timber.e(e);
            // The activity which instantiated this helper doesn't implement the interface throws exception.
            throw new ClassCastException(host + " must implement GetShortLocationInfoApi");
        }
        activity = host;
    }

    //endregion

    //region Get ShortLocationInfo API

    /**
     * Call GetShortLocationInfo Api.
     */
    public void callGetShortLocationInfoApi(LinearLayout loadingProgressbarLayout,ImageView loadingProgressBar) {
        mLoadingProgressbarLayout=loadingProgressbarLayout;
        mLoadingProgressBar=loadingProgressBar;
        // Cancelling first means a repeated call replaces the running request instead of leaving
        // two requests reporting to this one helper.
        cancelGetShortLocationInfoApi();
        getShortLocationInfoApi = new GetShortLocationInfoApi();
        // This helper is passed twice, as result listener and as exception listener, so every
        // outcome comes back to the methods below.
        getShortLocationInfoApi.getShortLocationInfo(this, this);
    }

    /**
     * Cancels the current api on the
     * {@link com.honeywell.mobile.android.totalComfort.controller.api.GetShortLocationInfoApi}
     * to stop further api processing.
     */
    public void cancelGetShortLocationInfoApi() {
        if (getShortLocationInfoApi != null) {
            getShortLocationInfoApi.cancelTask();
            getShortLocationInfoApi = null;
        }
    }

    @Override
    public void onGetShortLocationInfoResponseReceived(String message, ArrayList<ShortLocationInfo> shortLocationInfoList) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelGetShortLocationInfoApi();
        // The listener is told before the list is stored, so inside this callback the data handler
        // still holds the previous owned list.
        mListener.onGetGetShortLocationInfoApiCallCompleted(message, shortLocationInfoList);
        TotalComfortApp.getSharedApplication().getDataHandler()
                .setOwnedShortLocationInfo(shortLocationInfoList);
    }

    @Override
    public void onUnConfirmedAccountResponseReceived(Map<String, Object> errorMap) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelGetShortLocationInfoApi();
        // errorMap has type Map, so this selects the Map overload of the listener method; the
        // other callbacks pass a String and reach the String overload.
        mListener.onGetGetShortLocationInfoApiCallCompleted(errorMap, null);
        TotalComfortApp.getSharedApplication().getDataHandler()
                .setOwnedShortLocationInfo(null);
        PromptManager.showPromptWithOkButton(this.activity.getResources()
                .getString(R.string.error_message), this.activity.getResources()
                .getString(R.string.unconfirmed_account_response_received), this.activity);
    }

    @Override
    public void onInvalidCredentialsResponseReceived(String message) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelGetShortLocationInfoApi();
        // Unlike the failure path, the stored owned list is left untouched here.
        mListener.onGetGetShortLocationInfoApiCallCompleted(message, null);
        PromptManager.showPromptWithOkButton(this.activity.getResources()
                .getString(R.string.error_message), message, this.activity);
    }

    @Override
    public void onFailedToGetResponse(String message) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelGetShortLocationInfoApi();
        mListener.onGetGetShortLocationInfoApiCallCompleted(message, null);
        TotalComfortApp.getSharedApplication().getDataHandler()
                .setOwnedShortLocationInfo(null);
        PromptManager.showPromptWithOkButton(this.activity.getResources()
                .getString(R.string.error_message), message, this.activity);
    }

    @Override
    public void onNetWorkUnavailableResponse(String message) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        TotalComfortApp._isProcessingLogOff = false;
        // The flag is static and shared with the other helpers; it is set here but not cleared, so
        // while it stays true no prompt appears and the request is not cancelled, yet the listener
        // below is still notified.
        if (!PromptManager._isPromptShown) {
            //Value added here to avoid showing multiple prompts
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(this.activity.getResources()
                    .getString(R.string.connection_error), this.activity.getResources()
                    .getString(R.string.no_internet_message), this.activity);
            cancelGetShortLocationInfoApi();
        }
        mListener.onGetGetShortLocationInfoApiCallCompleted(message, null);
    }

    @Override
    public void onRequestTimedoutResponse(String message) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        TotalComfortApp._isProcessingLogOff = false;
        if (!PromptManager._isPromptShown) {
            //Value added here to avoid showing multiple prompts
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(this.activity.getResources()
                    .getString(R.string.web_service_error), message, this.activity);
            cancelGetShortLocationInfoApi();
        }
        mListener.onGetGetShortLocationInfoApiCallCompleted(message, null);
    }

    @Override
    public void onDeviceNotFoundResponse(String message) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        TotalComfortApp._isProcessingLogOff = false;
        // This prompt does not consult _isPromptShown, so it can appear while another prompt is
        // up.
        PromptManager.showPromptWithFaqThatGoesBack(this.activity.getString(R.string.data_session_error), message, this.activity);
        cancelGetShortLocationInfoApi();
        mListener.onGetGetShortLocationInfoApiCallCompleted(message, null);
    }

    @Override
    public void onSessionExpiredResponse(String message) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        PromptManager.showInvalidSessionPrompt(message);
        cancelGetShortLocationInfoApi();
        mListener.onGetGetShortLocationInfoApiCallCompleted(message, null);
    }

    //endregion

    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String statusCode, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageModels) {
        // Only the shared status-error handler runs: the progress views stay, the request is not
        // cancelled and the listener is not called.
        Utilities.handleApiStatusError(activity, apiStatusModel, statusCode, localisedApiStatusMessageModels);
    }

    /**
     * Callback the host must implement; the overloads differ only in whether the first argument is
     * a status message or the unconfirmed-account error map, and the list is null on every path
     * except success.
     */
    public interface GetGetShortLocationInfoApiHelperListener {
        void onGetGetShortLocationInfoApiCallCompleted(String resultStatus, ArrayList<ShortLocationInfo> shortLocationInfoList);

        void onGetGetShortLocationInfoApiCallCompleted(Map<String, Object> unConfirmedResponse, ArrayList<ShortLocationInfo> shortLocationInfoList);
    }
}
