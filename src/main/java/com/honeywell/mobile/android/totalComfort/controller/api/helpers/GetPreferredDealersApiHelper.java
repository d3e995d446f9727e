package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.controller.api.GetPreferredDealersApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetPreferredDealersApiListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.List;

/**
 * ******************************************************************************
 * * File: GetPreferredDealersApiHelper.java
 * * Description: This helper will create interface between Activity and GetPreferredDealersApi
 * *******************************************************************************
 */
public class GetPreferredDealersApiHelper implements GetPreferredDealersApiListener, ExceptionListener {

    /**
     * Assigned from the activity with a plain cast; an activity that does not implement
     * GetPreferredDealersHelperListener throws ClassCastException here.
     */
    private final GetPreferredDealersHelperListener mListener;
    private GetPreferredDealersApi _getPreferredDealersApi;
    /**
     * _context is used for status error handling; it is assigned from the activity.
     */
    private Context _context;
    private LinearLayout mLoadingProgressbarLayout;
    private ImageView mLoadingProgressBar;

    public GetPreferredDealersApiHelper(Activity activity) {

        this.mListener = (GetPreferredDealersHelperListener) activity;
        this._context = activity;

    }

    /**
     * This method should be called from activity directly to call getPreferred dealers Api.
     */
    public void callGetPreferredDealersApi(LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar) {
        // The views are kept so that every later callback can clear the same progress indicator.
        mLoadingProgressbarLayout = loadingProgressbarLayout;
        mLoadingProgressBar = loadingProgressBar;
        // Clear any previous instance
       cancelGetPreferredDealersApi();
        _getPreferredDealersApi = new GetPreferredDealersApi();
        // This helper acts as the exception listener.
        _getPreferredDealersApi.getPreferredDealers(this, this);
    }

    /**
     * This method cancels the Get Preferred Dealers API operation
     */
    public void cancelGetPreferredDealersApi() {

        if (_getPreferredDealersApi != null) {
            _getPreferredDealersApi.cancelTask();
            _getPreferredDealersApi = null;
        }

    }


    @Override
    public void onPreferredDealerResponseReceived(String responseString) {
       // Success, expired-session, failed and invalid-session responses all share manageApi, so
       // the listener gets the response string whatever the outcome was.
       manageApi(responseString);

    }

    @Override
    public void onExpiredSessionResponseReceived(String responseString) {
       manageApi(responseString);
    }

    @Override
    public void onFailedToGetResponse(String responseString) {

        manageApi(responseString);

    }

    @Override
    public void onInvalidSessionResponseReceived(String responseString) {
       manageApi(responseString);
    }


    /**
     * This method calls method in the UI that extends this class.
     * It should cancel any existing Api task, and call back UI method for handling API response.
     *
     * @param responseString
     */
    private void manageApi(String responseString) {
        // The progress bar is cleared and the task cancelled before the listener is called, so the
        // listener can safely start a new request.
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
        cancelGetPreferredDealersApi();
        mListener.onPreferredDealersApiCallCompleted(responseString);
    }


    /**
     * Network, timeout, session and device errors only clear the progress bar; the task stays
     * referenced and the listener is not notified.
     */
    @Override
    public void onNetWorkUnavailableResponse(String responseString) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestTimedoutResponse(String responseString) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSessionExpiredResponse(String responseString) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
    }

    @Override
    public void onDeviceNotFoundResponse(String responseString) {
        Utilities.clearProgressBar(mLoadingProgressbarLayout, mLoadingProgressBar);
    }


    @Override
    public void onApiStatusError(ApiStatusModel status, String statusCode,
                                 List<LocalisedApiStatusMessageModel> localisedMessageList) {

        Utilities.handleApiStatusError(_context, status, statusCode, localisedMessageList);

    }



    public interface GetPreferredDealersHelperListener {

        void onPreferredDealersApiCallCompleted(String responseString);

    }

}
