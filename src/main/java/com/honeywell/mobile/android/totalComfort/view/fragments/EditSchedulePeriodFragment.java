/*
 * Shows the edit-schedule-period screen, whose only wired control is a go-back button that calls
 * onEditSchedulePeriod on the host. The host activity is cast to EditSchedulePeriodListener in
 * onAttach, before onCreateView, so the click handler can rely on it. When the shared app has no
 * locations result, onCreateView first restores the data handler through Utilities and only then
 * inflates and binds the view.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditSchedulePeriodListener;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import timber.log.Timber;

public class EditSchedulePeriodFragment extends Fragment {

	private Button														goBack;
	private LinearLayout											_viewer;
	private EditSchedulePeriodListener			_editSchedulePeriodListener;

	public EditSchedulePeriodFragment() {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A failed cast is logged and rethrown with a message, so attaching to a host without
			// the listener fails at once.
			_editSchedulePeriodListener = (EditSchedulePeriodListener) context;
		} catch (ClassCastException e) {
			Timber.e(e);
			throw new ClassCastException(context + " must implement GetScheduleListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// if data handler is not available then restore the data handler
		if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
			restoreDataHandler();
		}
		// Every branch inflates the same layout, so the resulting view does not depend on device
		// class.
		if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
			_viewer = (LinearLayout) inflater.inflate(R.layout.edit_schedule_period_fragment, container, false);
		} else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
			_viewer = (LinearLayout) inflater.inflate(R.layout.edit_schedule_period_fragment, container, false);
		} else if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			_viewer = (LinearLayout) inflater.inflate(R.layout.edit_schedule_period_fragment, container, false);
		} else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
			_viewer = (LinearLayout) inflater.inflate(R.layout.edit_schedule_period_fragment, container, false);
		} else {
			_viewer = (LinearLayout) inflater.inflate(R.layout.edit_schedule_period_fragment, container, false);
		}

		// initViews must run before initClickListeners, which sets the listener on goBack.
		initViews();

		setUpViews();

		initClickListeners();

		return _viewer;
	}

	private void setUpViews() {

		getActivity();
	}

	private void initViews() {
		goBack = (Button) _viewer.findViewById(R.id.goBackBtn);
	}

	private void initClickListeners() {

		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only notifies the host; this fragment does not remove or dismiss itself.
				_editSchedulePeriodListener.onEditSchedulePeriod();
			}
		});

	}

	/**
	 * Restores the data handler.
	 */
	public void restoreDataHandler() {
		// Delegates to Utilities with the host activity, so it should only be called while the
		// fragment is attached.
		Utilities.restoreDataHandler(getActivity());
	}
}
