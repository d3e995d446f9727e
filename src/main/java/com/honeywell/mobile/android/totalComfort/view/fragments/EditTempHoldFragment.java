/*
 * Inflates the edit-temp layout matching the device class and returns it as is, with no view
 * bindings or listeners. Galaxy Note is checked before low-res 7-inch, and other devices get the
 * default layout.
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

public class EditTempHoldFragment extends Fragment {

	/**
	 * Root of the most recently inflated layout, replaced on every onCreateView.
	 */
	RelativeLayout				viewer	= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			Timber.v("inflate(R.layout.edit_temp_fragment_800x1280)");
			// The cast means each layout variant must have a RelativeLayout as its root.
			viewer = (RelativeLayout) inflater.inflate(R.layout.edit_temp_fragment_800x1280, container, false);
		} else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
			Timber.v("inflate(R.layout.edit_temp_fragment_low_res_7_inch)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.edit_temp_fragment_low_res_7_inch, container, false);
		} else {
			Timber.v("inflate(R.layout.edit_temp_fragment)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.edit_temp_fragment, container, false);
		}

		return viewer;
	}
}
