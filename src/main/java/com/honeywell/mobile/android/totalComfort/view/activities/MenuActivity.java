/*
 * Drives the tablet menu screen for one thermostat. It hosts humidification, dehumidification,
 * schedule (plus edit-period and schedule-info views), contractor and settings panes as layout
 * fragments, and shows one at a time by hiding the rest in a fragment transaction. Data is read
 * from the shared application object: the current thermostat data session, the data handler and
 * the location list. Edits go out through API objects whose fields also act as "request in flight"
 * flags, and each response updates the session and refreshes the visible pane. The
 * hasUnsubmittedChanges flag and the schedule's modified-period flags route tab switches and back
 * presses through a stay-or-leave prompt. In demo mode most requests are replaced by local edits
 * and direct calls to the matching completion callback.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.CancelScheduleChangesApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeThermostatHumidificationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetHumidificationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetScheduleApi;
import com.honeywell.mobile.android.totalComfort.controller.api.SubmitScheduleChangesApi;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditPreferredDealerInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EmailContractorApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetPreferredDealersApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.RequestDealerInvitationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.UpdateLocationLevelOfAccessApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CancelScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatHumidificationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactInformationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactsListAdapterUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationFetchListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationPreferredButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationRegularUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DealernvitationAcceptedButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailSentListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetHumidificatiionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.SubmitScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ContractorInformationFragementSelectorHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.SystemModeHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationFragementSelectorListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationRegularButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.DehumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditSchedulePeriodListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationItemChangedTabletListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.MultipleLevelOfAccessButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleFragmentListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleTimerInterface;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ViewScheduleListenerTab;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatHumidificationRequest;
import com.honeywell.mobile.android.totalComfort.model.request.EditPreferredDealerInformationRequest;
import com.honeywell.mobile.android.totalComfort.model.request.EmailContractorRequest;
import com.honeywell.mobile.android.totalComfort.model.request.RequestDealerInvitationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatHumidificationResponse;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.ScheduleTimer;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContactInformationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationPreferredFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationRegularFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.DealerInvitationAcceptedFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.DehumidificationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.EditSchedulePeriodFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.EmailContractorFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.EmailSendFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindAContractorComingSoonFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindAContractorFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HumidificationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LevelOfAccessMultipleFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleFragmentTab;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleInfoFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * The activity is the single callback target for its fragments, its API objects and its API
 * helpers, which is why they are constructed or called with this. Every interface method below is
 * therefore reached from one of those collaborators rather than from the framework.
 */
public class MenuActivity extends BaseActivity implements
		HumidificationSelectedListener, DehumidificationSelectedListener,
		ChangeThermostatHumidificationListener, GetHumidificatiionListener,
		HumidificationItemChangedTabletListener, GetScheduleListener,
		ViewScheduleListenerTab, EditSchedulePeriodListener,
		ScheduleFragmentListener,
		MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface,
		ContactInformationButtonClickListener,
		ContractorInformationRegularUnSubmittedDataListener,
		ContactsListAdapterUnSubmittedDataListener,
		EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
		DealernvitationAcceptedButtonClickListener,
		GetContractorInformationApiHelper.GetContractorInformationHelperListener,
		EmailContractorButtonClickListener, EmailContractorApiHelper.EmailContractorApiHelperListener,
		ContractorInformationFetchListener,
		GetPreferredDealersApiHelper.GetPreferredDealersHelperListener,
		ContractorInformationRegularButtonClickListener,
		ContractorInformationPreferredButtonClickListener,
		FindAContractorButtonListener,
		EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
		UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
		RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
		EmailSentListener,
		EmailContractorUnSubmittedDataListener,
		ContractorInformationFragementSelectorListener {

	/**
	 * Tab bar buttons; a selected tab gets setSelected(true) and black text, and the others get
	 * grey text.
	 */
	private Button humidButton, dehumidButton, scheduleButton,
			contractorButton, settingsButton;
	/**
	 * The fragments below are static layout fragments found by id in initViews, and every
	 * select*Tab method hides or shows all of them. They must therefore all exist in
	 * menu_layout_tab before any tab is selected.
	 */
	HumidificationFragment humidificationFragment;
	DehumidificationFragment dehumidificationFragment;
	ScheduleFragmentTab scheduleFragmentTab;
	EditSchedulePeriodFragment editSchedulePeriodFragment;
	ContractorInformationFragment contractInfofragment;
	SettingsFragment settingsFragment;
	/**
	 * Pane currently shown, compared by identity in each select method so a tab that is already
	 * current does not commit a new transaction. Response handlers also read it to decide which
	 * pane to enable or refresh.
	 */
	Fragment _selectedFragment;
	/**
	 * Shared by the humidification, contacts-list, regular-contractor and email-contractor
	 * listeners, so the last one to report wins. Schedule period edits are tracked separately
	 * through hasModifiedPeriods.
	 */
	private boolean hasUnsubmittedChanges = false;
	private ScheduleInfoFragment scheduleInfoFragment;
	private ThermostatDataSession thermostatDataSession;
	/**
	 * Non-null only while a submit or cancel request is pending. Their callbacks ignore results
	 * once the field has been cleared, and the tab click handlers skip the unsaved-changes prompt
	 * while either one is set.
	 */
	private SubmitScheduleChangesApi _submitScheduleChangesApi;
	private CancelScheduleChangesApi _cancelScheduleChangesApi;
	/**
	 * Tracks the schedule fetch started by callGetScheduleApi; onGetScheduleResponseReceived drops
	 * any response that arrives after this has been set back to null.
	 */
	private GetScheduleApi _getScheduleApi;
	private ChangeThermostatHumidificationApi _humidificationApi;
	/**
	 * Both values are copied from the launch intent's extras in onCreate and are only forwarded
	 * into the analytics attributes.
	 */
	private String functionsAvailable;
	private String functionsShown;
	/**
	 * Hold-status text computed once in onCreate from the cached thermostat UI data and reused by
	 * every analytics event.
	 */
	private String holdStatus;

	/**
	 * Recreated each time the edit or performance-monitoring button is pressed, so it always
	 * refers to the most recent contact-information screen.
	 */
	public ContactInformationFragment contactInformationFragment;
	private ContractorInformationRegularFragment _contractorInformationRegularFragment;
	private LevelOfAccessMultipleFragment levelOfAccessMultipleFragment;
	private EmailContractorFragment emailContractorFragment;
	/**
	 * Set in initViews to this activity itself, so calls on it land in
	 * emailContractorHasUnSubmittedData below.
	 */
	private EmailContractorUnSubmittedDataListener emailContractorUnSubmittedDataListener;
	Activity _activity;

	/**
	 * onDestroy cancels the contractor-info, edit-contractor, dealer-invitation and
	 * edit-preferred-dealer helpers when they are set.
	 */
	private GetContractorInformationApiHelper contractorInfoApiHelper;
	private EditContractorInformationApiHelper editContractorInformationApiHelper;
	private RequestDealerInvitationApiHelper requestDealerInvitationApiHelper;
	private EditPreferredDealerInformationApiHelper editPreferredDealerInformationApiHelper;
	private UpdateLocationLevelOfAccessApiHelper updateLocationLevelOfAccessApiHelper;

	/**
	 * Name recorded through setCurrentFragment; onBackPressed reopens the find-a-contractor dialog
	 * only when this ends with "ContactInformationFragment".
	 */
	private String currentFragment = "";
	/**
	 * Progress views from the latest contractor-related call, kept so later completion callbacks
	 * and the email submit can reuse them.
	 */
	private LinearLayout loadingProgressbarLayout;
	private ImageView loadingProgressBar;

	/**
	 * This is a life cycle method of Activity class doing operations for
	 * activity creation.
	 * 
	 * @param savedInstanceState
	 *            The state of the Activity that was saved earlier.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utilities.setSecureFlag(MenuActivity.this);
		_activity = this;
		setContentView(R.layout.menu_layout_tab);
		Bundle mainExtras = getIntent().getExtras();
		// getIntent().getExtras() is dereferenced directly, so the launching intent must carry
		// extras. A missing key only yields a null attribute value in analytics.
		functionsAvailable = mainExtras.getString("functions_available");
		functionsShown = mainExtras.getString("functions_shown");
		// Looks up the cached thermostat result by the ID held in the current data session, then
		// derives the hold-status text from seven fields of its UI data.
		GetThermostatResult thermostatResult = TotalComfortApp
				.getSharedApplication().getThermostatData(
						TotalComfortApp.getSharedApplication()
								.getCurrentThermostatDataSession()
								.getCurrentThermostatInfo().getThermostatID());
		holdStatus = HoldStatusHelper.getZoneTextForHoldStatusInThermostatList(
				thermostatResult.getThermostatInfo().getThermostatUI()
						.isDualSetpointStatus(),
				thermostatResult.getThermostatInfo().getThermostatUI()
						.getSystemSwitchPosition(),
				thermostatResult.getThermostatInfo().getThermostatUI()
						.getStatusHeat(),
				thermostatResult.getThermostatInfo().getThermostatUI()
						.getStatusCool(),
				thermostatResult.getThermostatInfo().getThermostatUI()
						.isCommercial(),
				thermostatResult.getThermostatInfo().getThermostatUI()
						.isScheduleCapable(),
				thermostatResult.getThermostatInfo().getThermostatUI()
						.getVacationHold());
		// The timer is given this activity, which implements ScheduleTimerInterface.
		// refreshScheduleData below is that interface's method and starts a schedule fetch.
		TotalComfortApp.getSharedApplication().setScheduleTimer(
				new ScheduleTimer(this));
		// A null locations result means the shared cache is empty. restoreDataHandler is called
		// before anything here reads the location list by the selected position.
		if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
			restoreDataHandler();
		}
		thermostatDataSession = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession();
		// initViews has to run before the tab setup and listener wiring that follow, because those
		// dereference the buttons and fragment fields it assigns.
		initViews();
		// When opened from the contractor-info button, the schedule-specific pane choice is
		// skipped; checkTabsControllable then selects the contractor tab instead.
		if (!TotalComfortApp.isFromContractorInfoButton) {
			setScheduleTabUI();
		}
		initClickListeners();
		// In the normal path this sets _selectedFragment to the schedule pane without a
		// transaction. A later selectScheduleTab call in checkTabsControllable then only logs and
		// starts the timer, without swapping fragments.
		initTabBackgrounds();
		checkTabsControllable();
		// Runs last, so a settings launch request overrides whichever tab the earlier steps
		// selected.
		checkBundleExtras();
	}

	private void checkBundleExtras() {
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// Only the presence of the key is checked; its value is never read.
			if (extras.containsKey("SettingsLaunchBundle")) {
				selectSettingsTab();
			}
		}

	}

	/**
	 * Hides tabs the device cannot use and selects the first usable one, in the order schedule,
	 * humidification, dehumidification, contractor, settings. For example, a device with no
	 * schedule support but with humidification control loses its schedule button and opens on the
	 * humidification tab.
	 */
	private void checkTabsControllable() {
		thermostatDataSession = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession();
		// Reads the location at the data handler's selected position, so that position must be a
		// valid index into the location list.
		boolean hasContractorInformation = ((LocationInfo) LocationListHelper
				.getLocationList()
				.get(TotalComfortApp.getSharedApplication().getDataHandler()
						.getSelectedLocationPosition())).isHasContractor();
		HumidificationInfo humidificationInfo = thermostatDataSession
				.getCurrentHumidificationInfo();
		// This path only hides unsupported tabs. The contractor button keeps the visibility
		// initViews gave it, and the contractor tab is always selected.
		if (TotalComfortApp.isFromContractorInfoButton) {
			setVisibilityForTabs();
			selectContractorTab();
		} else {
			boolean hasSchedule = false;
			// Either capability keeps the schedule tab, because willSupportSchedule devices show
			// the schedule-info pane.
			if (thermostatDataSession.getDeviceInfo().canControlSchedule()
					|| thermostatDataSession.getDeviceInfo()
							.willSupportSchedule()) {
				hasSchedule = true;
				selectScheduleTab();
			} else {
				scheduleButton.setVisibility(View.GONE);
			}

			boolean hasHumidificationControl = false;
			if (humidificationInfo.CanControlHumidification()) {
				hasHumidificationControl = true;
				// Humidification is selected only when no schedule tab exists; otherwise it stays
				// visible but unselected.
				if (!hasSchedule) {
					selectHumidificationTab();
				}
			} else {
				humidButton.setVisibility(View.GONE);
			}

			boolean hasDehumidificationControl = false;
			if (humidificationInfo.CanControlDehumidification()) {
				hasDehumidificationControl = true;
				if (!hasSchedule && !hasHumidificationControl) {
					selectDehumidificationTab();
				}
			} else {
				dehumidButton.setVisibility(View.GONE);
			}
			if (hasContractorInformation) {
				if (!hasSchedule && !hasHumidificationControl
						&& !hasDehumidificationControl) {
					selectContractorTab();
				}
			} else {
				contractorButton.setVisibility(View.GONE);
			}
			// Settings is the fallback when all four other capabilities are missing, so some pane
			// is always shown.
			if (!hasSchedule && !hasHumidificationControl
					&& !hasDehumidificationControl && !hasContractorInformation) {
				selectSettingsTab();
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before finishing so it triggers only once. finish() does not return
		// early, so the title refresh below still runs.
		if (TotalComfortApp.getSharedApplication().isFromBackgroundInSchedule()) {
			TotalComfortApp.getSharedApplication().setFromBackgroundInSchedule(
					false);
			finish();
		}
		if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
			restoreDataHandler();
		}
		// Also registers this activity as the application's current context, which later response
		// handlers test before touching views.
		setTopBarText();
	}

	private void setTopBarText() {
		DataHandler dataHandler = TotalComfortApp.getSharedApplication()
				.getDataHandler();
		// Response handlers check getCurrentContext() instanceof MenuActivity before refreshing;
		// this call, made on every resume, is what makes that check pass.
		TotalComfortApp.getSharedApplication().setCurrentContext(this);
		LocationInfo selectedLocationInfo = new LocationInfo();
		selectedLocationInfo = (LocationInfo) LocationListHelper
				.getLocationList().get(
						dataHandler.getSelectedLocationPosition());
		// The device comes from the selected location's thermostat list at the selected device
		// position.
		ThermostatInfo selectedDeviceInfo = (ThermostatInfo) (selectedLocationInfo
				.getThermostats()).get(dataHandler
				.getSelectedDevicePosition());

		if (selectedDeviceInfo != null) {
			// The title uses the user-defined device name plus " Menu" whenever getDeviceName() is
			// non-null; otherwise the plain "Menu" text is used.
			if (selectedDeviceInfo.getDeviceName() != null) {
				setTitleFromActivityLabel(R.id.title_text,
						selectedDeviceInfo.getUserDefinedDeviceName() + " Menu");
			} else {
				setTitleFromActivityLabel(R.id.title_text, "Menu");
			}

		} else {
			setTitleFromActivityLabel(R.id.title_text, "Menu");
		}
		setTitleTextSize(R.id.title_text, 16f);
	}

	/**
	 * Sets only the selection and text colour of the tab buttons; no fragment is shown or hidden
	 * here.
	 */
	private void initTabBackgrounds() {
		if (TotalComfortApp.isFromContractorInfoButton) {
			humidButton.setSelected(false);
			dehumidButton.setSelected(false);
			scheduleButton.setSelected(false);
			settingsButton.setSelected(false);
			contractorButton.setSelected(true);
			contractorButton.setTextColor(ContextCompat
					.getColor(this, R.color.black));
		} else {
			contractorButton.setSelected(false);
			settingsButton.setSelected(false);
			humidButton.setSelected(false);
			dehumidButton.setSelected(false);
			scheduleButton.setSelected(true);
			scheduleButton.setTextColor(ContextCompat
					.getColor(this, R.color.black));
			_selectedFragment = scheduleFragmentTab;
		}
	}

	/**
	 * Builds the attribute map for a "Thermostat Viewed" analytics event. The humidification,
	 * dehumidification, schedule, contractor and settings tab selectors call it on every call,
	 * even when the tab is already current.
	 */
	public void tagThermostatViewedEvent(String actionTaken) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		ThermostatInfo info = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession().getCurrentThermostatInfo();
		UiInfo uiinfo = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession().getCurrentUIData();
		attributes.put("Mode",
				SystemModeHelper.getSystemStatus(info.getThermostatUI()
						.getSystemSwitchPosition()));
		// Indoor temperature goes through getDisplayTemp, so out-of-range readings are reported as
		// a dash placeholder instead of a number.
		attributes.put("Indoor Temp",
				getDisplayTemp(uiinfo.getDispTemperature(), uiinfo.getDisplayedUnits()));
		attributes.put("Heat Set Point",
				String.valueOf(uiinfo.getHeatSetpoint()));
		attributes.put("Cool Set Point",
				String.valueOf(uiinfo.getCoolSetpoint()));
		attributes.put("Outdoor Temp",
				String.valueOf(uiinfo.getOutdoorTemp()));
		String zip = ((LocationInfo) LocationListHelper.getLocationList().get(
				TotalComfortApp.getSharedApplication().getDataHandler()
						.getSelectedLocationPosition())).getZipCode();
		attributes.put("Zip", zip);
		attributes.put("Schedule Status", holdStatus);
		attributes.put("Functions Available", functionsAvailable);
		attributes.put("Functions Shown", functionsShown);
		attributes.put("Alert Count", String.valueOf(PromptManager.totalCount));
		attributes.put("Model Type ID", info.getModelTypeID());
		attributes.put("Model Type Name", info.getModelTypeName());
		attributes.put("Badge count", String.valueOf(TotalComfortApp
				.getSharedApplication().getDataHandler().getBadgeCount()));
		attributes.put("Action Taken", actionTaken);
		String fanMode = thermostatDataSession.getCurrentThermostatInfo().getFan().getPossition();
		String tempScale = thermostatDataSession.getCurrentUIData().getDisplayedUnits();
		attributes.put("Fan Mode", fanMode);
		attributes.put("Temp Scale", tempScale);
		attributes.put("Thermostat Name", thermostatDataSession.getCurrentThermostatInfo().getUserDefinedDeviceName());
		Locale primarylocale = Locale.getDefault();
		// Any default language other than "fr" is reported as English.
		String language = primarylocale.getLanguage().equals("fr") ? "French" : "English";
		attributes.put("Language", language);
		// Seconds since startTime, an inherited field. If startTime is 0, the quotient is the
		// whole epoch time in seconds, which is billions and far above the 10000000 cap, so
		// "Duration" is reported as 0.
		long duration = (System.currentTimeMillis() - startTime)/1000;
		if (duration > 10000000){
			duration = 0;
		}
		// Resetting to 0 means a second event logged without startTime being set again falls into
		// the cap branch above and reports 0.
		startTime = 0L;
		attributes.put("Duration", String.valueOf(duration));
		LocalyticsUtils.tagEventWithAttributes("Thermostat Viewed",
				attributes);
	}
	/**
	 * Shows the value followed by a degree sign when its integer part lies between -127 and 127
	 * inclusive. For example, 72 gives "72°" and 21.5 gives "21.5°", since the Number's own string
	 * form is used. Null or 130 gives "--.-°" for Celsius units and "--°" otherwise.
	 */
	private String getDisplayTemp(Number temperature, String displayedUnits){
		if(temperature!=null && temperature.intValue()<128 && temperature.intValue()>-128){
			return temperature+"°";
		}else{
			if(TemperatureHelper.isCelsius(displayedUnits)){
				return "--.-°";
			}else{
				return "--°";
			}
		}
	}
	/**
	 * The humidification, dehumidification and contractor buttons share one rule, the schedule
	 * button checks only hasUnsubmittedChanges, and settings switches with no check at all.
	 */
	private void initClickListeners() {

		humidButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// While a schedule submit or cancel request is pending, the tab switches straight
				// away with no prompt, because those edits are already being sent.
				if (_cancelScheduleChangesApi != null
						|| _submitScheduleChangesApi != null) {
					if (_selectedFragment != humidificationFragment) {
						selectHumidificationTab();
					}
				} else {
					// With no other unsaved edits, leaving the schedule pane with modified periods
					// opens the prompt that also discards the schedule edits on leave. The early
					// return stops the immediate switch.
					if (!hasUnsubmittedChanges) {
						if (_selectedFragment == scheduleFragmentTab) {
							if (hasModifiedPeriods()) {
								ShowUnsubmittedChangePromptHavingScheduleSubmitApi("hum");
								return;
							}
						}
						selectHumidificationTab();
					} else {
						if (_selectedFragment != humidificationFragment) {
							ShowUnsubmittedChangePrompt("hum");
						}
					}

				}

			}
		});

		dehumidButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_cancelScheduleChangesApi != null
						|| _submitScheduleChangesApi != null) {

					if (_selectedFragment != dehumidificationFragment) {
						selectDehumidificationTab();
					}

				} else {
					if (!hasUnsubmittedChanges) {
						if (_selectedFragment == scheduleFragmentTab) {
							if (hasModifiedPeriods()) {
								ShowUnsubmittedChangePromptHavingScheduleSubmitApi("dehum");
								return;
							}
						}
						selectDehumidificationTab();
					} else {
						if (_selectedFragment != dehumidificationFragment) {
							ShowUnsubmittedChangePrompt("dehum");
						}
					}

				}

			}
		});

		contractorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (_cancelScheduleChangesApi != null
						|| _submitScheduleChangesApi != null) {

					if (_selectedFragment != contractInfofragment) {
						selectContractorTab();
					}
				} else {
					if (!hasUnsubmittedChanges) {
						if (_selectedFragment == scheduleFragmentTab) {
							if (hasModifiedPeriods()) {
								ShowUnsubmittedChangePromptHavingScheduleSubmitApi("contractor");
								return;
							}
						}
						selectContractorTab();
					} else {
						if (_selectedFragment != contractInfofragment) {
							ShowUnsubmittedChangePrompt("contractor");
						}
					}
				}
			}
		});

		scheduleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This handler checks neither the pending API fields nor modified periods, so only
				// hasUnsubmittedChanges can stop the switch.
				if (hasUnsubmittedChanges) {
					if (_selectedFragment != scheduleFragmentTab) {
						ShowUnsubmittedChangePrompt("schedule");
					}
				} else {
					selectScheduleTab();
				}

			}
		});

		// Settings never prompts and leaves hasUnsubmittedChanges as it is, so the flag can still
		// be set when another tab is chosen later.
		settingsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectSettingsTab();
			}
		});
		Utilities.setButtonClickAnimation(settingsButton);

	}

	/**
	 * Non-cancelable stay-or-leave prompt. The positive button does nothing, which keeps the user
	 * in place. The negative "leave" button clears hasUnsubmittedChanges and then acts on the type
	 * string; unknown types fall to onBackPressed.
	 */
	private void ShowUnsubmittedChangePrompt(final String type) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				MenuActivity.this);
		alertDialog.setCancelable(false);
		alertDialog.setTitle(getResources().getString(R.string.leaving));
		alertDialog.setMessage(getResources().getString(
				R.string.unsubmitted_changes));
		alertDialog.setPositiveButton(
				getResources().getString(R.string.ok_unsubmitted_change),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.setNegativeButton(
				getResources().getString(R.string.leave),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						hasUnsubmittedChanges = false;
						if (type.equalsIgnoreCase("hum")) {
							selectHumidificationTab();
							// After switching to humidification, the dehumidification pane is
							// redrawn from session data; the dehum branch does the reverse.
							dehumidificationFragment.refreshViews();
						} else if (type.equalsIgnoreCase("dehum")) {
							selectDehumidificationTab();
							humidificationFragment.refreshViews();
						} else if (type.equalsIgnoreCase("schedule")) {
							selectScheduleTab();
							scheduleFragmentTab.refreshViews();
						}else if(type.equalsIgnoreCase("contractor")){
							selectContractorTab();
						} else if (type.equalsIgnoreCase("backFromSchedule")) {
							scheduleFragmentTab.disableButtons();
							if (!TotalComfortApp.getSharedApplication()
									.isDemo()) {
								scheduleFragmentTab.disableTableLayout();
								callCancelScheduleChangesApiOnBackButtonPress();
							} else {
								cancelChangesInDemoData();
								scheduleFragmentTab.enableTableLayout();
								scheduleFragmentTab.refreshViews();
								finish();
							}
							TotalComfortApp.getSharedApplication()
									.setApplicationStateListener(null);
						} else if (type.equalsIgnoreCase("backFromContractorInfo")) {
							if (contactInformationFragment != null && contactInformationFragment.getDialog() != null) {
								contactInformationFragment.dismiss();
								showFindAContractorDialog();
							}
						} else if (type.equalsIgnoreCase("backFromLevelOfAccess")) {
							levelOfAccessMultipleFragment.dismiss();
						} else if (type.equalsIgnoreCase("backFromEmailContractor")) {
							// The listener is this activity, so this clears hasUnsubmittedChanges
							// again before the email screen is dismissed.
							emailContractorUnSubmittedDataListener.emailContractorHasUnSubmittedData(false);
							emailContractorFragment.dismiss();
						} else if (type.equalsIgnoreCase("backFromLevelOfAccess")) {
							levelOfAccessMultipleFragment.dismiss();
						} else if (type.equalsIgnoreCase("findAContractorButton")) {
							// Calls back into the button handler with the flag now false, so it
							// goes straight to showFindAContractorDialog.
							findAContractorButtonForRegularFragmentClicked();
						} else{
							// Reached for "back". Since that type is only chosen when no periods
							// are modified and the flag has just been cleared, onBackPressed now
							// takes its no-prompt branch.
							onBackPressed();
						}

					}
				});
		alertDialog.show();

	}

	private void showFindAContractorDialog() {
		// Opens the dialog only when the recorded contractor type ends with the regular-fragment
		// name and the device is a tablet; otherwise nothing is shown.
		if (TotalComfortApp.getSharedApplication().getDataHandler().getCurrentContractorInformationType().endsWith("contractor_info_regular_fragment")) {
			FindAContractorFragment fragment = new FindAContractorFragment();
			if (TotalComfortApp.getSharedApplication().isTab()) {
				fragment.show(getSupportFragmentManager(), "contractor_info_find_a_contractor_fragment");
			}
		}
	}

	/**
	 * Leave-or-stay prompt used when leaving the schedule pane with modified periods. On leave it
	 * switches to the requested tab and then always discards the schedule edits.
	 */
	private void ShowUnsubmittedChangePromptHavingScheduleSubmitApi(
			final String type) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				MenuActivity.this);
		alertDialog.setCancelable(false);
		alertDialog.setTitle(getResources().getString(R.string.leaving));
		alertDialog.setMessage(getResources().getString(
				R.string.unsubmitted_changes));
		alertDialog.setPositiveButton(
				getResources().getString(R.string.ok_unsubmitted_change),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.setNegativeButton(
				getResources().getString(R.string.leave),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						hasUnsubmittedChanges = false;
						if (type.equalsIgnoreCase("hum")) {
							selectHumidificationTab();
							dehumidificationFragment.refreshViews();
						} else if (type.equalsIgnoreCase("dehum")) {
							selectDehumidificationTab();
							humidificationFragment.refreshViews();
						} else if(type.equalsIgnoreCase("contractor")){
							selectContractorTab();
						}
						// Runs for every type after the tab switch. Outside demo the cancel
						// request's field is set before the switch completes its work, so the next
						// tab clicks skip the prompt until the request ends.
						scheduleFragmentTab.disableButtons();
						if (!TotalComfortApp.getSharedApplication().isDemo()) {
							scheduleFragmentTab.disableTableLayout();
							callCancelScheduleChangesApi();
						} else {
							cancelChangesInDemoData();
							scheduleFragmentTab.enableTableLayout();
							scheduleFragmentTab.refreshViews();
						}

					}
				});

		alertDialog.show();

	}

	/**
	 * Cancel variant used when backing out of the schedule pane. Every listener outcome finishes
	 * the activity, provided the request is still tracked.
	 */
	private void callCancelScheduleChangesApiOnBackButtonPress() {

		CancelScheduleChangesListener cancelScheduleChangesListener = new CancelScheduleChangesListener() {

			@Override
			public void onUnConfirmedCancelScheduleChangesResponseReceived(
					Map<String, Object> resultMap) {

				// The null check ignores callbacks that arrive after the task was cleared, for
				// example by onDestroy.
				if (_cancelScheduleChangesApi != null) {
					scheduleFragmentTab.enableTableLayout();
					finish();
				}
			}

			@Override
			public void onInvalidSessionResponseReceived(String errorMessage) {

				if (_cancelScheduleChangesApi != null) {
					scheduleFragmentTab.enableTableLayout();
					finish();
				}
			}

			@Override
			public void onFailedToGetResponse(String errorMessage) {

				if (_cancelScheduleChangesApi != null) {
					scheduleFragmentTab.enableTableLayout();
					finish();
				}
			}

			@Override
			public void onCancelScheduleChangesResponseReceived(String message) {
				scheduleFragmentTab.enableTableLayout();
				// On "Success" the session schedule is reloaded from the cached thermostat data
				// before finishing; any other message just finishes. This variant never clears the
				// field itself; onDestroy's cancel call releases it.
				if (_cancelScheduleChangesApi != null) {
					if (message.equalsIgnoreCase("Success")) {
						TotalComfortApp
								.getSharedApplication()
								.getCurrentThermostatDataSession()
								.setCurrentScheduleInfo(
										TotalComfortApp
												.getSharedApplication()
												.getThermostatData(
														TotalComfortApp
																.getSharedApplication()
																.getCurrentThermostatDataSession()
																.getDeviceID())
												.getThermostatInfo()
												.getScheduleResult());
						scheduleFragmentTab.enableTableLayout();
						scheduleFragmentTab.refreshViews();
						finish();
					} else {
						finish();
					}
				}
			}

		};

		// Any earlier cancel request is dropped first. Setting the field also makes the tab click
		// handlers treat a request as pending.
		cancelCancelScheduleChangesApiTask();
		_cancelScheduleChangesApi = new CancelScheduleChangesApi();
		_cancelScheduleChangesApi.cancelScheduleChanges(thermostatDataSession
						.getCurrentThermostatInfo().getThermostatID(),
						cancelScheduleChangesListener, this);

	}

	/**
	 * This method initializes screen component i.e widget variable.
	 */
	private void initViews() {

		humidButton = (Button) findViewById(R.id.humid);
		dehumidButton = (Button) findViewById(R.id.dehumid);
		scheduleButton = (Button) findViewById(R.id.schedule);
		contractorButton = (Button) findViewById(R.id.contractor);

		LocationInfo selectedLocationInfo = (LocationInfo) LocationListHelper
				.getLocationList().get(
						TotalComfortApp.getSharedApplication()
								.getDataHandler().getSelectedLocationPosition());

		// The contractor tab is visible only for locations flagged as having a contractor.
		if (selectedLocationInfo.isHasContractor()) {
			contractorButton.setVisibility(View.VISIBLE);
		} else {
			contractorButton.setVisibility(View.GONE);
		}

		settingsButton = (Button) findViewById(R.id.settings);
		// Each cast assumes the layout declares a fragment of that class under that id; a missing
		// one leaves the field null, and the select methods would then fail.
		humidificationFragment = (HumidificationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.humidificationFragment);
		dehumidificationFragment = (DehumidificationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.dehumidificationFragment);
		scheduleFragmentTab = (ScheduleFragmentTab) getSupportFragmentManager()
				.findFragmentById(R.id.scheduleFragment);
		editSchedulePeriodFragment = (EditSchedulePeriodFragment) getSupportFragmentManager()
				.findFragmentById(R.id.editSchedulePeriodFragment);
		scheduleInfoFragment = (ScheduleInfoFragment) getSupportFragmentManager()
				.findFragmentById(R.id.scheduleInfoFragment);
		contractInfofragment = (ContractorInformationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contractorFragment);
		settingsFragment = (SettingsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.settingsFragment);

		// The activity casts itself, so email-contractor unsubmitted-data updates come back to
		// emailContractorHasUnSubmittedData in this class.
		emailContractorUnSubmittedDataListener = (EmailContractorUnSubmittedDataListener) _activity;

	}

	/**
	 * Copies the selections the dehumidification fragment keeps in static fields into the
	 * session's humidification info, which is mutated in place before any request is sent.
	 */
	@Override
	public void onDehumidificationItemSelected() {
		thermostatDataSession = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession();
		HumidificationInfo info = thermostatDataSession
				.getCurrentHumidificationInfo();

		info.setDehumidificationMode(DehumidificationFragment._selectedmode);
		info.setDehumidificationSetPoint(DehumidificationFragment._selectedDehumidificationSetPoint);
		// -1 marks a humidification set point that was not chosen, so the existing value is kept.
		if (DehumidificationFragment._selectedHumidificationSetPoint != -1){
			info.setHumidificationSetPoint(DehumidificationFragment._selectedHumidificationSetPoint);
		}
		// Offline outside demo, only a prompt is shown and no request is sent, but the session
		// object has already been updated above.
		if (!Utilities.isNetworkAvailable(this)
				&& !TotalComfortApp.getSharedApplication().isDemo()) {
			String title = getString(R.string.connection_error);
			String message = getString(R.string.no_internet_message);
			PromptManager.showPromptWithOkButton(title, message, this);
		} else {
			// In demo mode the local change is all that happens; no request is made and the
			// buttons are not disabled.
			if (!TotalComfortApp.getSharedApplication().isDemo()) {
				callChangeHumidificationApi(info);
			}

		}
	}

	/**
	 * Mirror of onDehumidificationItemSelected for the humidification fragment's static
	 * selections; textVal is not read.
	 */
	@Override
	public void onHumidificationItemSelected(String textVal) {
		thermostatDataSession = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession();
		HumidificationInfo info = thermostatDataSession.getCurrentHumidificationInfo();

		info.setHumidificationMode(HumidificationFragment._selectedmode);
		info.setHumidificationSetPoint(HumidificationFragment._selectedHumidificationSetPoint);

		if (HumidificationFragment._selectedDehumidificationSetPoint != -1){
			info.setDehumidificationSetPoint(HumidificationFragment._selectedDehumidificationSetPoint);
		}
		if (!Utilities.isNetworkAvailable(this)
				&& !TotalComfortApp.getSharedApplication().isDemo()) {
			String title = getString(R.string.connection_error);
			String message = getString(R.string.no_internet_message);
			PromptManager.showPromptWithOkButton(title, message, this);
		} else {
			if (!TotalComfortApp.getSharedApplication().isDemo()) {
				callChangeHumidificationApi(info);
			}
			

		}

	}

	/**
	 * A successful change triggers a fresh humidification fetch, whose response replaces the
	 * session data and refreshes the visible pane.
	 */
	@Override
	public void onChangeThermostatHumidificationResponseReceived(
			ChangeThermostatHumidificationResponse response) {
		callGetThermostatHumidificationApi();
	}

	@Override
	public void onFailedToGetChangeThermostatHumidificationResponse(
			String message) {

		// Failure and invalid-session callbacks both go here to clear editing and re-enable the
		// pane's buttons.
		setUIAfterHumidificationChangeResponse();
	}

	@Override
	public void onInvalidThermostatHumidificationSessionResponseReceived(
			String message) {

		setUIAfterHumidificationChangeResponse();
	}

	private void setUIAfterHumidificationChangeResponse() {
		// Posted with runOnUiThread because it changes editing state and re-enables views.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					thermostatDataSession.setEditing(false);
					thermostatDataSession.setEditing(false);
					// The humidification pane is re-enabled only when it is the selected one; in
					// every other case the dehumidification pane's buttons are enabled.
					if (_selectedFragment == humidificationFragment)
						humidificationFragment.enableButtons();
					else
						dehumidificationFragment.enableButtons();
				} catch (NullPointerException e) {
					Timber.e(e);
				}
			}
		});
	}

	/**
	 * This method will be used to call the API for changing the humidification
	 * settings
	 */
	private void callChangeHumidificationApi(HumidificationInfo newInfo) {

		
		// Builds the request from the current thermostat ID, the session ID and the four mode and
		// set-point values of newInfo.
		ChangeThermostatHumidificationRequest request = new ChangeThermostatHumidificationRequest();
		request.setThermostatId(thermostatDataSession.getCurrentThermostatInfo().getThermostatID());
		request.setSessionId(thermostatDataSession.getSessionID());

		request.setHumidificationMode(newInfo.getHumidificationMode());
		request.setHumidificationSetPoint(newInfo.getHumidificationSetPoint());
		request.setDehumidificationMode(newInfo.getDehumidificationMode());
		request.setDehumidificationSetPoint(newInfo.getDehumidificationSetPoint());
		

		// Each "set" flag follows the device's capability. For example, a device that can humidify
		// but not dehumidify sends true for the two humidification flags and false for the two
		// dehumidification flags.
		request.setSetHumidificationMode(newInfo.CanControlHumidification());
		request.setSetHumidificationSetPoint(newInfo.CanControlHumidification());
		request.setSetDehumidificationMode(newInfo.CanControlDehumidification());
		request.setSetDehumidificationSetPoint(newInfo.CanControlDehumidification());

		// A new API object is created on each change and replaces the field. This activity serves
		// as both the response listener and the second argument.
		_humidificationApi = new ChangeThermostatHumidificationApi();
		_humidificationApi.change(request, this, this);

		// The thermostat info is updated before the response arrives; the later humidification
		// fetch overwrites the session copy.
		thermostatDataSession.getCurrentThermostatInfo().setHumidification(newInfo);

		// The active pane's buttons stay disabled until setUIAfterHumidificationChangeResponse or
		// a refresh re-enables them.
		if (_selectedFragment == humidificationFragment) {
			humidificationFragment.disableButtons();
		} else {
			dehumidificationFragment.disableButtons();
		}

	}

	private void selectHumidificationTab() {
		
		tagThermostatViewedEvent("View Humidification");
		
		// The schedule refresh timer runs only while a schedule pane is in use, so it is stopped
		// here outside demo mode.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			if (TotalComfortApp.getSharedApplication().getScheduleTimer() != null) {
				TotalComfortApp.getSharedApplication().getScheduleTimer()
						.stopScheduleDataRefreshTimer();
			}
		}
		// Hides the six other panes and shows humidification in one committed transaction, then
		// moves the selected highlight and black text to the humidification button.
		if (_selectedFragment != humidificationFragment) {
			// if it's not already current
			LocalyticsUtils.tagScreen("Humidification");
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			trans.hide(editSchedulePeriodFragment);
			trans.hide(dehumidificationFragment);
			trans.hide(scheduleFragmentTab);
			trans.hide(scheduleInfoFragment);
			trans.hide(contractInfofragment);
			trans.hide(settingsFragment);
			trans.show(humidificationFragment);
			trans.commit();
			humidButton.setSelected(true);
			humidButton.setTextColor(Color.parseColor("#000000"));
			scheduleButton.setTextColor(Color.parseColor("#585858"));
			dehumidButton.setTextColor(Color.parseColor("#585858"));
			contractorButton.setTextColor(Color.parseColor("#585858"));
			settingsButton.setTextColor(ContextCompat
					.getColor(this, R.color.tab_menu_activity_unselected_color));
			settingsButton.setSelected(false);
			dehumidButton.setSelected(false);
			scheduleButton.setSelected(false);
			contractorButton.setSelected(false);
			// onClickCancel runs before _selectedFragment is updated, then the pane is refreshed
			// from session data.
			humidificationFragment.onClickCancel();
			_selectedFragment = humidificationFragment;
			humidificationFragment.refreshViews();

		}
	}

	private void selectDehumidificationTab() {
		
		// Same sequence as selectHumidificationTab, except that the dehumidification pane is not
		// refreshed after onClickCancel.
		tagThermostatViewedEvent("View Dehumidification");
		
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			if (TotalComfortApp.getSharedApplication().getScheduleTimer() != null) {
				TotalComfortApp.getSharedApplication().getScheduleTimer()
						.stopScheduleDataRefreshTimer();
			}
		}
		if (_selectedFragment != dehumidificationFragment) {
			// if it's not already current
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			LocalyticsUtils.tagScreen("Dehumidification");
			trans.hide(editSchedulePeriodFragment);
			trans.hide(humidificationFragment);
			trans.hide(scheduleFragmentTab);
			trans.hide(scheduleInfoFragment);
			trans.hide(contractInfofragment);
			trans.hide(settingsFragment);
			trans.show(dehumidificationFragment);
			trans.commit();
			humidButton.setSelected(false);
			scheduleButton.setSelected(false);
			contractorButton.setSelected(false);
			dehumidButton.setSelected(true);
			contractorButton.setTextColor(Color.parseColor("#585858"));
			dehumidButton.setTextColor(Color.parseColor("#000000"));
			scheduleButton.setTextColor(Color.parseColor("#585858"));
			humidButton.setTextColor(Color.parseColor("#585858"));
			settingsButton.setTextColor(ContextCompat
					.getColor(this, R.color.tab_menu_activity_unselected_color));
			settingsButton.setSelected(false);
			dehumidificationFragment.onClickCancel();
			_selectedFragment = dehumidificationFragment;
		}
	}

	private void selectScheduleTab() {
		
		tagThermostatViewedEvent("View Schedule");
		
		// The only tab selector that starts the refresh timer rather than stopping it; it does so
		// even when the schedule pane is already current.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			if (TotalComfortApp.getSharedApplication().getScheduleTimer() != null) {
				TotalComfortApp.getSharedApplication().getScheduleTimer()
						.startScheduleDataRefreshTimer();
			}
		}
		if (_selectedFragment != scheduleFragmentTab) {
			// if it's not already current
			LocalyticsUtils.tagScreen("Schedule");
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			trans.hide(editSchedulePeriodFragment);
			trans.hide(dehumidificationFragment);
			trans.hide(humidificationFragment);
			trans.hide(scheduleInfoFragment);
			trans.hide(contractInfofragment);
			trans.hide(settingsFragment);
			trans.show(scheduleFragmentTab);
			trans.commit();
			humidButton.setSelected(false);
			dehumidButton.setSelected(false);
			scheduleButton.setSelected(true);
			contractorButton.setSelected(false);
			contractorButton.setTextColor(Color.parseColor("#585858"));
			dehumidButton.setTextColor(Color.parseColor("#585858"));
			humidButton.setTextColor(Color.parseColor("#585858"));
			scheduleButton.setTextColor(Color.parseColor("#000000"));
			settingsButton.setTextColor(ContextCompat
					.getColor(this, R.color.tab_menu_activity_unselected_color));
			settingsButton.setSelected(false);
			// The pane is refreshed before _selectedFragment points at it.
			scheduleFragmentTab.refreshViews();
			_selectedFragment = scheduleFragmentTab;

		}
	}

	/**
	 * Same transaction and highlighting as selectScheduleTab, but it runs unconditionally, with no
	 * analytics and no timer change. Its caller catches the IllegalStateException that commit()
	 * throws once the activity state has been saved.
	 */
	private void selectScheduleTabAfterApiCall() {
		
		 
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.hide(editSchedulePeriodFragment);
		trans.hide(dehumidificationFragment);
		trans.hide(humidificationFragment);
		trans.hide(scheduleInfoFragment);
		trans.hide(contractInfofragment);
		trans.hide(settingsFragment);
		trans.show(scheduleFragmentTab);
		trans.commit();
		humidButton.setSelected(false);
		dehumidButton.setSelected(false);
		scheduleButton.setSelected(true);
		contractorButton.setSelected(false);
		contractorButton.setTextColor(Color.parseColor("#585858"));
		dehumidButton.setTextColor(Color.parseColor("#585858"));
		humidButton.setTextColor(Color.parseColor("#585858"));
		scheduleButton.setTextColor(Color.parseColor("#000000"));
		settingsButton.setTextColor(ContextCompat
				.getColor(this, R.color.tab_menu_activity_unselected_color));
		settingsButton.setSelected(false);
		scheduleFragmentTab.refreshViews();
		_selectedFragment = scheduleFragmentTab;
	}

	/**
	 * Shows the edit-period pane while keeping the schedule button highlighted; there is no
	 * analytics event and no timer change.
	 */
	private void selectEditSchedulePeriodTab() {

		if (_selectedFragment != editSchedulePeriodFragment) {
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			trans.hide(dehumidificationFragment);
			trans.hide(humidificationFragment);
			trans.hide(scheduleFragmentTab);
			trans.hide(scheduleInfoFragment);
			trans.hide(contractInfofragment);
			trans.hide(settingsFragment);
			trans.show(editSchedulePeriodFragment);
			trans.commit();
			humidButton.setSelected(false);
			dehumidButton.setSelected(false);
			scheduleButton.setSelected(true);
			contractorButton.setSelected(false);
			dehumidButton.setTextColor(Color.parseColor("#585858"));
			humidButton.setTextColor(Color.parseColor("#585858"));
			contractorButton.setTextColor(Color.parseColor("#585858"));
			scheduleButton.setTextColor(Color.parseColor("#000000"));
			settingsButton.setTextColor(ContextCompat
					.getColor(this, R.color.tab_menu_activity_unselected_color));
			settingsButton.setSelected(false);
			_selectedFragment = editSchedulePeriodFragment;
		}
	}

	/**
	 * Shows the schedule-info pane under the schedule button.
	 */
	private void selectScheduleInfoTab() {

		if (_selectedFragment != scheduleInfoFragment) {
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			trans.hide(dehumidificationFragment);
			trans.hide(humidificationFragment);
			trans.hide(scheduleFragmentTab);
			trans.hide(editSchedulePeriodFragment);
			trans.hide(contractInfofragment);
			trans.hide(settingsFragment);
			trans.show(scheduleInfoFragment);
			trans.commit();
			humidButton.setSelected(false);
			dehumidButton.setSelected(false);
			scheduleButton.setSelected(true);
			contractorButton.setSelected(false);
			dehumidButton.setTextColor(Color.parseColor("#585858"));
			humidButton.setTextColor(Color.parseColor("#585858"));
			contractorButton.setTextColor(Color.parseColor("#585858"));
			settingsButton.setTextColor(ContextCompat
					.getColor(this, R.color.tab_menu_activity_unselected_color));
			settingsButton.setSelected(false);
			scheduleButton.setTextColor(Color.parseColor("#000000"));
			_selectedFragment = scheduleInfoFragment;
			// The timer is restarted only while the session schedule is still loading, so polling
			// continues until a response arrives with loading false.
			if (!TotalComfortApp.getSharedApplication().isDemo()) {
				if (TotalComfortApp.getSharedApplication().getScheduleTimer() != null) {
					if (TotalComfortApp.getSharedApplication()
							.getCurrentThermostatDataSession()
							.getCurrentScheduleInfo() != null) {
						if (TotalComfortApp.getSharedApplication()
								.getCurrentThermostatDataSession()
								.getCurrentScheduleInfo().isLoading()) {
							TotalComfortApp.getSharedApplication()
									.getScheduleTimer()
									.startScheduleDataRefreshTimer();
						}
					}
				}
			}
		}
	}

	/**
	 * Stops the schedule timer like the humidity tabs, then swaps in the contractor pane and
	 * highlights its button.
	 */
	private void selectContractorTab() {
		
		tagThermostatViewedEvent("View Contractor");
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			if (TotalComfortApp.getSharedApplication().getScheduleTimer() != null) {
				TotalComfortApp.getSharedApplication().getScheduleTimer()
						.stopScheduleDataRefreshTimer();
			}
		}
		if (_selectedFragment != contractInfofragment) {
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			trans.hide(dehumidificationFragment);
			trans.hide(humidificationFragment);
			trans.hide(scheduleFragmentTab);
			trans.hide(editSchedulePeriodFragment);
			trans.hide(scheduleInfoFragment);
			trans.hide(settingsFragment);
			trans.show(contractInfofragment);
			trans.commit();
			humidButton.setSelected(false);
			dehumidButton.setSelected(false);
			scheduleButton.setSelected(false);
			contractorButton.setSelected(true);
			dehumidButton.setTextColor(Color.parseColor("#585858"));
			humidButton.setTextColor(Color.parseColor("#585858"));
			scheduleButton.setTextColor(Color.parseColor("#585858"));
			contractorButton.setTextColor(Color.parseColor("#000000"));
			settingsButton.setTextColor(ContextCompat
					.getColor(this, R.color.tab_menu_activity_unselected_color));
			settingsButton.setSelected(false);
			_selectedFragment = contractInfofragment;
		}
	}

	private void selectSettingsTab() {
		
		// Unlike the other tab selectors this never touches the schedule timer, so a running timer
		// keeps running while settings is shown.
		tagThermostatViewedEvent("View Settings");

		if (_selectedFragment != settingsFragment) {
			FragmentTransaction trans = getSupportFragmentManager()
					.beginTransaction();
			trans.hide(dehumidificationFragment);
			trans.hide(humidificationFragment);
			trans.hide(scheduleFragmentTab);
			trans.hide(editSchedulePeriodFragment);
			trans.hide(scheduleInfoFragment);
			trans.hide(contractInfofragment);
			trans.show(settingsFragment);
			trans.commit();
			humidButton.setSelected(false);
			dehumidButton.setSelected(false);
			scheduleButton.setSelected(false);
			contractorButton.setSelected(false);
			settingsButton.setSelected(true);
			settingsButton.setTextColor(ContextCompat.getColor(this, R.color.black));
			dehumidButton.setTextColor(Color.parseColor("#585858"));
			humidButton.setTextColor(Color.parseColor("#585858"));
			scheduleButton.setTextColor(Color.parseColor("#585858"));
			contractorButton.setTextColor(Color.parseColor("#585858"));
			_selectedFragment = settingsFragment;
		}
	}

	/**
	 * This method will be used to call the API for getting the schedule
	 * information status.
	 * 
	 */
	private void callGetScheduleApi() {

		// Each error callback hides the schedule pane's loading bar before prompting.
		ExceptionListener exceptionListener = new ExceptionListener() {

			@Override
			public void onSessionExpiredResponse(String message) {
				scheduleFragmentTab.hideLoadingProgressBar();
				PromptManager.showInvalidSessionPrompt(message);
			}

			@Override
			public void onRequestTimedoutResponse(String msg) {
				scheduleFragmentTab.hideLoadingProgressBar();
				TotalComfortApp._isProcessingLogOff = false;

				// _isPromptShown is a static guard set before showing, so repeated timeouts do not
				// stack prompts.
				if (!PromptManager._isPromptShown) {
					PromptManager._isPromptShown = true;
					String title = getString(R.string.web_service_error);
					PromptManager.showPromptWithOkButton(title, msg, _activity);
				}
			}

			@Override
			public void onDeviceNotFoundResponse(String message) {
				scheduleFragmentTab.hideLoadingProgressBar();
				TotalComfortApp._isProcessingLogOff = false;
				String title = getString(R.string.data_session_error);
				PromptManager.showPromptWithFaqThatGoesBack(title, message,
						_activity);
			}

			@Override
			public void onNetWorkUnavailableResponse(String message) {
				scheduleFragmentTab.hideLoadingProgressBar();
				TotalComfortApp._isProcessingLogOff = false;
				// The no-network prompt is shown only on tablets.
				if (TotalComfortApp.getSharedApplication().isTab()) {
					if (!PromptManager._isPromptShown) {
						PromptManager._isPromptShown = true;
						String title = getString(R.string.connection_error);
						String msg = getString(R.string.no_internet_message);
						PromptManager
								.showPromptWithOkButton(title, msg, _activity);
					}
				}
			}

			@Override
			public void onApiStatusError(
					ApiStatusModel apiStatusModel,
					String apiResponseStatus,
					List<LocalisedApiStatusMessageModel> localisedApiStatusMessageList) {
				// API status errors are passed to Utilities without hiding the loading bar.
				Utilities
						.handleApiStatusError(_activity, apiStatusModel,
								apiResponseStatus, localisedApiStatusMessageList);
			}
		};

		// Any earlier fetch is cancelled so that only the newest request's response is accepted.
		cancelGetScheduleApiTask();
		_getScheduleApi = new GetScheduleApi();
		_getScheduleApi.getSchedule(thermostatDataSession
				.getCurrentThermostatInfo().getThermostatID(), this,
				exceptionListener);

	}

	/**
	 * Cancels the task and nulls the field, which is the signal the response handler checks before
	 * applying anything.
	 */
	private void cancelGetScheduleApiTask() {
		if (_getScheduleApi != null) {
			_getScheduleApi.cancelTask();
			_getScheduleApi = null;
		}
	}

	private GetHumidificationApi _getHumidificationApi = null;

	/**
	 * This method will be used to call the API for getting the humidification
	 * status.
	 * 
	 */
	private void callGetThermostatHumidificationApi() {
		cancelGetHumidificationApiTask();
		_getHumidificationApi = new GetHumidificationApi();
		// Any earlier humidification fetch is cancelled before a new one starts; this activity is
		// passed as both of the first two arguments.
		_getHumidificationApi.getHumidification(this, this, true);
	}

	/**
	 * This method will be called if we get response for get thermostat
	 * humidification API.
	 * 
	 * @param response
	 *            The response string of the humidification request
	 * @param thermostatID
	 *            The thermostat the response belongs to
	 * 
	 */
	@Override
	public void onGetThermostatHumidificationResponseReceived(String response,
			int thermostatID) {

		// The response string is not read. Data is copied from the cached thermostat result only
		// when the ID matches the current device, so a response for another thermostat leaves the
		// session as it was.
		if (thermostatDataSession.getDeviceInfo().getThermostatID() == thermostatID) {
			if (TotalComfortApp.getSharedApplication().getThermostatData(
					thermostatID) != null) {
				if (TotalComfortApp.getSharedApplication()
						.getThermostatData(thermostatID).getThermostatInfo() != null) {
					TotalComfortApp
							.getSharedApplication()
							.getCurrentThermostatDataSession()
							.setCurrentHumidificationInfo(
									TotalComfortApp
											.getSharedApplication()
											.getThermostatData(thermostatID)
											.getThermostatInfo()
											.getHumidification());
				}
			}
		}
		// The task is cleared whatever the ID check found.
		cancelGetHumidificationApiTask();
		// Views are refreshed only while this activity is the registered current context.
		if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof MenuActivity) {
			refreshViews();
		}
	}

	/**
	 * Only the humidification, dehumidification and schedule panes are refreshed; other panes are
	 * left as they are.
	 */
	private void refreshViews() {

		if (_selectedFragment == humidificationFragment) {
			humidificationFragment.refreshViews();
		}

		else if (_selectedFragment == dehumidificationFragment) {
			dehumidificationFragment.refreshViews();
		} else if (_selectedFragment == scheduleFragmentTab) {
			scheduleFragmentTab.refreshViews();
		}
	}

	@Override
	public void onFailedToGetHumidificationResponse(String errorMessage) {
		cancelGetHumidificationApiTask();
	}

	private void cancelGetHumidificationApiTask() {
		if (_getHumidificationApi != null) {
			_getHumidificationApi.cancelTask();
			_getHumidificationApi = null;
		}
	}

	@Override
	public void changedHumidificationItem(boolean changed) {
		// Overwrites the shared flag, so a later report from another pane can clear or set it.
		hasUnsubmittedChanges = changed;
	}

	@Override
	public void onBackPressed() {
		// Back handling. While a submit or cancel request is pending, back is ignored. Modified
		// schedule periods are checked first, then open contact, level-of-access or email screens,
		// before the generic leave prompt.
		if (hasUnsubmittedChanges || hasModifiedPeriods()) {
			if (_cancelScheduleChangesApi != null
					|| _submitScheduleChangesApi != null) {

			} else {
				if(hasModifiedPeriods()){
					ShowUnsubmittedChangePrompt("backFromSchedule");
				}else {
					if (contactInformationFragment != null && contactInformationFragment.isVisible()) {
						ShowUnsubmittedChangePrompt("backFromContractorInfo");
					} else {
						if (levelOfAccessMultipleFragment != null && levelOfAccessMultipleFragment.isVisible()) {
							ShowUnsubmittedChangePrompt("backFromLevelOfAccess");
						} else if (emailContractorFragment != null && emailContractorFragment.isVisible()) {
							ShowUnsubmittedChangePrompt("backFromEmailContractor");
						} else {
							ShowUnsubmittedChangePrompt("back");
						}
					}

				}
			}
		} else {
			// With nothing unsaved, the edit-period pane returns to the schedule pane, and an open
			// contractor sub-screen is dismissed; only otherwise does the activity close.
			if (_selectedFragment == editSchedulePeriodFragment) {
				selectScheduleTab();
			} else if (contactInformationFragment != null && contactInformationFragment.getDialog() != null) {
				contactInformationFragment.dismiss();
				// The find-a-contractor dialog is reopened only when setCurrentFragment recorded
				// the contact-information screen.
				if (currentFragment.endsWith("ContactInformationFragment")) {
					showFindAContractorDialog();
				}
			} else if (levelOfAccessMultipleFragment != null && levelOfAccessMultipleFragment.isVisible()) {
				levelOfAccessMultipleFragment.dismiss();
			} else if (emailContractorFragment != null && emailContractorFragment.isVisible()) {
				emailContractorFragment.dismiss();
			} else {
				// The application state listener is cleared before the default back handling
				// closes the activity.
				TotalComfortApp.getSharedApplication().setApplicationStateListener(null);
				super.onBackPressed();
			}
		}
	}


	/**
	 * This method will be called if we get response for get schedule API.
	 * 
	 * @param response
	 *            The response string of the schedule request
	 * 
	 */
	@Override
	public void onGetScheduleResponseReceived(String response) {
		// Responses that arrive after the task was cleared are ignored. Otherwise the session
		// schedule is replaced with the one in the cached thermostat data.
		if (_getScheduleApi != null) {
			TotalComfortApp
					.getSharedApplication()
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
			// While the schedule is still loading, the task is kept and the info pane is shown,
			// but only when the user is on a schedule-related pane. For example, with settings
			// selected neither branch switches panes.
			if (TotalComfortApp.getSharedApplication()
					.getCurrentThermostatDataSession()
					.getCurrentScheduleInfo().isLoading()) {
				if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof MenuActivity) {
					if (_selectedFragment != humidificationFragment
							&& _selectedFragment != dehumidificationFragment
							&& _selectedFragment != contractInfofragment
							&& _selectedFragment != settingsFragment)
						selectScheduleInfoTab();
				}
			} else {
				// Once loading is finished, the task is cleared, the timer is stopped outside demo
				// and the schedule pane is shown again.
				cancelGetScheduleApiTask();
				if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof MenuActivity)
					if (_selectedFragment != humidificationFragment
							&& _selectedFragment != dehumidificationFragment
							&& _selectedFragment != contractInfofragment
							&& _selectedFragment != settingsFragment) {
						if (!TotalComfortApp.getSharedApplication().isDemo()) {
							if (TotalComfortApp.getSharedApplication()
									.getScheduleTimer() != null) {
								TotalComfortApp
										.getSharedApplication()
										.getScheduleTimer()
										.stopScheduleDataRefreshTimer();
							}
						}
						try {
							selectScheduleTabAfterApiCall();
						} catch (IllegalStateException e) {
							Timber.e(e);
						}
					}
			}
		}
	}

	@Override
	public void onUnConfirmedScheduleResponseReceived(
			Map<String, Object> resultMap) {
		// Shows the generic web-service error, guarded by the static prompt flag, and drops the
		// fetch.
		String title = getString(R.string.web_service_error);
		if (!PromptManager._isPromptShown) {
			PromptManager._isPromptShown = true;
			String msg = getString(R.string.web_service_error);
			PromptManager.showPromptWithOkButton(title, msg, this);
		}


		cancelGetScheduleApiTask();
	}

	@Override
	public void onInvalidSessionResponseReceived(String errorMessage) {
		PromptManager.showInvalidSessionPrompt(errorMessage);
		cancelGetScheduleApiTask();
	}

	@Override
	public void onFailedToGetResponse(String errorMessage) {
		// A null message is replaced with the generic error text. A message equal to the
		// will_support_schedule text shows no prompt, although the fetch is still dropped.
		scheduleFragmentTab.hideProgressBar();
		if (errorMessage==null) {
			errorMessage = getString(R.string.web_service_error);
		}

		if (!PromptManager._isPromptShown) {
			if (!errorMessage.equalsIgnoreCase(getResources().getString(R.string.will_support_schedule))) {
				PromptManager._isPromptShown = true;
				String msg = getString(R.string.web_service_error);
				PromptManager.showPromptWithOkButton(msg, errorMessage, this);
			}
		}
		cancelGetScheduleApiTask();
	}

	@Override
	public void onEditSchedulePeriod() {
		selectScheduleTab();
	}

	/**
	 * The method set UI based on device type.
	 */

	private void setScheduleTabUI() {
		// willSupportSchedule devices go to the info pane. For schedule-controllable devices,
		// outside demo the timer is started and its fetch response later picks the pane; in demo
		// or without a timer, the pane is chosen from the loading flag.
		ThermostatDataSession thermo = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession();
		if (thermo != null) {
			if (thermo.getDeviceInfo().willSupportSchedule()) {
				selectScheduleInfoTab();
			} else if (thermo.getDeviceInfo().canControlSchedule()) {
				if (!TotalComfortApp.getSharedApplication().isDemo()
						&& TotalComfortApp.getSharedApplication()
								.getScheduleTimer() != null) {
					TotalComfortApp.getSharedApplication()
							.getScheduleTimer()
							.startScheduleDataRefreshTimer();
				} else {
					if (thermo.getCurrentScheduleInfo().isLoading()) {
						selectScheduleInfoTab();
					} else {
						selectScheduleTab();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels tracked requests so any late callbacks find null fields and do nothing.
		cancelGetHumidificationApiTask();
		cancelGetScheduleApiTask();
		cancelCancelScheduleChangesApiTask();
		cancelSubmitScheduleChangesApiTask();
		if (contractorInfoApiHelper != null) {
			contractorInfoApiHelper.cancelGetContractorInformationApi();
		}
		if (editContractorInformationApiHelper != null) {
			editContractorInformationApiHelper.cancelEditContractorInformationApi();
		}
		if (requestDealerInvitationApiHelper != null) {
			requestDealerInvitationApiHelper.cancelRequestDealerInvitationApi();
		}
		if (editPreferredDealerInformationApiHelper != null) {
			editPreferredDealerInformationApiHelper.cancelEditPreferredDealerInformationApi();
		}
		super.onDestroy();

		// Outside demo the timer is stopped after super.onDestroy; getScheduleTimer is
		// dereferenced without a null check.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			TotalComfortApp.getSharedApplication().getScheduleTimer()
					.stopScheduleDataRefreshTimer();
		}
	}

	@Override
	public void refreshScheduleData() {
		// Called by the schedule timer; each call starts a fresh fetch, cancelling the previous
		// one.
		callGetScheduleApi();
	}

	@Override
	public void onSubmitButtonClicked() {
		// Outside demo the changes are sent to the server; in demo they are committed locally.
		scheduleFragmentTab.disableButtons();
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			callSubmitScheduleChangesApi();
		} else {
			ThermostatDataSession thermostatDataSession = TotalComfortApp
					.getSharedApplication()
					.getCurrentThermostatDataSession();
			ScheduleInfoList tempList = thermostatDataSession
					.getCurrentScheduleInfo().getScheduleInfo();
			// Clears the modified flag on every period object in place, so hasModifiedPeriods
			// returns false afterwards.
			Iterator<ScheduleInfo> iterator = tempList.iterator();
			ScheduleInfoList list = new ScheduleInfoList();
			while (iterator.hasNext()) {
				ScheduleInfo scheduleInfo = iterator.next();
				scheduleInfo.setIsModified(false);
			list.add(scheduleInfo);
			}
			// The same list object is written into the cached thermostat data and into the
			// session, so both share it.
			TotalComfortApp
					.getSharedApplication()
					.getThermostatData(
							TotalComfortApp.getSharedApplication()
									.getCurrentThermostatDataSession()
									.getDeviceID()).getThermostatInfo()
					.getScheduleResult().setScheduleInfo(tempList);
			thermostatDataSession.getCurrentScheduleInfo().setScheduleInfo(tempList);
			// The demo snapshot is dropped because the edited list is now the saved state.
			thermostatDataSession.setInitialDemoScheduleData(null);
			// The Handler is built on the calling thread, the UI thread for a button callback. The
			// schedule layouts are restored 2000 ms later unless the activity is finishing.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isFinishing()) {
						scheduleFragmentTab.enableTableLayout();
						scheduleFragmentTab.showButtonsLayout();
						scheduleFragmentTab.hideSaveChangesLayout();
						scheduleFragmentTab.invisibleScheduleUpdateLayout();
						scheduleFragmentTab.refreshViews();
					}
				}
			}, 2000);

		}

	}

	@Override
	public void onCancelButtonClicked() {
		scheduleFragmentTab.disableButtons();
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			callCancelScheduleChangesApi();
		} else {
			cancelChangesInDemoData();
			scheduleFragmentTab.enableTableLayout();
			scheduleFragmentTab.refreshViews();
		}
	}

	/**
	 * Restores the demo snapshot taken before editing into both the cached thermostat data and the
	 * session, then clears the snapshot so it is used only once.
	 */
	private void cancelChangesInDemoData() {
		ThermostatDataSession thermostatDataSession = TotalComfortApp
				.getSharedApplication().getCurrentThermostatDataSession();
		TotalComfortApp
				.getSharedApplication()
				.getThermostatData(
						TotalComfortApp.getSharedApplication()
								.getCurrentThermostatDataSession()
								.getDeviceID()).getThermostatInfo()
				.getScheduleResult()
				.setScheduleInfo(thermostatDataSession.getInitialDemoScheduleData());

		thermostatDataSession.getCurrentScheduleInfo().setScheduleInfo(
				thermostatDataSession.getInitialDemoScheduleData());
		thermostatDataSession.setInitialDemoScheduleData(null);
	}

	@Override
	public void onEditScheduleButtonClicked() {
		startActivity(new Intent(_activity,
				ScheduleGuideMeThroughActivityTab.class));
	}

	/**
	 * This method will be used to call the API for submitting schedule changes.
	 * 
	 */
	private void callSubmitScheduleChangesApi() {

		// Each error callback restores the schedule layouts, shows the update layout, refreshes
		// the pane and clears the submit task, which lets tab clicks prompt again.
		ExceptionListener exceptionListener = new ExceptionListener() {

			@Override
			public void onSessionExpiredResponse(String message) {
				scheduleFragmentTab.enableTableLayout();
				scheduleFragmentTab.showButtonsLayout();
				scheduleFragmentTab.hideSaveChangesLayout();
				scheduleFragmentTab.showScheduleUpdateLayout();
				scheduleFragmentTab.refreshViews();
				PromptManager.showInvalidSessionPrompt(message);
				cancelSubmitScheduleChangesApiTask();
			}

			@Override
			public void onRequestTimedoutResponse(String msg) {
				scheduleFragmentTab.enableTableLayout();
				scheduleFragmentTab.showButtonsLayout();
				scheduleFragmentTab.hideSaveChangesLayout();
				scheduleFragmentTab.showScheduleUpdateLayout();
				scheduleFragmentTab.refreshViews();
				TotalComfortApp._isProcessingLogOff = false;
				// Timeout and no-network prompts use the same static guard as the fetch path, and
				// the no-network prompt is shown only on tablets.
				if (!PromptManager._isPromptShown) {
					PromptManager._isPromptShown = true;
					String title = getString(R.string.web_service_error);
					PromptManager.showPromptWithOkButton(title, msg, _activity);
				}
				cancelSubmitScheduleChangesApiTask();
			}

			@Override
			public void onNetWorkUnavailableResponse(String message) {
				scheduleFragmentTab.enableTableLayout();
				scheduleFragmentTab.showButtonsLayout();
				scheduleFragmentTab.hideSaveChangesLayout();
				scheduleFragmentTab.showScheduleUpdateLayout();
				scheduleFragmentTab.refreshViews();
				TotalComfortApp._isProcessingLogOff = false;
				if (TotalComfortApp.getSharedApplication().isTab()) {
					if (!PromptManager._isPromptShown) {
						PromptManager._isPromptShown = true;
						String title = getString(R.string.connection_error);
						String msg = getString(R.string.no_internet_message);
						PromptManager
								.showPromptWithOkButton(title, msg, _activity);
					}
				}
				cancelSubmitScheduleChangesApiTask();
			}

			@Override
			public void onDeviceNotFoundResponse(String message) {
				scheduleFragmentTab.enableTableLayout();
				scheduleFragmentTab.showButtonsLayout();
				scheduleFragmentTab.hideSaveChangesLayout();
				scheduleFragmentTab.showScheduleUpdateLayout();
				scheduleFragmentTab.refreshViews();
				TotalComfortApp._isProcessingLogOff = false;
				String title = getString(R.string.data_session_error);
				PromptManager.showPromptWithFaqThatGoesBack(title, message,
						_activity);
				// The submit task is dropped so _submitScheduleChangesApi is cleared after a
				// device-not-found error.
				cancelSubmitScheduleChangesApiTask();
			}

			@Override
			public void onApiStatusError(
					ApiStatusModel apiStatusModel,
					String apiResponseStatus,
					List<LocalisedApiStatusMessageModel> localisedApiStatusMessageList) {
				// onApiStatusError only delegates to Utilities; it neither restores the pane nor
				// clears _submitScheduleChangesApi.
				Utilities
						.handleApiStatusError(_activity, apiStatusModel,
								apiResponseStatus, localisedApiStatusMessageList);
			}
		};

		SubmitScheduleChangesListener submitScheduleChangesListener = new SubmitScheduleChangesListener() {

			@Override
			public void onUnConfirmedSubmitScheduleChangesResponseReceived(
					Map<String, Object> resultMap) {
				// Each outcome is applied only while the submit task is still tracked; the
				// unconfirmed result restores the layouts and shows the generic error.
				if (_submitScheduleChangesApi != null) {
					scheduleFragmentTab.enableTableLayout();
					scheduleFragmentTab.showButtonsLayout();
					scheduleFragmentTab.hideSaveChangesLayout();
					scheduleFragmentTab.showScheduleUpdateLayout();
					cancelSubmitScheduleChangesApiTask();
					String msg = getResources().getString(
							R.string.web_service_error);
					PromptManager.showPromptWithOkButton(
							getString(R.string.web_service_error), msg, MenuActivity.this);

				}
			}

			

			@Override
			public void onSubmitScheduleChangesResponseReceived(String message) {
				// The layouts are restored for every reply, even one that arrives after the task
				// was cleared. Only a tracked "Success" reply also reloads the session schedule
				// from the cached data.
				scheduleFragmentTab.enableTableLayout();
				scheduleFragmentTab.showButtonsLayout();
				scheduleFragmentTab.hideSaveChangesLayout();
				scheduleFragmentTab.invisibleScheduleUpdateLayout();
				if (_submitScheduleChangesApi != null) {
					cancelSubmitScheduleChangesApiTask();

					if (message.equalsIgnoreCase("Success")) {
						TotalComfortApp
								.getSharedApplication()
								.getCurrentThermostatDataSession()
								.setCurrentScheduleInfo(
										TotalComfortApp
												.getSharedApplication()
												.getThermostatData(
														TotalComfortApp
																.getSharedApplication()
																.getCurrentThermostatDataSession()
																.getDeviceID())
												.getThermostatInfo()
												.getScheduleResult());

						scheduleFragmentTab.refreshViews();
					}
				}

			}

			@Override
			public void onInvalidSessionResponseReceived(String errorMessage) {
				if (_submitScheduleChangesApi != null) {
					scheduleFragmentTab.enableTableLayout();
					scheduleFragmentTab.showButtonsLayout();
					scheduleFragmentTab.hideSaveChangesLayout();
					scheduleFragmentTab.showScheduleUpdateLayout();
					cancelSubmitScheduleChangesApiTask();
					PromptManager.showInvalidSessionPrompt(errorMessage);
					// An invalid session both prompts and sends the user to the login screen.
					NavigationManager.getInstance().pushLoginActivity(
							MenuActivity.this);

				}
			}

			@Override
			public void onFailedToGetResponse(String errorMessage) {

				if (_submitScheduleChangesApi != null) {
					scheduleFragmentTab.enableTableLayout();
					scheduleFragmentTab.showButtonsLayout();
					scheduleFragmentTab.hideSaveChangesLayout();
					scheduleFragmentTab.showScheduleUpdateLayout();
					cancelSubmitScheduleChangesApiTask();

					PromptManager.showPromptWithOkButton(
							getString(R.string.web_service_error), errorMessage,
							MenuActivity.this);
				}
			}
		};

		cancelSubmitScheduleChangesApiTask();
		_submitScheduleChangesApi = new SubmitScheduleChangesApi();
		_submitScheduleChangesApi.submitSchedule(thermostatDataSession
						.getCurrentThermostatInfo().getThermostatID(),
						submitScheduleChangesListener, exceptionListener);
	}

	/**
	 * Cancels the submit task and nulls the field; a later submit callback that sees null then
	 * skips its tracked-only work.
	 */
	private void cancelSubmitScheduleChangesApiTask() {
		if (_submitScheduleChangesApi != null) {
			_submitScheduleChangesApi.cancelTask();
			_submitScheduleChangesApi = null;
		}
	}

	/**
	 * This method will be used to call the API for cancelling schedule changes.
	 * 
	 */
	private void callCancelScheduleChangesApi() {

		// Error handling mirrors callSubmitScheduleChangesApi: the layouts are restored, the user
		// is prompted and the cancel task is cleared.
		ExceptionListener exceptionListener = new ExceptionListener() {

			@Override
			public void onSessionExpiredResponse(String message) {
				scheduleFragmentTab.enableTableLayout();
				scheduleFragmentTab.showButtonsLayout();
				scheduleFragmentTab.hideSaveChangesLayout();
				scheduleFragmentTab.showScheduleUpdateLayout();
				scheduleFragmentTab.refreshViews();
				PromptManager.showInvalidSessionPrompt(message);
				cancelCancelScheduleChangesApiTask();
			}

			@Override
			public void onRequestTimedoutResponse(String msg) {
				scheduleFragmentTab.enableTableLayout();
				scheduleFragmentTab.showButtonsLayout();
				scheduleFragmentTab.hideSaveChangesLayout();
				scheduleFragmentTab.showScheduleUpdateLayout();
				scheduleFragmentTab.refreshViews();
				TotalComfortApp._isProcessingLogOff = false;
				if (!PromptManager._isPromptShown) {
					PromptManager._isPromptShown = true;
					String title = getString(R.string.web_service_error);
					PromptManager.showPromptWithOkButton(title, msg, _activity);
				}
				cancelCancelScheduleChangesApiTask();
			}

			@Override
			public void onNetWorkUnavailableResponse(String message) {
				scheduleFragmentTab.enableTableLayout();
				scheduleFragmentTab.showButtonsLayout();
				scheduleFragmentTab.hideSaveChangesLayout();
				scheduleFragmentTab.showScheduleUpdateLayout();
				scheduleFragmentTab.refreshViews();
				TotalComfortApp._isProcessingLogOff = false;
				if (TotalComfortApp.getSharedApplication().isTab()) {
					if (!PromptManager._isPromptShown) {
						PromptManager._isPromptShown = true;
						String title = getString(R.string.connection_error);
						String msg = getString(R.string.no_internet_message);
						PromptManager
								.showPromptWithOkButton(title, msg, _activity);
					}
				}
				cancelCancelScheduleChangesApiTask();
			}

			@Override
			public void onDeviceNotFoundResponse(String message) {
				scheduleFragmentTab.enableTableLayout();
				scheduleFragmentTab.showButtonsLayout();
				scheduleFragmentTab.hideSaveChangesLayout();
				scheduleFragmentTab.showScheduleUpdateLayout();
				scheduleFragmentTab.refreshViews();
				TotalComfortApp._isProcessingLogOff = false;
				String title = getString(R.string.data_session_error);
				PromptManager.showPromptWithFaqThatGoesBack(title, message,
						_activity);
				cancelCancelScheduleChangesApiTask();
			}

			@Override
			public void onApiStatusError(
					ApiStatusModel apiStatusModel,
					String apiResponseStatus,
					List<LocalisedApiStatusMessageModel> localisedApiStatusMessageList) {
				Utilities
						.handleApiStatusError(_activity, apiStatusModel,
								apiResponseStatus, localisedApiStatusMessageList);
			}
		};

		CancelScheduleChangesListener cancelScheduleChangesListener = new CancelScheduleChangesListener() {

			@Override
			public void onUnConfirmedCancelScheduleChangesResponseReceived(
					Map<String, Object> resultMap) {

				// The unconfirmed result re-enables the table, clears the task and shows the
				// web_service_error_msg text.
				if (_cancelScheduleChangesApi != null) {
					scheduleFragmentTab.enableTableLayout();
					cancelCancelScheduleChangesApiTask();
					PromptManager.showPromptWithOkButton(
							getString(R.string.web_service_error),
							getString(R.string.web_service_error_msg),
							MenuActivity.this);
				}
			}

			@Override
			public void onInvalidSessionResponseReceived(String errorMessage) {

				if (_cancelScheduleChangesApi != null) {
					scheduleFragmentTab.enableTableLayout();
					cancelCancelScheduleChangesApiTask();
					PromptManager.showInvalidSessionPrompt(errorMessage);
					NavigationManager.getInstance().pushLoginActivity(
							MenuActivity.this);
				}
			}

			@Override
			public void onFailedToGetResponse(String errorMessage) {
				if (_cancelScheduleChangesApi != null) {
					scheduleFragmentTab.enableTableLayout();
					cancelCancelScheduleChangesApiTask();
					String msg = getResources().getString(
							R.string.web_service_error);
					PromptManager.showPromptWithOkButton(
							getString(R.string.web_service_error), msg, MenuActivity.this);
				}
			}

			@Override
			public void onCancelScheduleChangesResponseReceived(String message) {
				// The table is re-enabled for every reply. A tracked "Success" reply reloads the
				// session schedule from the cached data, and any other message leaves it
				// untouched.
				scheduleFragmentTab.enableTableLayout();
				if (_cancelScheduleChangesApi != null) {
					cancelCancelScheduleChangesApiTask();

					if (message.equalsIgnoreCase("Success")) {
						TotalComfortApp
								.getSharedApplication()
								.getCurrentThermostatDataSession()
								.setCurrentScheduleInfo(
										TotalComfortApp
												.getSharedApplication()
												.getThermostatData(
														TotalComfortApp
																.getSharedApplication()
																.getCurrentThermostatDataSession()
																.getDeviceID())
												.getThermostatInfo()
												.getScheduleResult());
						scheduleFragmentTab.refreshViews();
					}
				}

			}

		};

		cancelCancelScheduleChangesApiTask();
		_cancelScheduleChangesApi = new CancelScheduleChangesApi();
		_cancelScheduleChangesApi.cancelScheduleChanges(thermostatDataSession
						.getCurrentThermostatInfo().getThermostatID(),
						cancelScheduleChangesListener, exceptionListener);
	}

	/**
	 * Cancels the cancel-changes task and nulls the field; both cancel variants and the tab click
	 * handlers read this field.
	 */
	private void cancelCancelScheduleChangesApiTask() {
		if (_cancelScheduleChangesApi != null) {
			_cancelScheduleChangesApi.cancelTask();
			_cancelScheduleChangesApi = null;
		}
	}

	/**
	 * Returns false when no schedule exists or it is still loading; otherwise returns true as soon
	 * as one period is marked modified. For example, periods flagged false, true, false return
	 * true at the second period.
	 */
	public boolean hasModifiedPeriods() {
		if (thermostatDataSession.getCurrentScheduleInfo() == null
				|| thermostatDataSession.getCurrentScheduleInfo().isLoading())
			return false;
		ScheduleInfoList list = thermostatDataSession
				.getCurrentScheduleInfo().getScheduleInfo();
		for (ScheduleInfo scheduleInfo : list) {
			if (scheduleInfo.isIsModified()) {
				return scheduleInfo.isIsModified();
			}
		}
		return false;
	}

	/**
	 * True only when neither a submit nor a cancel request is pending.
	 */
	public boolean isApiCancelled() {
		if (_submitScheduleChangesApi == null
				&& _cancelScheduleChangesApi == null)
			return true;
		else
			return false;
	}

	@Override
	public void onContactInformationBackButtonClicked() {
		// Calls the base back handling directly, bypassing this class's unsaved-changes prompts.
		super.onBackPressed();
	}

	@Override
	public void onContactInformationSubmitButtonClicked(
			final ArrayList<DealerInfoContact> contacts,
			LinearLayout loadingLayout, ImageView progressbar) {
		// The progress views are stored so later contractor callbacks can reuse them.
		loadingProgressbarLayout = loadingLayout;
		loadingProgressBar = progressbar;
		GetContractorInformationResult result = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();
		DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
		LocationInfo location = (LocationInfo) LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition());
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			Utilities.startProgressBar(loadingLayout, progressbar, MenuActivity.this);
			// Performance-monitoring mode sends a dealer invitation. Its portal ID comes from the
			// preferred-dealer entry whose contractor ID matches the current one; the last match
			// wins, and the ID stays empty when no list or no match exists.
			if (contactInformationFragment.isPerformanceMonitoring()) {
				GetPreferredDealersResult preferredDealersResult = TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult();
				String portalID = "";
				if (preferredDealersResult != null) {
					ArrayList<ContractorInformationInfo> contractors = preferredDealersResult.getContractorList();
					if (contractors != null && contractors.size() > 0) {
						for (ContractorInformationInfo contractor : contractors) {
							if (contractor.getContractorID() == result.getContractorID()) {
								portalID = contractor.getContractorPortalId();
							}
						}
					}
				}
				requestDealerInvitationApiHelper = new RequestDealerInvitationApiHelper(this);
				RequestDealerInvitationRequest invitationRequest = new RequestDealerInvitationRequest();
				invitationRequest.setDealerInfoContacts(contacts);
				invitationRequest.setLocationID(location.getLocationID());
				invitationRequest.setPortalID(portalID);
				requestDealerInvitationApiHelper.callRequestDealerInvitationApi(invitationRequest, loadingLayout, progressbar);
			} else {
				// The regular path saves the contacts under the location's current level of
				// access, with the helper flagged as not coming from the level-of-access screen.
				editPreferredDealerInformationApiHelper = new EditPreferredDealerInformationApiHelper(this, false, contacts, result.getLevelOfAccess());
				EditPreferredDealerInformationRequest dealerInformationRequest = new EditPreferredDealerInformationRequest();
				dealerInformationRequest.setDealerInfoContacts(contacts);
				dealerInformationRequest.setLevelOfAccess(result.getLevelOfAccess());
				dealerInformationRequest.setLocationID(location.getLocationID());
				editPreferredDealerInformationApiHelper.callEditPreferredDealerInformationApi(dealerInformationRequest, loadingLayout, progressbar);
			}
		} else {
			// In demo mode the contacts are stored on the cached result and the matching
			// completion callback is called with "Success".
			result.setContacts(contacts);
			if (contactInformationFragment.isPerformanceMonitoring()) {
				onRequestDealerInvitationApiCallCompleted("Success");
			} else {
				onEditPreferredDealerInformationApiCallCompleted("Success", false);
			}
		}
	}

	@Override
	public void onContactInformationAddContactButtonClicked() {
		contactInformationFragment.refreshListView();
	}

	@Override
	public void contactsListHasUnSubmittedData(boolean status) {
		hasUnsubmittedChanges = status;
	}

	@Override
	public void contractorInfoRegularHasUnSubmittedData(boolean status) {
		// The regular-contractor flag is applied only while the contractor pane is the selected
		// one.
		if(_selectedFragment != null) {
			if (_selectedFragment == contractInfofragment) {
				hasUnsubmittedChanges = status;
			}
		}
	}

	@Override
	public void onDoneButtonClicked() {

	}

	@Override
	public void onContractorInformationRegularCallCompleted(String message) {
		// A null message is ignored, and "Success" in any case needs no action; any other message
		// is shown as an error.
		if (message != null) {
			if (!message.equalsIgnoreCase("Success")) {
				manageWebServiceFailureResponse(message);
			}
		}
	}

	@Override
	public void onDealernvitationAcceptedDoneButtonClicked() {
		finish();
	}

	/**
	 * The method set UI based on device type.
	 */
	private void setVisibilityForTabs() {
		// Only hides buttons for unsupported features and never makes one visible; the contractor
		// button keeps the state initViews set.
		thermostatDataSession = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession();
		HumidificationInfo humidificationInfo = thermostatDataSession
				.getCurrentHumidificationInfo();
		if (!thermostatDataSession.getDeviceInfo().canControlSchedule()
				&& !thermostatDataSession.getDeviceInfo().willSupportSchedule()) {
			scheduleButton.setVisibility(View.GONE);
		}
		if (!humidificationInfo.CanControlHumidification()) {
			humidButton.setVisibility(View.GONE);
		}
		if (!humidificationInfo.CanControlDehumidification()) {
			dehumidButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onContractorInformationFetchCalled(LinearLayout loadingProgressbarLayout, ImageView progressbar) {
		// Outside demo the contractor data is fetched, and the helper shows the right screen from
		// the response. In demo, loading entries are popped and the screen is chosen from cached
		// data straight away.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			callGetcontractorInfromationApiHelper(loadingProgressbarLayout,
					progressbar);
		} else {
			removeLoadingFragments();
			ContractorInformationFragementSelectorHelper helper = new ContractorInformationFragementSelectorHelper(_activity, loadingProgressbarLayout, progressbar);
			helper.showContractorInfoAfterGetContractorInfoResult();
		}
	}

	private void removeLoadingFragments() {
		try {
			// Pops back-stack entries up to and including the one named
			// "ContractorInformationFragment"; the call has no effect when no such entry exists.
			// The IllegalStateException thrown after the state is saved is only logged.
			getSupportFragmentManager().popBackStack("ContractorInformationFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} catch (IllegalStateException e) {
			Timber.e(e);
			System.out.print(e.getMessage());
		}
	}

	private void callGetcontractorInfromationApiHelper(LinearLayout loadingProgressbarLayout, ImageView progressbar) {
		// The views are stored in the fields so the completion callback and later submits share
		// the same progress indicator.
		this.loadingProgressbarLayout = loadingProgressbarLayout;
		this.loadingProgressBar = progressbar;
		Utilities.startProgressBar(loadingProgressbarLayout, progressbar, this);
		contractorInfoApiHelper = new GetContractorInformationApiHelper(this);
		contractorInfoApiHelper.callGetContractorInfoApi(this.loadingProgressbarLayout, this.loadingProgressBar);
	}

	@Override
	public void onContractorInformationApiCallCompleted(String message, LinearLayout loadingProgressbarLayout, ImageView progressbar) {
		// A null message counts as failure: the loading entries are popped and the generic error
		// prompt is shown.
		if (message != null && message.equalsIgnoreCase("Success")) {
			ContractorInformationFragementSelectorHelper helper = new ContractorInformationFragementSelectorHelper(_activity, loadingProgressbarLayout, progressbar);
			helper.showContractorInfoAfterGetContractorInfoResult();
		} else {
			removeLoadingFragments();
			manageWebServiceFailureResponse(message);
		}
	}

	@Override
	public void onPreferredDealersApiCallCompleted(String message) {
		// The loading entries are popped before either outcome. On success the helper is built
		// without progress views.
		removeLoadingFragments();
		if (message != null && message.equalsIgnoreCase("Success")) {
			ContractorInformationFragementSelectorHelper helper = new ContractorInformationFragementSelectorHelper(_activity, null, null);
			helper.showContractorInfoAfterPreferredDealersRequest();
		} else {
			manageWebServiceFailureResponse(message);
		}
	}

	/**
	 * Each show* method records its type string in the data handler, which
	 * showFindAContractorDialog later reads. It then replaces the content of moreLayout when
	 * opened from the more button, or of contractor_info_layout otherwise. Nothing is added to the
	 * back stack, and a commit refused after the state is saved is only logged.
	 */
	private void showContractorInformationPreferredContractor() {
		TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType("contractor_info_referred_fragment");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		int frameLayoutID;
		boolean isFromMoreButton = ThermostatDisplayActivity.isFromMoreButtonClick();
		if (isFromMoreButton) {
			frameLayoutID = R.id.moreLayout;
		} else {
			frameLayoutID = R.id.contractor_info_layout;
		}
		try {
			fragmentTransaction.replace(frameLayoutID, new ContractorInformationPreferredFragment());
			fragmentTransaction.commit();
		} catch (IllegalStateException e) {
			Timber.e(e);
			Timber.w(e);
		}
	}

	private void showFindAcontractor() {
		TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType("contractor_info_find_a_contractor_fragment");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		int frameLayoutID;
		boolean isFromMoreButton = ThermostatDisplayActivity.isFromMoreButtonClick();
		if (isFromMoreButton) {
			frameLayoutID = R.id.moreLayout;
		} else {
			frameLayoutID = R.id.contractor_info_layout;
		}
		try {
			fragmentTransaction.replace(frameLayoutID, new FindAContractorFragment());
			fragmentTransaction.commit();
		} catch (IllegalStateException e) {
			Timber.e(e);
			Timber.w(e);
		}
	}

	private void showFindAcontractorComingSoon() {
		TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType("contractor_info_find_a_contractor_fragment_coming_soon");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		int frameLayoutID;
		boolean isFromMoreButton = ThermostatDisplayActivity.isFromMoreButtonClick();
		if (isFromMoreButton) {
			frameLayoutID = R.id.moreLayout;
		} else {
			frameLayoutID = R.id.contractor_info_layout;
		}
		try {
			fragmentTransaction.replace(frameLayoutID, new FindAContractorComingSoonFragment());
			fragmentTransaction.commit();
		} catch (IllegalStateException e) {
			Timber.e(e);
			Timber.w(e);
		}
	}

	private void showContractorInformationRegularContractor() {
		TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType("contractor_info_regular_fragment");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// The regular fragment is kept in a field so onFindAContractorBackButtonClicked can later
		// ask it to update its comment.
		_contractorInformationRegularFragment = new ContractorInformationRegularFragment();
		int frameLayoutID;
		boolean isFromMoreButton = ThermostatDisplayActivity.isFromMoreButtonClick();
		if (isFromMoreButton) {
			frameLayoutID = R.id.moreLayout;
		} else {
			frameLayoutID = R.id.contractor_info_layout;
		}
		try {
			fragmentTransaction.replace(frameLayoutID, _contractorInformationRegularFragment);
			fragmentTransaction.commit();
		} catch (IllegalStateException e) {
			Timber.e(e);
			Timber.w(e);
		}
	}

	@Override
	public void cancelButtonForRegularContractorClicked() {
	}

	@Override
	public void submitButtonForRegularContractorClicked(LinearLayout loadingProgressbarLayout, ImageView progressbar, String message) {
		// Outside demo the comment is sent through the edit helper with the stored progress views.
		// In demo it is written onto the cached result and the completion callback gets "Success".
		GetContractorInformationResult result = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			this.loadingProgressbarLayout = loadingProgressbarLayout;
			this.loadingProgressBar = progressbar;
			Utilities.startProgressBar(loadingProgressbarLayout, progressbar, this);
			editContractorInformationApiHelper = new EditContractorInformationApiHelper(this, result, message);
			editContractorInformationApiHelper.callEditContractorInformationApi(this.loadingProgressbarLayout, this.loadingProgressBar);
		} else {
			result.setComments(message);
			onContractorInformationRegularCallCompleted("Success");
		}
	}

	@Override
	public void findAContractorButtonForRegularFragmentClicked() {
		// With unsaved edits the prompt's leave action calls back into this method with the flag
		// cleared, which then opens the dialog.
		if (!hasUnsubmittedChanges) {
			showFindAContractorDialog();
		} else {
			ShowUnsubmittedChangePrompt("findAContractorButton");
		}
	}

	@Override
	public void contractorInformationPreferredEditButtonClicked() {
		// Tablets show the new contact screen as a dialog; phones swap it into the contractor
		// container and add it to the back stack so back returns to the previous screen.
		contactInformationFragment = new ContactInformationFragment();
		if (TotalComfortApp.getSharedApplication().isTab()) {
			contactInformationFragment.show(getSupportFragmentManager(), "ContactInformationFragment");
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(ThermostatDisplayActivity.isFromMoreButtonClick() ? R.id.moreLayout : R.id.contractor_info_layout, contactInformationFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void contractorInformationPreferredEmailButtonClicked() {
		emailContractorFragment = new EmailContractorFragment();
		if (TotalComfortApp.getSharedApplication().isTab()) {
			// The email screen is shown under the same tag string as the contact-information
			// dialog.
			emailContractorFragment.show(getSupportFragmentManager(), "ContactInformationFragment");
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(ThermostatDisplayActivity.isFromMoreButtonClick() ? R.id.moreLayout : R.id.contractor_info_layout, emailContractorFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void onExpiredSessionResponseReceived(String message) {

	}

	@Override
	public void contractorInformationPreferredBackButtonClicked() {

	}

	@Override
	public void onFindAContractorPerformanceMonitoringButtonClicked() {
		// Always shown as a dialog, on any device. The performance-monitoring flag makes its
		// submit take the dealer-invitation path in onContactInformationSubmitButtonClicked.
		contactInformationFragment = new ContactInformationFragment();
		contactInformationFragment.setPerformanceMonitoring(true);
		contactInformationFragment.show(getSupportFragmentManager(), "ContactInformationFragment");
	}

	@Override
	public void onFindAContractorBackButtonClicked() {
		if (_contractorInformationRegularFragment !=null){
			_contractorInformationRegularFragment.updateComment();
		}

	}

	@Override
	public void onMultipleLevelOfAccessDoneButtonClicked() {

	}

	@Override
	public void contractorInformationPreferredLevelOfAccessButtonClicked() {
		levelOfAccessMultipleFragment = new LevelOfAccessMultipleFragment();
		if (TotalComfortApp.getSharedApplication().isTab()) {
			levelOfAccessMultipleFragment.show(getSupportFragmentManager(), "LevelOfAccessMultipleFragment");
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(ThermostatDisplayActivity.isFromMoreButtonClick() ? R.id.moreLayout : R.id.contractor_info_layout, levelOfAccessMultipleFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void onMultipleLevelOfAccessSubmitButtonClicked(LinearLayout loadingProgressbarLayout, ImageView progressbar, String selectedLevelOfAccess) {
		// A selection of "None" (any case) or of the localized none string removes access: the
		// location is stored for deletion and the update helper runs. Any other level re-saves the
		// current contacts under the new level.
		GetContractorInformationResult contractorInformationResult = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			this.loadingProgressbarLayout = loadingProgressbarLayout;
			this.loadingProgressBar = progressbar;
			DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
			LocationInfo location = (LocationInfo) LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition());
			if ((selectedLevelOfAccess != null && selectedLevelOfAccess.equalsIgnoreCase("None"))|| selectedLevelOfAccess.equalsIgnoreCase(getResources().getString(R.string.none))) {
				dataHandler.setDeleteLocationId(location.getLocationID());
				Utilities.startProgressBar(this.loadingProgressbarLayout, this.loadingProgressBar, this);
				updateLocationLevelOfAccessApiHelper = new UpdateLocationLevelOfAccessApiHelper(this);
				updateLocationLevelOfAccessApiHelper.callUpdateLocationLevelOfAccessApi(this.loadingProgressbarLayout, this.loadingProgressBar);
			} else {
				Utilities.startProgressBar(this.loadingProgressbarLayout, this.loadingProgressBar, this);
				editPreferredDealerInformationApiHelper = new EditPreferredDealerInformationApiHelper(this, true, contractorInformationResult.getContacts(), selectedLevelOfAccess);
				EditPreferredDealerInformationRequest dealerInformationRequest = new EditPreferredDealerInformationRequest();
				dealerInformationRequest.setDealerInfoContacts(contractorInformationResult.getContacts());
				dealerInformationRequest.setLevelOfAccess(selectedLevelOfAccess);
				dealerInformationRequest.setLocationID(location.getLocationID());
				editPreferredDealerInformationApiHelper.callEditPreferredDealerInformationApi(dealerInformationRequest, this.loadingProgressbarLayout, this.loadingProgressBar);
			}
		} else {
			// In demo mode the new level is stored on the cached result first, then the same None
			// test picks which completion callback receives "Success".
			contractorInformationResult.setLevelOfAccess(selectedLevelOfAccess);
			if ((selectedLevelOfAccess != null && selectedLevelOfAccess.equalsIgnoreCase("None")) || selectedLevelOfAccess.equalsIgnoreCase(getResources().getString(R.string.none))){
				onUpdateLocationLevelOfAccessApiCallCompleted("Success");
			} else{
				onEditPreferredDealerInformationApiCallCompleted("Success", true);
			}

		}
	}

	@Override
	public void onUpdateLocationLevelOfAccessApiCallCompleted(String message) {
		// Success is matched case-sensitively here. The contact dialog is dismissed if shown;
		// otherwise the base back handling is used, skipping this class's prompts.
		if (message != null && message.equals("Success")){
			if (contactInformationFragment != null && contactInformationFragment.getDialog() != null) {
				contactInformationFragment.dismiss();
			} else{
				super.onBackPressed();
			}
			// Outside demo both cached contractor results are cleared; in demo the contractor and
			// dealer IDs on the cached result are zeroed instead.
			if (!TotalComfortApp.getSharedApplication().isDemo()) {
				TotalComfortApp.getSharedApplication().getDataHandler().setContractorInfoResult(null);
				TotalComfortApp.getSharedApplication().getDataHandler().setPreferredDealersResult(null);
			} else{
				TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult().setContractorID(0);
				TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult().setDealerInfoID(0);
			}
		} else if (message != null && !message.equalsIgnoreCase("Success")) {
			manageWebServiceFailureResponse(message);
		}
	}

	@Override
	public void onEditPreferredDealerInformationApiCallCompleted(String message, boolean isFromLevelOfAccess) {
		// The screen is closed whatever the message is, and the error prompt follows. After a
		// level-of-access dialog closes, the contractor screen is redisplayed from cached data
		// using the stored progress views.
		if (isFromLevelOfAccess) {
			if (levelOfAccessMultipleFragment != null && levelOfAccessMultipleFragment.getDialog() != null) {
				levelOfAccessMultipleFragment.dismiss();
				ContractorInformationFragementSelectorHelper helper = new ContractorInformationFragementSelectorHelper(_activity, loadingProgressbarLayout, loadingProgressBar);
				helper.showContractorInfoAfterGetContractorInfoResult();
			} else {
				super.onBackPressed();
			}
		} else {
			if (contactInformationFragment != null && contactInformationFragment.getDialog() != null) {
				contactInformationFragment.dismiss();
			} else {
				super.onBackPressed();
			}
		}
		if (message != null && !message.equalsIgnoreCase("Success")) {
			manageWebServiceFailureResponse(message);
		}
	}

	@Override
	public void onRequestDealerInvitationApiCallCompleted(String message) {
		// contactInformationFragment must be set, which both submit paths ensure. A null message
		// counts as success and shows the request-sent screen.
		if (contactInformationFragment.getDialog() != null) {
			contactInformationFragment.dismiss();
		}
		if (message != null && !message.equalsIgnoreCase("Success")) {
			manageWebServiceFailureResponse(message);
		} else {
			showRequestSentFragment();
		}
	}

	private void showRequestSentFragment() {
		// On phones this screen replaces the container without a back-stack entry, unlike the
		// edit, email and level-of-access screens.
		DealerInvitationAcceptedFragment invitationAcceptedFragment = new DealerInvitationAcceptedFragment();
		if (TotalComfortApp.getSharedApplication().isTab()) {
			invitationAcceptedFragment.show(getSupportFragmentManager(), "dealernvitationAcceptedFragment");
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(ThermostatDisplayActivity.isFromMoreButtonClick() ? R.id.moreLayout : R.id.contractor_info_layout, invitationAcceptedFragment);
			transaction.commit();
		}
	}

	@Override
	public void onEmailContractorSubmittButtonClicked(LinearLayout layout, ImageView progressbar, EmailContractorRequest emailContractorRequest) {
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			// The email unsubmitted flag is cleared as soon as the request starts, before any
			// reply arrives.
			Utilities.startProgressBar(this.loadingProgressbarLayout, this.loadingProgressBar, this);
			EmailContractorApiHelper emailContractorApiHelper = new EmailContractorApiHelper(this);
			emailContractorApiHelper.callEmailContractorApi(emailContractorRequest, this.loadingProgressbarLayout, this.loadingProgressBar);
			emailContractorUnSubmittedDataListener.emailContractorHasUnSubmittedData(false);
		} else {
			onEmailContractorCallCompleted("Success");
		}
	}

	@Override
	public void onEmailContractorCallCompleted(String message) {
		// On success, the "contractor_info_email_fragment" back-stack entry is popped unless the
		// activity is finishing, the flag is cleared, the tablet dialog is dismissed if present,
		// and the sent screen is shown in both branches.
		if (message != null && message.equalsIgnoreCase("Success")) {
			if (!_activity.isFinishing()) {
				getSupportFragmentManager().popBackStack("contractor_info_email_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			emailContractorUnSubmittedDataListener.emailContractorHasUnSubmittedData(false);
			if (emailContractorFragment != null && emailContractorFragment.getDialog() != null) {
				emailContractorFragment.dismiss();
				showEmailSentFragment();
			} else {
				showEmailSentFragment();
			}
		} else {
			manageWebServiceFailureResponse(message);
		}
	}

	private void showEmailSentFragment() {
		// Tablets get a dialog; phones swap the sent screen into the container and add it to the
		// back stack.
		EmailSendFragment emailSendFragment = new EmailSendFragment();
		if (TotalComfortApp.getSharedApplication().isTab()) {
			emailSendFragment.show(getSupportFragmentManager(), "dealernvitationAcceptedFragment");
		} else {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(ThermostatDisplayActivity.isFromMoreButtonClick() ? R.id.moreLayout : R.id.contractor_info_layout, emailSendFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	@Override
	public void onEmailContractorCancelButtonClicked() {
		// Routed through onBackPressed so pending email edits raise the "backFromEmailContractor"
		// prompt.
		onBackPressed();
	}

	/**
	 * "InvalidSessionID" (any case) shows the invalid-session prompt, null shows the generic
	 * web-service error, and any other text is shown as-is under the error_message title.
	 */
	private void manageWebServiceFailureResponse(String message) {
		if (message != null && message.equalsIgnoreCase("InvalidSessionID")) {
			PromptManager.showInvalidSessionPrompt(message);
		} else{
			String msg;
			String title;
			if (message == null){
				msg =  getResources().getString(R.string.web_service_error);
				title = getString(R.string.web_service_error);
				PromptManager.showPromptWithOkButton(title, msg, this);
			} else{
				title = getString(R.string.error_message);
				PromptManager.showPromptWithOkButton(title, message, this);
			}
		}
	}

	@Override
	public void emailContractorHasUnSubmittedData(boolean status) {
		// Writes the same shared flag that the humidification and contact listeners use.
		hasUnsubmittedChanges = status;
	}

	public void setCurrentFragment(String fragmentName) {
		currentFragment = fragmentName;
	}

	@Override
	public void removeLoadingFragment() {
		removeLoadingFragments();
	}

	@Override
	public void showContractorInfoFragment(int contractorInformationType) {
		// Maps 1 to the regular contractor screen, 2 to the preferred contractor screen, 3 to
		// find-a-contractor and 4 to its coming-soon screen; any other value is ignored.
		switch (contractorInformationType) {
			case 1:
				showContractorInformationRegularContractor();
				break;
			case 2:
				showContractorInformationPreferredContractor();
				break;
			case 3:
				showFindAcontractor();
				break;
			case 4:
				showFindAcontractorComingSoon();
				break;
		}
	}

	@Override
	public void onScheduleFragmentLoaded() {
	}

}
