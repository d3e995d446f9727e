package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.RequestDealerInvitationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.RequestDealerInvitationListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.request.RequestDealerInvitationRequest;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import java.util.List;

import timber.log.Timber;

/**
 * Success and all session and failure outcomes reach the listener through manageAPIResponse;
 * network, timeout, expired-session and device-not-found paths only show prompts.
 */
public class RequestDealerInvitationApiHelper implements
        RequestDealerInvitationListener, ExceptionListener {

    //region Member Variables

    private final RequestDealerInvitationApiHelperListener _listener;
    private final Activity _activity;
    private RequestDealerInvitationApi _requestDealerInvitationApi;
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;
    //endregion

    //region Constructors

    /**
     * Instantiates a new {@code RequestDealerInvitationApiHelper} instance.
     * <p/>
     * The host activity must implement {@link RequestDealerInvitationApiHelperListener}.
     *
     * @param host the activity which instantiated this API helper.
     * @see Object#Object()
     */

    public RequestDealerInvitationApiHelper(final Activity host) {

        // The host must implement the listener interface; otherwise the cast fails and
        // construction throws.
        try {
            // Instantiate the RequestDealerInvitationApiHelper so we can send events to the host
            _listener = (RequestDealerInvitationApiHelperListener) host;
        } catch (ClassCastException e) {
            // The activity which instantiated this helper doesn't implement the interface throws exception.
            Timber.e(e);
            throw new ClassCastException(host + " must implement NoticeDialogListener");
        }
        this._activity = host;
    }
    //endregion

    //region Request Dealer Invitation Api

    /**
     * Call user Request Dealer Invitation  API
     *
     * @param request the RequestDealerInvitationRequest object consisting the required data.
     */
    public void callRequestDealerInvitationApi(final RequestDealerInvitationRequest request, LinearLayout loadingProgressbarLayout, ImageView linearLayout) {
        // The second view argument is the progress image despite its parameter name; both are kept
        // for clearing on any response.
        mLoadingProgressbarLayout = loadingProgressbarLayout;
        mLoadingProgressBar = linearLayout;
        // Any earlier invitation request is cancelled so that only this request's callbacks are
        // handled.
        cancelRequestDealerInvitationApi();
        _requestDealerInvitationApi = new RequestDealerInvitationApi();
        _requestDealerInvitationApi.requestDealerInvitation(request, this, this);
    }

    /**
     * To stop the execution of {@code RequestDealerInvitationApi} api.
     */
    public void cancelRequestDealerInvitationApi() {
        if (_requestDealerInvitationApi != null) {
            _requestDealerInvitationApi.cancelTask();
            _requestDealerInvitationApi = null;
        }
    }

    /**
     * manages exception scenario for API to get the response.
     *
     * @param errorMessage the message obtained from the API.
     */
    @Override
    public void onFailedToGetResponse(String errorMessage) {
        manageAPIResponse(errorMessage);
    }

    //endregion

    @Override
    public void onExpiredSessionResponseReceived(String resultStatus) {

        manageAPIResponse(resultStatus);
    }

    @Override
    public void onInvalidSessionResponseReceived(String message) {

        manageAPIResponse(message);
    }

    /**
     * This shared ending clears the progress views, drops the request, and passes the message to
     * the host, so success and error look alike to the listener except for the text.
     */
    private void manageAPIResponse(final String message) {

        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelRequestDealerInvitationApi();
        _listener.onRequestDealerInvitationApiCallCompleted(message);
    }

    @Override
    public void onNetWorkUnavailableResponse(String resultStatus) {

        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // Only a DealerInvitationActivity host gets its sending state reset; other hosts keep
        // whatever state they had.
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        //clearing session flag is required
        TotalComfortApp._isProcessingLogOff = false;
        // Cancel Dealer Invitation Request API.
        cancelRequestDealerInvitationApi();
        if (!PromptManager._isPromptShown) {
            //Value added here to avoid showing multiple prompts
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.connection_error), _activity.getResources().getString(R.string.no_internet_message), _activity);

        }
    }

    @Override
    public void onRequestTimedoutResponse(String resultStatus) {

        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        //clearing session flag is required
        TotalComfortApp._isProcessingLogOff = false;
        // Cancel Dealer Invitation Request API.
        cancelRequestDealerInvitationApi();
        // The shared prompt flag stops a second dialog when one is already showing from any
        // helper.
        if (!PromptManager._isPromptShown) {
            //Value added here to avoid showing multiple prompts
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(_activity.getResources().getString(R.string.web_service_error), resultStatus, _activity);
        }
    }

    @Override
    public void onSessionExpiredResponse(String message) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        // The sending state is reset before the prompt so the screen can accept input again after
        // the session is handled.
        PromptManager.showInvalidSessionPrompt(message);
        // cancel this api as session is expired
        cancelRequestDealerInvitationApi();
    }

    @Override
    public void onDeviceNotFoundResponse(String message) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        // The listener is not told on this path; the prompt leads the user back instead.
        PromptManager.showPromptWithFaqThatGoesBack(_activity.getString(R.string.data_session_error), message, _activity);
        cancelRequestDealerInvitationApi();
    }





    @Override
    public void onApiStatusError(ApiStatusModel apiStatusModel, String statusCode, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageModels) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        Utilities.handleApiStatusError(_activity, apiStatusModel, statusCode, localisedApiStatusMessageModels);
        cancelRequestDealerInvitationApi();
    }

    public interface RequestDealerInvitationApiHelperListener {
        public void onRequestDealerInvitationApiCallCompleted(String resultStatus);
    }

    @Override
    public void onRequestDealerInvitationResponseReceived(String resultStatus) {
        // A successful response goes through the same path as the errors, so the listener only
        // gets the status text.
        manageAPIResponse(resultStatus);
    }
}
