/*
 * Shows a confirmation screen after an email is sent, with the contractor's company name and a
 * Done button. It picks a layout by device type, clears the app-wide unsubmitted-change flag, and
 * hides the tab host when the host is a ThermostatDisplayActivity. When shown as a dialog, Done
 * and the back key dismiss it. When embedded, Done is forwarded to the host, which must implement
 * EmailSentListener.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailSentListener;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.MenuActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import timber.log.Timber;

public class EmailSendFragment extends DialogFragment {

	private TextView title;
	private RelativeLayout viewer;
	private Button doneButton;
	private RelativeLayout dealerInvitationAccepted;
	private TextView companyNameTV;
	private TextView successTV;
	/**
	 * Assigned in onAttach; Done uses it only when there is no dialog.
	 */
	private EmailSentListener mListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater,container,  savedInstanceState);
		if(TotalComfortApp.getSharedApplication().isGalaxyNote()){
			viewer=(RelativeLayout)inflater.inflate(R.layout.dealer_invitation_accepted_800x1280, container,
					false);

		}else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
			viewer=(RelativeLayout)inflater.inflate(R.layout.dealer_invitation_accepted_low_res_7_inch, container,
					false);
		}
		else{
			viewer=(RelativeLayout)inflater.inflate(R.layout.dealer_invitation_accepted, container,
					false);
		}
		
		initViews();
		setupViews();
		initClicKlisteners();
		if (getDialog() != null) {
			
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Both the dialog and the fragment are made non-cancelable, so back presses and
			// outside touches do not cancel. The key listener below handles back instead.
			getDialog().setCancelable(false);
			setCancelable(false);
			getDialog().setCanceledOnTouchOutside(false);
			getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					getActivity().onUserInteraction();
					return false;
				}
			});
			
			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() 
			{
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
				{
					// On key release this calls dismiss(), which does not go through onCancel, so
					// the activity's onBackPressed is not called here.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
						dismiss();
						return true;
					}
					return false;
				}
			});
			
			
			dealerInvitationAccepted =(RelativeLayout)viewer.findViewById(R.id.dealer_invitation_accepted);
			dealerInvitationAccepted.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					getActivity().onUserInteraction();
					return false;
				}
			});
		}
		LocalyticsUtils.tagScreen("Email Send");
		return viewer;
	}

	@Override
	public void onResume() {

		super.onResume();
		setHeader();
	}
	
	private void setHeader() {

		if (TotalComfortApp.getSharedApplication().isTab()) {
			title = (TextView) viewer.findViewById(R.id.title_text);

		} else {
			title = (TextView) getActivity().findViewById(R.id.title_text);
		}

		Utilities.setupHeaderView(getActivity(), title,
				getActivity().getResources().getString(R.string.email_send_title));

	}

	private void initViews(){
		doneButton = (Button) viewer.findViewById(R.id.acceptedDoneBtn);
		companyNameTV = (TextView)viewer.findViewById(R.id.companyNameTV);
		successTV = (TextView) viewer.findViewById(R.id.successTV);
		// The success label starts hidden, and nothing in this class makes it visible.
		successTV.setVisibility(View.INVISIBLE);
		// Clears the app-wide unsubmitted-change flag as soon as the views are looked up.
		TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
		
	}
	
	private void setupViews(){
		
		if(getActivity() instanceof ThermostatDisplayActivity){
			((ThermostatDisplayActivity) getActivity()).hideTabHost();
		}
		
		// Title and company text are set only for MenuActivity or ThermostatDisplayActivity hosts;
		// other hosts keep the layout's own text.
		if(getActivity() instanceof MenuActivity || getActivity() instanceof ThermostatDisplayActivity){
			((BaseActivity)getActivity()).setTitleFromActivityLabel(R.id.title_text, getActivity().getResources().getString(R.string.email_send_title));
			String companyName = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult()
					.getCompanyName();
			// A company name X gives "X " followed by the accepted-request string.
			companyNameTV.setText(companyName+" "+getActivity().getResources().getString(R.string.dealer_invitation__request_accepted_text));
		}
	}
	
	
	private void initClicKlisteners() {

		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Shown as a dialog, Done only dismisses it; embedded, Done is handled by the host
				// listener.
				if (getDialog() != null) {
					
					dismiss();
				} else {

					mListener.onDoneButtonClicked();
				}
			}
		});
	}
	
	@Override
	public void onAttach(Context activity) {

		super.onAttach(activity);
		try {
			mListener = (EmailSentListener) activity;

		} catch (ClassCastException e) {
			
			Timber.e(e);
			throw new ClassCastException(activity.toString()
					+ " must implement DealerinvitationAcceptedButtonClickListener");
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {

		super.onCancel(dialog);
		// If the dialog is cancelled, the screen is also left through the activity's back
		// handling.
		getActivity().onBackPressed();
	}
}
