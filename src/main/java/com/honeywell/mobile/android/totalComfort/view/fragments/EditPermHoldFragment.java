/*
 * Inflates a following-schedule layout chosen by device class and returns it with no view bindings
 * or listeners. Galaxy Note phones and low-res 7-inch tablets both receive the 800x1280 layout,
 * and every other device the default one.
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

public class EditPermHoldFragment extends Fragment {

	/**
	 * Root of the most recently inflated layout, replaced on every onCreateView.
	 */
	RelativeLayout				viewer	= null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			Timber.v("inflate(R.layout.following_schedule_fragment_800x1280)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.following_schedule_fragment_800x1280, container, false);
		} else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
			// Uses the same layout and the same log text as the Galaxy Note branch.
			Timber.v("inflate(R.layout.following_schedule_fragment_800x1280)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.following_schedule_fragment_800x1280, container, false);
		} else {
			Timber.v("inflate(R.layout.following_schedule_fragment)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.following_schedule_fragment, container, false);
		}

		return viewer;
	}
}
