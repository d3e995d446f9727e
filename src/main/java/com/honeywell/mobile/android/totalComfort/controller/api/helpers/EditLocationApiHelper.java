/*
 * Saves an edited location on the server and, when the server accepts it, copies the edited values
 * into the matching entry of the app's owned-location list. The activity passed to the constructor
 * must implement EditLocationApiHelperListener. callEditLocationApi stores the progress views and
 * starts one EditLocationApi request, whose outcome returns through the listener methods this
 * class implements. Success, failure, invalid-session and invalid-credential outcomes clear the
 * progress views, drop the request and forward the response string to the activity. Network,
 * timeout, session-expired and device-not-found outcomes show a prompt instead.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.EditLocationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EditLocationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.List;

import timber.log.Timber;

/**
 * EditLocationApiHelper
 */
public class EditLocationApiHelper implements EditLocationButtonClickListener, ExceptionListener {

    private final Activity _activity;
    /**
     * Holds the edited values; it is sent to the server and, after success, is the source copied
     * into the stored list entry.
     */
    private final ShortLocationInfo mShortLocationInfo;
    private EditLocationApi editLocationApi;
    private final EditLocationApiHelperListener mListener;
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;

    /**
     * Implemented by the activity that receives the result of the edit call.
     */

    public interface EditLocationApiHelperListener {
        void onEditLocationApiCallCompleted(String resultCode);
    }

    /**
     * If the activity does not implement EditLocationApiHelperListener, the cast failure is logged
     * and rethrown with a message naming the activity.
     */
    public EditLocationApiHelper(Activity activity, ShortLocationInfo shortLocationInfo) {
        try {
            mListener = (EditLocationApiHelperListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement EditLocationApiHelperListener");
        }
        _activity = activity;
        mShortLocationInfo = shortLocationInfo;
    }

    public void callEditLocationApi(LinearLayout layout, ImageView loadingProgressBar) {
        mLoadingProgressbarLayout = layout;
        mLoadingProgressBar = loadingProgressBar;
        // Any earlier request from this helper is cancelled before the new one replaces it in
        // editLocationApi.
        cancelEditLocationApi();
        editLocationApi = new EditLocationApi();
        editLocationApi.editLocation(mShortLocationInfo, this, this);
    }

    /**
     * Does nothing when no request is held; otherwise it cancels the request and clears the
     * reference so a later call starts fresh.
     */
    public void cancelEditLocationApi() {
        if (editLocationApi != null) {
            editLocationApi.cancelTask();
            editLocationApi = null;
        }
    }

    @Override
    public void onFailedToGetResponse(String failureMessageError) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEditLocationApi();
        mListener.onEditLocationApiCallCompleted(failureMessageError);

    }

    @Override
    public void onEditLocationResponseReceived(String response) {
        // if we get successful response then edit location object in owned locations list.
        setEditedLocationInfoToOwnedLocationList();
        // Clear loading indicator
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // The shared list is updated before the listener runs, so the activity reads the edited
        // values when it is notified.
        cancelEditLocationApi();
        mListener.onEditLocationApiCallCompleted(response);
    }

    @Override
    public void onInvalidSessionResponseReceived(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEditLocationApi();
        mListener.onEditLocationApiCallCompleted(response);
    }

    @Override
    public void onInvalidCredentialsResponseReceived(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelEditLocationApi();
        mListener.onEditLocationApiCallCompleted(response);
    }

    @Override
    public void onNetWorkUnavailableResponse(String response) {
        TotalComfortApp._isProcessingLogOff = false;
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // The static prompt flag keeps a second prompt from opening. When a prompt is already up,
        // the request reference is left in place and the activity is not notified.
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            String mTitle = _activity.getResources().getString(R.string.connection_error);
            String mMessage = _activity.getResources().getString(R.string.no_internet_message);
            // Show No internet connection message
            PromptManager.showPromptWithOkButton(mTitle, mMessage, _activity);
            // Cancel the pending request
            cancelEditLocationApi();
        }
    }

    @Override
    public void onRequestTimedoutResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        TotalComfortApp._isProcessingLogOff = false;
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            // The timeout prompt uses the raw response string as its message, under the
            // web-service error title.
            String mWebServiceErrorMessage = _activity.getResources().getString(R.string.web_service_error);
            PromptManager.showPromptWithOkButton(mWebServiceErrorMessage, response,
                    _activity);
            cancelEditLocationApi();
        }
    }

    @Override
    public void onSessionExpiredResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // The activity listener is not called here; the response string goes to the
        // invalid-session prompt.
        PromptManager.showInvalidSessionPrompt(response);
        // Cancel the pending request
        cancelEditLocationApi();
    }

    @Override
    public void onDeviceNotFoundResponse(String response) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        // Shows a data-session error prompt with the response as its body; the activity listener
        // is not called for this outcome.
        PromptManager.showPromptWithFaqThatGoesBack(_activity.getString(R.string.data_session_error), response, _activity);
        // Cancel the pending request
        cancelEditLocationApi();
    }

    @Override
    public void onApiStatusError(ApiStatusModel apiStatus, String apiName, List<LocalisedApiStatusMessageModel> localisedApiStatusMessageList) {
       Utilities.handleApiStatusError(_activity,apiStatus,apiName,localisedApiStatusMessageList);
    }

    /**
     * Finds the list entry by the position the data handler recorded for the edit button, so that
     * position must still point at the location being edited when the response arrives. For
     * example, position 2 updates the third owned location.
     */
    private void setEditedLocationInfoToOwnedLocationList() {
        int editLocationButtonPosition = TotalComfortApp.getSharedApplication().getDataHandler().getEditLocationButtonPosition();
        ShortLocationInfo locationInfo = (ShortLocationInfo) TotalComfortApp.getSharedApplication().getDataHandler().getOwnedShortLocationInfo().get(editLocationButtonPosition);
        setShortLocationInfo(locationInfo, mShortLocationInfo);
    }

    /**
     * Copies the fields one by one into the existing object rather than replacing it in the list,
     * so any other holder of that object sees the new values; the location ID is copied as well.
     */
    private void setShortLocationInfo(ShortLocationInfo locationInfo, ShortLocationInfo editedLocationInfo) {
        locationInfo.setLocationID(editedLocationInfo.getLocationID());
        locationInfo.setName(editedLocationInfo.getName());
        locationInfo.setType(editedLocationInfo.getType());
        locationInfo.setCountryCode(editedLocationInfo.getCountryCode());
        locationInfo.setState(editedLocationInfo.getState());
        locationInfo.setCity(editedLocationInfo.getCity());
        locationInfo.setStreetAddress(editedLocationInfo.getStreetAddress());
        locationInfo.setZipCode(editedLocationInfo.getZipCode());
        locationInfo.setNotificationEmails(editedLocationInfo.getNotificationEmails());
        locationInfo.setTimeZone(editedLocationInfo.getTimeZone());
        locationInfo.setUseDayLightSavingTime(editedLocationInfo.isUseDayLightSavingTime());
    }
}
