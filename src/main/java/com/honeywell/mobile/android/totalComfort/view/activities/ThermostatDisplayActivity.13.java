package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.GetScheduleApi;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditPreferredDealerInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EmailContractorApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetDREventApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetPreferredDealersApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.RequestDealerInvitationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.UpdateLocationLevelOfAccessApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CancelScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatHumidificationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatUIDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CheckForContractorModeListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactInformationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactsListAdapterUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationFetchListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationPreferredButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationRegularUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DealernvitationAcceptedButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissCommunicationAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissSiteAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissThermostatAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailSentListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorComingSoonButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetHumidificatiionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetVolatileThermostatDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetWeatherForecastListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RefreshContractorInformationScreenListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.CancelButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationFragementSelectorListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationRegularButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.DehumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.FanSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.FiveDayForecastClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationMenuListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.LocationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.MultipleLevelOfAccessButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleFragmentListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleTimerInterface;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitClickedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SystemSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.TopbarClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ViewScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.VolatileThermostatDataTimerInterface;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ZoneSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.EditPreferredDealerInformationRequest;
import com.honeywell.mobile.android.totalComfort.model.request.RequestDealerInvitationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.ScheduleTimer;
import com.honeywell.mobile.android.totalComfort.util.THDBroadcastReceiver;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContactInformationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener, FanSelectedListener,
		TopbarClickListener, LocationSelectedListener, ZoneSelectedListener, GetThermostatListener,
		ChangeThermostatUIDataListener, LogOffListener,SubmitButtonListener, CancelButtonListener,
		DismissSiteAlertListener, ChangeThermostatFanListener,GetWeatherForecastListener,
		FiveDayForecastClickListener, HumidificationSelectedListener, ChangeThermostatHumidificationListener,
		DehumidificationSelectedListener,HumidificationMenuListener, SubmitClickedListener, VolatileThermostatDataTimerInterface,
		GetVolatileThermostatDataListener, DismissThermostatAlertListener, DismissCommunicationAlertListener,GetThermostatFanListener,
		GetHumidificatiionListener, EditHoldButtonStateListener,ExceptionListener,SubmitButtonStateListener,
		MultipleLevelOfAccessButtonClickListener,ScheduleTimerInterface, ViewScheduleListener,ScheduleFragmentListener, CancelScheduleChangesListener, ContactInformationButtonClickListener,
		ContractorInformationRegularUnSubmittedDataListener,ContactsListAdapterUnSubmittedDataListener,EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
		GetContractorInformationApiHelper.GetContractorInformationHelperListener,EmailContractorButtonClickListener,DealernvitationAcceptedButtonClickListener,ContractorInformationFetchListener,
		GetPreferredDealersApiHelper.GetPreferredDealersHelperListener,ContractorInformationRegularButtonClickListener,ContractorInformationPreferredButtonClickListener,
		FindAContractorButtonListener,EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
		EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener,FindAContractorComingSoonButtonListener,EmailContractorUnSubmittedDataListener,ContractorInformationFragementSelectorListener,RefreshContractorInformationScreenListener,EasyPermissions.PermissionCallbacks,CheckForContractorModeListener {

	Activity _activity;
	public TabHost _mTabHost;
	private TabManager _mTabManager;
	private GetScheduleApi _getScheduleApi;
	ThermostatDataSession thermostatDataSession;
	HomeTabFragment _home;
	private boolean unsubmittedPromptShown;
	public ContactInformationFragment contactInformationFragment;
	private LinearLayout loadingProgressbarLayout;
	private ImageView loadingProgressBar;
	private EditPreferredDealerInformationApiHelper editPreferredDealerInformationApiHelper;
	private RequestDealerInvitationApiHelper requestDealerInvitationApiHelper;
	private GetDREventApiHelper getDREventApiCaller;

	public void callGetScheduleApi() {
		GetScheduleListener scheduleListener = new GetScheduleListener() {

			@Override
			public void onUnConfirmedScheduleResponseReceived(Map<String, Object> unConfirmedScheduleResponse) {
				PromptManager.showPromptOkWithGoBack(getResources().getString(R.string.web_service_error),
						getResources().getString(R.string.web_service_error_msg), ThermostatDisplayActivity.this);
			}

			@Override
			public void onInvalidSessionResponseReceived(final String invalidSessionResponse) {
				// This callback may arrive off the main thread, so the dialog and navigation are
				// posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Editing is cleared before going to login so no half-edited state
						// survives the session loss; the same is done in every error path below
						// except timeout and API status errors.
						thermostatDataSession.setEditing(false);
						PromptManager.showInvalidSessionPrompt(invalidSessionResponse);
						NavigationManager.getInstance().pushLoginActivity(ThermostatDisplayActivity.this);
					}
				});
			}

			@Override
			public void onGetScheduleResponseReceived(String getScheduleResponse) {
				// A null _getScheduleApi means the request was already cancelled, so a response
				// arriving afterwards is ignored instead of overwriting the schedule or refreshing
				// the tabs.
				if (_getScheduleApi != null) {

					// The schedule is read back from the thermostat data cached for the current
					// device ID and copied onto the session, so GetScheduleApi must have stored
					// the parsed result there before this callback runs.
					TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
							.setCurrentScheduleInfo(TotalComfortApp.getSharedApplication()
									.getThermostatData(TotalComfortApp.getSharedApplication()
											.getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo()
									.getScheduleResult());
					
					if (ThermostatDisplayActivity.this._mTabManager != null) {
						ThermostatDisplayActivity.this._mTabManager.refreshView();
					}
					// The task is cancelled and the field cleared after each response, so each
					// refresh tick from the schedule timer starts a fresh GetScheduleApi.
					cancelGetScheduleApi();
				}
			}

			@Override
			public void onFailedToGetResponse(String errorMessage) {
				// Tabs are refreshed even on failure so the screen leaves any loading state.
				if (_mTabManager != null) {
					_mTabManager.refreshView();
				}
				if (errorMessage == null) {
					errorMessage = ThermostatDisplayActivity.this.getString(R.string.web_service_error);
				}
				// The shared _isPromptShown flag stops repeated failures, such as each timer tick,
				// from stacking error dialogs; it is set before showing the prompt.
				if (!PromptManager._isPromptShown) {
					PromptManager._isPromptShown = true;
					PromptManager.showPromptWithOkButton(ThermostatDisplayActivity.this.getString(R.string.web_service_error), errorMessage,
							ThermostatDisplayActivity.this);
				}
				cancelGetScheduleApi();
			}

		};

		_getScheduleApi = new GetScheduleApi();
		_getScheduleApi.getSchedule(thermostatDataSession.getCurrentThermostatInfo().getThermostatID(), scheduleListener, new ExceptionListener() {
			
			@Override
			public void onSessionExpiredResponse(String errorMessage) {
				thermostatDataSession.setEditing(false);
				PromptManager.showInvalidSessionPrompt(errorMessage);
				NavigationManager.getInstance().pushLoginActivity(ThermostatDisplayActivity.this);

				
			}
			
			@Override
			public void onDeviceNotFoundResponse(String errorMessage) {
				thermostatDataSession.setEditing(false);
				PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), errorMessage, ThermostatDisplayActivity.this);

				
			}
			
			@Override
			public void onNetWorkUnavailableResponse(String errorMessage) {
				// The log-off-in-progress flag is reset so a later log-off is not blocked by this
				// aborted request.
				TotalComfortApp._isProcessingLogOff = false;		
				// On phones, the volatile data and DR event polling are stopped and a go-back
				// prompt is shown; on tablets only the editing flag is cleared.
				if(!TotalComfortApp.getSharedApplication().isTab()){	
					cancelGetVolatileApi();
					if(getDREventApiCaller != null)
						getDREventApiCaller.cancelGetDREventApi();
					PromptManager.showPromptOkWithGoBack(getString(R.string.connection_error),
							getString(R.string.no_internet_message), ThermostatDisplayActivity.this);
				}
				
				thermostatDataSession.setEditing(false);
				
			}
			
			@Override
			public void onRequestTimedoutResponse(String message) {
				
			}

			@Override
			public void onApiStatusError(ApiStatusModel status, String errorMessage, List<LocalisedApiStatusMessageModel> localisedMessages) {
				Utilities.handleApiStatusError(ThermostatDisplayActivity.this, status, errorMessage, localisedMessages);
			}
			
		});
	}
	
	private void cancelGetScheduleApi() {
		if (_getScheduleApi != null) {
			_getScheduleApi.cancelTask();
			_getScheduleApi = null;
		}
	}

	@Override
	public void onScheduleFragmentLoaded() {
		// While the schedule screen is shown, the volatile data refresh timer is stopped and a new
		// schedule timer is created and started; its ticks arrive at refreshScheduleData.
		TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
		TotalComfortApp.getSharedApplication().setScheduleTimer(new ScheduleTimer(this));
		TotalComfortApp.getSharedApplication().getScheduleTimer().startScheduleDataRefreshTimer();
	}

	@Override
	public void refreshScheduleData() {
		callGetScheduleApi();
	}
	
	
	// If there are unsubmitted changes and the prompt has not been shown yet, the user is asked
	// before leaving; otherwise the whole fragment back stack is popped at once.
	private void showUnSubmittedChangePrompt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.leaving));
		builder.setMessage(getResources().getString(R.string.unsubmitted_changes));
		builder.setPositiveButton(getResources().getString(R.string.ok_unsubmitted_change), new DialogInterface.OnClickListener() {
			
			// Choosing to stay does nothing; the dialog simply closes and the changes are kept.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.leave), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
							// Leaving discards the unsubmitted flag first, then pops every back
							// stack entry one at a time. popBackStackImmediate runs synchronously,
							// so the count shrinks on each pass.
							TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
							if(getSupportFragmentManager().getBackStackEntryCount()>= 1){
								for(int i = getSupportFragmentManager().getBackStackEntryCount(); i>0; i--){
									getSupportFragmentManager().popBackStackImmediate();
								}
							}
							// On tablets the home fragment's hold and DR-limit flags are reset so
							// that stale setpoint state does not carry over after leaving.
							if(TotalComfortApp.getSharedApplication().isTab())
							{
								_home.isCancelHoldClicked=false;
								_home.isSetpointSetToDEEventLimit=false;
								
							}
									
					}
				});
		if(TotalComfortApp.getSharedApplication().hasUnsubmittedChange() && !unsubmittedPromptShown){
			// unsubmittedPromptShown is set once and never reset here, so this prompt appears at
			// most once for the life of the activity.
			unsubmittedPromptShown = true;
			builder.show();
		}
		else {
			if(getSupportFragmentManager().getBackStackEntryCount()>= 1){
				for(int i = getSupportFragmentManager().getBackStackEntryCount(); i>0; i--){
					getSupportFragmentManager().popBackStackImmediate();
				}
				
			}
		}
}
	
	private void actionsToPerformAfterTHDButtonClickedInPhone() {
		Intent homeDepotIntent = this.getPackageManager().getLaunchIntentForPackage("com.thehomedepot");
		if(homeDepotIntent != null) { // home depot app installed
			// The partner app is launched only when the broadcast receiver has recorded the
			// launch-partner-app state; unsubmitted changes route through the prompt with the
			// "thd" tag instead.
			if(THDBroadcastReceiver.thdState != null && THDBroadcastReceiver.thdState.equalsIgnoreCase("com.thehomedepot.LAUNCH_PARTER_APP")) {
				if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChange()){
					// A fresh launch intent is fetched so the extra is put on a new intent object
					// for this launch.
					Intent homeDepotStartIntent = this.getPackageManager().getLaunchIntentForPackage("com.thehomedepot");
					homeDepotStartIntent.putExtra("IncomingAction", "CH");
					this.startActivity(homeDepotStartIntent);
				}
				else {
					this.ShowUnsubmittedChangePrompt("thd", 0);
				}
			}
		}
	}
	
	private void displayPendingInvitationsPrompt() {
			PromptManager.checkForPendingInvitationsAlerts(_activity);
	}
	
	//Callback from done button click in multiple level of access screen.
	@Override
	public void onMultipleLevelOfAccessDoneButtonClicked() {
		
		super.onBackPressed();
	}
	
	//Back button clicked in contact list screen
	@Override
	public void onContactInformationBackButtonClicked() {
		super.onBackPressed();
	}
	
	//Contact list submit button clicked
	@Override
	public void onContactInformationSubmitButtonClicked(ArrayList<DealerInfoContact> contacts,LinearLayout progressBarLayout,ImageView progressBarImageView) {

		// The progress views are kept in fields so later API callbacks can stop the spinner after
		// this method has returned.
		loadingProgressbarLayout = progressBarLayout;
		loadingProgressBar = progressBarImageView;

		GetContractorInformationResult getContractorInformationResult = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();
		
		DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
		
		// The list index comes from the data handler's selected location position; it must be in
		// range of LocationListHelper's list or get() throws before any request is sent.
		LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition());
		String contractorPortalId = "";
		
		// Demo sessions never call the server: the contacts are stored locally on the cached
		// contractor result and the matching completion callback is invoked directly with
		// "Success", so the rest of the flow runs as if the call had succeeded.
		if(!TotalComfortApp.getSharedApplication().isDemo()){
			// The progress bar is started only for real server calls; the helpers receive the same
			// layout and image so they can stop it when the call ends.
			Utilities.startProgressBar(progressBarLayout, progressBarImageView, this);
			if(contactInformationFragment.isPerformanceMonitoring()){
				
				int positionSelected = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPreferredDealerIndex();
				
				GetPreferredDealersResult getPreferredDealersResult = TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult();
				
				if(getPreferredDealersResult!=null){
				ArrayList<ContractorInformationInfo> contractorInfoList = getPreferredDealersResult.getContractorList();
			
				if(contractorInfoList!=null && contractorInfoList.size() > 0){
				// positionSelected is used without a bounds check; it must be below
				// contractorInfoList.size() or get() throws. When the result or its list is null
				// or empty, contractorPortalId stays "" and the invitation request is still sent
				// with that empty portal ID.
				contractorPortalId  = contractorInfoList.get(positionSelected).getContractorPortalId();
				
				}
				}
				requestDealerInvitationApiHelper = new RequestDealerInvitationApiHelper(this);		
				RequestDealerInvitationRequest request = new RequestDealerInvitationRequest();
				request.setDealerInfoContacts(contacts);
				request.setLocationID(locationInfo.getLocationID());
				request.setPortalID(contractorPortalId);
				requestDealerInvitationApiHelper.callRequestDealerInvitationApi(request,progressBarLayout,progressBarImageView );
				
			}else{
				// getContractorInformationResult is dereferenced here and in the demo branch with
				// no null check, so a contractor information result must already be cached before
				// submit is clicked.
				editPreferredDealerInformationApiHelper = new EditPreferredDealerInformationApiHelper(this,false,contacts,getContractorInformationResult.getLevelOfAccess());
				EditPreferredDealerInformationRequest request = new EditPreferredDealerInformationRequest();
				request.setDealerInfoContacts(contacts);
				request.setLevelOfAccess(getContractorInformationResult.getLevelOfAccess());
				request.setLocationID(locationInfo.getLocationID());
				editPreferredDealerInformationApiHelper.callEditPreferredDealerInformationApi(request,progressBarLayout,progressBarImageView );
			}
		}else{
			getContractorInformationResult.setContacts(contacts);
			if(contactInformationFragment.isPerformanceMonitoring())//check on api success for dealer invitation for demo users
				onRequestDealerInvitationApiCallCompleted("Success");
			else
				onEditPreferredDealerInformationApiCallCompleted("Success", false);
		}
		
	
	}

	//Contact list add contact button clicked
	@Override
	public void onContactInformationAddContactButtonClicked() {
		contactInformationFragment.refreshListView();
	}
	
	//When unsubmitted data flag in regular contractor information screen is changed
	@Override
	public void contractorInfoRegularHasUnSubmittedData(boolean check) {
		TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(check);
		
	}

	//when unsubmitted data flag in contact information screen is changed
	@Override
	public void contactsListHasUnSubmittedData(boolean check) {
		
	
		TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(check);
	}

	//Callback when the regular contractor information call completes
	@Override
	public void onContractorInformationRegularCallCompleted(String response) {
		
		// A null response or "Success" in any letter case is treated as no error; any other text
		// is passed on as the failure message.
		if(response!=null && !response.equalsIgnoreCase("Success"))
		manageWebServiceFailureResponse(response);
	}

	public void changeTab(String tag) {
		_mTabHost.setCurrentTabByTag(tag);
	}
	
	
}
