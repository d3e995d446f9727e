/*
 * Chooses which contractor information screen the hosting activity shows, using the contractor
 * info result cached in the app's data handler. showContractorInfoAfterGetContractorInfoResult
 * either picks a screen at once or goes through getPreferredDealersFromServer. That method starts
 * a dealers request when none is cached and then returns. When dealers are already cached, it
 * clears loading and hands over to showContractorInfoAfterPreferredDealersRequest. The activity
 * must implement ContractorInformationFragementSelectorListener, which receives every screen
 * choice as one of the int codes below.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetPreferredDealersApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationFragementSelectorListener;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

/**
 * This helper class selects which contractor information fragment is shown
 */
public class ContractorInformationFragementSelectorHelper {

	/**
	 * Screen codes passed to showContractorInfoFragment; their meaning lives in the listener's
	 * implementation.
	 */
	private static final int CONTRACTOR_INFO_REGULAR_FRAGMENT = 1;
	private static final int CONTRACTOR_INFO_PREFERRED_FRAGMENT = 2;
	private static final int CONTRACTOR_INFO_FIND_A_CONTRACTOR_FRAGMENT = 3;
	private static final int CONTRACTOR_INFO_FIND_A_CONTRACTOR_FRAGMENT_COMING_SOON = 4;

	private final Activity _activity;
	private final LinearLayout _loadingProgressbarLayout;
	private final ImageView _loadingProgressBar;
	private final ContractorInformationFragementSelectorListener _contractorInformationFragementSelectorListener;

	/**
	 * A new helper is created for each request, and this field holds the latest one.
	 */
	private GetPreferredDealersApiHelper preferredDealersApihelper;

	public ContractorInformationFragementSelectorHelper(Activity activity, LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar) {
		_activity = activity;
		_loadingProgressbarLayout = loadingProgressbarLayout;
		_loadingProgressBar = loadingProgressBar;
		// The activity passed in is cast to the listener, so an activity that does not implement
		// it throws ClassCastException here.
		_contractorInformationFragementSelectorListener = (ContractorInformationFragementSelectorListener) _activity;
	}

	/**
	 * With a nonzero contractor ID, the preferred dealers path is always taken. Otherwise a trade
	 * thermostat decides the result: dealerInfoID 0 shows code 4 and a nonzero dealerInfoID shows
	 * code 1. Without a trade thermostat, the preferred dealers path is taken. If no contractor
	 * info is cached, nothing is shown and the progress bar is left as it is.
	 */
	public void showContractorInfoAfterGetContractorInfoResult() {
		final TotalComfortApp tccApp = TotalComfortApp.getSharedApplication();
		GetContractorInformationResult getContractorInformationResult = tccApp.getDataHandler().getContractorInfoResult();
		if (getContractorInformationResult != null) {
            if (getContractorInformationResult.getContractorID() != 0) {
                getPreferredDealersFromServer();
            } else {
                int dealerInfoID = getContractorInformationResult.getDealerInfoID();
                boolean tradeThermostatInstalled = getContractorInformationResult.isTradeThermostatInstalled();
                if (dealerInfoID == 0) {
                    if (tradeThermostatInstalled) {
                        // In demo mode the progress bar is not cleared, but the loading fragment
                        // is still removed.
                        if (!TotalComfortApp.getSharedApplication().isDemo())
                            Utilities.clearProgressBar(_loadingProgressbarLayout, _loadingProgressBar);

                        // Remove Loadingfragment on getContractorInfoResponse
                        _contractorInformationFragementSelectorListener.removeLoadingFragment();

                        _contractorInformationFragementSelectorListener.showContractorInfoFragment(CONTRACTOR_INFO_FIND_A_CONTRACTOR_FRAGMENT_COMING_SOON);
                    } else {
                        getPreferredDealersFromServer();
                    }
                } else {
                    if (tradeThermostatInstalled) {
                        if (!TotalComfortApp.getSharedApplication().isDemo())
                            Utilities.clearProgressBar(_loadingProgressbarLayout, _loadingProgressBar);

                        // Remove Loadingfragment on getContractorInfoResponse
                        _contractorInformationFragementSelectorListener.removeLoadingFragment();
                        _contractorInformationFragementSelectorListener.showContractorInfoFragment(CONTRACTOR_INFO_REGULAR_FRAGMENT);
                    } else {
                        getPreferredDealersFromServer();
                    }
                }
            }
        }
    }

    /**
     * Cached dealers are reused instead of being fetched again.
     */
    private void getPreferredDealersFromServer() {
        if (TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult() == null) {
            // In demo mode with no cached dealers, no request is made. The method returns without
            // showing any screen, so the loading fragment stays.
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
				preferredDealersApihelper = new GetPreferredDealersApiHelper(_activity);
				preferredDealersApihelper.callGetPreferredDealersApi(_loadingProgressbarLayout, _loadingProgressBar);
            }
            // After starting the request, the method returns without removing the loading fragment
            // or choosing a screen.
            return;
        }
		// The order here is to clear the progress bar (outside demo mode), then remove the loading
		// fragment, then pick the screen.
		if (!TotalComfortApp.getSharedApplication().isDemo())
			Utilities.clearProgressBar(_loadingProgressbarLayout, _loadingProgressBar);
		_contractorInformationFragementSelectorListener.removeLoadingFragment();
        showContractorInfoAfterPreferredDealersRequest();
    }

	/**
	 * Unlike the first pass, this method ignores tradeThermostatInstalled and does not clear
	 * loading itself. A nonzero contractor ID gives code 2. A nonzero dealerInfoID gives code 1.
	 * Otherwise the dealers list decides: for example, contractorID 0, dealerInfoID 0 and 2 cached
	 * contractors give code 3. A null or empty list gives code 4. If no contractor info is cached,
	 * nothing is shown.
	 */
	public void showContractorInfoAfterPreferredDealersRequest() {
		final TotalComfortApp tccApp = TotalComfortApp.getSharedApplication();
		GetContractorInformationResult getContractorInformationResult = tccApp.getDataHandler().getContractorInfoResult();
		if (getContractorInformationResult != null) {
			if (getContractorInformationResult.getContractorID() != 0) {
				_contractorInformationFragementSelectorListener.showContractorInfoFragment(CONTRACTOR_INFO_PREFERRED_FRAGMENT);
			} else {
				int dealerInfoID = getContractorInformationResult.getDealerInfoID();
				if (dealerInfoID == 0) {
					GetPreferredDealersResult getPreferredDealersResult = TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult();
					if (getPreferredDealersResult != null && getPreferredDealersResult.getContractorList() != null && getPreferredDealersResult.getContractorList().size() > 0) {
						_contractorInformationFragementSelectorListener.showContractorInfoFragment(CONTRACTOR_INFO_FIND_A_CONTRACTOR_FRAGMENT);
					} else {
						_contractorInformationFragementSelectorListener.showContractorInfoFragment(CONTRACTOR_INFO_FIND_A_CONTRACTOR_FRAGMENT_COMING_SOON);
					}
				} else {
					_contractorInformationFragementSelectorListener.showContractorInfoFragment(CONTRACTOR_INFO_REGULAR_FRAGMENT);
				}
			}
		}
	}
}
