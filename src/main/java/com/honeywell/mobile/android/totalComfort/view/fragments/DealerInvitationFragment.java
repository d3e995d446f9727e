/*
 * Shows a non-cancelable dialog that introduces the contractor from the selected pending
 * invitation, inserting the contractor name into two text lines. Next tells the host listener and
 * dismisses the dialog; No Thanks hands the loading progress views to the host and leaves the
 * dialog open, so the host decides when to show progress and when to close it. The listener is the
 * host activity, cast in onAttach, which runs before the buttons can be pressed.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DelearInvitationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import timber.log.Timber;

public class DealerInvitationFragment extends DialogFragment{

	private Button												nextBtn;
	private Button											noThanksBtn;
	private TextView												dealerText1;
	private TextView												dealerText2;

	private RelativeLayout									viewer;
	private DelearInvitationButtonClickListener delearInvitationButtonClickListener;
	private RelativeLayout		dealerInvitationMainRL;
	private TextView title;
	/**
	 * This layout and the image below are only passed to the host on No Thanks; this class never
	 * shows or hides them.
	 */
	private LinearLayout loadingProgressbarLayout;
	private ImageView loadingProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Galaxy Note is checked before low-res 7-inch, so it wins when both match.
		if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			viewer = (RelativeLayout) inflater.inflate(R.layout.dealer_invitation_800x1280, container, false);
		} else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
			viewer = (RelativeLayout) inflater.inflate(R.layout.dealer_invitation_low_res_7_inch, container, false);
		} else {

			viewer = (RelativeLayout) inflater.inflate(R.layout.dealer_invitation, container, false);
		}
		// initViews must precede setupViews and the click wiring, which use the fields it sets.
		initViews();

		setupViews();

		initClicKlisteners();

		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Back presses and outside touches do not cancel the dialog.
			getDialog().setCancelable(false);
			getDialog().setCanceledOnTouchOutside(false);
			// Touches go to the activity's onUserInteraction and return false so child views still
			// receive them.
			getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					getActivity().onUserInteraction();
					return false;
				}
			});
			dealerInvitationMainRL = (RelativeLayout) viewer.findViewById(R.id.delear_invitation_main_RL);

			dealerInvitationMainRL.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					getActivity().onUserInteraction();
					return false;
				}
			});
		}
		// Tagged on each view creation, not on each resume.
		LocalyticsUtils.tagScreen("Contractor Invitation");
		return viewer;
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}

	private void initViews() {
		// On tablets the header is part of this layout and is given an empty title here.
		if (TotalComfortApp.getSharedApplication().isTab()) {
			title = (TextView) viewer.findViewById(R.id.title_text);
			Utilities.setupHeaderView(getActivity(), title, "");
		}
		dealerText1 = (TextView) viewer.findViewById(R.id.dealer_text1);
		dealerText2 = (TextView) viewer.findViewById(R.id.dealer_text3);
		nextBtn = (Button) viewer.findViewById(R.id.invitationNextBtn);
		noThanksBtn = (Button) viewer.findViewById(R.id.invitationNoThanksBtn);
		loadingProgressbarLayout = viewer.findViewById(R.id.loadingProgressBarLL);
		loadingProgressBar = (ImageView) viewer.findViewById(R.id.loadingProgressBar);

	}

	private void setupViews() {
		// Assumes a selected pending invitation with contractor information is present in the data
		// handler.
		String contractorName = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPendingInvitationInfo().getContractorInformation().getContractorName();
		// The name is joined to the string with no separator, so any spacing must come from the
		// string resource.
		dealerText1.setText(contractorName + getActivity().getResources().getString(R.string.dealer_invitation_text_one));
		// The name sits between text_three_one and text_three_two, again with no added spaces.
		dealerText2.setText( getActivity().getResources().getString(R.string.dealer_invitation_text_three_one) + contractorName + getActivity().getResources().getString(R.string.dealer_invitation_text_three_two));
	}

	private void initClicKlisteners() {
		nextButtonClickListener();
		noThanksButtonClickListener();
	}

	private void nextButtonClickListener() {
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, while the fragment is still attached.
				delearInvitationButtonClickListener.onDelearInvitationNextButtonClicked();
				dismiss();
			}
		});

	}

	private void noThanksButtonClickListener() {
		noThanksBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No dismiss here; the host gets the progress views so it can show loading while
				// it handles the decline.
				delearInvitationButtonClickListener.onDelearInvitationNoThanksButtonClicked(loadingProgressbarLayout,loadingProgressBar);
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			delearInvitationButtonClickListener = (DelearInvitationButtonClickListener) context;
		} catch (ClassCastException e) {
			Timber.e(e);
			// Logs and rethrows with a message, so a host without the listener fails at attach
			// time.
			throw new ClassCastException(context + " must implement DelearInvitationButtonClickListener");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// A cancel becomes a back press on the host activity.
		getActivity().onBackPressed();
	}
}
