/*
 * Shows a non-cancelable dialog confirming a contractor link, whose wording depends on the host
 * activity. Inside MenuActivity or ThermostatDisplayActivity it names the selected preferred
 * dealer and uses the request-sent header; otherwise it names the contractor of the selected
 * pending invitation and shows the success label. onCreateView inflates a device-specific layout,
 * binds the views, fills the text and wires the Done button, and onResume sets the header and
 * screen tag. Done clears the app-wide and static unsubmitted-change flags, calls the host
 * listener captured in onAttach, then dismisses the dialog.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DealernvitationAcceptedButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.MenuActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import timber.log.Timber;

public class DealerInvitationAcceptedFragment extends DialogFragment{


	private Button					doneButton;
	private TextView				companyNameTV;
	private TextView				successTV;
	private RelativeLayout			viewer;
	/**
	 * Host activity cast in onAttach, which runs before any view exists, so the Done handler uses
	 * it without a null check.
	 */
	private DealernvitationAcceptedButtonClickListener dealernvitationAcceptedButtonClickListener;
	private RelativeLayout dealerInvitationAcceptedMainRL;
	/**
	 * Looked up in setHeader: from this dialog's layout on tablets, from the activity's layout on
	 * phones.
	 */
	private TextView title;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Galaxy Note is tested first, so a device that also reports low-res 7-inch gets the
		// 800x1280 layout.
		if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			viewer = (RelativeLayout) inflater.inflate(R.layout.dealer_invitation_accepted_800x1280, container, false);
		} else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
			viewer = (RelativeLayout) inflater.inflate(R.layout.dealer_invitation_accepted_low_res_7_inch, container, false);
		} else {
			viewer = (RelativeLayout) inflater.inflate(R.layout.dealer_invitation_accepted, container, false);
		}

		// Order matters: setupViews and the listener wiring dereference the fields that initViews
		// fills.
		initViews();

		setupViews();

		initClicKlisteners();

		// getDialog() is null when the fragment is not shown as a dialog, and then all window
		// setup below is skipped.
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Both the dialog and the fragment are made non-cancelable and outside touches are
			// ignored, so only the Done button closes it.
			getDialog().setCancelable(false);
			setCancelable(false);
			getDialog().setCanceledOnTouchOutside(false);
			// Every touch is reported to the activity's onUserInteraction; returning false leaves
			// the event for the child views.
			getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					getActivity().onUserInteraction();
					return false;
				}
			});
			dealerInvitationAcceptedMainRL = (RelativeLayout) viewer.findViewById(R.id.dealer_invitation_accepted);
			dealerInvitationAcceptedMainRL.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					getActivity().onUserInteraction();
					return false;
				}
			});
		}
		return viewer;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On phones ThermostatDisplayActivity is told which screen is showing; onPause resets it
		// to an empty string.
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			if (getActivity() instanceof ThermostatDisplayActivity) {
				((ThermostatDisplayActivity) getActivity()).setCurrentFragment("dealernvitationAcceptedFragment");
			}
		}
		setHeader();
	}

	private void setHeader() {
		if ((getActivity() instanceof ThermostatDisplayActivity) || (getActivity() instanceof MenuActivity)) {
			// INVISIBLE hides the label but keeps its space in the layout.
			successTV.setVisibility(View.INVISIBLE);

			if (TotalComfortApp.getSharedApplication().isTab()) {
				title = (TextView) viewer.findViewById(R.id.title_text);
			} else {
				// On phones the title view belongs to the activity, not to this layout.
				title = (TextView) getActivity().findViewById(R.id.title_text);
			}
			Utilities.setupHeaderView(getActivity(), title, getActivity().getResources().getString(R.string.dealer_invitation_request_sent));
			LocalyticsUtils.tagScreen("Request Send");
		} else {
			successTV.setVisibility(View.VISIBLE);
			// In this branch phones leave the header untouched, while tablets blank the title in
			// their own layout.
			if (TotalComfortApp.getSharedApplication().isTab()) {
				title = (TextView) viewer.findViewById(R.id.title_text);
				Utilities.setupHeaderView(getActivity(), title, "");
			}
			LocalyticsUtils.tagScreen("Contractor Invitation Accepted");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			if (getActivity() instanceof ThermostatDisplayActivity) {
				((ThermostatDisplayActivity) getActivity()).setCurrentFragment("");
			}

		}
	}

	private void initViews() {
		doneButton = (Button) viewer.findViewById(R.id.acceptedDoneBtn);
		companyNameTV = (TextView) viewer.findViewById(R.id.companyNameTV);
		successTV = (TextView) viewer.findViewById(R.id.successTV);
	}

	private void setupViews() {
		String contractorName = null;
		if ((getActivity() instanceof MenuActivity) || (getActivity() instanceof ThermostatDisplayActivity)) {
			int selectedPreferredDealerIndex = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPreferredDealerIndex();
			// The selected index must lie within the preferred dealer list or get throws; for
			// example index 2 takes the third contractor. The name and the string are joined by a
			// single space.
			contractorName = ((ContractorInformationInfo) TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult().getContractorList().get(selectedPreferredDealerIndex)).getContractorName();
			companyNameTV.setText(contractorName + " " + getActivity().getResources().getString(R.string.dealer_invitation__request_accepted_text));
		} else {
			contractorName = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPendingInvitationInfo().getContractorInformation().getContractorName();
			companyNameTV.setText(contractorName + " " + getActivity().getResources().getString(R.string.dealer_invitation_accepted_text));
		}

	}

	private void initClicKlisteners() {
		doneButtonClickListener();
	}

	private void doneButtonClickListener() {
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flags are cleared before the listener runs so the host sees no pending edits
				// when it handles Done.
				TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
				ContactInformationFragment.contactInformationUnsubmitedChanges = false;
				LevelOfAccessListFragment.levelofAccessUnsubmitedChanges = false;
				LevelOfAccessSingleFragment.levelofAccessSingleUnsubmitedChanges = false;
				dealernvitationAcceptedButtonClickListener.onDealernvitationAcceptedDoneButtonClicked();
				dismiss();
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			dealernvitationAcceptedButtonClickListener = (DealernvitationAcceptedButtonClickListener) context;
		} catch (ClassCastException e) {
			Timber.e(e);
			// Logs the cast failure and rethrows with a message, so a host that lacks the listener
			// fails at attach time.
			throw new ClassCastException(context + " must implement DealerinvitationAcceptedButtonClickListener");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Any cancel is turned into a back press on the host activity.
		getActivity().onBackPressed();
	}
}
