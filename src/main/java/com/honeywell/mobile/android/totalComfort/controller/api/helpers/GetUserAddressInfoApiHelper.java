/*
 * Runs a GetUserAddressInfoApi request for a host activity and routes each outcome back to it.
 * callGetUserAddressInfoApi cancels any earlier request and starts a new one, with this helper as
 * both result and exception listener. Success, invalid credentials, failure and invalid session
 * drop the request and pass their status text to the host listener, with a null UserAddressInfo on
 * all but success. Network, timeout, missing-device and expired-session callbacks show prompts
 * instead and do not call the listener.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.GetUserAddressInfoApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetUserAddressInfoListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.List;

import timber.log.Timber;

public class GetUserAddressInfoApiHelper implements GetUserAddressInfoListener, ExceptionListener {

    //region Member Variables

    private final GetUserAddressInfoApiHelperListener _listener;
    /**
     * Activity used for resource strings and as the window for prompts.
     */
    private final Activity _activity;
    /**
     * Request currently running; null when idle or after cancellation, so a second cancel does
     * nothing.
     */
    private GetUserAddressInfoApi _getUserAddressInfoApi;
     //endregion

    //region Constructors

    /**
     * Instantiates a new {@code GetUserAddressInfoApiHelper} instance.
     * <p>
     * The host activity must implement {@link GetUserAddressInfoApiHelperListener}.
     *
     * @param host the activity which instantiated this API helper.
     * @see Object#Object()
     */
    public GetUserAddressInfoApiHelper(final Activity host ) {
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the GetUserAddressInfoApiHelper so we can send events to the host
            _listener = (GetUserAddressInfoApiHelperListener) host;
        } catch (ClassCastException e) {
            // Logged and then rethrown with the host in the message, so a host without
            // GetUserAddressInfoApiHelperListener fails as soon as the helper is built.
            Timber.e(e);
            // The activity which instantiated this helper doesn't implement the interface throws exception.
            throw new ClassCastException(host +" must implement NoticeDialogListener");
        }
        _activity = host;
    }

    //endregion

    //region Get UserAddressInfo API

    /**
     * Call GetUserAddressInfoApi
     */
    public void callGetUserAddressInfoApi() {
        // Cancelling first keeps at most one request reporting to this helper at a time.
        cancelGetUserAddressInfoApi();
        _getUserAddressInfoApi = new GetUserAddressInfoApi();
        _getUserAddressInfoApi.getUserAddressInfo( this, this);
    }

    /**
     * To stop the execution of {@code GetUserAddressInfoApi} api.
     */
    public void cancelGetUserAddressInfoApi() {
        if (_getUserAddressInfoApi != null) {
            _getUserAddressInfoApi.cancelTask();
            _getUserAddressInfoApi = null;
        }
    }

    @Override
    public void onGetUserAddressInfoResponseReceived(String resultStatus, UserAddressInfo userAddressInfo) {
        // Dropping the request before notifying means that if the listener starts a new call from
        // inside this callback, that new request is not cancelled afterwards.
        cancelGetUserAddressInfoApi();
        _listener.onGetUserAddressInfoApiCallCompleted(resultStatus, userAddressInfo);
    }

    @Override
    public void onInvalidCredentialsResponseReceived(String message) {
        cancelGetUserAddressInfoApi();
        _listener.onGetUserAddressInfoApiCallCompleted(message, null);
    }

    @Override
    public void onFailedToGetResponse(String errorMessage) {
        cancelGetUserAddressInfoApi();
        _listener.onGetUserAddressInfoApiCallCompleted(errorMessage, null);
    }

    @Override
    public void onInvalidSessionResponseReceived(String message) {
        cancelGetUserAddressInfoApi();
        _listener.onGetUserAddressInfoApiCallCompleted(message, null);
    }

    @Override
    public void onNetWorkUnavailableResponse(String resultStatus) {
        TotalComfortApp._isProcessingLogOff = false;
        // Static flag shared with the other helpers: when a prompt is already up, nothing happens
        // here, not even cancellation, and in neither branch is the host listener called.
        if (!PromptManager._isPromptShown) {
            //Value added here to avoid showing multiple prompts
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.connection_error), _activity.getResources().getString(R.string.no_internet_message), _activity);
            cancelGetUserAddressInfoApi();
        }
    }

    @Override
    public void onRequestTimedoutResponse(String resultStatus) {
        TotalComfortApp._isProcessingLogOff = false;
        if (!PromptManager._isPromptShown) {
            //Value added here to avoid showing multiple prompts
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.web_service_error), resultStatus, _activity);
            cancelGetUserAddressInfoApi();
        }
    }

    @Override
    public void onDeviceNotFoundResponse(String message) {
        TotalComfortApp._isProcessingLogOff = false;
        // Shown without checking _isPromptShown, so it can stack on another prompt.
        PromptManager.showPromptWithFaqThatGoesBack(_activity.getString(R.string.data_session_error), message, _activity);
        cancelGetUserAddressInfoApi();

    }

    @Override
    public void onSessionExpiredResponse(String message) {
        // Unlike onInvalidSessionResponseReceived, an expired session does not reach the host
        // listener; only the prompt appears.
        PromptManager.showInvalidSessionPrompt(message);
        cancelGetUserAddressInfoApi();
    }
    //endregion

    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String statusCode, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageModels) {
        // Status errors go only to the shared handler; the request is left in place and the
        // listener is not called.
        Utilities.handleApiStatusError(_activity, apiStatusModel, statusCode, localisedApiStatusMessageModels);
    }

    /**
     * Host callback; userAddressInfo is null on every path except success, where it is whatever
     * the API returned.
     */
    public interface GetUserAddressInfoApiHelperListener {
        void onGetUserAddressInfoApiCallCompleted(String resultStatus, UserAddressInfo userAddressInfo);
    }
}
