/*
 * Sends a preferred-dealer edit request and, on success, stores either a new level of access or a
 * new contact list in the app's shared contractor information. The activity passed in must
 * implement EditPreferredDealerInformationApiHelperListener. callEditPreferredDealerInformationApi
 * starts one request, and its outcome comes back through the listener methods this class
 * implements. The failure, success, expired-session and invalid-session callbacks all go through
 * manageAPIResponse, which decides from the response string whether to store anything and then
 * tells the activity. The other outcomes show prompts or delegate errors, and when the activity is
 * a DealerInvitationActivity they also reset its sending status.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.EditPreferredDealerInformationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EditPreferredDealerInformationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.request.EditPreferredDealerInformationRequest;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Edit Preferred Dealer information based on diff condition ApiHelper
 */
public class EditPreferredDealerInformationApiHelper implements EditPreferredDealerInformationListener, ExceptionListener {
    private final Activity _activity;
    private EditPreferredDealerInformationApi _editPreferredDealerInformationApi;
    private final EditPreferredDealerInformationApiHelperListener mListener;
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;
    /**
     * Chooses what a successful response stores: true stores mLevelOfAccess and false stores
     * mContacts. It is also handed back to the listener so the activity knows which kind of edit
     * finished.
     */
    private final boolean isLevelOfAccess;
    private final String mLevelOfAccess;
    /**
     * The caller's list. After success, and only when isLevelOfAccess is false, it is stored by
     * reference in the contractor information.
     */
    private final ArrayList<DealerInfoContact> mContacts;

    public interface EditPreferredDealerInformationApiHelperListener {
        void onEditPreferredDealerInformationApiCallCompleted(String resultCode, boolean isLevelOfAccess);
    }

    /**
     * isLevelOfAccess must not be null, because it is unboxed into the final boolean field. A
     * failed listener cast is logged and rethrown as a ClassCastException.
     */
    public EditPreferredDealerInformationApiHelper(Activity activity, Boolean isLevelOfAccess,
                                                   ArrayList<DealerInfoContact> contacts, String levelOfAccess) {

        try {
            mListener = (EditPreferredDealerInformationApiHelperListener) activity;
            this.isLevelOfAccess = isLevelOfAccess;
            mLevelOfAccess = levelOfAccess;
            mContacts = contacts;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement NoticeDialogListener");
        }
        _activity = activity;
    }

    //call the edit dealer information api
    public void callEditPreferredDealerInformationApi(EditPreferredDealerInformationRequest request,
                                               LinearLayout layout, ImageView loadingProgressBar) {
        // The views are kept so that manageAPIResponse or an error callback can hide them later.
        mLoadingProgressbarLayout = layout;
        mLoadingProgressBar = loadingProgressBar;
        // Cancel task
        cancelEditPreferredDealerInformationApi();
        _editPreferredDealerInformationApi = new EditPreferredDealerInformationApi();
        _editPreferredDealerInformationApi.editPreferredDealerInformation(request, this, this);
    }

    // Cancel task
    public void cancelEditPreferredDealerInformationApi() {
        if (_editPreferredDealerInformationApi != null) {
            _editPreferredDealerInformationApi.cancelTask();
            _editPreferredDealerInformationApi = null;
        }
    }

    // Return failure
    @Override
    public void onFailedToGetResponse(String response) {
        manageAPIResponse(response);
    }

    // Response available for api call
    @Override
    public void onEditPreferredDealerInformationResponseReceived(String response) {
        manageAPIResponse(response);
    }

    @Override
    public void onExpiredSessionResponseReceived(String response) {
        manageAPIResponse(response);
    }

    @Override
    public void onInvalidSessionResponseReceived(String response) {
        manageAPIResponse(response);
    }

    /**
     * Runs the same way for four callbacks. Only a non-null response equal to "Success" ignoring
     * case, such as "SUCCESS", changes stored data. Any other string, or null, leaves the data
     * untouched but is still forwarded to the listener together with isLevelOfAccess.
     */
    private void manageAPIResponse(String mResponse) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEditPreferredDealerInformationApi();
        if (mResponse != null && mResponse.equalsIgnoreCase("Success")) {
            if (isLevelOfAccess) {
                // Writes into the data handler's contractor result, so later reads of
                // getContractorInfoResult return the new level of access.
                TotalComfortApp.getSharedApplication().getDataHandler()
                        .getContractorInfoResult().setLevelOfAccess(mLevelOfAccess);
            } else {
                // Store the contacts
                TotalComfortApp.getSharedApplication().getDataHandler()
                        .getContractorInfoResult().setContacts(mContacts);
            }
        }
        mListener.onEditPreferredDealerInformationApiCallCompleted(mResponse, isLevelOfAccess);
    }

    @Override
    public void onNetWorkUnavailableResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // Only a DealerInvitationActivity has its sending status set to false; other activity
        // types skip this step.
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        TotalComfortApp._isProcessingLogOff = false;
        // Here the request is dropped before the prompt check, so it is released even when another
        // prompt is already showing.
        cancelEditPreferredDealerInformationApi();
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            String mTitle = (_activity.getResources().getString(R.string.connection_error));
            String mMessage = (_activity.getResources().getString(R.string.no_internet_message));
            // Show No internet connection message
            PromptManager.showPromptWithOkButton(mTitle, mMessage, _activity);
        }
    }

    @Override
    public void onRequestTimedoutResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        TotalComfortApp._isProcessingLogOff = false;
        cancelEditPreferredDealerInformationApi();
        // The shared static prompt flag stops a second prompt from opening while one is already
        // up; the timeout prompt uses the response string as its body.
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            String mWebServiceErrorMessage = _activity.getResources().getString(R.string.web_service_error);
            PromptManager.showPromptWithOkButton(mWebServiceErrorMessage, response, _activity);
        }
    }

    @Override
    public void onSessionExpiredResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        PromptManager.showInvalidSessionPrompt(response);
        // Cancel the pending request
        cancelEditPreferredDealerInformationApi();
    }

    @Override
    public void onDeviceNotFoundResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
        // Shows a data-session error prompt with the response as its body; the listener is not
        // called for this outcome.
        PromptManager.showPromptWithFaqThatGoesBack(_activity.getString(R.string.data_session_error), response, _activity);
        // Cancel the pending request
        cancelEditPreferredDealerInformationApi();
    }

    @Override
    public void onApiStatusError(ApiStatusModel apiStatus, String apiName, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageList) {
        // Clears the progress views and the sending status, then hands off to
        // Utilities.handleApiStatusError; the request reference is kept here.
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        if (_activity instanceof DealerInvitationActivity) {
            ((DealerInvitationActivity) _activity).setStatusForSendingDataToApi(false);
        }
       Utilities.handleApiStatusError(_activity,apiStatus,apiName,localisedApiStatusMessageList);
    }
}
