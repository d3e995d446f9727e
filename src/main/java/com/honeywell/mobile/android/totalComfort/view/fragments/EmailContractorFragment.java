/*
 * Shows a screen, as a dialog or embedded, where the user writes a message to their contractor. It
 * picks a layout by device type and fills the recipient, subject and a prefilled body from the
 * shared contractor info, user info and selected location. On submit it builds an
 * EmailContractorRequest and passes it to the host activity. The host must implement
 * EmailContractorButtonClickListener, which onAttach checks, and is also cast to
 * EmailContractorUnSubmittedDataListener and BaseActivity while the view is built. Each edit of
 * the message flags unsubmitted data on the host. When the send call completes,
 * onEmailContractorCallCompleted closes the screen.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EmailContractorApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.model.request.EmailContractorRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;

import java.util.ArrayList;

import timber.log.Timber;

public class EmailContractorFragment extends DialogFragment implements EmailContractorApiHelper.EmailContractorApiHelperListener,TextWatcher{

	private RelativeLayout viewer;
	private RelativeLayout emailContractorMainRL;
	private EditText messageET;
	private TextView senderIdTV;
	private TextView subjectTV;
	private Button submitBtn;
	private Button cancelBtn;
	private LinearLayout loadingProgressbarLayout;
	private ImageView loadingProgressBar;
	/**
	 * Assigned in onAttach from the host context; submit and cancel clicks are forwarded to it.
	 */
	private EmailContractorButtonClickListener emailContractorButtonClickListener;
	private TextView title;
	/**
	 * Taken from the host activity in initViews and notified on each change to the message text.
	 */
	private EmailContractorUnSubmittedDataListener emailContractorUnSubmittedDataListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// The Galaxy Note check runs first, so a device that matches both checks gets the 800x1200
		// layout.
		if (TotalComfortApp.getSharedApplication().isGalaxyNote()) 
			viewer = (RelativeLayout) inflater.inflate(R.layout.email_contractor_fragment_800x1200, container, false);

		else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
			viewer = (RelativeLayout) inflater.inflate(R.layout.email_contractor_fragment_low_res_7_inch, container, false);
		} 
		else{
			viewer = (RelativeLayout) inflater.inflate(R.layout.email_contractor_fragment, container, false);	
		}

		// Order matters: initViews must fill the view fields before setupViews writes into them.
		// The text watcher is added after the body is prefilled, so the prefill does not count as
		// an unsubmitted edit.
		initViews();
		setupViews();
		initClicKlisteners();
		textChangeListeners();

		// getDialog() is null when the fragment is embedded rather than shown as a dialog, so
		// window setup is skipped then.
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCancelable(false);
			getDialog().setCanceledOnTouchOutside(false);
			// Touches are reported to the activity as user interaction, and returning false lets
			// them carry on to normal handling.
			getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					getActivity().onUserInteraction();
					return false;
				}
			});

			emailContractorMainRL = (RelativeLayout)viewer.findViewById(R.id.email_contractor);
			emailContractorMainRL.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					getActivity().onUserInteraction();
					return false;
				}
			});

			getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// Acts on any action but ACTION_DOWN, such as the key release, so one press
					// calls onBackPressed once. Returning true consumes the event.
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN){
						getActivity().onBackPressed();
						return true;
					}

					return false;

				}
			});

		}

		LocalyticsUtils.tagScreen("Email Contractor");
		return viewer;
	}

	@Override
	public void onResume() {

		super.onResume();
		setHeader();
	}

	/**
	 * On tablets the title view is inside this fragment's layout; on phones it is looked up in the
	 * activity's view tree.
	 */
	private void setHeader() {

		if (TotalComfortApp.getSharedApplication().isTab()) {
			title = (TextView) viewer.findViewById(R.id.title_text);

		} else {
			title = (TextView) getActivity().findViewById(R.id.title_text);
		}

		Utilities.setupHeaderView(getActivity(), title,
				getActivity().getResources().getString(R.string.email_contractor));

	}

	private void initViews(){

		messageET = (EditText) viewer.findViewById(R.id.message);
		senderIdTV = (TextView)viewer.findViewById(R.id.sender_mail_id);
		subjectTV = (TextView)viewer.findViewById(R.id.subject_id);
		cancelBtn = (Button) viewer.findViewById(R.id.emailContractorcancelBtn);
		submitBtn = (Button)viewer.findViewById(R.id.emailContractorSubmitBtn);
		loadingProgressbarLayout = (LinearLayout) viewer.findViewById(R.id.loadingProgressBarLL);
		loadingProgressBar = (ImageView) viewer.findViewById(R.id.loadingProgressBar);
		// The host activity must implement EmailContractorUnSubmittedDataListener, or this cast
		// throws ClassCastException.
		emailContractorUnSubmittedDataListener =(EmailContractorUnSubmittedDataListener) getActivity();
	}

	private void textChangeListeners() {

		messageET.addTextChangedListener(this);

	}

	private void setupViews(){

		((BaseActivity)getActivity()).setTitleFromActivityLabel(R.id.title_text, getActivity().getResources().getString(R.string.email_contractor));
		// Read without a null check, so contractor info must already be loaded before this screen
		// opens.
		GetContractorInformationResult getContractorInfoResult = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();

		senderIdTV.setText(getContractorInfoResult.getEmail());

		SharedPreferences prefs = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		String firstName ="";
		String lastName ="";
		// Both names default to empty strings when the preference keys are absent.
		if(prefs!=null){
			firstName = prefs.getString("first name", "");
			lastName = prefs.getString("last name", "");	
		}
		// In demo mode the names from stored user info replace the preference values.
		if(TotalComfortApp.getSharedApplication().isDemo()){
			UserInfo userInfo  = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo();
			firstName = userInfo.getFirstName();
			lastName = userInfo.getLastName();
		}
		// With both names empty the subject reads "Customer", two spaces, then "Needs Assistance".
		subjectTV.setText("Customer "+firstName+" "+lastName+" Needs Assistance");

		String contactNo1 = "";
		String contactNo2 = "";
		String contactNo3 = "";

		// Keeps only the first three contact values, in list order. With two contacts, contactNo1
		// and contactNo2 are set and contactNo3 stays empty, which leaves a blank line in the
		// body.
		for(int i=0;i<getContractorInfoResult.getContacts().size();i++){
			if(i==0)
				contactNo1 = ((DealerInfoContact) getContractorInfoResult.getContacts().get(i)).getContactValue();
			else if (i==1)
				contactNo2 = ((DealerInfoContact) getContractorInfoResult.getContacts().get(i)).getContactValue();	
			else if(i==2)
				contactNo3 = ((DealerInfoContact) getContractorInfoResult.getContacts().get(i)).getContactValue();
		}

		// Stored user info is read here even outside demo mode, so the body's signature name can
		// differ from the subject's preference-based name.
		UserInfo userInfo = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo();
		// The selected position indexes the location list and must be within its bounds.
		int position = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
		ArrayList<LocationInfo> locationInfoList = LocationListHelper.getLocationList();

		// Body order: greeting with the company name, a line citing contactNo1, thanks, the user's
		// name, three contact lines, then the location header, location name and "country, zip".
		messageET.setText(getActivity().getResources().getString(R.string.email_msg_1)+getContractorInfoResult.getCompanyName()
				+ ",\n"+ getActivity().getResources().getString(R.string.email_msg_2)+contactNo1+"\n\n" + getActivity().getResources().getString(R.string.thank_u)
				+ "\n" + userInfo.getFirstName()+" "+userInfo.getLastName() + "\n" + contactNo1 + "\n" + contactNo2 + "\n" + contactNo3 + "\n"
				+getActivity().getResources().getString(R.string.system_location_information)+"\n" + locationInfoList.get(position).getName() 
				+ "\n" + getCountry(locationInfoList, position) + ", "+ locationInfoList.get(position).getZipCode() );
	}

	/**
	 * Maps "USA" and "US" (exact case) or "United States" (any case) to the us string, and "CAN"
	 * and "CA" (exact case) or "CANADA" (any case) to the canada string. Any other value,
	 * including null, is returned unchanged. For example, "united states" maps to the us string,
	 * but "usa" does not.
	 */
	private String getCountry(ArrayList<LocationInfo> locationList, int position){
		String countryName = locationList.get(position).getCountry();
		if(countryName != null && (countryName.equals("USA") ||countryName.equals("US") 
				|| countryName.equalsIgnoreCase("United States"))){
			countryName = getActivity().getResources().getString(R.string.us);
		}
		else if (countryName != null && (countryName.equals("CAN") ||countryName.equals("CA") 
				|| countryName.equalsIgnoreCase("CANADA"))) {
			countryName = getActivity().getResources().getString(R.string.canada);	
		}

		return countryName;

	}
	/**
	 * Needs submitBtn and cancelBtn, which initViews assigns.
	 */
	private void initClicKlisteners(){
		submitButtonClickListener();
		cancelButtonClickListener();
	}

	private void cancelButtonClickListener(){
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel is left entirely to the host; the fragment does not dismiss itself.
				emailContractorButtonClickListener.onEmailContractorCancelButtonClicked();
			}
		});
	}

	private void submitButtonClickListener(){
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a body with non-whitespace text is sent; an all-blank body shows an error
				// prompt instead.
				if(messageET.getText().toString().trim().length()>0){

					EmailContractorRequest emailContactorRequest = new EmailContractorRequest();
					// The contractor address shown in the sender field becomes the request's
					// dealer email. Every field is trimmed.
					emailContactorRequest.setDealerEmail(senderIdTV.getText().toString().trim());
					emailContactorRequest.setSubject(subjectTV.getText().toString().trim());
					emailContactorRequest.setBody(messageET.getText().toString().trim());
					// The progress views are handed to the host along with the request.
					emailContractorButtonClickListener.onEmailContractorSubmittButtonClicked(
							loadingProgressbarLayout,loadingProgressBar,emailContactorRequest);
				}
				else{

					Resources resources = getActivity().getResources();
					PromptManager.showPromptWithOkButton(resources.getString(R.string.error_message), resources.getString(R.string.body_is_required)
							, getActivity());
				}
			}
		});
	}

	@Override
	public void onAttach(Context activity) {

		super.onAttach(activity);
		// A host that does not implement the listener fails at once: the exception is logged and
		// rethrown with a clearer message.
		try {
			emailContractorButtonClickListener = (EmailContractorButtonClickListener) activity;

		} catch (ClassCastException e) {
			
			Timber.e(e);
			throw new ClassCastException(activity.toString()
					+ " must implement EmailContractorButtonClickListener");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		super.onCancel(dialog);
		// Cancelling the dialog also leaves the screen through the activity's back handling.
		getActivity().onBackPressed();
	}

	@Override
	public void onEmailContractorCallCompleted(String success) {

		// Dismisses only when shown as a dialog; the back press follows in both cases.
		if (getDialog() != null)
			dismiss();
		getActivity().onBackPressed();	
	}

	@Override
	public void beforeTextChanged(CharSequence charSquence, int strart, int before,
			int count) {

	}

	@Override
	public void onTextChanged(CharSequence charSquence, int strart, int before,
			int count) {

		// Any change, including deletions, sets the flag to true; nothing in this class sets it
		// back.
		emailContractorUnSubmittedDataListener.emailContractorHasUnSubmittedData(true);
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

}
