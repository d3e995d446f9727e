/*
 * Inflates the edit-hold-buttons layout for the current device class and returns it unchanged,
 * with no view bindings or listeners. The Galaxy Note check runs before the low-res 7-inch check,
 * and every other device gets the default layout.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;

import timber.log.Timber;

public class EditHoldButtonsFragment extends Fragment {

	/**
	 * Root of the most recently inflated layout, replaced on every onCreateView.
	 */
	RelativeLayout				viewer	= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			// Verbose log names the layout about to be inflated; the cast requires each variant's
			// root to be a RelativeLayout.
			Timber.v("inflate(R.layout.edit_hold_buttons_fragment_800x1280)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.edit_hold_buttons_fragment_800x1280, container, false);
		} else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
			Timber.v("inflate(R.layout.edit_hold_buttons_fragment_low_res_7_inch)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.edit_hold_buttons_fragment_low_res_7_inch, container, false);
		} else {
			Timber.v("inflate(R.layout.edit_hold_buttons_fragment)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.edit_hold_buttons_fragment, container, false);
		}

		return viewer;
	}

}
