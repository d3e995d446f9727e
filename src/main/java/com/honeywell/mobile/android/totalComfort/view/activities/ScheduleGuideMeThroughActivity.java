/*
 * Runs a step-by-step wizard that builds a thermostat schedule for chosen days and then submits
 * it. The five step fragments are all declared in the layout, and each show method reveals one of
 * them and hides the rest. The user picks days first. Residential four-period schedules then ask
 * whether someone is home, and commercial four-period schedules ask how many periods are needed.
 * Each answer toggles cancelled flags on a template period list kept in the session. On submit,
 * the template is cloned for each chosen day and sent through ChangeScheduleApi, or in demo mode
 * merged into the session's schedule; the pending-schedule screen then opens.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ApplicationStateListener;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeScheduleApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleGuideMeThroughEditFragmentListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleHowManyPeriodsListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleIsSomeoneHomeListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectCommercialFirstPeriodListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectDaysListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectFanControlListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectTemperatureListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectTimeListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.util.GroupUtils;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleGuideMeThroughEditFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleHowManyPeriodsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleIsSomeoneHomeFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleSelectCommercialFirstPeriodFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleSelectDaysFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is the callback target for every step fragment, for the schedule request and for
 * application state. Several of these callbacks are left empty near the end of the class.
 */
public class ScheduleGuideMeThroughActivity extends BaseActivity implements ChangeScheduleListener,
		ScheduleSelectDaysListener, ScheduleIsSomeoneHomeListener, ScheduleHowManyPeriodsListener,
		ScheduleGuideMeThroughEditFragmentListener, ScheduleSelectTemperatureListener,
		ScheduleSelectFanControlListener, ScheduleSelectTimeListener, ApplicationStateListener, ScheduleSelectCommercialFirstPeriodListener{

	/**
	 * Holds this activity, used as the context for resolution checks, the app's current context
	 * and loading the spinner animation.
	 */
	Activity _activity;
	
	/**
	 * Read once in onCreate. The template list, the selected days, the demo snapshot and the
	 * current schedule are all read from and written to this session.
	 */
	private ThermostatDataSession currentDataSession;
	
	/**
	 * Overlay made visible by startProgressBar while a submit is running and hidden again by
	 * clearProgressBar.
	 */
	private LinearLayout loadingProgressbarLL;	
	private ImageView loadingProgressBar;
	
	/**
	 * All five step fragments are looked up by id in initViews. The show methods use every one of
	 * them, so each layout variant must declare all five.
	 */
	private ScheduleSelectDaysFragment scheduleSelectDaysFragment;
	private ScheduleIsSomeoneHomeFragment scheduleIsSomeoneHomeFragment;
	private ScheduleHowManyPeriodsFragment scheduleHowManyPeriodsFragment; 
	private ScheduleSelectCommercialFirstPeriodFragment scheduleSelectCommercialFirstPeriodFragment;
	private ScheduleGuideMeThroughEditFragment editFragment;
	
	/**
	 * Fetched again from the session at the start of each step listener before flags are set on
	 * its entries, so it is only as current as the last listener call.
	 */
	private ScheduleInfoList defaultScheduleInfoList;
	/**
	 * "C" for commercial or "R" for residential, taken from isCommercial in onCreate. It is
	 * compared case-insensitively to pick the branch after day selection and on back from the edit
	 * step.
	 */
	private String locationType;
	
	/**
	 * The step currently visible. Every show method except the pending one sets it, and
	 * onBackPressed compares it by reference to choose the previous step.
	 */
	private Fragment _selectedFragment;
	/**
	 * True from the start of callChangeScheduleApi until a response or timeout callback resets it.
	 * While it is true, back on the edit step cancels the request and leaves the activity instead
	 * of stepping back.
	 */
	private boolean _sendingDataToAPI = false;

	/**
	 * Non-null only while a request is outstanding. Response callbacks check it, so a response
	 * arriving after cancelChangeScheduleApi has set it to null does not update the UI or
	 * navigate.
	 */
	private ChangeScheduleApi _changeScheduleApi = null;
	
	/**
	 * Handler for hardware back button, on tap of which method in different activities should get executed
	 */
	@Override
	public void onBackPressed() {
		// The back order is: someone-home to select days, how-many to select days, commercial
		// first period to how-many, and select days to either the pending screen or the default
		// back behaviour.
		if (_selectedFragment == scheduleIsSomeoneHomeFragment) {
			this.showScheduleSelectDaysFragment();
		}
		else if(_selectedFragment == editFragment){
			// With no request running, the edit fragment handles its own back click.
			if (_sendingDataToAPI == false) {
				editFragment.onBackButtonclick();
			}
			else {
				// The request is cancelled before finishing, so none of its callbacks act on a
				// closed activity.
				cancelChangeScheduleApi();
				finish();
			}
		}
		else if(_selectedFragment == scheduleHowManyPeriodsFragment)
			this.showScheduleSelectDaysFragment();
		else if(_selectedFragment == scheduleSelectCommercialFirstPeriodFragment)
			this.showScheduleHowManyPeriodsFragment();
		else if(_selectedFragment == scheduleSelectDaysFragment){
			// If any period in the current schedule is marked modified, leaving goes to the
			// pending-schedule screen rather than simply closing.
			if(hasModifiedPeriods())
				showSchedulePendingFragment();
			else
				super.onBackPressed();
		}
		else
			super.onBackPressed();
	}
	
	/**
	 * Walks the session's current schedule and returns true at the first period whose modified
	 * flag is set. It returns false for an empty list or when no period is modified.
	 */
	public boolean hasModifiedPeriods() {
		boolean returnValue = false;
		ScheduleInfoList scheduleInfoList = currentDataSession.getCurrentScheduleInfo().getScheduleInfo();
		for (ScheduleInfo scheduleInfo : scheduleInfoList) {
			if (scheduleInfo.isIsModified()) {
				return scheduleInfo.isIsModified();
			}
		}
		return returnValue;
	}
	
	/**
	 * This method gets called when the Activity starts
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
            Utilities.setSecureFlag(this);

		// When the application has no locations result, the data handler is restored before the
		// session below and the title lookup in setTopBarText read from it.
		if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
			restoreDataHandler();
		}
		
		// Registers this activity for foreground and background notifications. Both callbacks are
		// empty.
		TotalComfortApp.getSharedApplication().setApplicationStateListener(this);
		currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
		_activity = this;

		// The step fragments read the template day while the layout is inflated, so it is set
		// first: a clone of Monday's periods, as in the tablet wizard.
		GroupUtils groupUtils = new GroupUtils();
		// The saved day map is read from the same GroupUtils instance after grouping, so the
		// grouping call has to come first.
		groupUtils.groupDayMaps(currentDataSession.getCurrentScheduleInfo().getScheduleInfo());
		currentDataSession.setDefaultInfoListForGuideMeThrough(ScheduleSettingsHelper.cloneScheduleInfoList(groupUtils.retrieveSavedScheduleDaymap().get(ScheduleConstants.kMonday)));
		
		// The layout is chosen by device: a Galaxy Note layout, a low-resolution 7-inch tablet
		// layout, or the default. Each must contain the fragment ids and progress views that
		// initViews looks up.
		if(Utilities.isGalaxyNote(this)){
			setContentView(R.layout.schedule_guide_me_through_800x1280);
		} else if (Utilities.isLowResolutionTab(_activity)) {
			setContentView(R.layout.schedule_guide_me_through_low_res_7_inch);
		} else {
			setContentView(R.layout.schedule_guide_me_through);
		}
		
		if(currentDataSession.getCurrentUIData().isCommercial())
			locationType = "C";
		else
			locationType = "R";
		
		initViews();
		initClickListeners();
		setTopBarText();
		
		// Every run starts on the select-days step. This also sets _selectedFragment before any
		// back press can happen.
		showScheduleSelectDaysFragment();
		
		// In demo mode a snapshot of the thermostat's schedule is stored in the session only if
		// none exists yet. Re-entering this screen therefore keeps the first snapshot.
		if( TotalComfortApp.getSharedApplication().isDemo()){
			ScheduleInfoList initialScheduleInfoList = setUpInitialDataForDemoMode();
			
			if(currentDataSession.getInitialDemoScheduleData() == null)
				currentDataSession.setInitialDemoScheduleData(initialScheduleInfoList);
		}
		
	}

	/**
	 * Returns a new list holding the same entries as the thermostat data's schedule list. Adding
	 * to or replacing entries in one list does not change the other, but the entry objects are
	 * shared.
	 */
	private ScheduleInfoList setUpInitialDataForDemoMode() {
		ScheduleInfoList scheduleInfoList = TotalComfortApp
				.getSharedApplication()
				.getThermostatData(
						TotalComfortApp.getSharedApplication()
								.getCurrentThermostatDataSession().getDeviceID())
				.getThermostatInfo().getScheduleResult().getScheduleInfo();

		ScheduleInfoList initialScheduleInfoList = new ScheduleInfoList();
		initialScheduleInfoList.addAll(scheduleInfoList);
		return initialScheduleInfoList;
	}
	
	/**
	 * This method will get called if another activity comes to front
	 */
	@Override
	protected void onPause() {
		// When paused, any request is cancelled, the overlay is hidden and the edit step's views
		// are enabled again, so returning does not show a locked screen.
		super.onPause();
		cancelChangeScheduleApi();
		clearProgressBar();
        editFragment.enableViews();

	}
	
	@Override
	protected void onDestroy() {
		// Cancels any request still running when the activity is destroyed.
		super.onDestroy();
		cancelChangeScheduleApi();
	}

	/**
	 * This method will get called if activity resumes
	 */
	@Override
	protected void onResume() {
		super.onResume();

		LocalyticsUtils.tagScreen("Guide Me Through Schedule");
		
		if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
			restoreDataHandler();
		}
		// The title is replaced with the schedule string only when a selected device exists and
		// has a user-defined name.
		ThermostatInfo currentThermostatInfo = LocationListHelper.getDeviceInfoForSelectedDevice();
		if (currentThermostatInfo != null && currentThermostatInfo.getUserDefinedDeviceName() != null) {
			setTitleFromActivityLabel(R.id.title_text, getString(R.string.schedule));
		}
	}

	/**
	 * Set custom title for top bar
	 */
	private void setTopBarText() {
		// The thermostat is found by the data handler's selected location position and selected
		// device position within the location list.
		DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
		TotalComfortApp.getSharedApplication().setCurrentContext(_activity);

		LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition());
		ThermostatInfo thermostat = (ThermostatInfo) locationInfo.getThermostats().get(dataHandler.getSelectedDevicePosition());

		// Tablets show "<user-defined name> Menu", or "Menu" when there is no device name, in
		// 16-point text. Phones show the schedule_tab string.
		if( TotalComfortApp.getSharedApplication().isTab() ){
			if( thermostat != null && thermostat.getDeviceName() != null){
				setTitleFromActivityLabel(R.id.title_text, thermostat.getUserDefinedDeviceName() + " Menu");
			}
			else{
				setTitleFromActivityLabel(R.id.title_text, "Menu");
			}
			
			this.setTitleTextSize(R.id.title_text, 16.0F);
		}
		else{
			setTitleFromActivityLabel(R.id.title_text, this.getResources().getString(R.string.schedule_tab));
		}

	}	
	
	
	/**
	 * Initializes all the Views in the Activity
	 */
	private void initViews() {		
		
		// The fragments are static in the layout and are found by id. If one were missing, the
		// first show method would fail on it.
		scheduleSelectCommercialFirstPeriodFragment = (ScheduleSelectCommercialFirstPeriodFragment) getSupportFragmentManager().findFragmentById(R.id.scheduleSelectCommercialFirstPeriodFragment);
								
		scheduleHowManyPeriodsFragment = (ScheduleHowManyPeriodsFragment) getSupportFragmentManager().findFragmentById(R.id.scheduleHowManyPeriodsFragment);
		scheduleSelectDaysFragment = (ScheduleSelectDaysFragment) getSupportFragmentManager().findFragmentById(R.id.scheduleSelectDaysFragment);
		scheduleIsSomeoneHomeFragment = (ScheduleIsSomeoneHomeFragment) getSupportFragmentManager().findFragmentById(R.id.scheduleIsSomeoneHomeFragment);
		editFragment = (ScheduleGuideMeThroughEditFragment) getSupportFragmentManager().findFragmentById(R.id.scheduleGuideMeThroughEditFragment);
		
		loadingProgressbarLL	=	(LinearLayout) findViewById(R.id.loadingProgressBarLL);
		loadingProgressBar		=	(ImageView) findViewById(R.id.loadingProgressBar);
	}
	
	/**
	 * Initializes the Click Listeners for the Views in the Activity
	 */
	private void initClickListeners() {
		
	}
	
	/**
	 * cancels ChangeSchedule api call
	 */
	private void cancelChangeScheduleApi() {
		// This can be called repeatedly. Setting the field to null is what makes later response
		// callbacks skip their work.
		if (_changeScheduleApi != null) {
			_changeScheduleApi.cancelTask();
			_changeScheduleApi = null;
		}
	}

	/**
	 * Calls the ChangeSchedule API	
	 * @param scheduleInfoArrayList any correct dataSource which will hold the input to API Call
	 */
	private void callChangeScheduleApi(ArrayList<ScheduleInfo> scheduleInfoArrayList) {
		// The flag is set first, so a back press during the rest of setup already counts as
		// sending.
		_sendingDataToAPI = true;

		_changeScheduleApi = new ChangeScheduleApi();

		for (ScheduleInfo scheduleInfo : scheduleInfoArrayList) {
			// A blank fan switch is sent as "Unknown". getFanSwitch has to be non-null here,
			// because trim is called on it.
			if (scheduleInfo.getFanSwitch().trim().length() <= 0) {
				scheduleInfo.setFanSwitch("Unknown");
			}

			if (scheduleInfo.getHeatSetpoint() == null) {
				scheduleInfo.setHeatSetpoint(null);
			}

			if (scheduleInfo.getCoolSetpoint() == null) {
				scheduleInfo.setCoolSetpoint(null);
			}
		}


		_changeScheduleApi = new ChangeScheduleApi();

		ThermostatDataSession currentThermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

		// The device id, the maximum periods per day and the displayed units come from the current
		// session and go with the period list.
		int selectedDeviceID = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID();
		int maxNumberOfPeriodsInDay = currentThermostatDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay();
		String displayedUnits = currentThermostatDataSession.getCurrentScheduleInfo().getDisplayedUnits();

		// This activity receives the schedule outcomes through ChangeScheduleListener. The inline
		// ExceptionListener handles session, device, timeout, network and API-status failures.
		_changeScheduleApi.changeSchedule(selectedDeviceID, maxNumberOfPeriodsInDay, displayedUnits, scheduleInfoArrayList,
				this, new ExceptionListener() {

					@Override
					public void onSessionExpiredResponse(String message) {
						// When the session has expired, the overlay is hidden, a prompt is shown
						// and the login screen is pushed.
						clearProgressBar();
						PromptManager.showInvalidSessionPrompt(message);
						NavigationManager.getInstance().pushLoginActivity(ScheduleGuideMeThroughActivity.this);
					}

					@Override
					public void onDeviceNotFoundResponse(String message) {
						// Device not found response
						clearProgressBar();
						PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), message, ScheduleGuideMeThroughActivity.this);
					}

					@Override
					public void onRequestTimedoutResponse(String message) {
						// Request Timeout response
						clearProgressBar();
						// Timeout is the only failure here that resets the sending flag and
						// enables the edit views again, so the user can press next once more.
						_sendingDataToAPI = false;
						editFragment.enableViews();
					}

					@Override
					public void onNetWorkUnavailableResponse(String message) {
						// Network unavailable response
						clearProgressBar();
						// Clears the app-wide _isProcessingLogOff flag before showing a prompt
						// that finishes this activity.
						TotalComfortApp._isProcessingLogOff = false;
						PromptManager.showPromptOkWithFinish(getString(R.string.connection_error), getString(R.string.no_internet_message),
								ScheduleGuideMeThroughActivity.this);
					}

					@Override
					public void onApiStatusError(final ApiStatusModel apiStatusModel, final String errorSummary, 
							final List<LocalisedApiStatusMessageModel> localisedMessages) {
                        Utilities.handleApiStatusError(ScheduleGuideMeThroughActivity.this, apiStatusModel, errorSummary, localisedMessages);
                    }
				});
	}


	@Override
	public void onChangeScheduleResponseReceived(String responseString) {
		clearProgressBar();

		_sendingDataToAPI = false;

		// Skipped when the request was cancelled first, for example by onPause, so a late response
		// changes nothing.
		if (_changeScheduleApi != null) {
			editFragment.enableViews();//enable navigation buttons again

			// On "Success" (in any letter case), the session's current schedule is replaced with
			// the thermostat data's schedule result. Phones then go to the pending screen, while
			// tablets stay on the edit step.
			if (responseString.equalsIgnoreCase("Success")) {

				TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession()
				.setCurrentScheduleInfo(
						TotalComfortApp
								.getSharedApplication()
								.getThermostatData(
										TotalComfortApp
												.getSharedApplication()
												.getCurrentThermostatDataSession()
												.getDeviceID())
								.getThermostatInfo().getScheduleResult());
				
				if (!TotalComfortApp.getSharedApplication().isTab()) {
					showSchedulePendingFragment();
				}

				cancelChangeScheduleApi();
			}

		}
	}


	@Override
	public void onUnConfirmedChangeScheduleResponseReceived(
			Map<String, Object> mapFromServer) {
		clearProgressBar(); 

		_sendingDataToAPI = false;

		if (_changeScheduleApi != null) {

			editFragment.enableViews();//enable navigation buttons again

			// The prompt uses the web_service_error string for both its title and its message, and
			// closes the activity when confirmed.
			String errorString = getResources().getString(R.string.web_service_error);
			PromptManager.showPromptOkWithFinish(getString(R.string.web_service_error), errorString,
					ScheduleGuideMeThroughActivity.this);

			cancelChangeScheduleApi();
		}

	}



	@Override
	public void onInvalidSessionResponseReceived(String message) {
		clearProgressBar(); 

		_sendingDataToAPI = false;

		if (_changeScheduleApi != null) {
			PromptManager.showInvalidSessionPrompt(message);
			NavigationManager.getInstance().pushLoginActivity(ScheduleGuideMeThroughActivity.this);
			cancelChangeScheduleApi();
		}
	}

	@Override
	public void onFailedToGetResponse(String errorString) {

		// A null error falls back to the generic web service error text.
		if (errorString == null) {
			errorString = this.getResources().getString(R.string.web_service_error);
		}


		// Unlike the other callbacks, this prompt appears even when the request had already been
		// cancelled.
		PromptManager.showPromptWithOkButton(getString(R.string.web_service_error), errorString, this);		

		clearProgressBar();

		_sendingDataToAPI = false;

		if (_changeScheduleApi != null) {
			editFragment.enableViews();//enable navigation buttons again
			cancelChangeScheduleApi();
			return;
		}

	}


	/* -----------------------------------------------------Select Days Screen listeners---------------------------------------------*/
	@Override
	public void onDaySelected() {		
		// After a day change, every period in the template is made active again. Entries 0 and 1
		// are always cleared, so the template must hold at least two entries. Entries 2 and 3 are
		// cleared only when the list is longer than two; a four-period template ends with all four
		// active.
		defaultScheduleInfoList = currentDataSession.getDefaultInfoListForGuideMeThrough();
		defaultScheduleInfoList.get(1).setIsCancelled(false);
		defaultScheduleInfoList.get(0).setIsCancelled(false);
		
		if(defaultScheduleInfoList.size() > 2){
			if( defaultScheduleInfoList.get(2) != null )
				defaultScheduleInfoList.get(2).setIsCancelled(false);
			
			if( defaultScheduleInfoList.get(3) != null )
				defaultScheduleInfoList.get(3).setIsCancelled(false);
		}
		
	}

	
	/* -----------------------------------------------------Is Someone Home Screen listeners---------------------------------------------*/
	@Override
	public void onSomeoneHomeYesButtonClicked() {		
		defaultScheduleInfoList = currentDataSession.getDefaultInfoListForGuideMeThrough();
		// Someone home: periods 1 and 2 are cancelled and periods 0 and 3 kept, giving flags
		// [false, true, true, false]. The template needs four entries.
		defaultScheduleInfoList.get(1).setIsCancelled(true);
		defaultScheduleInfoList.get(2).setIsCancelled(true);
		
		defaultScheduleInfoList.get(0).setIsCancelled(false);//also reset when home is changed from no to yes
		defaultScheduleInfoList.get(3).setIsCancelled(false);
		
	}

	@Override
	public void onSomeoneHomeNoButtonClicked() {
		// Nobody home: all four periods are active, giving flags [false, false, false, false].
		defaultScheduleInfoList = currentDataSession.getDefaultInfoListForGuideMeThrough();
		defaultScheduleInfoList.get(1).setIsCancelled(false);
		defaultScheduleInfoList.get(2).setIsCancelled(false);
		
		defaultScheduleInfoList.get(0).setIsCancelled(false);
		defaultScheduleInfoList.get(3).setIsCancelled(false);

	}
	
	/* -----------------------------------------------------Select Days Screen listeners---------------------------------------------*/
	@Override
	public void onSelectDaysNextBtnClicked() {
		
		// The first selected day becomes the session's DS indicator, so getSelectedDays has to
		// return at least one day.
		ArrayList<String> selectedDays = scheduleSelectDaysFragment.getSelectedDays();

		currentDataSession.setDSindicator(selectedDays.get(0));
		currentDataSession.setSelectedDayListForGuideMeThrough(selectedDays);
		
		//Set residential
		if(locationType.equalsIgnoreCase("R")){
			// Only four-period residential schedules ask whether someone is home.
			if(currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4 )
				showScheduleIsSomeoneHomeFragment();
			else //if schedule is of 2 periods then there is nothing to configure so go for edit screen
				showScheduleGuideMeThroughEditFragment();
			
		}
		else{ //Set commercial
			// Only four-period commercial schedules ask how many periods to use.
			if(currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4 )//ask for the number of periods in commercial case
                showScheduleHowManyPeriodsFragment();
			else //if schedule is of 2 periods then there is nothing to configure so go for edit screen
				showScheduleGuideMeThroughEditFragment();
		}
	
	}

	/* ----------------------------------Is Someone Home Screen listeners___Residential Case---------------------------------------------*/
	@Override
	public void onSomeoneHomebackBtnClicked() {
		this.onBackPressed();
	}

	@Override
	public void onSomeoneHomenextBtnClicked() {
		showScheduleGuideMeThroughEditFragment();
	}
	
	/* ---------------------------------------------------Edit Screen listeners---------------------------------------------*/
	
	/**
	 * When NEXT btn is clicked on Edit Screen, need to send API call to set data on server
	 */
	@Override
	public void guideMeThroughNextButtonClickedAfterEditing() {
		// The overlay is shown and the edit views are disabled until a response callback or
		// onPause reverses this.
		startProgressBar();
		editFragment.disableViews();
		ArrayList<String> selectedDayList = currentDataSession.getSelectedDayListForGuideMeThrough();
		
		ArrayList<ScheduleInfo> daysScheduleInfoList = new ArrayList<ScheduleInfo>();
		
		// Each selected day gets its own clone of the template stamped with that day. For example,
		// with Mon and Tue and a four-period template, the list holds eight entries: Mon's four,
		// then Tue's four. The cancelled flags are carried along from the template.
		for (String currentDay : selectedDayList) {
			ArrayList<ScheduleInfo> newCopyOfScheduleInfo = ScheduleSettingsHelper.cloneScheduleInfoList
					(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDefaultInfoListForGuideMeThrough());
			
			for (ScheduleInfo scheduleInfo : newCopyOfScheduleInfo) {
				scheduleInfo.setDay(currentDay);
				daysScheduleInfoList.add(scheduleInfo);
			}
		}
		
		// Demo mode makes no network call. The periods are merged into the session's schedule and
		// the pending screen opens straight away.
		if( !TotalComfortApp.getSharedApplication().isDemo()){
			callChangeScheduleApi(daysScheduleInfoList);
		}
		else{
			setDataForDemoModeOnNextBtnPress(daysScheduleInfoList);
			showSchedulePendingFragment();
		}
		
		
	}
	
	/**
	 * Every new period is marked modified, which is what hasModifiedPeriods later detects.
	 */
	private void setDataForDemoModeOnNextBtnPress( ArrayList<ScheduleInfo> scheduleInfoList ){
		for (ScheduleInfo scheduleInfo : scheduleInfoList) {
			scheduleInfo.setIsModified(true);
		}
				
		ScheduleInfoList tempList = currentDataSession.getCurrentScheduleInfo().getScheduleInfo();
		
		for (ScheduleInfo scheduleInfo : scheduleInfoList) {
			
			// A current entry is replaced in place when its day and period type both match,
			// ignoring case. New periods with no match are not added, and unmatched current
			// entries stay as they are.
			for (int i = 0; i < tempList.size(); i++) {
				ScheduleInfo currentTemp = tempList.get(i);
				if(currentTemp.getDay().equalsIgnoreCase(scheduleInfo.getDay()) && currentTemp.getPeriodType().equalsIgnoreCase(scheduleInfo.getPeriodType())){
					tempList.set(i, scheduleInfo);
				}
			}
		}
		
		currentDataSession.getCurrentScheduleInfo().setScheduleInfo((ScheduleInfoList)tempList);
	}

	@Override
	public void guideMeThroughEditBackButtonClicked() {

		// Back from the edit step: two-period schedules return to select days, and residential
		// ones return to someone-home. For commercial ones, the first-period step is chosen only
		// when exactly the first or exactly the last period is cancelled; otherwise the how-many
		// step is shown.
		if(currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 2)
			showScheduleSelectDaysFragment();
		else if(locationType.equalsIgnoreCase("R"))//Residential Case
			showScheduleIsSomeoneHomeFragment();
		else{//Commercial case
			// For example, flags [true, false, false, false] or [false, false, false, true] lead
			// to the first-period step, while [false, false, true, true] leads to the how-many
			// step.
			if((currentDataSession.getDefaultInfoListForGuideMeThrough().get(0).isIsCancelled() && !currentDataSession.getDefaultInfoListForGuideMeThrough().get(1).isIsCancelled() && 
					!currentDataSession.getDefaultInfoListForGuideMeThrough().get(2).isIsCancelled() && !currentDataSession.getDefaultInfoListForGuideMeThrough().get(3).isIsCancelled())
					||(!currentDataSession.getDefaultInfoListForGuideMeThrough().get(0).isIsCancelled() && !currentDataSession.getDefaultInfoListForGuideMeThrough().get(1).isIsCancelled() && 
					!currentDataSession.getDefaultInfoListForGuideMeThrough().get(2).isIsCancelled() && currentDataSession.getDefaultInfoListForGuideMeThrough().get(3).isIsCancelled()))
				
				showScheduleSelectCommercialFirstPeriodFragment();
			else
				showScheduleHowManyPeriodsFragment();
		}

	}
	
	/* ----------------------------------Schedule how Many period Screen listeners______Commercial Case--------------------------------*/
	@Override
	public void onScheduleHowManyPeriodsNextButtonClicked(int numberOfPeriods) {
		
		// Two periods cancels periods 2 and 3 and keeps 0 and 1. Four periods keeps all of them.
		// Three periods leaves the flags unchanged here and moves to the first-period step. Any
		// other count does nothing, and the wizard stays where it is.
		switch (numberOfPeriods) {
		case 2:
			currentDataSession.getDefaultInfoListForGuideMeThrough().get(2).setIsCancelled(true);
			currentDataSession.getDefaultInfoListForGuideMeThrough().get(3).setIsCancelled(true);
			currentDataSession.getDefaultInfoListForGuideMeThrough().get(0).setIsCancelled(false);
			currentDataSession.getDefaultInfoListForGuideMeThrough().get(1).setIsCancelled(false);
			
			showScheduleGuideMeThroughEditFragment();
			break;

		case 3:
			showScheduleSelectCommercialFirstPeriodFragment();
			break;
			
		case 4:
			currentDataSession.getDefaultInfoListForGuideMeThrough().get(0).setIsCancelled(false);
			currentDataSession.getDefaultInfoListForGuideMeThrough().get(1).setIsCancelled(false);
			currentDataSession.getDefaultInfoListForGuideMeThrough().get(2).setIsCancelled(false);
			currentDataSession.getDefaultInfoListForGuideMeThrough().get(3).setIsCancelled(false);
			showScheduleGuideMeThroughEditFragment();
			break;
		default:
			break;
		}
	}
	
	private void showScheduleSelectCommercialFirstPeriodFragment(){
		// Each show method hides every other step fragment, shows one and commits. The order of
		// the hide and show calls within a transaction does not matter.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(scheduleHowManyPeriodsFragment);
		ft.hide(scheduleIsSomeoneHomeFragment);
		ft.hide(scheduleSelectDaysFragment);
		ft.hide(editFragment);
		ft.show(scheduleSelectCommercialFirstPeriodFragment);
		ft.commit();
		// refreshViews is called right after commit, and commit only schedules the transaction.
		scheduleSelectCommercialFirstPeriodFragment.refreshViews();
		_selectedFragment = scheduleSelectCommercialFirstPeriodFragment;
	}
	
	private void showScheduleGuideMeThroughEditFragment(){
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(scheduleIsSomeoneHomeFragment);
		ft.hide(scheduleSelectDaysFragment);
		ft.show(editFragment);
		ft.hide(scheduleSelectCommercialFirstPeriodFragment);
		ft.hide(scheduleHowManyPeriodsFragment);
		ft.commit();
		_selectedFragment = editFragment;
		editFragment.refreshViews();
	}
	
	/**
	 * The activity finishes before the pending screen starts, so this wizard is not left behind
	 * it.
	 */
	private void showSchedulePendingFragment(){
		finish();
		startActivity(new Intent(this, SchedulePendingActivity.class));
	}
	
	private void showScheduleSelectDaysFragment(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Unlike the other steps, the select-days step is not refreshed when it is shown again.
		ft.show(scheduleSelectDaysFragment);
		ft.hide(scheduleHowManyPeriodsFragment);
		ft.hide(scheduleSelectCommercialFirstPeriodFragment);
		ft.hide(scheduleIsSomeoneHomeFragment);
		ft.hide(editFragment);
		ft.commit();
		_selectedFragment = scheduleSelectDaysFragment;
	}
	
	private void showScheduleHowManyPeriodsFragment(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.show(scheduleHowManyPeriodsFragment);
		ft.hide(scheduleSelectDaysFragment);
		ft.hide(scheduleSelectCommercialFirstPeriodFragment);
		ft.hide(scheduleIsSomeoneHomeFragment);
		ft.hide(editFragment);
		ft.commit();
		scheduleHowManyPeriodsFragment.refreshViews();
		_selectedFragment = scheduleHowManyPeriodsFragment;
	}
	
	private void showScheduleIsSomeoneHomeFragment(){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.show(scheduleIsSomeoneHomeFragment);
		ft.hide(scheduleSelectDaysFragment);
		ft.hide(scheduleHowManyPeriodsFragment);
		ft.hide(scheduleSelectCommercialFirstPeriodFragment);
		ft.hide(editFragment);
		ft.commit();
		_selectedFragment = scheduleIsSomeoneHomeFragment;
		scheduleIsSomeoneHomeFragment.refreshViews();
	}
	
	/* ----------Listeners - How many periods -----------*/
	@Override
	public void onScheduleHowManyPeriodsBackButtonPressed() {
		// This goes through onBackPressed, so _selectedFragment decides which step comes next.
		onBackPressed();		
	}
	/* Listeners -------------------------------------*/
	
	/* ----------Listeners - Commercial first period -----------*/
	@Override
	public void onScheduleCommercialFirstPeriodNextButtonClicked() {
		// After the first-period choice, the flow always moves on to the edit step.
		showScheduleGuideMeThroughEditFragment();
	}

	@Override
	public void onScheduleCommercialFirstPeriodBackButtonPressed() {
		onBackPressed();		
	}
	/* ----------Listeners - Commercial first period -----------*/

    /**
     * Display the loading progress bar.
     */
    private void startProgressBar() {
        // Makes the overlay visible and starts the spinner animation on its image.
        loadingProgressbarLL.setVisibility(View.VISIBLE);

        Animation mPulseRepeat = AnimationUtils.loadAnimation(_activity, R.anim.splash_spinner);
        mPulseRepeat.setRepeatMode(Animation.INFINITE);
        loadingProgressBar.startAnimation(mPulseRepeat);
    }

    /**
     * Hides the loading progress bar.
     */
    private void clearProgressBar() {
        // The animation is stopped before the overlay is hidden. Calling this when no submit is
        // running is harmless.
        loadingProgressBar.clearAnimation();
        loadingProgressbarLL.setVisibility(View.GONE);
    }
    
    /* ---------------------------------------------------*/
	/* Unused listener callbacks ----------*/
	@Override
	public void applicationDidEnterForeground() {
		
	}

	/**
	 * Foreground, background, setpoint, yes/no and enable-toggle callbacks from the implemented
	 * interfaces are accepted here without any effect.
	 */
	@Override
	public void applicationDidEnterBackground() {
		
	}

	@Override
	public void onHeatSetpointChanged() {
		
	}

	@Override
	public void onYesButtonClicked() {
		
	}

	@Override
	public void onNoButtonClicked() {
		
	}

	@Override
	public void onCoolSetpointChanged() {
		
	}

	@Override
	public void onEnablebuttonToggled() {
		
	}

	
	
}
