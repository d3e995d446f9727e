/*
 * Runs the thermostat control screen for phones and tablets. Phones get a tab bar built from what
 * the selected device can control; tablets get fixed fragments plus location and zone pickers
 * under a tap-to-close overlay. Fragments, API calls and helpers all call back into this activity,
 * which writes edits into the shared ThermostatDataSession, sends change requests, re-reads
 * thermostat, fan, humidification or schedule data and redraws the views. Each API object field is
 * set while its request runs and nulled by its cancel helper, so a null field means idle. Static
 * flags on TotalComfortApp and PromptManager gate prompts, polling and unsubmitted-change
 * handling.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeThermostatFanApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeThermostatHumidificationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeThermostatUIApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetHumidificationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetScheduleApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetThermostatFanApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetVolatileThermostatDataApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ThermostatApi;
import com.honeywell.mobile.android.totalComfort.controller.api.WebserviceStatusClient;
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
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetVolatileThermostatDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetWeatherForecastListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RefreshContractorInformationScreenListener;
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
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContactInformationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.EmailContractorFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindRebatesTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LevelOfAccessMultipleFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LocationListFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MenuFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SubmitFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SystemFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.TopbarFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ZoneListFragment;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.SystemModeHelper;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.AppRater;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.VolatileThermostatDataTimer;
import java.util.ArrayList;
import java.util.Locale;
import timber.log.Timber;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.util.DateTimeFormatter;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.fragment.app.FragmentTransaction;
import com.honeywell.mobile.android.totalComfort.controller.api.CheckForContractorModeApi;
import com.honeywell.mobile.android.totalComfort.controller.helpers.PromptHelper;
import com.honeywell.mobile.android.totalComfort.util.THDBroadcastReceiver;
import com.honeywell.mobile.android.totalComfort.controller.helpers.FanSettingsHelper;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatFanRequest;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatUIRequest;
import java.util.Iterator;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatFanResponse;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatHumidificationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatHumidificationResponse;
import com.honeywell.mobile.android.totalComfort.view.fragments.DehumidificationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HumidificationFragment;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.WebserviceStatusResponseListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusResponseModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ScheduledApiMaintenanceModel;
import java.util.Calendar;
import java.util.Date;
import android.content.DialogInterface;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetScheduleListener;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.request.EditPreferredDealerInformationRequest;
import com.honeywell.mobile.android.totalComfort.model.request.RequestDealerInvitationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.util.ScheduleTimer;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ContractorInformationFragementSelectorHelper;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationPreferredFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationRegularFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindAContractorComingSoonFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindAContractorFragment;
import com.honeywell.mobile.android.totalComfort.model.request.EmailContractorRequest;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.DealerInvitationAcceptedFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.EmailSendFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MoreFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleFragment;
import com.honeywell.mobile.android.totalComfort.app.AppDemoData;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationFetchInfoFragment;


/**
 * Main thermostat screen. It acts as the single listener for fragments, API calls and helper
 * callbacks, so most UI and network events for the selected device are routed through this class.
 */public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener,
        FanSelectedListener,
        TopbarClickListener,
        LocationSelectedListener,
        ZoneSelectedListener,
        GetThermostatListener,
        ChangeThermostatUIDataListener,
        LogOffListener,
        SubmitButtonListener,
        CancelButtonListener,
        DismissSiteAlertListener,
        ChangeThermostatFanListener,
        GetWeatherForecastListener,
        FiveDayForecastClickListener,
        HumidificationSelectedListener,
        ChangeThermostatHumidificationListener,
        DehumidificationSelectedListener,
        HumidificationMenuListener,
        SubmitClickedListener,
        VolatileThermostatDataTimerInterface,
        GetVolatileThermostatDataListener,
        DismissThermostatAlertListener,
        DismissCommunicationAlertListener,
        GetThermostatFanListener,
        GetHumidificatiionListener,
        EditHoldButtonStateListener,
        ExceptionListener,
        SubmitButtonStateListener,
        MultipleLevelOfAccessButtonClickListener,
        ScheduleTimerInterface,
        ViewScheduleListener,
        ScheduleFragmentListener,
        CancelScheduleChangesListener,
        ContactInformationButtonClickListener,
        ContractorInformationRegularUnSubmittedDataListener,
        ContactsListAdapterUnSubmittedDataListener,
        EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener,
        EmailContractorButtonClickListener,
        DealernvitationAcceptedButtonClickListener,
        ContractorInformationFetchListener,
        GetPreferredDealersApiHelper.GetPreferredDealersHelperListener,
        ContractorInformationRegularButtonClickListener,
        ContractorInformationPreferredButtonClickListener,
        FindAContractorButtonListener,
        EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
        UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
        EmailContractorApiHelper.EmailContractorApiHelperListener,
        EmailSentListener,
        FindAContractorComingSoonButtonListener,
        EmailContractorUnSubmittedDataListener,
        ContractorInformationFragementSelectorListener,
        RefreshContractorInformationScreenListener,
        EasyPermissions.PermissionCallbacks,
        CheckForContractorModeListener {
    private static final String CONNECTED_HOME_APP_PACKAGE_NAME = "com.thehomedepot";
    // Same object as this, assigned first in onCreate. It is used wherever an Activity is needed
    // for prompts, helpers and isFinishing checks, including inside anonymous classes where this
    // would name the inner object.
    Activity _activity;
    // Request tags that ThermostatApi hands back to onThermostatDetailsResponseReceived. That
    // method branches on the same literal strings, so renaming one side alone changes which
    // follow-up runs after a thermostat fetch.
    private static final String GET_THERMOSTAT = "getThermostat";
    private static final String GET_VOLATILE = "getVolatile";
    private static final String GET_REFRESHDATA = "getRefreshData";
    // Phone-only tab host. initViewsForPhone sets it and it stays null on tablets, so every method
    // that touches it must run only on the phone path. Tab tags are the localized tab titles given
    // in setupTab, not the internal tags in tabMap.
    public TabHost _mTabHost;
    // Owns the phone tab fragments. This class uses it to disable the tab buttons while a request
    // runs, re-enable them after a refresh and redraw the current tab from the session.
    private TabManager _mTabManager;
    // Tablet fragments looked up by id in initViewsForTablet. On phones they stay null, which is
    // why the methods that use them are reached only on tablets or after an isTab check.
    private SystemFragment _system;
    private ZoneListFragment _zoneList;
    private LocationListFragment _location;
    TopbarFragment _topBar;
    public static boolean comingFromMarketplaceTabActivity;
    // Home fragment: found in the tablet layout, or on phones in the tab_1 container once the tabs
    // are built. refreshThermostatDisplayView looks it up again if it is still null.
    HomeTabFragment _home;
    // Tablet overlay shown while the location or zone list is open; a tap on it runs
    // onOverlayImageClick, which closes both lists.
    ImageView _overlayImage;
    private FanSettingsFragment _fan;
    private Button _zoneButton;
    private Button _locationButton;
    private Button _getWeatherForecastButton;
    private RelativeLayout homeLayout;
    private TextView _fiveDayForecastButton;
    private MenuFragment _menu;
    private SubmitFragment _submit;
    // Maps a tab position to its internal tag for the phone tab bar. setTabsHashMapForPhone fills
    // keys from 0 upward with no gaps, and the tab setup loop, the analytics strings and the
    // More-tab checks all read it by position.
    private HashMap<Integer, String> tabMap;
    private Button thd_button;
    private Button logout_button;
    private Button settings_button;
    // API helpers kept in fields so cancelAllApiCalls can stop a running contractor request; each
    // is replaced by a new helper whenever its request starts.
    private RequestDealerInvitationApiHelper requestDealerInvitationApiHelper;
    private EditContractorInformationApiHelper editContractorInformationApiHelper;
    private EditPreferredDealerInformationApiHelper editPreferredDealerInformationApiHelper;
    private UpdateLocationLevelOfAccessApiHelper updateLocationLevelOfAccessApiHelper;
    private ThermostatApi thermostatApi;
    private GetDREventApiHelper getDREventApiCaller;
    // ID of the demand-response event whose scheduled prompt is on screen. It is null until one is
    // shown and reset to null on a location or zone change, so the next device's event is prompted
    // afresh.
    private Integer previousDREventID;
    // Pending-invitation dialogs keyed by a string; the map is created on first read by
    // getShownedPendingInvitationAlerts.
    private Map<String, AlertDialog> showedPendingInvitationAlerts;
    private ProgressBar weatherForecastProgress;
    // Progress views handed in by contractor fragments, kept so API callbacks started from this
    // activity can stop the same spinner.
    private LevelOfAccessMultipleFragment levelOfAccessMultipleFragment;
    private ImageView loadingProgressBar;
    private LinearLayout loadingProgressbarLayout;
    // True after onCreate and after picking a different location or zone position.
    // displayThermostatAlerts then prompts the full alert list once and clears it, so a freshly
    // selected device shows all of its alerts.
    private boolean deviceChanged;

    // Contact editing screen; kept so the submit callback can read its performance-monitoring flag
    // and the completion callbacks can dismiss it when shown as a dialog.
    public ContactInformationFragment contactInformationFragment;
    private EmailContractorFragment emailContractorFragment;

    // Rebates fragment on tablets; it may be null, so every use is guarded. It receives the
    // control permission and communication-loss state of the selected device.
    private FindRebatesTabFragment _findRebatesTabFragment;
    public View.OnClickListener onOverlayImageClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hides the overlay, then closes whichever list is open and stops its refresh timer
            // through hideLists.
            _overlayImage.setVisibility(View.INVISIBLE);
            hideLists();
        }
    };
    // IDs of the chosen location and thermostat. setLocationPreference and setDevicePreference
    // persist them, and getPreference sets both to -1 before reading stored values.
    int currentLocationID;
    int currentDeviceID;
    LocationInfo currentLocation;
    // Last selected list positions; picking a different position sets deviceChanged so the alerts
    // for the new device are shown in full.
    private int zonePosition;
    private int locationPosition;
    // Index of the location whose thermostat list onZoneSelected reads; it is set only when a
    // location selection gets past the offline check.
    private int _selectedLocationIndex = 0;
    // Mode index taken from the session in refreshThermostatDisplayView and passed back through
    // onSystemItemSelected.
    private int _systemMode;
    private ChangeThermostatHumidificationApi _humidificationApi = null;
    private GetVolatileThermostatDataApi _getVolatileThermostatDataApi = null;
    private ChangeThermostatFanApi thermostatFanApi = null;
    // Fan selector index derived from the device's fan position string in
    // refreshThermostatDisplayView.
    private int _fanMode;
    // Lets the tablet check site alerts only on the first thermostat fetch; it is cleared the
    // first time that check runs.
    private boolean firstLoad = true;

    // Comma-joined English feature names used as analytics attributes and passed as extras to
    // WeatherActivity and MenuActivity. Phones build them from tabMap, tablets in
    // refreshThermostatDisplayView.
    private String functionsAvailable;
    private String functionsShown;
    // Read from cached thermostat data in checkForThermostatUpgrading for the session's device.
    private Boolean isThermostatUpgrading;
    // Set by checkForCommunicationLostError. While true, enableUserInteraction leaves the controls
    // disabled and displayThermostatAlerts takes its communication-loss branch.
    private Boolean isCommunicationAlertPresent;
    // Keeps the upgrading prompt to one showing per device selection; onLocationSelected and
    // onZoneSelected reset it.
    private Boolean upgradingAlertShown = false;

    // Fan and humidification fetches and the UI change request; their callbacks ignore replies
    // that arrive after the field was nulled.
    private GetThermostatFanApi _getFanApi = null;
    private GetHumidificationApi _getHumidificationApi = null;
    private ChangeThermostatUIApi changeData = null;
    private GetContractorInformationApiHelper contractorInfoApiHelper = null;
    // Session for the device on screen. Several paths replace it and also store it as the app's
    // current session, while onResume and the volatile-data callback read it back from the app, so
    // both references should name the same object.
    ThermostatDataSession thermostatDataSession;
    // Schedule fetch started by callGetScheduleApi; its success callback acts only while this
    // field is non-null.
    private GetScheduleApi _getScheduleApi;
    // Set when onCreate removed fragments restored by the system; the tabs are then built without
    // the saved state and the saved tab is not restored.
    private boolean isRecreated;
    // Handler used by setHandler to poll until the thermostat alerts have been fetched.
    private Handler handler;
    // Status client created on the first callGetStatusApi call and reused afterwards.
    private WebserviceStatusClient webserviceStatusClient;
    private final String currentHeader = "";
    // When true, automatic thermostat alert prompts are skipped and changeView does not redraw the
    // tablet display; onDestroy resets it to false.
    public boolean isFromInAppClick = false;
    // Stops showUnSubmittedChangePrompt from opening a second dialog; the tab touch handler clears
    // it before each call.
    private boolean unsubmittedPromptShown = false;
    // Tag reported by fragments through setCurrentFragment. Back handling and checkToShowHomeTab
    // compare it with fragment tag strings to decide between going back and showing Home.
    private String currentFragment = "";

    // Static flag read by onBackPressed: when true, Back is handed to the parent activity instead
    // of switching to the Home tab.
    private static boolean isFromMore = false;
    // When true on a tablet, onResume restarts the zone list refresh timer if that list is
    // visible.
    boolean isGatewaySessionTimerPaused =false;
    // Static flag: when true, contractor fragments are placed in the More tab's layout instead of
    // the contractor tab's layout.
    private static boolean isFromMoreButtonClick = false;
    // Hold-status text for analytics, computed in initEventsTaggingAttributes and sent to
    // MenuActivity as an extra.
    public String holdStatus;
    // Error callbacks for ChangeThermostatUIApi submissions made by changeUiData. Unlike the
    // volatile-data variant below, it re-enables tablet input after network or timeout errors,
    // since changeUiData disabled that input when it sent the request.
    ExceptionListener changeUiDataExceptionListener = new ExceptionListener() {

        @Override
        public void onNetWorkUnavailableResponse(String statusText) {
            // Clears the logoff-in-progress flag so a later sign-out through onLogoutClick is not
            // skipped by its guard.
            TotalComfortApp._isProcessingLogOff = false;

            // PromptManager._isPromptShown is a static guard: the first error shows a prompt and
            // sets it, and errors arriving while it is set show nothing.
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                // Tablets stay on this screen and restart polling; phones cancel the polling
                // requests and show a prompt that goes back.
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    // If the no-network alert has already been shown, no prompt is raised and the
                    // guard taken above is released so later prompts are not blocked.
                    if (!TotalComfortApp._isNetworkUnavailableAlertShown) {
                        if (TotalComfortApp.getSharedApplication()
                                .getVolatileThermostatDataTimer() != null && !TotalComfortApp.getSharedApplication().isDemo()) {
                            TotalComfortApp
                                    .getSharedApplication()
                                    .getVolatileThermostatDataTimer()
                                    .startVolatileThermostatDataRefreshTimer();
                        }
                        PromptManager
                                .showPromptWithOkButton(
                                        getString(R.string.connection_error),
                                        getString(R.string.no_internet_message),
                                        ThermostatDisplayActivity.this);
                    } else {
                        PromptManager._isPromptShown = false;
                    }
                } else {
                    // Stops the volatile-data and demand-response requests so they do not raise
                    // their own errors behind the prompt.
                    cancelGetVolatileApi();
                    if (getDREventApiCaller != null) {
                        getDREventApiCaller.cancelGetDREventApi();
                    }
                    PromptManager.showPromptOkWithGoBack(
                            getString(R.string.connection_error),
                            getString(R.string.no_internet_message),
                            ThermostatDisplayActivity.this);
                }
            }
            // Ends editing so the next refresh may overwrite the on-screen values.
            thermostatDataSession.setEditing(false);
            // changeUiData disabled tablet input when it sent the request; this turns it back on.
            if (TotalComfortApp.getSharedApplication().isTab()) {
                enableUserInteraction();
            }
        }

        @Override
        public void onRequestTimedoutResponse(String statusText) {
            TotalComfortApp._isProcessingLogOff = false;
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    PromptManager
                            .showPromptWithOkButton(
                                    getString(R.string.web_service_error),
                                    statusText,
                                    ThermostatDisplayActivity.this);
                    // Polling is restarted whenever the timer exists; unlike the network branch
                    // there is no demo check here.
                    if (TotalComfortApp.getSharedApplication()
                            .getVolatileThermostatDataTimer() != null) {
                        TotalComfortApp
                                .getSharedApplication()
                                .getVolatileThermostatDataTimer()
                                .startVolatileThermostatDataRefreshTimer();
                    }
                } else {
                    PromptManager.showPromptOkWithGoBack(
                            getString(R.string.web_service_error), statusText,
                            ThermostatDisplayActivity.this);
                }
            }
            thermostatDataSession.setEditing(false);
            if (TotalComfortApp.getSharedApplication().isTab()) {
                enableUserInteraction();
            }
        }

        @Override
        public void onSessionExpiredResponse(String statusText) {
            // An expired session ends editing and sends the user to the login screen after the
            // invalid-session prompt.
            thermostatDataSession.setEditing(false);
            PromptManager.showInvalidSessionPrompt(statusText);
            NavigationManager.getInstance().pushLoginActivity(
                    ThermostatDisplayActivity.this);
        }

        @Override
        public void onDeviceNotFoundResponse(String statusText) {
            thermostatDataSession.setEditing(false);
            // Device-not-found shows a prompt with a help link that goes back.
            PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), statusText, ThermostatDisplayActivity.this);
        }

        @Override
        public void onApiStatusError(ApiStatusModel status, String statusText,
                                     List<LocalisedApiStatusMessageModel> messages) {
            // Status errors are handed to Utilities.handleApiStatusError along with the localized
            // messages.
            Utilities.handleApiStatusError(ThermostatDisplayActivity.this, status, statusText, messages);
        }

    };

    // Error callbacks for volatile-data requests started by callGetVolatileThermostatDataApi. The
    // branches match changeUiDataExceptionListener, but none of them re-enables tablet input.
    ExceptionListener changeVolatileDataExceptionListener = new ExceptionListener() {

        @Override
        public void onNetWorkUnavailableResponse(String statusText) {
            TotalComfortApp._isProcessingLogOff = false;
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    if (!TotalComfortApp._isNetworkUnavailableAlertShown) {
                        if (TotalComfortApp.getSharedApplication()
                                .getVolatileThermostatDataTimer() != null && !TotalComfortApp.getSharedApplication().isDemo()) {
                            TotalComfortApp
                                    .getSharedApplication()
                                    .getVolatileThermostatDataTimer()
                                    .startVolatileThermostatDataRefreshTimer();
                        }
                        PromptManager
                                .showPromptWithOkButton(
                                        getString(R.string.connection_error),
                                        getString(R.string.no_internet_message),
                                        ThermostatDisplayActivity.this);
                    } else {
                        PromptManager._isPromptShown = false;
                    }
                } else {
                    // On phones the polling requests are cancelled before the go-back prompt
                    // appears.
                    cancelGetVolatileApi();
                    if (getDREventApiCaller != null) {
                        getDREventApiCaller.cancelGetDREventApi();
                    }
                    PromptManager.showPromptOkWithGoBack(
                            getString(R.string.connection_error),
                            getString(R.string.no_internet_message),
                            ThermostatDisplayActivity.this);
                }
            }
            // Editing ends whether or not a prompt was shown.
            thermostatDataSession.setEditing(false);
        }

        @Override
        public void onRequestTimedoutResponse(String statusText) {
            TotalComfortApp._isProcessingLogOff = false;
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    PromptManager
                            .showPromptWithOkButton(
                                    getString(R.string.web_service_error),
                                    statusText,
                                    ThermostatDisplayActivity.this);
                    // As in the UI-change listener, the timeout path restarts polling on tablets
                    // without a demo check.
                    if (TotalComfortApp.getSharedApplication()
                            .getVolatileThermostatDataTimer() != null) {
                        TotalComfortApp
                                .getSharedApplication()
                                .getVolatileThermostatDataTimer()
                                .startVolatileThermostatDataRefreshTimer();
                    }
                } else {
                    PromptManager.showPromptOkWithGoBack(
                            getString(R.string.web_service_error), statusText,
                            ThermostatDisplayActivity.this);
                }
            }
            thermostatDataSession.setEditing(false);
        }

        @Override
        public void onSessionExpiredResponse(String statusText) {
            thermostatDataSession.setEditing(false);
            PromptManager.showInvalidSessionPrompt(statusText);
            NavigationManager.getInstance().pushLoginActivity(
                    ThermostatDisplayActivity.this);
        }

        @Override
        public void onDeviceNotFoundResponse(String statusText) {
            thermostatDataSession.setEditing(false);
            PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), statusText, ThermostatDisplayActivity.this);
        }

        @Override
        public void onApiStatusError(ApiStatusModel status, String statusText,
                                     List<LocalisedApiStatusMessageModel> messages) {
            Utilities.handleApiStatusError(ThermostatDisplayActivity.this, status, statusText, messages);
        }
    };

	// Read by the contractor fragment builders to choose moreLayout over contractor_info_layout as
	// the container.
	public static boolean isFromMoreButtonClick()
	{
		return isFromMoreButtonClick;
	}

	public static void setFromMoreButtonClick(final boolean fromMoreButtonClick)
	{
		isFromMoreButtonClick = fromMoreButtonClick;
	}

	// Static setter for the flag that makes onBackPressed hand Back to the parent instead of
	// switching to the Home tab.
	public static void setFromMore(final boolean isFromMore)
	{
		ThermostatDisplayActivity.isFromMore = isFromMore;
	}

	// Builds a tab indicator. A title equal to the localized More string, ignoring case, uses the
	// tabs_bg_more layout and any other title uses tabs_bg; both layouts must contain tabsText and
	// tabsImage.
	private View createTabView(Context ctx, String tabTitle, int iconId)
	{
		View view = null;
		if (tabTitle.equalsIgnoreCase((ctx.getString(R.string.more))))
		{
			view = LayoutInflater.from(ctx).inflate(R.layout.tabs_bg_more, null);
		}
		else
		{
			view = LayoutInflater.from(ctx).inflate(R.layout.tabs_bg, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(tabTitle);
		ImageView iv = (ImageView) view.findViewById(R.id.tabsImage);
		iv.setImageResource(iconId);
		return view;
	}

	// Sets up the screen in a fixed order: clear stale fragments and flags, restore data if app
	// state was lost, build the phone tabs or the tablet fragments, then show alerts and start
	// analytics tagging. Phones reuse thermostat data already loaded; tablets start a data session
	// that fetches it.
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utilities.setSecureFlag(this);
		_activity = this;
		// Cleared here so setHandler waits for a fresh alert fetch before the opened event is
		// tagged.
		PromptManager.fetchedThermostatAlerts = false;
		deviceChanged = true;
		// On phones, fragments restored by the system are dropped so TabManager builds fresh tab
		// fragments; isRecreated records that this happened.
		if (!TotalComfortApp.getSharedApplication().isTab())
		{
			getSupportFragmentManager().popBackStackImmediate();
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0)
			{
				// Pops every remaining entry, including the bottom one, in one call.
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			List<Fragment> fragments = fm.getFragments();
			if (fragments != null)
			{
				for (Fragment frag : fragments)
				{
					if (frag != null)
					{
						// Each removal is committed separately; flagging isRecreated makes the tab
						// loop ignore savedInstanceState.
						getSupportFragmentManager().beginTransaction().remove(frag).commit();
						isRecreated = true;
					}
				}
			}

		}
		// Clears the alert map and both unsubmitted-change flags so nothing from a previous screen
		// carries over.
		TotalComfortApp.getSharedApplication().getDataHandler().setAlertMap(null);
		TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(false);
		TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
		// A null locations result means app state was lost, so the data handler is restored from
		// storage.
		if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null)
		{
			restoreDataHandler();
		}
		// Demo mode shows pending invitations right away and gets no refresh timer. Live phones
		// show invitations later in onCreate, and tablets after the first thermostat fetch
		// returns.
		if (TotalComfortApp.getSharedApplication().isDemo())
		{
			displayPendingInvitationsPrompt();
		}
		if (!TotalComfortApp.getSharedApplication().isDemo())
		{
			TotalComfortApp.getSharedApplication().setVolatileThermostatDataTimer(new VolatileThermostatDataTimer(this));
		}
		AppRater.app_launched(this, (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), false);
		if (!TotalComfortApp.getSharedApplication().isTab())
		{
			// The locale display name is compared with the stored one: an empty stored value is
			// treated as a first run and the name is stored; a different name is stored and the
			// activity finishes.
			final String localeName = getResources().getConfiguration().locale.getDisplayName();
			if (TotalComfortApp.getSharedApplication().getLocale().equals(""))
			{
				TotalComfortApp.getSharedApplication().setLocale(localeName);
			}
			else
			{
				if (!TotalComfortApp.getSharedApplication().getLocale().equals(localeName))
				{
					TotalComfortApp.getSharedApplication().setLocale(localeName);
					finish();
				}
			}
			// The layout and the gateway session come first, because setTabsHashMapForPhone reads
			// the new session's device capabilities.
			initViewsForPhone();
			setTabsHashMapForPhone();
			// With five or fewer tabs every entry is added. With more, positions 0 to 3 are added,
			// position 4 becomes a More tab and the loop stops. Example: seven entries give Home,
			// System, Fan, Schedule, More.
			for (int i = 0; i < tabMap.size(); i++)
			{
				if ((tabMap.size() <= 5) || i <= 3)
				{/*to set all the 5 tabs*/
					// After fragments were removed, no saved state is passed and the last argument
					// is true.
					if (isRecreated)
					{
						setupTabsForPhone(i, tabMap.get(i), null, true);
					}
					else
					{
						setupTabsForPhone(i, tabMap.get(i), savedInstanceState, false);
					}
				}
				else
				{ /*if number of tabs is greater than 5*/
					if (isRecreated)
					{
						setupTabsForPhone(i, "moreTab", null, true);
					}
					else
					{
						setupTabsForPhone(i, "moreTab", savedInstanceState, false);
					}
					break;
				}
			}
			// Needs tabMap and the session, so it runs after the tabs exist.
			initEventsTaggingAttributes();
			// Home is the first tab and lives in the tab_1 container.
			_home = (HomeTabFragment) getSupportFragmentManager().findFragmentById(R.id.tab_1);
			if (savedInstanceState != null)
			{
				try
				{
					// The saved tab tag is restored only when fragments were kept; any failure is
					// logged and the activity finishes.
					if (!isRecreated)
					{
						_mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); //set the tab as per the saved state
					}
				}
				catch (Exception ex)
				{
					Timber.e(ex);
					this.finish();
				}
			}
			// Adds a touch listener to every phone tab to reset or guard the More and Contractor
			// stacks.
			if (!TotalComfortApp.getSharedApplication().isTab() && _mTabHost.getTabWidget().getChildCount() > 0)
			{
				for (int i = 0; i < _mTabHost.getTabWidget().getChildCount(); i++)
				{
					_mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View v, MotionEvent event)
						{
							final int action = event.getAction();
							switch (action & MotionEvent.ACTION_MASK)
							{
							case MotionEvent.ACTION_DOWN:
								break;
							case MotionEvent.ACTION_UP:
								// The current tab tag is still the tab shown before this tap. If
								// it is More or Contractor and nothing is unsubmitted, its back
								// stack is emptied; with unsubmitted changes, tapping that same
								// tab again shows the leave prompt.
								if (_mTabHost.getCurrentTabTag().equalsIgnoreCase(getResources().getString(R.string.more)))
								{
									if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChange())
									{
										if (getSupportFragmentManager().getBackStackEntryCount() >= 1)
										{
											// Pops one entry at a time, immediately, for as many
											// entries as the stack held when the loop began.
											for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--)
											{
												getSupportFragmentManager().popBackStackImmediate();
											}
										}
									}
									else if (((TextView) v.findViewById(R.id.tabsText)).getText().toString().equalsIgnoreCase(getResources().getString(R.string.more)) && TotalComfortApp.getSharedApplication().hasUnsubmittedChange())
									{
										unsubmittedPromptShown = false;
										showUnSubmittedChangePrompt();
									}
								}
								else if (_mTabHost.getCurrentTabTag().equalsIgnoreCase(getResources().getString(R.string.contractor)))
								{
									if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChange())
									{
										if (getSupportFragmentManager().getBackStackEntryCount() >= 1)
										{
											for (int i = getSupportFragmentManager().getBackStackEntryCount(); i > 0; i--)
											{
												getSupportFragmentManager().popBackStackImmediate();
											}
										}
									}
									else if (((TextView) v.findViewById(R.id.tabsText)).getText().toString().equalsIgnoreCase(getResources().getString(R.string.contractor)) && TotalComfortApp.getSharedApplication().hasUnsubmittedChange())
									{
										unsubmittedPromptShown = false;
										showUnSubmittedChangePrompt();
									}
								}
								break;
							case MotionEvent.ACTION_CANCEL:
								break;
							default:
								break;
							}

							// Returning false lets the tab host still handle the tap and switch
							// tabs.
							return false;
						}
					});
				}
			}
			// Remembers the user and the selected indexes so the same thermostat can be picked
			// next time.
			saveRecentPhonePreference();
		}
		else
		{ //if devie is tablet
			// Tablets store the locale name without comparing it.
			final String localeName = getResources().getConfiguration().locale.getDisplayName();
			TotalComfortApp.getSharedApplication().setLocale(localeName);
			initViewsForTablet();
			// Without a data handler the rest of onCreate is skipped, including the data session,
			// views and listeners.
			if (TotalComfortApp.getSharedApplication().getDataHandler() == null)
			{
				return;
			}
			// Submit stays disabled until an edit enables it.
			_submit.disableSubmitButton();
			// Chooses the thermostat to show and starts fetching its data.
			startThermostatDataSession();
		}
		// Registers this activity as the app's current context, which the volatile-data callback
		// tests before touching the screen.
		TotalComfortApp.getSharedApplication().setCurrentContext(this);
		weatherForecastProgress = (ProgressBar)findViewById(R.id.weatherForecastProgressBar);
		if (!TotalComfortApp.getSharedApplication().isTab())
		{
			if (!TotalComfortApp.getSharedApplication().isDemo())
			{
				displayPendingInvitationsPrompt();
			}
			if (thermostatDataSession != null)
			{
				// Phones use the thermostat data already cached in the app for the session's
				// device.
				ThermostatInfo info = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo();
				setupDREventAlerts(info);

				ArrayList<ThermostatAlerts> alertsList = info.getThermostatAlerts();
				// Dismissed alerts are cleared, then every dismissable alert is recorded, so later
				// refreshes treat these alerts as already shown.
				thermostatDataSession.setDismissedAlerts(null);
				addToDissmissibleMap(alertsList);
				if(!isFromInAppClick) {
					// Shows the current alerts unless the screen was opened from an in-app click;
					// deviceChanged is cleared only when they are shown.
					PromptManager.checkForThermostatAlerts(alertsList, this);
					deviceChanged =false;
				}
				checkForCommunicationLostError(alertsList);
			}
		}
		// Phone header buttons are looked up after the layout exists; initClickListeners below
		// needs thd_button on phones.
		initViews();
		if (TotalComfortApp.getSharedApplication().isDemo())
		{
			if (settings_button != null)
			{
				settings_button.setVisibility(View.GONE);
			}
		}
		initClickListeners();
		// Loads demo contractor data, or clears cached contractor results in live mode.
		setContractorInfo();
		// Tags the opened event now if alerts are already fetched; otherwise polls for them.
		if(!PromptManager.fetchedThermostatAlerts){
			setHandler();
		}else{
			tagThermostatOpenedEvent();
		}
	}

	/* Polls every 4 seconds until the thermostat alerts are fetched, then tags the opened event. */
	private void setHandler(){
		// A new Handler is created each time on the calling thread's looper, and the runnable
		// reschedules itself every 4000 ms until the flag is set.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(PromptManager.fetchedThermostatAlerts){
					tagThermostatOpenedEvent();
				}else{
					setHandler();
				}
			}
		},4000);

	}
	// Sends the Thermostat Opened analytics event with mode, temperatures, set points, zip code,
	// hold status, feature lists, alert and badge counts, model, fan mode, scale, name and
	// language. Nothing is sent unless both the app's current session and this activity's session
	// are non-null.
	public void tagThermostatOpenedEvent(){
		HashMap<String, String>eventAttribute = new HashMap<>();
		ThermostatInfo info;
		UiInfo uiInfo;
		if((TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession() != null) && (thermostatDataSession != null)){
			info = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo();
			uiInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData();
			eventAttribute.put("Mode", SystemModeHelper.getSystemStatus(info.getThermostatUI().getSystemSwitchPosition()));
			eventAttribute.put("Indoor Temp", getDisplayTemp(uiInfo.getDispTemperature(), uiInfo.getDisplayedUnits()));
			eventAttribute.put("Heat Set Point", String.valueOf(uiInfo.getHeatSetpoint()));
			eventAttribute.put("Cool Set Point", String.valueOf(uiInfo.getCoolSetpoint()));
			eventAttribute.put("Outdoor Temp", String.valueOf(uiInfo.getOutdoorTemp()));
			// The zip code comes from the location at the data handler's selected position, so
			// that index must be valid for the location list.
			eventAttribute.put("Zip", ((LocationInfo) LocationListHelper.getLocationList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition())).getZipCode());
			eventAttribute.put("Schedule Status", holdStatus);
			eventAttribute.put("Functions Available", functionsAvailable);
			eventAttribute.put("Functions Shown", functionsShown);
			eventAttribute.put("Alert Count", String.valueOf(PromptManager.totalCount));
			eventAttribute.put("Model Type ID", info.getModelTypeID());
			eventAttribute.put("Model Type Name", info.getModelTypeName());
			eventAttribute.put("Badge count", String.valueOf(TotalComfortApp.getSharedApplication().getDataHandler().getBadgeCount()));
			String fanMode = thermostatDataSession.getCurrentThermostatInfo().getFan().getPossition();
			String tempScale = thermostatDataSession.getCurrentUIData().getDisplayedUnits();
			eventAttribute.put("Fan Mode", fanMode);
			eventAttribute.put("Temp Scale", tempScale);
			eventAttribute.put("Thermostat Name", thermostatDataSession.getCurrentThermostatInfo().getUserDefinedDeviceName());
			// Any default language other than fr is reported as English.
			String language = "English";
			if (Locale.getDefault().getLanguage().equals("fr"))
				language = "French";
			eventAttribute.put("Language", language);
			LocalyticsUtils.tagEventWithAttributes("Thermostat Opened", eventAttribute);
		}
	}

    // Fills holdStatus, functionsAvailable and functionsShown for analytics. functionsAvailable
    // takes tab names from position 1 to the second-to-last position; with Home, System, Fan,
    // Schedule, Contractor that gives System, Fan, Schedule.
    private void initEventsTaggingAttributes() {
        GetThermostatResult thermostat = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID());
        // The hold status comes from the cached thermostat data, not from the session's current UI
        // data.
        holdStatus = HoldStatusHelper.getZoneTextForHoldStatusInThermostatList(thermostat.getThermostatInfo().getThermostatUI().isDualSetpointStatus(), thermostat.getThermostatInfo().getThermostatUI().getSystemSwitchPosition(),
                thermostat.getThermostatInfo().getThermostatUI().getStatusHeat(), thermostat.getThermostatInfo().getThermostatUI().getStatusCool(), thermostat.getThermostatInfo().getThermostatUI().isCommercial(), thermostat.getThermostatInfo().getThermostatUI().isScheduleCapable(), thermostat.getThermostatInfo().getThermostatUI().getVacationHold());

        List<String> tabsAvailable = new ArrayList<>();

        for (int i = 1; i < tabMap.size() - 1; i++) {
            tabsAvailable.add(getTabName(i));
        }

        functionsAvailable = TextUtils.join(", ", tabsAvailable);

        List<String> tabsDisplayed = new ArrayList<>();

        // More than five tabs: the first four names plus More, matching what the tab bar shows;
        // otherwise every tab name. Example: seven tabs give Home, System, Fan, Schedule, More.
        if (tabMap.size() > 5) {
            for (int i = 0; i < 5; i++) {
                String tabName = getTabName(i);
                if (i == 4) {
                    tabsDisplayed.add("More");
                } else {
                    tabsDisplayed.add(tabName);
                }
            }
        } else {
            for (int i = 0; i < tabMap.size(); i++) {
                tabsDisplayed.add(getTabName(i));
            }
        }
        functionsShown = TextUtils.join(", ", tabsDisplayed);
    }

    // Turns an internal tab tag into its English analytics name; unknown tags give an empty
    // string. The index must exist in tabMap, since a switch on a null String throws
    // NullPointerException.
    private String getTabName(int i) {
        switch (tabMap.get(i)) {
            case "homeTab":
                return "Home";
            case "scheduleTab":
                return "Schedule";
            case "systemTab":
                return "System";
            case "fanTab":
                return "Fan";
            case "humidTab":
                return "Humidification";
            case "dehumidTab":
                return "Dehumidification";
            case "moreTab":
                return "More";
            case "contractorTab":
                return "Contractor";
        }

        return "";
    }

    // Sends the Thermostat Viewed analytics event with the same attributes as the opened event,
    // plus the action name and the seconds since startTime. Nothing is sent when the app has no
    // current session.
    public void tagThermostatViewedEvent(String settings) {
        if (TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession() != null) {
            ThermostatInfo tStatinfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo();
            HashMap<String, String> uiAttributes = new HashMap<>();
            UiInfo uiData = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData();
            uiAttributes.put("Mode", SystemModeHelper.getSystemStatus(tStatinfo.getThermostatUI().getSystemSwitchPosition()));
            uiAttributes.put("Indoor Temp", getDisplayTemp(uiData.getDispTemperature(), uiData.getDisplayedUnits()));
            uiAttributes.put("Heat Set Point", String.valueOf(uiData.getHeatSetpoint()));
            uiAttributes.put("Cool Set Point", String.valueOf(uiData.getCoolSetpoint()));
            uiAttributes.put("Outdoor Temp", String.valueOf(uiData.getOutdoorTemp()));
            uiAttributes.put("Zip", ((LocationInfo) LocationListHelper.getLocationList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition())).getZipCode());
            uiAttributes.put("Schedule Status", holdStatus);
            uiAttributes.put("Functions Available", functionsAvailable);
            uiAttributes.put("Functions Shown", functionsShown);
            uiAttributes.put("Alert Count", String.valueOf(PromptManager.totalCount));
            uiAttributes.put("Model Type ID", tStatinfo.getModelTypeID());
            uiAttributes.put("Model Type Name", tStatinfo.getModelTypeName());
            uiAttributes.put("Badge count", String.valueOf(TotalComfortApp.getSharedApplication().getDataHandler().getBadgeCount()));
            uiAttributes.put("Action Taken", settings);
            String fanMode = thermostatDataSession.getCurrentThermostatInfo().getFan().getPossition();
            String degree = thermostatDataSession.getCurrentUIData().getDisplayedUnits();
            uiAttributes.put("Fan Mode", fanMode);
            uiAttributes.put("Temp Scale", degree);
            uiAttributes.put("Thermostat Name", thermostatDataSession.getCurrentThermostatInfo().getUserDefinedDeviceName());
            String language = Locale.getDefault().getLanguage().equals("fr") ? "French" : "English";
            uiAttributes.put("Language", language);
            // Handling of duration between 2 tagging events, in seconds
            long duration = ((System.currentTimeMillis() - startTime) / 1000L);
            // discard implausibly long durations
            if (duration > 10000000L) {
                duration = 0L;
            }
            // Resetting to 0 means a second call before startTime is set again measures from the
            // epoch, which the cap above turns into 0.
            startTime = 0L;
            uiAttributes.put("Duration", String.valueOf(duration));
            // Tag event with defined attributes
            LocalyticsUtils.tagEventWithAttributes("Thermostat Viewed", uiAttributes);
        }
    }

    // Formats the indoor temperature. Values strictly between -128 and 128 print as the number
    // plus a degree sign, so 72 gives 72° and 21.5 gives 21.5°; null or out-of-range values print
    // --.-° for Celsius and --° otherwise.
    private String getDisplayTemp(Number dispTemperature, String degree) {
        String dispTemp;
        if (dispTemperature != null && dispTemperature.intValue() < 128 && dispTemperature.intValue() > -128) {
            dispTemp = dispTemperature + "°";
        } else {
            if (TemperatureHelper.isCelsius(degree)) {
                dispTemp = "--.-°";
            } else {
                dispTemp = "--°";
            }
        }
        return dispTemp;
    }

    // Stores the selected location and device indexes, under demo keys in demo mode. Live mode
    // also stores the username read from secure preferences, or an empty string if that read
    // fails.
    private void saveRecentPhonePreference() {
        DataHandler dataHdler = TotalComfortApp.getSharedApplication().getDataHandler();
        int selectedLocationIdx = dataHdler.getSelectedLocationPosition();
        int selectedDeviceIdx = dataHdler.getSelectedDevicePosition();

        if (TotalComfortApp.getSharedApplication().isDemo()) {
            Utilities.setDefaults("currentLocationIndexForDemo", Integer.toString(selectedLocationIdx), getApplicationContext());
            Utilities.setDefaults("currentDeviceIndexForDemo", Integer.toString(selectedDeviceIdx), getApplicationContext());
        } else {
            SharedPreferences preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
            String username = "";
            try {
                SecurePreferences secPrefs = new SecurePreferences(this, "myPrefs", true);
                if (preferences != null)
                    username = secPrefs.getString("username");
            } catch (Exception e) {
                Timber.e(e);
            }
            Utilities.setDefaults("lastUserLoggedIn", username, getApplicationContext());
            Utilities.setDefaults("currentLocationIndex", Integer.toString(selectedLocationIdx), getApplicationContext());
            Utilities.setDefaults("currentDeviceIndex", Integer.toString(selectedDeviceIdx), getApplicationContext());
        }
    }

    // Phone-only lookup of the header buttons; tablets return at once.
    protected void initViews() {

        if (TotalComfortApp.getSharedApplication().isTab()) {
            return;
        }

        thd_button = (Button) findViewById(R.id.left_button);

        logout_button = (Button) findViewById(R.id.logout_button);

        settings_button = (Button) findViewById(R.id.settings_button);
    }

    // Shows the scheduled energy event prompt when the event's phase is NotStarted and it is
    // neither opted out nor hidden. A null or empty phase does nothing.
    private void setupDREventAlerts(ThermostatInfo thermostatInfo) {
        DREventResponseInfo drEventResponseInfo = thermostatInfo.getDREventResponseInfo();
        int thermoId = thermostatDataSession.getCurrentThermostatInfo().getThermostatID();

        String energyEventTitle = getResources().getString(R.string.energy_event_scheduled);
        String energyEventDescription;

        if (drEventResponseInfo != null && drEventResponseInfo.getPhase() != null && drEventResponseInfo.getPhase().length() > 0) {
            if (!drEventResponseInfo.isOptedOut() && drEventResponseInfo.getPhase().equalsIgnoreCase("NotStarted") && !drEventResponseInfo.getHidden()) {

                // Example: with no remembered event, event 12 is prompted and remembered; a later
                // refresh with 12 shows nothing; event 13 dismisses the open prompt and shows 13.
                if (previousDREventID == null) {
                    energyEventDescription = setupTextForEnergyScheduleEventAlert(thermostatInfo);
                    PromptManager.showEnergyEventScheduledPrompt(energyEventTitle, energyEventDescription, this, drEventResponseInfo, thermoId);
                } else if (previousDREventID.intValue() != drEventResponseInfo.getDREventId()) {
                    energyEventDescription = setupTextForEnergyScheduleEventAlert(thermostatInfo);
                    PromptManager.dismissEnergyEventScheduledPrompt();
                    PromptManager.showEnergyEventScheduledPrompt(energyEventTitle, energyEventDescription, this, drEventResponseInfo, thermoId);
                }

                previousDREventID = drEventResponseInfo.getDREventId();
            }
        }
    }

    // Builds the prompt text. Start and end strings are split at T into date and time parts for
    // DateTimeFormatter; the date comes from the start only, and the selected location's time zone
    // text follows both times.
    private String setupTextForEnergyScheduleEventAlert(ThermostatInfo thermostatInfo) {
        String energyEventScheduleStart = thermostatInfo.getDREventResponseInfo().getStartTime();
        String energyEventScheduleEnd = thermostatInfo.getDREventResponseInfo().getEndTime();

        Resources res = getResources();

        String[] energyEventScheduleStartSplit = energyEventScheduleStart.split("T");
        String[] energyEventScheduleEndSplit = energyEventScheduleEnd.split("T");

        DateTimeFormatter dateTimeFormatterStart = new DateTimeFormatter(energyEventScheduleStartSplit);
        DateTimeFormatter dateTimeFormatterEnd = new DateTimeFormatter(energyEventScheduleEndSplit);

        String dateAdjustedFormatted = dateTimeFormatterStart.getDateFormat();
        String startTimeAdjustedFormatted = dateTimeFormatterStart.getTimeFormat();
        String endTimeAdjustedFormatted = dateTimeFormatterEnd.getTimeFormat();

        int selectedLocationIdx = TotalComfortApp.getSharedApplication()
                .getDataHandler().getSelectedLocationPosition();
        // The selected location index must be valid; its time zone is turned into display text by
        // TimeHelper.
        String timeZone = ((LocationInfo) LocationListHelper.getLocationList().get(selectedLocationIdx)).getTimeZone();
        String timeZoneFullText = TimeHelper.getTimezoneFullText(this, timeZone);

        return res.getString(R.string.energy_event_schedule_part_1) + " " + dateAdjustedFormatted
                + " " + res.getString(R.string.energy_event_schedule_part_2) + " "
                + startTimeAdjustedFormatted + ", " + timeZoneFullText
                + " " + res.getString(R.string.energy_event_schedule_part_3) + " "
                + endTimeAdjustedFormatted + ", " + timeZoneFullText + ".";
    }

    // Adds one tab whose tag is the localized title, which is why other code compares
    // getCurrentTabTag with getString results.
    private void setupTab(int id, String strTabTitle, int iconID, final Class<?> clss,
                          Bundle args, boolean b_deActivateTabStartActivity) {

        View view = createTabView(_mTabHost.getContext(), strTabTitle, iconID);
        TabHost.TabSpec spec = _mTabHost.newTabSpec(strTabTitle).setIndicator(view);
        _mTabManager.addTab(spec, clss, args, b_deActivateTabStartActivity);
    }

    // Header logout. Live mode clears thermostat data and, unless a logoff is already running,
    // tags the event and logs out in the background. Demo skips all of that. Either way every
    // activity in the task finishes and the login screen opens.
    public void onLogoutClick(View view) {
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            TotalComfortApp.getSharedApplication().clearThermostatData();
            if (!TotalComfortApp._isProcessingLogOff) {
                TotalComfortApp._isProcessingLogOff = true;
                tagThermostatViewedEvent("Sign Out");
                GlobalLogout.logoutBlind(this, "Logout");
            }
            GlobalLogout._hasLoggedOff = true;
            TotalComfortApp.getSharedApplication().setHasLogoutInBackground(false);
        }
        finishAffinity();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    // Tags the analytics action, then opens settings.
    public void onSettingsClick(View view) {
        tagThermostatViewedEvent("Open Settings");
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }


    // Refreshes state each time the screen returns: reloads the tablet location list if asked,
    // restores lost data, re-reads the session and title, and restarts polling unless edits are
    // pending.
    @Override
    protected void onResume() {
        super.onResume();
        // _refreshDataForTabletDevice asks for a reload; showAllFragments clears it.
        if (TotalComfortApp.getSharedApplication().isTab() && TotalComfortApp._refreshDataForTabletDevice) {
            showAllFragments();
            if (_location != null) {
                _location.callApi();
            }
        }
        LocalyticsUtils.tagScreen("Thermostat Control");

        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

        TotalComfortApp.getSharedApplication().setCurrentContext(this);

        // get reference to ThermostatSession
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

        // setTitleForScreen reads _mTabHost on phones, so the phone layout must already exist.
        setTitleForScreen();
        Animation rotate = AnimationUtils.loadAnimation(TotalComfortApp.getSharedApplication().getApplicationContext(), R.anim.rotate);
        if (_getWeatherForecastButton != null) {
            _getWeatherForecastButton = (Button) findViewById(R.id.weather_forecast_button);
            _getWeatherForecastButton.startAnimation(rotate);

            _fiveDayForecastButton = (TextView) findViewById(R.id.five_day_forecast);
        }
        // The forecast spinner starts hidden.
        weatherForecastProgress = (ProgressBar) findViewById(R.id.weatherForecastProgressBar);
        if (weatherForecastProgress != null) {
            weatherForecastProgress.setVisibility(View.INVISIBLE);
        }

        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            if (TotalComfortApp.getSharedApplication().isTab()) {
                // If the zone list timer was paused and the list is visible, it is restarted.
                if (isGatewaySessionTimerPaused) {
                    if (_zoneList != null && _zoneList.isVisible()) {
                        _zoneList.startRefreshTimer();
                    }
                }
            }

            // Polling restarts only without unsubmitted edits, so a refresh cannot overwrite them;
            // tablets and phones keep separate flags.
            if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null && !TotalComfortApp.getSharedApplication().isDemo()) {
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab()) {
                        TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                    }
                } else {
                    if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChange()) {
                        TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                    }
                }
            }
        }

        // Phones show the partner button only when there is at most one location, location 0 has
        // at most one zone, the partner app is installed and THDBroadcastReceiver reported its
        // launch state. More locations or zones hide the partner, settings and logout buttons.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            int numberOfZonesForDevice = LocationListHelper.getZoneCount(0);
            int numberOfDevicesForLocation = LocationListHelper.getLocationCount();
            if (numberOfDevicesForLocation <= 1 && numberOfZonesForDevice <= 1) {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.thehomedepot");
                if (intent != null) {

                    if (THDBroadcastReceiver.thdState != null && THDBroadcastReceiver.thdState.equalsIgnoreCase("com.thehomedepot.LAUNCH_PARTER_APP")) {
                        thd_button.setVisibility(View.VISIBLE);
                        thd_button.setBackgroundResource(R.drawable.thd_button);
                        thd_button.setText("");
                    } else {
                        thd_button.setVisibility(View.GONE);
                    }
                } else {
                    thd_button.setVisibility(View.GONE);
                }
            } else {

                thd_button.setVisibility(View.GONE);
                settings_button.setVisibility(View.GONE);
                logout_button.setVisibility(View.GONE);
            }
        }

    }

    // Stops volatile polling while hidden; onResume restarts it.
    @Override
    protected void onPause() {

        //stop all timers
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null && !TotalComfortApp.getSharedApplication().isDemo()) {
                TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
            }
        }
        super.onPause();
    }

    // Cancels every request this screen may own and stops the timer. Any exception here logs out
    // in the background; isFromInAppClick is then reset before the parent's onDestroy.
    @Override
    protected void onDestroy() {
        try {


            if (TotalComfortApp.getSharedApplication().isTab()) {
                // Tablets mark the user as logged off when this screen goes away.
                GlobalLogout._hasLoggedOff = true;
            }


            cancelLatestThermostatApiTask();
            cancelChangeThermostatApiTask();
            cancelGetVolatileApi();
            if (getDREventApiCaller != null) {
                getDREventApiCaller.cancelGetDREventApi();
            }
            if (contractorInfoApiHelper != null) {
                contractorInfoApiHelper.cancelGetContractorInformationApi();
            }
            cancelGetScheduleApi();
            //stop all timers
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
            }
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
            }

            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                // Closes any pending invitation prompt owned by this activity.
                PromptHelper.dismissPendingInvitationPrompt(_activity);
            }
        } catch (IllegalStateException illegalStateException) {
            Timber.e(illegalStateException);
            GlobalLogout.logoutBlind(this, "Exception");
        } catch (Exception e) {
            Timber.e(e);
            GlobalLogout.logoutBlind(this, "Exception");
        }

        isFromInAppClick = false;

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Phones save the current tab tag; onCreate restores it when fragments were kept.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            outState.putString("tab", _mTabHost.getCurrentTabTag());
        }
    }

    // This method initiates the views in setContentView for tablets only.

    private void initViewsForTablet() {
        setContentView(R.layout.thermostat_ui_tab);

        // All tablet fragments are placed in the layout and looked up by id; they must exist
        // before the hide transaction below.
        _submit = (SubmitFragment) getSupportFragmentManager().findFragmentById(R.id.submitFragment);
        _home = (HomeTabFragment) getSupportFragmentManager().findFragmentById(R.id.home_fragment);

        _topBar = (TopbarFragment) getSupportFragmentManager().findFragmentById(R.id.topbar);
        _system = (SystemFragment) getSupportFragmentManager().findFragmentById(R.id.system_fragment);
        _fan = (FanSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.fan_settings);
        _menu = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menuFragment);
        _findRebatesTabFragment = (FindRebatesTabFragment) getSupportFragmentManager().findFragmentById(R.id.findRebatesFragment);

        _location = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.location_fragment);
        _zoneList = (ZoneListFragment) getSupportFragmentManager().findFragmentById(R.id.zone_fragment);
        _zoneButton = (Button) findViewById(R.id.zonesButton);

        _overlayImage = (ImageView) findViewById(R.id.overlay_image_view);

        _overlayImage.setVisibility(View.INVISIBLE);

        // Both lists start hidden. If the commit fails because state was already saved, the user
        // is logged out and the activity finishes.
        try {
            FragmentTransaction fragmentTransection = getSupportFragmentManager().beginTransaction();
            fragmentTransection.hide(_location);
            fragmentTransection.hide(_zoneList);
            fragmentTransection.commit();
        } catch (IllegalStateException ise) {
            Timber.e(ise);
            GlobalLogout.logoutBlind(this, "Exception");
            finish();
        }
    }

    // This method initiates the views in setContentView for phones only.
    private void initViewsForPhone() {
        // Picks a phone layout variant by screen type; each must contain the tab host and the
        // tab_1 container.
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            setContentView(R.layout.thermostat_ui_phone_800x1280);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            setContentView(R.layout.thermostat_ui_phone_low_res_7_inch);
        } else {
            setContentView(R.layout.thermostat_ui_phone);
        }
        _mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        _mTabHost.setup();
        _mTabManager =
                new TabManager(this, _mTabHost, R.id.tab_1);
        try {
            // A NullPointerException anywhere in this block, such as from missing device info, is
            // logged and setup continues.
            ThermostatInfo thermostatInfo = LocationListHelper.getDeviceInfoForSelectedDevice();

            if (thermostatInfo != null && thermostatInfo.getUserDefinedDeviceName() != null) {
                setTitleFromActivityLabel(R.id.title_text, thermostatInfo.getUserDefinedDeviceName());
            }

            // Creates the phone session before setTabsHashMapForPhone needs it.
            startGatewaySession();

            if (!TotalComfortApp.getSharedApplication().isTab() && _mTabHost.getCurrentTabTag().equalsIgnoreCase(getString(R.string.contractor))) {
                String currentHeaderTitle = getCurrentHeader();
                setTitleFromActivityLabel(R.id.title_text, currentHeaderTitle);
            }
        } catch (NullPointerException nullPointerException) {
            Timber.e(nullPointerException);
        }
    }

    // Refreshes the zone list, then checks contractor mode (or, in demo mode, sets up DR event alerts).
    private void setThermostatDisplayView() {

        // The zone list refreshes first. Live mode then asks for contractor mode with callType 1,
        // whose reply in onContractorInfoResponseReceived starts the getThermostat fetch; demo
        // mode just shows any DR event from cached data.
        _zoneList.setZoneData();
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            cancelLatestThermostatApiTask();
            DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
            CheckForContractorModeApi checkForContractorModeApi = new CheckForContractorModeApi();
            checkForContractorModeApi.getContractorInfo(this, this, 1, null, dataHandler.getSelectedLocationPosition());
        } else {
            setupDREventAlerts(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
                    .getThermostatInfo());
        }
    }

    // Refreshes the zone list and requests fresh data for the current device.
    private void refreshSystemStatus() {
        _zoneList.setZoneData();
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            cancelLatestThermostatApiTask();
            thermostatApi = new ThermostatApi();
            if (thermostatDataSession != null) {
                // The getRefreshData tag makes the reply skip the pending-invitation prompt and,
                // on tablets, only re-check DR events before redrawing.
                thermostatApi.getData(thermostatDataSession.getDeviceID(), this, this, "getRefreshData");
            }
        } else {
            setupDREventAlerts(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
                    .getThermostatInfo());
        }
    }


    /**
     * Update the UI data
     */
    public void refreshThermostatDisplayView() {
        // Redraws the tablet display from the session; the selected location index must be valid
        // for the location list.
        int iSelectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
        ArrayList<LocationInfo> locationList = LocationListHelper
                .getLocationList();
        CurrentWeatherInfo currentweatherinfo = null;
        if (locationList != null && locationList.get(iSelectedLocationPosition) != null) {
            currentweatherinfo = locationList
                    .get(iSelectedLocationPosition).getCurrentWeather();
            // Tells the rebates fragment whether this location's thermostats may be controlled.
            if (_findRebatesTabFragment != null)
                _findRebatesTabFragment.canControlThermostat = locationList.get(iSelectedLocationPosition).isCanControl();
        }

        if (TemperatureHelper.outdoorSensorIsAvailable(thermostatDataSession.getCurrentUIData()
                .getOutdoorTemp().intValue())) {
            homeLayout = (RelativeLayout) findViewById(R.id.homeContent);
            homeLayout.setBackgroundResource(R.drawable.background_1_thermo_weather_tab);
        } else if (currentweatherinfo != null && currentweatherinfo.isDefined()
                && currentweatherinfo.isValid()) {
            homeLayout = (RelativeLayout) findViewById(R.id.homeContent);
            homeLayout.setBackgroundResource(R.drawable.background_1_thermo_weather_tab);
        } else {
            homeLayout = (RelativeLayout) findViewById(R.id.homeContent);
            homeLayout.setBackgroundResource(R.drawable.background_1_thermo_weather_tab);
        }

        // _home may still be null if it was not found earlier.
        if (null == _home) {
            _home = (HomeTabFragment) getSupportFragmentManager().findFragmentById(
                    R.id.home_fragment);
        }
        // On tablets, hides the fan fragment when the fan cannot be controlled and rebuilds the
        // analytics lists: System always, Fan when controllable (available and shown), and
        // Schedule, Humidification, Dehumidification and Contractor as available only. Example:
        // controllable fan plus schedule gives available System, Fan, Schedule and shown System,
        // Fan.
        if (TotalComfortApp.getSharedApplication().isTab() && thermostatDataSession != null && _fan != null) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                List<String> lstFunctionsShown = new ArrayList<String>();
                List<String> lstFunctionsAvaialble = new ArrayList<String>();
                ThermostatDataSession session = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
                boolean contractorMode = LocationListHelper.getLocationList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition()).isHasContractor();
                HumidificationInfo humInfo = session.getCurrentHumidificationInfo();
                lstFunctionsAvaialble.add("System");
                lstFunctionsShown.add("System");
                if (session.getDeviceInfo().getFan().isCanControl() == false) {
                    transaction.hide(_fan);
                } else {
                    transaction.show(_fan);
                    lstFunctionsAvaialble.add("Fan");
                    lstFunctionsShown.add("Fan");


                }
                if (session.getDeviceInfo().canControlSchedule() || session.getDeviceInfo().willSupportSchedule()) {
                    lstFunctionsAvaialble.add("Schedule");

                }
                if (humInfo.CanControlHumidification()) {
                    lstFunctionsAvaialble.add("Humidification");

                }
                if (humInfo.CanControlDehumidification()) {
                    lstFunctionsAvaialble.add("Dehumidification");

                }
                if (contractorMode) {
                    lstFunctionsAvaialble.add("Contractor");

                }
                functionsAvailable = TextUtils.join(", ", lstFunctionsAvaialble);
                functionsShown = TextUtils.join(", ", lstFunctionsShown);
                // Errors from the transaction or data lookups are logged and the rest of the
                // refresh still runs.
                transaction.commit();
            } catch (Exception e) {
                Timber.e(e);
            }

        }

        _home.refreshThermostatDisplayView();


        // Re-applying the session's new mode through onSystemItemSelected also marks the session
        // as editing on live tablets.
        _systemMode = thermostatDataSession.getNewSystemSwitchPosition();


        onSystemItemSelected(_systemMode);
        _home.setHoldStatus();
        _system.setButtonVisibility(thermostatDataSession.getCurrentUIData());

        _system.refreshViews();

        // The menu shows when the location has a contractor or the device supports humidification,
        // dehumidification or a schedule; otherwise it is hidden, though the hold-status check
        // below can show it again.
        if (thermostatDataSession != null
                && ((LocationListHelper.getLocationList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition()).isHasContractor()) ||
                thermostatDataSession.getDeviceInfo().getHumidification().CanControlHumidification() ||
                thermostatDataSession.getDeviceInfo().getHumidification().CanControlDehumidification() ||
                thermostatDataSession.getDeviceInfo().canControlSchedule() ||
                thermostatDataSession.getDeviceInfo().willSupportSchedule())) {
            _menu.showMenuButton();
            _menu.enableMenuButton();
        } else {
            _menu.hideMenuButton();
        }

        String holdStatus = HoldStatusHelper.getZoneTextForHoldStatus(thermostatDataSession
                        .getCurrentUIData().isDualSetpointStatus(),
                thermostatDataSession
                        .getCurrentUIData().getSystemSwitchPosition(),
                thermostatDataSession
                        .getCurrentUIData().getStatusHeat(),
                thermostatDataSession
                        .getCurrentUIData()
                        .getStatusCool(),
                thermostatDataSession.getCurrentUIData().isCommercial(),
                thermostatDataSession.getCurrentUIData().isScheduleCapable(),
                thermostatDataSession.getCurrentUIData().getVacationHold());

        // These hold statuses, or an active device, also show and enable the menu.
        if (thermostatDataSession.getCurrentUIData() != null &&
                (holdStatus.equalsIgnoreCase(getString(R.string.following_schedule))
                        || holdStatus.equalsIgnoreCase(getString(R.string.vacation_hold))
                        || holdStatus.equalsIgnoreCase(getString(R.string.permenant_hold))
                        || holdStatus.equalsIgnoreCase(getString(R.string.dehum_away))
                        || holdStatus.equalsIgnoreCase(getString(R.string.holiday))
                        || thermostatDataSession.getDeviceInfo().isActive()
                )
                ) {
            _menu.showMenuButton();
            _menu.enableMenuButton();
        }


        // The fan mode index comes from the device's fan position string; the fan fragment is
        // updated only when the fan can be controlled.
        _fanMode = FanSettingsHelper.getFanSettingMode(thermostatDataSession.getCurrentThermostatInfo()
                .getFan().getPossition());

        if (thermostatDataSession.getDeviceInfo().getFan().isCanControl()) {
            _fan.setButtonVisibility(thermostatDataSession.getCurrentThermostatInfo().getFan());

            onFanItemSelected(_fanMode);
            _fan.refreshViews();

        }
        // Only states 1, 2 and 5 allow user interaction
        if ((thermostatDataSession.getCurrentUIData().isThermostatLocked())
                || (thermostatDataSession.getCurrentState() != 2
                && thermostatDataSession.getCurrentState() != 1 &&
                thermostatDataSession.getCurrentState() != 5
        )) {
            // Nothing in this method enables input again; a later enableUserInteraction call does
            // that.
            disableUserInteraction(true);
        }


    }

    // Tablets reuse the app's current session; phones create one, register it with the app and
    // fill its display data.
    private void startGatewaySession() {
        if (TotalComfortApp.getSharedApplication().isTab()) {
            thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        } else {
            thermostatDataSession = new ThermostatDataSession();
            TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(
                    thermostatDataSession);
            thermostatDataSession.initDisplayData();
        }
    }

    // Stores the chosen mode in SystemFragment's static field and in the session. Tablets also
    // update the home view, hold text and selector, and mark the session as editing outside demo.
    @Override
    public void onSystemItemSelected(int iSelectedItem) {
        SystemFragment._selected = iSelectedItem;
        thermostatDataSession.setNewSystemSwitchPosition(iSelectedItem);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            _home.systemModeSelected();
            _home.setHoldStatus();
            _system.setSelection(iSelectedItem);
            if (!TotalComfortApp.getSharedApplication().isDemo())
                thermostatDataSession.setEditing(true);
            thermostatDataSession.setNewSystemSwitchPosition(iSelectedItem);

        }
    }

    // Applies a mode change at once. Tablets skip it while the submit bar shows, as the change
    // then waits for Submit. The fan selection is carried over, display data reset and the new
    // mode applied; demo writes the mode into the UI data and stops, live mode sends it or shows
    // an offline prompt.
    @Override
    public void onSystemItemChanged(int iSelectedItem) {
        if (!TotalComfortApp.getSharedApplication().isTab()
                || (!_submit.is_submitShown())) {
            if (!TotalComfortApp.getSharedApplication().isDemo())
                thermostatDataSession.setEditing(true);
            thermostatDataSession.setNewFanSwitchPosition(FanSettingsFragment._selected);
            thermostatDataSession.initDisplayData();
            thermostatDataSession.setNewSystemSwitchPosition(iSelectedItem);

            if (TotalComfortApp.getSharedApplication().isDemo()) {
                // Demo has no server, so the mode goes straight into the displayed data.
                thermostatDataSession.getCurrentUIData().setSystemSwitchPosition(iSelectedItem);
            }

            if (Utilities.isNetworkAvailable(this)
                    || (TotalComfortApp.getSharedApplication().isDemo())) {
                if (TotalComfortApp.getSharedApplication().isDemo())
                    return;
                changeUiData(thermostatDataSession);
            } else {
                PromptManager.showPromptWithOkButton(
                        getString(R.string.connection_error),
                        getString(R.string.no_internet_message), this);
                // Offline, polling restarts so the screen keeps refreshing.
                if (TotalComfortApp.getSharedApplication()
                        .getVolatileThermostatDataTimer() != null &&
                        !TotalComfortApp.getSharedApplication().isDemo()) {
                    TotalComfortApp.getSharedApplication()
                            .getVolatileThermostatDataTimer()
                            .startVolatileThermostatDataRefreshTimer();
                }
            }
        }
    }

    // Stores the fan choice in FanSettingsFragment's static field and the session; tablets also
    // update the home view, the selector and the fan position text through getFanSwitchStatus.
    @Override
    public void onFanItemSelected(int iSelectedItem) {

        FanSettingsFragment._selected = iSelectedItem;
        thermostatDataSession.setNewFanSwitchPosition(FanSettingsFragment._selected);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            _home.fanModeSelected();
            _fan.setSelection(iSelectedItem);
            thermostatDataSession.getCurrentThermostatInfo().getFan()
                    .setPossition(getFanSwitchStatus(iSelectedItem));

        }
    }

    // Sends a fan change at once; demo only records it. Offline shows a prompt without restarting
    // polling.
    @Override
    public void onFantemItemChanged(int iSelectedItem) {
        if (!TotalComfortApp.getSharedApplication().isDemo())
            thermostatDataSession.setEditing(true);
        thermostatDataSession.setNewFanSwitchPosition(iSelectedItem);
        if (Utilities.isNetworkAvailable(this)
                || (TotalComfortApp.getSharedApplication().isDemo())) {
            if (TotalComfortApp.getSharedApplication().isDemo())
                return;
            changeFanData(thermostatDataSession);
        } else {
            PromptManager.showPromptWithOkButton(
                    getString(R.string.connection_error),
                    getString(R.string.no_internet_message), this);
        }
    }

    // Builds the fan change request from the session's ID, device and new position. The reply goes
    // to onChangeThermostatFanDataResponseReceived, and input stays disabled until a fan callback
    // re-enables it.
    private void changeFanData(ThermostatDataSession session) {
        ChangeThermostatFanRequest objChangeThermostatFanRequest = new ChangeThermostatFanRequest();
        objChangeThermostatFanRequest.setSessionId(session
                .getSessionID());
        objChangeThermostatFanRequest.setThermostatId(session
                .getDeviceID());
        objChangeThermostatFanRequest
                .setFanSwitch(getFanSwitchStatus(session
                        .getNewFanSwitchPosition()));
        thermostatFanApi = new ChangeThermostatFanApi();
        thermostatFanApi.change(objChangeThermostatFanRequest, this, this);
        if (TotalComfortApp.getSharedApplication().isTab())
            disableUserInteraction(true);
        else
            _mTabManager.disableButtons();
    }

    // Maps the fan selector index to the request string: 0 Auto, 1 On, 2 Circulate, 3
    // FollowSchedule, -1 Unknown; any other index gives an empty string.
    private String getFanSwitchStatus(int iSelectedItem) {
        if (iSelectedItem == 0) {
            return "Auto";
        } else if (iSelectedItem == 1) {
            return "On";
        } else if (iSelectedItem == 2) {
            return "Circulate";
        } else if (iSelectedItem == 3) {
            return "FollowSchedule";
        } else if (iSelectedItem == -1) {
            return "Unknown";
        }
        return "";
    }

    // Toggles the tablet location list. Opening starts its refresh timer outside demo, hides the
    // zone list, shows the overlay and disables the forecast buttons; closing undoes those steps.
    @Override
    public void onLocationButtonClicked() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (_location.isHidden()) {
                if (!TotalComfortApp.getSharedApplication().isDemo())
                    _location.startRefreshTimer();
                transaction.show(_location);
                _location.enableLocationListClick();
                transaction.hide(_zoneList);
                _overlayImage.setVisibility(View.VISIBLE);
                disableWeatherForecastButton();
            } else {
                if (!TotalComfortApp.getSharedApplication().isDemo())
                    _location.stopRefreshTimer();
                transaction.hide(_location);
                _overlayImage.setVisibility(View.INVISIBLE);
                enableWeatherForecastButton();
            }
            transaction.commit();
        } catch (IllegalStateException e) {
            Timber.e(e);
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                PromptManager.showPromptOkWithGoBack(getString(R.string.web_service_error),
                        getString(R.string.web_service_error_msg), (Activity) TotalComfortApp
                                .getSharedApplication().getCurrentContext());
            }
        }
    }

    @Override
    public void onSettingsButtonClicked() {
        tagThermostatViewedEvent("Open Settings");
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
    }

	// Tablet sign-out. When the partner app is installed and THDBroadcastReceiver reported its
	// launch state, requests and polling stop and the partner app opens with IncomingAction CH.
	// Otherwise the user is logged off (live and online), handed to the parent's Back (offline) or
	// sent to login (demo). Unsubmitted tablet edits show the leave prompt first.
	@Override
	public void onSignoutButtonClicked()
	{
		if (getPackageManager().getLaunchIntentForPackage("com.thehomedepot") != null
				&& THDBroadcastReceiver.thdState != null
				&& THDBroadcastReceiver.thdState.equalsIgnoreCase("com.thehomedepot.LAUNCH_PARTER_APP")
				)
		{
			if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab())
			{
				cancelAllApiCalls();
				cancelGetVolatileApi();
				if (getDREventApiCaller != null)
				{
					getDREventApiCaller.cancelGetDREventApi();
				}
				if (!TotalComfortApp.getSharedApplication().isDemo())
				{
					TotalComfortApp.getSharedApplication()
							.getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
				}
				// Clears the data-sending flag, as the requests were just cancelled.
				TotalComfortApp._isDataSending = false;
				disableUserInteraction(true);
				Intent launcherIntent = getPackageManager().getLaunchIntentForPackage("com.thehomedepot");
				launcherIntent.putExtra("IncomingAction", "CH");
				startActivity(launcherIntent);
			}
			else
			{
				//show unsubmitted
				ShowUnsubmittedChangePrompt("thd", 0);
			}
		}
		else
		{
			if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab())
			{
				DataHandler data = TotalComfortApp.getSharedApplication()
						.getDataHandler();
				if (TotalComfortApp.getSharedApplication().isDemo())
				{
					// Demo resets the selection to the first location and device.
					data.setSelectedDevicePosition(0);
					data.setSelectedLocationPosition(0);
				}
				cancelAllApiCalls();
				cancelGetVolatileApi();
				if (getDREventApiCaller != null)
				{
					getDREventApiCaller.cancelGetDREventApi();
				}
				if (!TotalComfortApp.getSharedApplication().isDemo())
				{
					TotalComfortApp.getSharedApplication()
							.getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
				}
				TotalComfortApp._isDataSending = false;
				disableUserInteraction(true);
				_topBar.disableClick();
				if (!TotalComfortApp.getSharedApplication().isDemo())
				{
					if (Utilities.isNetworkAvailable(ThermostatDisplayActivity.this))
					{
						GlobalLogout._hasLoggedOff = true;
						// Marks the user as logged off before the logoff starts.
						doLogoff();
					}
					else
					{
						TotalComfortApp._isProcessingLogOff = false;
						// super.onBackPressed skips this class's own Back handling.
						super.onBackPressed();
					}
				}
				else
				{
					TotalComfortApp._isProcessingLogOff = false;
					NavigationManager.getInstance().pushLoginActivity(
							ThermostatDisplayActivity.this);
				}
			}
			else
			{
				// show unsubmitted changes prompt
				ShowUnsubmittedChangePrompt("signout", 0);
			}
		}


	}

	@Override
	public void onTopBarClicked()
	{
		// A tap on the top bar closes any open list and hides the overlay.
		hideLists();
		_overlayImage.setVisibility(View.INVISIBLE);
	}

	// Starts a background logoff, cancels every request and hands Back to the parent. The
	// network-alert flag is reset so the next session can show it again.
	public void doLogoff()
	{
		TotalComfortApp._isProcessingLogOff = true;
		TotalComfortApp._isNetworkUnavailableAlertShown = false;
		GlobalLogout.logoutBlind(this, "Logout");
		TotalComfortApp.getSharedApplication().setHasLogoutInBackground(false);
		cancelAllApiCalls();
		super.onBackPressed();
	}

	// Toggles the tablet zone list the same way as the location list. Outside demo the zone data
	// is reloaded on opening; the zone refresh timer starts and stops here in demo too.
	@Override
	public void onZoneButtonClicked()
	{
		try
		{
			FragmentTransaction fragTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (_zoneList.isHidden())
			{

				if (!TotalComfortApp.getSharedApplication().isDemo())
				{
					_zoneList.setZoneData();
				}

				fragTransaction.show(_zoneList);
				_zoneList.startRefreshTimer();
				_zoneList.enableList();

				fragTransaction.hide(_location);
				disableWeatherForecastButton();
				_overlayImage.setVisibility(View.VISIBLE);
			}
			else
			{
				fragTransaction.hide(_zoneList);
				enableWeatherForecastButton();
				_zoneList.stopRefreshTimer();
				_overlayImage.setVisibility(View.INVISIBLE);
			}

			fragTransaction.commit();
		}
		catch (IllegalStateException ex)
		{
			Timber.e(ex);
			if (!PromptManager._isPromptShown)
			{
				PromptManager._isPromptShown = true;
				PromptManager.showPromptOkWithGoBack(getString(R.string.web_service_error),
						getString(R.string.web_service_error_msg), (Activity) TotalComfortApp.getSharedApplication().getCurrentContext());
			}
		}
	}

	// Shows the tablet control fragments, including the location list, and clears the reload
	// request flag.
	private void showAllFragments()
	{
		TotalComfortApp._refreshDataForTabletDevice = false;
		FragmentTransaction fragTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragTransaction.show(_fan);
		fragTransaction.show(_menu);
		fragTransaction.show(_system);
		fragTransaction.show(_location);
		fragTransaction.show(_submit);
		fragTransaction.commit();
	}

	// Listener for the location list
	@Override
	public void onLocationSelected(int selectedPosition)
	{
		// New device: forget the last DR event and the upgrade prompt so they can show again.
		previousDREventID = null;
		upgradingAlertShown = false;
		if (selectedPosition != locationPosition)
		{
			deviceChanged = true;
		}
		locationPosition = selectedPosition;
		if (thermostatDataSession != null)
		{
			thermostatDataSession.setDismissedAlerts(null);
		}
		// With unsubmitted tablet edits nothing changes and the leave prompt is shown; its Leave
		// button calls this method again with the same position.
		if (!TotalComfortApp.getSharedApplication()
				.hasUnsubmittedChangeTab())
		{
			disableWeatherForecastButton();

			LocationInfo loc = (LocationInfo) LocationListHelper.getLocationList().get(
					selectedPosition);
			if (_findRebatesTabFragment != null)
			{
				_findRebatesTabFragment.canControlThermostat = loc.isCanControl();
			}
			int zoneCount = LocationListHelper.getZoneCount(selectedPosition);

			_locationButton = (Button) findViewById(R.id.locationsButton);
			// No thermostat at the selected location
			if (zoneCount == 0)
			{
				PromptManager.showLoginPrompt(getString(R.string.no_thermostat_installed),
						getString(R.string.no_zones_message), ThermostatDisplayActivity.this);
				// The list is open, so this toggle closes it.
				onLocationButtonClicked();
			}

			else
			{
				// showAllFragments makes the location fragment visible, so the
				// onLocationButtonClicked toggle further down hides it.
				showAllFragments();
				DataHandler data = TotalComfortApp.getSharedApplication()
						.getDataHandler();
				data.setSelectedLocationPosition(selectedPosition);
				// Same location keeps the selected device position; a different one starts at
				// device 0.
				if (currentLocationID == loc.getLocationID())
					data.setSelectedDevicePosition(data
							.getSelectedDevicePosition());
				else
					data.setSelectedDevicePosition(0);

				// Offline: close the location list and tell the user
				if (!TotalComfortApp.getSharedApplication().isDemo()
						&& !Utilities
						.isNetworkAvailable(ThermostatDisplayActivity.this))
				{
					if (!TotalComfortApp.getSharedApplication().isDemo())
					{
						_location.stopRefreshTimer();
					}
					FragmentTransaction fragTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragTransaction.hide(_location);
					_overlayImage.setVisibility(View.INVISIBLE);
					enableWeatherForecastButton();
					fragTransaction.commit();
					PromptManager.showPromptWithOkButton(getString(R.string.connection_error),
							getString(R.string.no_internet_message),
							ThermostatDisplayActivity.this);
					return;
				}

				_selectedLocationIndex = selectedPosition;

				currentLocation = loc;

				currentLocationID = currentLocation.getLocationID();

				// Stores the new location ID, then a fresh session for the selected device becomes
				// the app's current session.
				setLocationPreference();
				_locationButton.setText(loc.getName());
				thermostatDataSession = new ThermostatDataSession();
				thermostatDataSession
						.setDeviceInfo((ThermostatInfo) LocationListHelper.getThermostatList(
								_selectedLocationIndex).get(
								data.getSelectedDevicePosition()));
				TotalComfortApp.getSharedApplication()
						.setCurrentThermostatDataSession(thermostatDataSession);

				currentDeviceID = thermostatDataSession.getDeviceInfo()
						.getThermostatID();
				setDevicePreference();
				_zoneButton.setText(((ThermostatInfo) LocationListHelper
						.getThermostatList(_selectedLocationIndex).get(
								data.getSelectedDevicePosition()))
						.getUserDefinedDeviceName());
				onLocationButtonClicked();
				// Controls stay disabled until fresh data for the new device is drawn.
				_system.disableButtons(null);
				_home.disableButtonClicks();
				_fan.disableButtons(null);
				_menu.disableMenuButton();

				// Demo tablets draw the new device straight from cached data.
				if (TotalComfortApp.getSharedApplication().isDemo() && TotalComfortApp.getSharedApplication().isTab())
				{
					changeView();
				}
			}

		}
		else
		{
			// Show unsubmitted changes prompt
			ShowUnsubmittedChangePrompt("location", selectedPosition);
		}

	}


	@Override
	public void onZoneSelected(int selectedPosition)
	{
		// Switches the tablet to another thermostat at the current location, or prompts when there
		// are unsubmitted edits; the DR and upgrade state is reset as for a location change.
		previousDREventID = null;
		upgradingAlertShown = false;
		_home.setLocalyticsEventTag("Auto");
		if (selectedPosition != zonePosition)
		{
			deviceChanged = true;
		}
		zonePosition = selectedPosition;
		if (thermostatDataSession != null)
		{
			thermostatDataSession.setDismissedAlerts(null);
		}
		if (!TotalComfortApp.getSharedApplication()
				.hasUnsubmittedChangeTab())
		{
			// Offline: closes the zone list, stops its timer and shows the connection prompt
			// without changing the device.
			if (!TotalComfortApp.getSharedApplication().isDemo()
					&& !Utilities
					.isNetworkAvailable(ThermostatDisplayActivity.this))
			{
				FragmentTransaction fragTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragTransaction.hide(_zoneList);
				enableWeatherForecastButton();
				_zoneList.stopRefreshTimer();
				_overlayImage.setVisibility(View.INVISIBLE);

				PromptManager.showPromptWithOkButton(getString(R.string.connection_error),
						getString(R.string.no_internet_message),
						ThermostatDisplayActivity.this);
				fragTransaction.commit();
				return;
			}
			else
			{
				// The new session starts with the cached UI data for the chosen thermostat, so the
				// display has values before the fetch returns.
				TotalComfortApp.getSharedApplication().getDataHandler().setSelectedDevicePosition(selectedPosition);
				thermostatDataSession = new ThermostatDataSession();
				TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(thermostatDataSession);

				thermostatDataSession
						.setDeviceInfo((ThermostatInfo) LocationListHelper.getThermostatList(
								_selectedLocationIndex).get(
								selectedPosition));
				thermostatDataSession.setCurrentUIData(TotalComfortApp.getSharedApplication()
						.getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID()).getThermostatInfo().getThermostatUI());
				currentDeviceID = thermostatDataSession.getDeviceInfo()
						.getThermostatID();
				setDevicePreference();

				String zoneName = thermostatDataSession.getDeviceInfo().getUserDefinedDeviceName();

				_zoneButton.setText(zoneName);
				_system.disableButtons(null);
				_fan.disableButtons(null);
				_home.disableButtonClicks();
				_menu.disableMenuButton();

				// setThermostatDisplayView refreshes the zone list and, in live mode, starts the
				// contractor check that leads to the thermostat fetch; the toggle then closes the
				// open list.
				setThermostatDisplayView();
				onZoneButtonClicked();
				if (TotalComfortApp.getSharedApplication().isDemo() && TotalComfortApp.getSharedApplication().isTab())
				{
					changeView();
				}
				return;
			}
		}
		else
		{
			// Show unsubmitted changes prompt
			ShowUnsubmittedChangePrompt("zone", selectedPosition);
		}
	}

    // Copies cached thermostat data for the session's device into the session: UI data, fan
    // position and fan, humidification and equipment status, then rebuilds display data and
    // redraws unless isFromInAppClick. With no cached data for the device nothing happens.
    public void changeView() {
        if (TotalComfortApp.getSharedApplication().
                getThermostatData(
                        thermostatDataSession.getDeviceInfo().
                                getThermostatID()) != null) {
            thermostatDataSession.setCurrentUIData(
                    TotalComfortApp.getSharedApplication().
                            getThermostatData(
                                    thermostatDataSession.getDeviceInfo().
                                            getThermostatID()).getThermostatInfo().getThermostatUI());
            thermostatDataSession.setNewFanSwitchPosition(
                    FanSettingsHelper.getFanSettingMode(
                            TotalComfortApp.getSharedApplication().
                                    getThermostatData(
                                            thermostatDataSession.getDeviceInfo().
                                                    getThermostatID()).getThermostatInfo().
                                    getFan().getPossition()));
            thermostatDataSession.getCurrentThermostatInfo().setFan(
                    TotalComfortApp.getSharedApplication().
                            getThermostatData(
                                    thermostatDataSession.getDeviceInfo().
                                            getThermostatID()).getThermostatInfo().
                            getFan());

            thermostatDataSession.setCurrentHumidificationInfo(
                    TotalComfortApp.getSharedApplication().
                            getThermostatData(
                                    thermostatDataSession.getDeviceInfo().
                                            getThermostatID()).getThermostatInfo().
                            getHumidification());

            thermostatDataSession.getCurrentThermostatInfo().
                    setEquipmentStatus(
                            TotalComfortApp.getSharedApplication().
                                    getThermostatData(
                                            thermostatDataSession.getDeviceInfo().
                                                    getThermostatID()).getThermostatInfo().
                                    getEquipmentStatus());
            thermostatDataSession.initDisplayData();
            if (!isFromInAppClick) {
                refreshThermostatDisplayView();
            }
        }
    }

    public void initClickListeners() {
        if (TotalComfortApp.getSharedApplication().isTab()) {
            // Tablets close the lists on an overlay tap; phones wire the partner button.
            _overlayImage.setOnClickListener(onOverlayImageClick);
        } else {
            thd_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionsToPerformAfterTHDButtonClickedInPhone();
                }
            });
        }
    }

    // Hides whichever tablet list is open and stops its refresh timer, with the same
    // IllegalStateException handling as the toggles.
    private void hideLists() {
        try {
            FragmentTransaction transactionObj = getSupportFragmentManager().beginTransaction();
            if (!_location.isHidden()) {
                transactionObj.hide(_location);
                _location.stopRefreshTimer();
            }
            if (!_zoneList.isHidden()) {
                transactionObj.hide(_zoneList);
                _zoneList.stopRefreshTimer();
            }
            transactionObj.commit();
        } catch (IllegalStateException exception) {
            Timber.e(exception);
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                PromptManager.showPromptOkWithGoBack(this
                                .getString(R.string.web_service_error),
                        this.getString(R.string.web_service_error_msg),
                        (Activity) TotalComfortApp
                                .getSharedApplication().getCurrentContext());
            }
        }
    }

    // Sends every thermostat UI value from the session with every change flag true, so the server
    // receives the whole state, not just the edited field. Any earlier change request is cancelled
    // first. The reply goes to onChangeThermostatUIDataResponseReceived and errors to
    // changeUiDataExceptionListener.
    public void changeUiData(ThermostatDataSession thermostatDataSession) {
        cancelChangeThermostatApiTask();
        changeData = new ChangeThermostatUIApi();
        ChangeThermostatUIRequest requestObj = new ChangeThermostatUIRequest();
        requestObj.setChangeCoolNextPeriod(true);
        requestObj.setChangeCoolSetpoint(true);
        requestObj.setChangeHeatNextPeriod(true);
        requestObj.setChangeHeatSetpoint(true);
        requestObj.setChangeStatusCool(true);
        requestObj.setChangeStatusHeat(true);
        requestObj.setChangeSystemSwitch(true);
        requestObj.setSessionID(thermostatDataSession.getSessionID());
        requestObj.setThermostatID(thermostatDataSession.getDeviceID());
        requestObj.setCoolNextPeriod(thermostatDataSession.getNewCoolNextPeriod());
        requestObj.setCoolSetpoint(thermostatDataSession.getNewCoolSetPoint());
        requestObj.setHeatNextPeriod(thermostatDataSession.getNewHeatNextPeriod());
        requestObj.setHeatSetpoint(thermostatDataSession.getNewHeatSetPoint());
        requestObj.setStatusCool(thermostatDataSession.getNewStatusCool());
        requestObj.setStatusHeat(thermostatDataSession.getNewStatusHeat());
        requestObj.setSystemSwitch(thermostatDataSession.getNewSystemSwitchPosition());
        changeData.submit(requestObj, this, changeUiDataExceptionListener);
        // Input stays locked until the follow-up fetch or an error handler re-enables it.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            disableUserInteraction(true);
        } else {
            _mTabManager.disableButtons();
        }
    }

    @Override
    public void onInvalidSessionResponseReceived(final String message) {
        // Runs on the UI thread because the prompt and navigation touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thermostatDataSession.setEditing(false);
                PromptManager.showInvalidSessionPrompt(message);
                NavigationManager.getInstance().pushLoginActivity(ThermostatDisplayActivity.this);
            }
        });
    }

    // Logoff finished: clears the app's data handler and session and stops polling.
    @Override
    public void onLogOffResponseReceived(String details) {
        TotalComfortApp._isProcessingLogOff = false;
        TotalComfortApp.getSharedApplication().setDataHandler(null);
        TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(null);
        if (TotalComfortApp.getSharedApplication().
                getVolatileThermostatDataTimer() != null) {
            TotalComfortApp.getSharedApplication().
                    getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
        }
    }

    // Handles Back. With unsubmitted edits it shows the leave prompt, whose Leave button calls
    // this method again. Otherwise it stops polling and either hands Back to the parent, logs off
    // or switches to the Home tab, depending on device type, demo mode, requests in flight and the
    // autoskip intent extra.
    @Override
    public void onBackPressed() {
        // Clears the app's state listener first.
        TotalComfortApp.getSharedApplication().setApplicationStateListener(null);
        if (getDREventApiCaller != null) {
            getDREventApiCaller.cancelGetDREventApi();
        }
        if (TotalComfortApp.getSharedApplication().isTab()) {
            if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab()) {
                if (!TotalComfortApp.getSharedApplication().isDemo()) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().
                            stopVolatileThermostatDataRefreshTimer();
                    cancelGetVolatileApi();
                }
                // Tablet Back: the stored password is cleared in both secure and plain
                // preferences, the lists close and input locks; then offline hands Back to the
                // parent and online logs off.
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    // Forget the stored password before leaving
                    SharedPreferences settings = getSharedPreferences("myPrefs",
                            Context.MODE_PRIVATE);
                    try {
                        // The secure copy is overwritten with an empty value; failures are only
                        // logged.
                        new SecurePreferences(this, "myPrefs", true).put("password", "");
                    } catch (Exception exception) {
                        Timber.e(exception);
                    }
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("password");
                    editor.commit();
                    hideLists();
                    disableUserInteraction(true);
                    _topBar.disableClick();
                    if (!Utilities.isNetworkAvailable(this)) {
                        TotalComfortApp._isProcessingLogOff = false;
                        tagThermostatViewedEvent("Back to Thermostats");
                        super.onBackPressed();
                    } else {
                        tagThermostatViewedEvent("Back to Thermostats");
                        doLogoff();
                    }
                } else {
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
                    if (!TotalComfortApp.getSharedApplication().isDemo()) {
                        if (changeData != null || thermostatApi != null || thermostatFanApi != null
                                || _humidificationApi != null || _getVolatileThermostatDataApi != null || _getFanApi != null
                                || _getHumidificationApi != null) {
                            cancelAllApiCalls();
                            TotalComfortApp._isProcessingLogOff = false;
                            TotalComfortApp.getSharedApplication()._isDataSending = false;
                            thermostatDataSession.setEditing(false);
                            if (!currentFragment.equals("dealernvitationAcceptedFragment") && ((TotalComfortApp.getSharedApplication().
                                    getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                    getGetLocationsResult().getLocations() == null ||
                                    isFromMore || TotalComfortApp.getSharedApplication()
                                    .getGetLocationsResult().getLocations().size() != 1 || LocationListHelper.getZoneCount(0) != 1) || _mTabManager.is_isHomeTab())) {
                                tagThermostatViewedEvent("Back to Thermostats");
                                super.onBackPressed();
                            } else {
                                showHomeTab();
                            }
                        } else {
                            if (getIntent().getBooleanExtra("autoskip", false)) {
                                if (!Utilities.isNetworkAvailable(this)) {
                                    TotalComfortApp._isProcessingLogOff = false;
                                    if (!currentFragment.equals("dealernvitationAcceptedFragment") && (TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations() == null ||
                                            isFromMore || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations().size() != 1 || LocationListHelper.getZoneCount(0) != 1 || _mTabManager.is_isHomeTab())) {
                                        tagThermostatViewedEvent("Back to Thermostats");
                                        super.onBackPressed();
                                    } else {
                                        showHomeTab();
                                    }
                                } else {
                                    _mTabManager.disableButtons();
                                    if (!currentFragment.equals("dealernvitationAcceptedFragment") && (TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations() == null ||
                                            isFromMore || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations().size() != 1 || LocationListHelper.getZoneCount(0) != 1 || _mTabManager.is_isHomeTab())) {
                                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                            tagThermostatViewedEvent("Back to Thermostats");
                                            super.onBackPressed();
                                        } else {
                                            tagThermostatViewedEvent("Back to Thermostats");
                                            doLogoff();
                                        }
                                    } else {
                                        showHomeTab();
                                    }
                                }
                            } else {
                                try {
                                    cancelAllApiCalls();
                                    if (!currentFragment.equals("dealernvitationAcceptedFragment")
                                            && (TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations() == null ||
                                            isFromMore || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations().size() != 1 ||
                                            LocationListHelper.getZoneCount(0) != 1
                                            || _mTabManager.is_isHomeTab())) {
                                        tagThermostatViewedEvent("Back to Thermostats");
                                        super.onBackPressed();
                                    } else {
                                        showHomeTab();
                                    }
                                } catch (Exception exception) {
                                    Timber.e(exception);
                                }
                            }
                        }
                    } else {
                        TotalComfortApp._isProcessingLogOff = false;
                        TotalComfortApp.getSharedApplication()._isDataSending = false;
                        thermostatDataSession.setEditing(false);
                        if (!currentFragment.equals("dealernvitationAcceptedFragment")
                                && (TotalComfortApp.getSharedApplication().
                                getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                getGetLocationsResult().getLocations() == null ||
                                isFromMore || TotalComfortApp.getSharedApplication().
                                getGetLocationsResult().getLocations().size() != 1 ||
                                LocationListHelper.getZoneCount(0) != 1 || _mTabManager.is_isHomeTab())) {
                            tagThermostatViewedEvent("Back to Thermostats");
                            super.onBackPressed();
                        } else {
                            showHomeTab();
                        }
                    }
                }
                overridePendingTransition(R.animator.slide_in_left,
                        R.animator.slide_out_right);
            } else {
                ShowUnsubmittedChangePrompt("back", 0);
            }
        } else {
            // Phone branch: same steps as tablets, guarded by the phone unsubmitted flag.
            if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChange()) {
                if (!TotalComfortApp.getSharedApplication().isDemo()) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
                    cancelGetVolatileApi();
                }
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    // Forget the stored password before leaving
                    SharedPreferences settings = getSharedPreferences("myPrefs",
                            Context.MODE_PRIVATE);
                    try {
                        new SecurePreferences(this, "myPrefs", true).put("password", "");
                    } catch (Exception exception) {
                        Timber.e(exception);
                    }
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("password");
                    editor.commit();
                    hideLists();
                    disableUserInteraction(true);
                    _topBar.disableClick();
                    if (!Utilities.isNetworkAvailable(this)) {
                        TotalComfortApp._isProcessingLogOff = false;
                        tagThermostatViewedEvent("Back to Thermostats");
                        super.onBackPressed();
                    } else {
                        tagThermostatViewedEvent("Back to Thermostats");
                        doLogoff();
                    }
                } else {
                    // Phones clear the unsubmitted flag, then choose between the parent's Back and
                    // the Home tab.
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
                    if (!TotalComfortApp.getSharedApplication().isDemo()) {
                        // A non-null API field means a request is running: everything is cancelled
                        // and the flags reset before deciding.
                        if (changeData != null || thermostatApi != null || thermostatFanApi != null
                                || _humidificationApi != null || _getVolatileThermostatDataApi != null || _getFanApi != null
                                || _getHumidificationApi != null) {
                            cancelAllApiCalls();
                            TotalComfortApp._isProcessingLogOff = false;
                            TotalComfortApp.getSharedApplication()._isDataSending = false;
                            thermostatDataSession.setEditing(false);
                            // The parent's Back is used when not on the invitation-accepted screen
                            // and either the locations are missing, their count is not 1, location
                            // 0 does not have exactly one zone, isFromMore is set or the Home tab
                            // is current; otherwise Home is shown. Example: one location with one
                            // zone, on the Fan tab: Back switches to Home.
                            if (!currentFragment.equals("dealernvitationAcceptedFragment")
                                    && (TotalComfortApp.getSharedApplication().
                                    getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                    getGetLocationsResult().getLocations() == null ||
                                    isFromMore || TotalComfortApp.getSharedApplication().
                                    getGetLocationsResult().getLocations().size() != 1 || LocationListHelper.getZoneCount(0) != 1
                                    || _mTabManager.is_isHomeTab())) {
                                tagThermostatViewedEvent("Back to Thermostats");
                                super.onBackPressed();
                            } else {
                                showHomeTab();
                            }

                        } else {
                            // With the autoskip extra, online phones disable the tab buttons and,
                            // with an empty back stack, log off instead of handing Back to the
                            // parent.
                            if (getIntent().getBooleanExtra("autoskip", false)) {
                                if (!Utilities.isNetworkAvailable(this)) {
                                    TotalComfortApp._isProcessingLogOff = false;
                                    if (!currentFragment.equals("dealernvitationAcceptedFragment")
                                            && (TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations() == null ||
                                            isFromMore || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations().size() != 1 ||
                                            LocationListHelper.getZoneCount(0) != 1
                                            || _mTabManager.is_isHomeTab())) {
                                        tagThermostatViewedEvent("Back to Thermostats");
                                        super.onBackPressed();
                                    } else {
                                        showHomeTab();
                                    }
                                } else {
                                    _mTabManager.disableButtons();
                                    if (!currentFragment.equals("dealernvitationAcceptedFragment")
                                            && (TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations() == null ||
                                            isFromMore || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations().size() != 1 ||
                                            LocationListHelper.getZoneCount(0) != 1 || _mTabManager.is_isHomeTab())) {
                                        // With back stack entries the parent's Back handling is
                                        // used; with none the user is logged off.
                                        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                                            tagThermostatViewedEvent("Back to Thermostats");
                                            super.onBackPressed();
                                        } else {
                                            tagThermostatViewedEvent("Back to Thermostats");
                                            doLogoff();
                                        }
                                    } else {
                                        showHomeTab();
                                    }
                                }
                            } else {
                                // No request in flight and no autoskip extra: any remaining calls
                                // are cancelled, then the same parent-Back-or-Home rule applies.
                                try {
                                    cancelAllApiCalls();
                                    if (!currentFragment.equals("dealernvitationAcceptedFragment")
                                            && (TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations() == null ||
                                            isFromMore || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations().size() != 1 || LocationListHelper.getZoneCount(0) != 1
                                            || _mTabManager.is_isHomeTab())) {
                                        tagThermostatViewedEvent("Back to Thermostats");
                                        super.onBackPressed();
                                    } else {
                                        showHomeTab();
                                    }
                                } catch (Exception exception) {
                                    Timber.e(exception);
                                }
                            }
                        }
                    } else {
                        // Demo mode resets the flags and applies the same parent-Back-or-Home
                        // rule.
                        TotalComfortApp._isProcessingLogOff = false;
                        TotalComfortApp.getSharedApplication()._isDataSending = false;
                        thermostatDataSession.setEditing(false);
                        if (!currentFragment.equals("dealernvitationAcceptedFragment")
                                && (TotalComfortApp.getSharedApplication().
                                getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                getGetLocationsResult().getLocations() == null
                                || isFromMore || TotalComfortApp.getSharedApplication().
                                getGetLocationsResult().getLocations().size() != 1 ||
                                LocationListHelper.getZoneCount(0) != 1 || _mTabManager.is_isHomeTab())) {
                            tagThermostatViewedEvent("Back to Thermostats");
                            super.onBackPressed();
                        } else {
                            showHomeTab();
                        }
                    }
                }
                // Slide animation for the transition.
                overridePendingTransition(R.animator.slide_in_left,
                        R.animator.slide_out_right);
            } else {
                // The prompt's Leave button falls through to onBackPressed for type back,
                // rerunning this method with the flag cleared.
                ShowUnsubmittedChangePrompt("back", 0);
            }
        }
    }

    // Shows the tab bar, pops every back stack entry and selects Home. popBackStack is
    // asynchronous, so the count does not drop inside the loop and one pop is queued per entry.
    public void showHomeTab() {
        showTabHost();

        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        changeTab(getResources().getString(R.string.home));
    }

    /**
     * On phones, pops the single fragment on the back stack while the contractor tab is current.
     */
    private void popoutBlankFragmentWhenMoreTabIsInvisibleForPhone() {
        if (!TotalComfortApp.getSharedApplication().isTab() && (_mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.contractor)))) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * The thermostat UI data change succeeded; checks the contractor mode before fetching the volatile data.
     *
     * @param responseMessage - The successful message received from the server.
     */
    @Override
    public void onChangeThermostatUIDataResponseReceived(String responseMessage, int locationPosition) {

        cancelChangeThermostatApiTask();
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        // Checks contractor mode with callType 3 and tag getVolatile. The reply calls
        // callGetThermostatApi with getVolatile, whose result lands in the other-type branch of
        // onThermostatDetailsResponseReceived, which re-enables tablet input.
        new CheckForContractorModeApi().getContractorInfo(this, this, 3, "getVolatile", dataHandler.getSelectedLocationPosition());
    }

    /**
     * The thermostat UI data change failed. Failed case is handled here.
     *
     * @param errorMessage - The error message received.
     */
    @Override
    public void onFailedToGetChangeThermostatUIDataResponse(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty message shows no prompt; otherwise the message serves as both title and
                // text.
                if (!errorMessage.equalsIgnoreCase("")) {
                    if (!PromptManager._isPromptShown) {
                        PromptManager._isPromptShown = true;
                        PromptManager.showPromptWithOkButton(errorMessage, errorMessage, ThermostatDisplayActivity.this);
                    }
                }
                cancelChangeThermostatApiTask();

                // Restarts polling and ends editing, then redraws from cached data, dropping the
                // values that failed to send.
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
                thermostatDataSession.setEditing(false);
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    changeView();
                } else {
                    _mTabManager.refreshView();
                }

            }
        });

    }

    // Shows the session-timeout prompt only if the user has not logged off and no prompt is open;
    // the message is stored in the app first.
    @Override
    public void onInvalidSessionLogOffResponseReceived(final String sessionMessage) {
        TotalComfortApp._isProcessingLogOff = false;
        if (!GlobalLogout._hasLoggedOff) {
            if (!PromptManager._isPromptShown) {

                TotalComfortApp.getSharedApplication().setInvalidSessionMessage(sessionMessage);

                PromptManager.showSessionTimeoutPrompt(TotalComfortApp.getSharedApplication().getCurrentContext().getString(R.string.session_timeout), TotalComfortApp.getSharedApplication().getInvalidSessionMessage(), TotalComfortApp.getSharedApplication().getCurrentContext());

            }
        }
    }

    // Submit sends the session's values outside demo; the analytics event is sent in both modes.
    @Override
    public void submitButtonPressed(ThermostatDataSession thermostatDataSession) {

        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            changeUiData(thermostatDataSession);
        }

        tagThermostatViewedEvent("Submit hold");

    }


    // Cancel also sends the session's values through changeUiData, outside demo.
    @Override
    public void cancelButtonPressed(ThermostatDataSession thermostatDataSession) {
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            changeUiData(thermostatDataSession);
        }
    }

    // Reads the saved location and device IDs, using demo keys in demo mode. Each stays -1 when
    // missing or not a number; parse errors are only logged.
    public void getPreference() {

        currentLocationID = -1;
        currentDeviceID = -1;

        String temp1 = null;
        String temp2 = null;
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            temp1 = Utilities.getDefaults("currentLocationIDForDemo", this);
            temp2 = Utilities.getDefaults("currentDeviceIDForDemo", this);
        } else {
            temp1 = Utilities.getDefaults("currentLocationID", this);
            temp2 = Utilities.getDefaults("currentDeviceID", this);
        }

        if (temp1 != null) {
            try {
                currentLocationID = Integer.parseInt(temp1);
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        if (temp2 != null) {
            try {
                currentDeviceID = Integer.parseInt(temp2);
            } catch (Exception e) {
                Timber.e(e);
            }
        }

    }

    // Saves currentLocationID under the demo or live key.
    public void setLocationPreference() {
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            Utilities.setDefaults("currentLocationIDForDemo", String.valueOf(currentLocationID), this);
        } else {
            Utilities.setDefaults("currentLocationID", String.valueOf(currentLocationID), this);
        }

    }

    // Saves currentDeviceID under the demo or live key.
    public void setDevicePreference() {
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            Utilities.setDefaults("currentDeviceIDForDemo", String.valueOf(currentDeviceID), this);
        } else {
            Utilities.setDefaults("currentDeviceID", String.valueOf(currentDeviceID), this);
        }
    }

    /**
     * This method will start off the first thermostat data session when the data is loaded for the first time and it will set the current IDs for 
     * the thermostat data session
     */
    private void startThermostatDataSession() {
        // Starts from the IDs saved last time; -1 means none.
        getPreference();
        LocationInfo aLocation = null;
        ThermostatInfo firstThermostat = null;
        boolean hitCurrent = false;

        ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();

        // No location list on a tablet: every control is disabled and hidden. Phones fall through
        // and do nothing.
        if (locationList == null) {
            if (TotalComfortApp.getSharedApplication().isTab()) {

                _zoneButton.setEnabled(false);
                _system.disableButtons(null);
                _fan.disableButtons(null);
                _menu.disableMenuButton();

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(_fan);
                ft.hide(_menu);

                ft.hide(_system);

                ft.hide(_location);
                ft.hide(_zoneList);
                ft.hide(_submit);
                ft.commit();
                return;
            }
        } else if ((locationList != null) && (locationList.size() == 0)) {
            if (TotalComfortApp.getSharedApplication().isTab()) {
                _home.disableButtonClicks();
                _zoneButton.setEnabled(false);
                _system.disableButtons(null);
                _fan.disableButtons(null);
                _menu.disableMenuButton();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(_fan);
                ft.hide(_menu);

                ft.hide(_system);

                ft.hide(_location);
                ft.hide(_zoneList);
                ft.hide(_submit);
                ft.commit();
                return;
            }
        } else {
            // check preference first

            if ((currentDeviceID != -1) && (currentLocationID != -1)) {
                for (LocationInfo l : locationList) {
                    if (l.getLocationID() == currentLocationID) {
                        if (l.getThermostats() != null) {
                            if (l.getThermostats().size() > 0) {
                                for (ThermostatInfo t : l.getThermostats()) {
                                    if (t.getThermostatID() == currentDeviceID) {
                                        if (!t.getThermostatUI().getThermostatLocked()) {
                                            aLocation = l;
                                            firstThermostat = t;
                                            hitCurrent = true;
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                        if (hitCurrent) {
                            break;
                        }
                    }
                }

            }

            // otherwise fall back to the first thermostat of the first location that has one
            if (!hitCurrent) {
                // The fallback skips the lock check. Example: locations with zero, two and one
                // thermostats pick the second location's first thermostat.
                for (LocationInfo l : locationList) {
                    if (l.getThermostats() != null) {
                        if (l.getThermostats().size() > 0) {
                            for (ThermostatInfo t : l.getThermostats()) {
                                aLocation = l;
                                firstThermostat = t;
                                break;
                            }

                            if (firstThermostat != null) {
                                hitCurrent = true;
                                break;

                            }

                        }

                        if (hitCurrent) {
                            break;
                        }
                    }
                }
            }


            // Tablets with no thermostat found disable their controls.
            if ((firstThermostat == null) && (TotalComfortApp.getSharedApplication().isTab())) {
                _home.disableButtonClicks();
                _system.disableButtons(null);
                _fan.disableButtons(null);
                _menu.disableMenuButton();
            }

            if (hitCurrent) {

                currentLocation = aLocation;

                currentLocationID = aLocation.getLocationID();
                currentDeviceID = firstThermostat.getThermostatID();

                final Button locationsButton = (Button) findViewById(R.id.locationsButton);
                final Button zonesButton = (Button) findViewById(R.id.zonesButton);

                if (currentLocation != null) {
                    locationsButton.setText(currentLocation.getName());
                }

                if (firstThermostat != null) {
                    zonesButton.setText(firstThermostat.getUserDefinedDeviceName());
                }

                // setCurrentZoneIndex ends by calling onLocationSelected, which builds and
                // registers a session for the same thermostat and shows then hides the location
                // list; the lines below replace that session with a fresh one before
                // setThermostatDisplayView starts the fetch.
                setCurrentLocationIndex(currentLocationID);
                setCurrentZoneIndex(currentDeviceID);

                thermostatDataSession = new ThermostatDataSession();
                thermostatDataSession.setDeviceInfo(firstThermostat);

                TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(thermostatDataSession);

                setLocationPreference();
                setDevicePreference();

                setThermostatDisplayView();
            } else {

                // No thermostat anywhere: hide the controls, select location 0 and show the
                // no-devices alert once.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.hide(_fan);
                ft.hide(_menu);

                ft.hide(_system);

                ft.hide(_location);
                ft.hide(_zoneList);
                ft.hide(_submit);
                ft.commit();

                TotalComfortApp.getSharedApplication().getDataHandler().setSelectedLocationPosition(0);
                if (!PromptManager._isPromptShown) {
                    PromptManager._isPromptShown = true;

                    PromptManager.showNoDevicesAlert(ThermostatDisplayActivity.this);
                }

                return;
            }

        }


    }


    // Finds the list index for a location ID; an unknown ID leaves the selection as it was.
    public void setCurrentLocationIndex(int locationID) {


        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        for (int i = 0; i < LocationListHelper.getLocationCount(); i++) {
            if (LocationListHelper.getLocationList().get(i).getLocationID() == locationID) {
                dataHandler.setSelectedLocationPosition(i);
                break;
            }
        }
    }

    // Finds the device index within the selected location, then runs onLocationSelected for that
    // location to build the session and update the tablet views.
    public void setCurrentZoneIndex(int zoneID) {
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        for (int i = 0; i < LocationListHelper.getThermostatList(dataHandler.getSelectedLocationPosition()).size(); i++) {
            if (LocationListHelper.getThermostatList(dataHandler.getSelectedLocationPosition()).get(i).getThermostatID() == zoneID) {
                dataHandler.setSelectedDevicePosition(i);
                break;
            }
        }

        onLocationSelected(dataHandler.getSelectedLocationPosition());
    }

    //enables the buttons on screen unless a communication alert is present
    private void enableUserInteraction() {
        if(!isCommunicationAlertPresent){
            _home.enableButtonClicks();
            _system.enableButtons();
            _fan.enableButtons();
            if (_findRebatesTabFragment != null) {
                _findRebatesTabFragment.enableFindRebatesButton();
            }

            //the menu button is enabled when humidification or dehumidification can be controlled
            if (thermostatDataSession != null && (thermostatDataSession.getDeviceInfo().getHumidification().CanControlHumidification()
                    || thermostatDataSession.getDeviceInfo().getHumidification().CanControlDehumidification())) {
                _menu.enableMenuButton();

            }
            // The fan stays disabled when it cannot be controlled.
            if (!thermostatDataSession.getCurrentThermostatInfo().getFan().isCanControl()) {
                _fan.disableButtons(null);
            }
        }
        // The hold-status check runs even with a communication alert, so the menu can still be
        // shown and enabled.
        String zoneStatus = HoldStatusHelper.getZoneTextForHoldStatus(this.thermostatDataSession.getCurrentUIData().isDualSetpointStatus(), this.thermostatDataSession.getCurrentUIData().getSystemSwitchPosition(), this.thermostatDataSession.getCurrentUIData().getStatusHeat(), this.thermostatDataSession.getCurrentUIData().getStatusCool(), this.thermostatDataSession.getCurrentUIData().isCommercial(), this.thermostatDataSession.getCurrentUIData().isScheduleCapable(), this.thermostatDataSession.getCurrentUIData().getVacationHold());

        if (this.thermostatDataSession.getCurrentUIData() != null
                && (zoneStatus.equalsIgnoreCase(getString(R.string.following_schedule))
                || zoneStatus.equalsIgnoreCase(getString(R.string.vacation_hold))
                || zoneStatus.equalsIgnoreCase(getString(R.string.permenant_hold))
                || zoneStatus.equalsIgnoreCase(getString(R.string.dehum_away))
                || zoneStatus.equalsIgnoreCase(getString(R.string.holiday))
        || thermostatDataSession.getDeviceInfo().isActive())) {
            _menu.showMenuButton();
            _menu.enableMenuButton();
        }
    }

    // disables the on-screen buttons; the menu button is disabled too only when the flag is set
    private void disableUserInteraction(boolean phoneBugCheck) {
        _home.disableButtonClicks();
        _system.disableButtons(null);
        _fan.disableButtons(null);
        if (_findRebatesTabFragment != null) _findRebatesTabFragment.disableFindRebatesButton();

        if (phoneBugCheck) {
            _menu.disableMenuButton();
        } else {
            _menu.enableMenuButton();
            if (_findRebatesTabFragment != null)
                _findRebatesTabFragment.enableFindRebatesButton();
        }
    }


    // Each cancel helper stops its task and nulls the field. Other code treats a null field as no
    // request running, for example before opening the forecast or in Back handling, and callbacks
    // ignore late replies once the field is null.
    private void cancelChangeThermostatApiTask() {
        if (changeData != null) {
            changeData.cancelTask();
            changeData = null;
        }
    }

    private void cancelLatestThermostatApiTask() {
        if (thermostatApi != null) {
            thermostatApi.cancelTask();
            thermostatApi = null;
        }
    }

    private void cancelGetVolatileApi() {
        if (_getVolatileThermostatDataApi != null) {
            _getVolatileThermostatDataApi.cancelTask();
            _getVolatileThermostatDataApi = null;
        }
    }


    private void cancelGetFanApiTask() {
        if (_getFanApi != null) {
            _getFanApi.cancelTask();
            _getFanApi = null;
        }
    }

    private void cancelGetHumidificationApiTask() {
        if (_getHumidificationApi != null) {
            _getHumidificationApi.cancelTask();
            _getHumidificationApi = null;
        }
    }

    private void cancelThermoStatFanApiTask() {
        if (thermostatFanApi != null) {
            thermostatFanApi.cancelTask();
            thermostatFanApi = null;
        }
    }

    private void cancelChangeHUmidificationApiTask() {
        if (_humidificationApi != null) {
            _humidificationApi.cancelTask();
            _humidificationApi = null;
        }
    }


    @Override
    public void onInvalidChangeThermostatSessionResponseReceived(final String response) {
        // During a gateway session timeout a new session is started instead of sending the user to
        // login.
        cancelGetThermostatApi();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TotalComfortApp._isGatewaySessionTimeout) {
                    startGatewaySession();
                } else {
                    thermostatDataSession.setEditing(false);
                    PromptManager.showInvalidSessionPrompt(response);
                    NavigationManager.getInstance().pushLoginActivity(ThermostatDisplayActivity.this);
                }
            }
        });

    }


    @Override
    public void onInvalidChangeThermostatFanSessionResponseReceived(String response) {
        // Fan change hit an invalid session: phones redraw the tab; tablets re-enable input and
        // redraw the fan only when no UI change or thermostat fetch is running, since those
        // re-enable input themselves. Live tablets restart polling.
        cancelThermoStatFanApiTask();
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            _mTabManager.refreshView();
        } else if (this.changeData == null && this.thermostatApi == null) {
            enableUserInteraction();
            _fan.refreshViews();
        }
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            if (TotalComfortApp.getSharedApplication().isTab()) {
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
            }
        }
    }


    @Override
    public void onFailedToGetChangeThermostatFanDataResponse(String errorMessage) {
        // A null field means the request was already cancelled, so a late failure is ignored.
        if (thermostatFanApi != null) {
            if (!TotalComfortApp.getSharedApplication().isTab()) {
                _mTabManager.refreshView();
            } else if (this.changeData == null && this.thermostatApi == null) {
                enableUserInteraction();
                _fan.refreshViews();
            }
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
            }
            cancelThermoStatFanApiTask();
        }

    }

    @Override
    public void onChangeThermostatFanDataResponseReceived(ChangeThermostatFanResponse ui, int deviceID) {
        // On success the fan state is fetched again to confirm it; polling restarts and the change
        // request is released.
        if (thermostatFanApi != null) {
            callGetThermostatFanApi();
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
            }
            cancelThermoStatFanApiTask();
        }
    }


    @Override
    public void onThermostatDetailsResponseReceived(int deviceID, String requestType) {
        // Follows up a thermostat fetch. Each reply checks service status and, unless it was a
        // refresh, pending invitations. Tablets then act on the request tag and redraw from cached
        // data; phones copy cached data into the session and re-enable the tabs.
        callGetStatusApi();

        //pending invitations are not prompted for on a refresh
        if (!requestType.equalsIgnoreCase("getRefreshData")) {
            displayPendingInvitationsPrompt();
        }

        // Ignored if the request was already cancelled.
        if (this.thermostatApi != null) {
            cancelGetThermostatApi();
            if (TotalComfortApp.getSharedApplication().isTab()) {
                if (thermostatDataSession != null) {
                    TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(thermostatDataSession);
                }
                ThermostatInfo info = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo();
                ArrayList<ThermostatAlerts> alerts = info.getThermostatAlerts();

                // getThermostat: shows DR events, rebuilds the dismissed alerts and prompts them,
                // and checks site alerts once.
                if (requestType.equalsIgnoreCase("getThermostat")) {
                    setupDREventAlerts(info);
                    thermostatDataSession.setDismissedAlerts(null);
                    addToDissmissibleMap(alerts);
                    if (!isFromInAppClick) {
                        PromptManager.checkForThermostatAlerts(alerts, this);
                        deviceChanged = false;
                    }

                    // && binds tighter than ||, so this reads (firstLoad and tablet) or (autoskip
                    // and phone).
                    if (firstLoad && TotalComfortApp.getSharedApplication().isTab() || getIntent().getBooleanExtra("autoskip", false) && !TotalComfortApp.getSharedApplication().isTab()) {
                        firstLoad = false;
                        PromptManager.checkForSiteAlerts(_activity);
                    }

                } else if (requestType.equalsIgnoreCase("getRefreshData")) {
                    // A refresh only re-checks DR events here.
                    setupDREventAlerts(info);
                } else {
                    // Any other request type shows the thermostat alerts directly. It is the
                    // fetch that follows a UI change, which re-enables the input that change
                    // locked (see the fan handlers); changeView below may lock it again.
                    setupDREventAlerts(info);
                    displayThermostatAlerts(alerts);
                    enableUserInteraction();
                }
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    if (!TotalComfortApp.getSharedApplication().isDemo()) {
                        TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                    }
                }
                // Releases the request before redrawing; errors in the redraw are only logged.
                cancelLatestThermostatApiTask();
                try {
                    changeView();
                    checkForCommunicationLostError(alerts);
                    enableWeatherForecastButton();
                } catch (Exception e) {
                    Timber.e(e);
                }
            } else {
                // Phones copy the cached data into the session, then reuse the volatile-data
                // callback with 0 so it re-enables and redraws the current tab.
                refreshDatasForPhone();
                onVolatileThermostatDetaResponseReceived(0);
                if (getIntent().getBooleanExtra("autoskip", false) && !TotalComfortApp.getSharedApplication().isTab()) {
                    PromptManager.checkForSiteAlerts(_activity);
                }
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
            }
        }
    }


    //marks whether the location has a contractor, then fetches the thermostat data the call type asks for
    @Override
    public void onContractorInfoResponseReceived(GetContractorInformationResult info, int callType, String requestType, int index) {
        // Marks the location at index as having a contractor when DealerInfoID is above 0. Then
        // callType 1 starts a getThermostat fetch and 3 calls callGetThermostatApi with
        // requestType; any other value only updates the flag.
        ArrayList<LocationInfo> locations = LocationListHelper.getLocationList();
        if (info != null && locations != null) {
            LocationInfo currenLocationInfo = locations.get(index);
            if (info.getDealerInfoID() > 0) {
                currenLocationInfo.setHasContractor(true);
                locations.set(index, currenLocationInfo);
            } else {
                currenLocationInfo.setHasContractor(false);
                locations.set(index, currenLocationInfo);
            }
        }

        if (callType == 1) {
            thermostatApi = new ThermostatApi();
            thermostatApi.getData(thermostatDataSession.getDeviceID(), this, this, "getThermostat");
        } else if (callType == 3) {
            callGetThermostatApi(requestType);
        }
    }


    @Override
    public void onFailedToGetResponse(String errorMessage) {
        // A null message becomes the generic web service error text.
        if (errorMessage == null) {
            errorMessage = getString(R.string.web_service_error);
        }
        // DeviceNotFound shows the help-link prompt, outside the prompt guard.
        if (errorMessage.equals("DeviceNotFound")) {
            PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.web_service_error), getString(R.string.device_not_found), this);
        } else {
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                PromptManager.showPromptWithOkButton(getString(R.string.web_service_error), errorMessage, this);
            }
        }
        // Stops the fetches, then restarts polling so the screen retries later.
        cancelLatestThermostatApiTask();
        cancelGetVolatileApi();
        if (getDREventApiCaller != null) {
            getDREventApiCaller.cancelGetDREventApi();
        }

        if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
            TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
        }
    }


    @Override
    public void onGetWeatherForecastResponseReceived(String result) {
        // Opens WeatherActivity with the temperature unit and feature lists when the forecast list
        // is non-empty; otherwise shows an alert.
        if (weatherForecastProgress != null)
            weatherForecastProgress.setVisibility(View.INVISIBLE);

        Intent i = new Intent(ThermostatDisplayActivity.this,
                WeatherActivity.class);
        i.putExtra("temp_unit", thermostatDataSession.getCurrentUIData().getDisplayedUnits());
        i.putExtra("functions_available", functionsAvailable);
        i.putExtra("functions_shown", functionsShown);

        if (TotalComfortApp.getSharedApplication().getDataHandler().getGetWeatherForecastResult().getForecastInfo() != null && TotalComfortApp.getSharedApplication().getDataHandler().getGetWeatherForecastResult().getForecastInfo().size() > 0) {
            startActivity(i);
            overridePendingTransition(R.animator.slide_in_bottom, R.animator.slide_out_top);
        } else {
            showWeatherForCastAlert();

        }
    }

    // A location named canada, ignoring case, gets a different alert title.
    private void showWeatherForCastAlert() {
        int position = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
        String locationName = ((LocationInfo) LocationListHelper.getLocationList().get(position)).getName();
        String alertText = getResources().getString(R.string.five_day_forecast_alert_title);

        String msg;
        msg = getString(R.string.five_day_forecast_alert_body);



        if (locationName.equalsIgnoreCase("canada"))
            alertText = getResources().getString(R.string.five_day_forecast_alert_title_canada);


        PromptManager.showInvalidZipCodePrompt(alertText, msg, this, ThermostatDisplayActivity.this);

    }

    @Override
    public void onFailedToGetWeatherForecastResponse(String errorMessage) {
        weatherForecastProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onExpiredSessionResponseReceived(String errorMessage) {
        weatherForecastProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void fiveDayForecastLinkClicked() {
        // Opens the forecast. Unsubmitted edits show the leave prompt first. Otherwise the buttons
        // are disabled and the forecast opens only when no request is running; if one is, they
        // stay disabled until the volatile-data callback re-enables them. Tablets do not check the
        // humidification fetch; phones do.
        boolean isUnsubmittedChanges = TotalComfortApp.getSharedApplication().isTab() ? TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab() : TotalComfortApp.getSharedApplication().hasUnsubmittedChange();

        if (isUnsubmittedChanges) {
            ShowUnsubmittedChangePrompt("weather", 0);
        } else {
            disableWeatherForecastButton();

            if (TotalComfortApp.getSharedApplication().isTab()) {
                if (thermostatApi == null && changeData == null &&
                        thermostatFanApi == null && _humidificationApi == null
                        && _getVolatileThermostatDataApi == null && _getFanApi == null) {
                    Intent i = new Intent(ThermostatDisplayActivity.this, WeatherActivity.class);
                    i.putExtra("temp_unit", thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                    i.putExtra("functions_available", functionsAvailable);
                    i.putExtra("functions_shown", functionsShown);
                    startActivity(i);

                    overridePendingTransition(R.animator.slide_in_bottom, R.animator.slide_out_top);
                    enableWeatherForecastButton();

                }
            } else {
                if (thermostatApi == null && changeData == null &&
                        thermostatFanApi == null && _humidificationApi == null
                        && _getVolatileThermostatDataApi == null && _getFanApi == null && _getHumidificationApi == null) {
                    Intent i = new Intent(ThermostatDisplayActivity.this, WeatherActivity.class);
                    i.putExtra("temp_unit", thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                    i.putExtra("functions_available", functionsAvailable);
                    i.putExtra("functions_shown", functionsShown);
                    startActivity(i);

                    overridePendingTransition(R.animator.slide_in_bottom, R.animator.slide_out_top);
                    enableWeatherForecastButton();

                }
            }
        }

    }

    // Click handler for the forecast view, named in the layout.
    public void launchForecastInfo(View view) {
        fiveDayForecastLinkClicked();
    }

    @Override
    public void onHumidificationItemSelected(String mode) {
        // Copies the humidification fragment's static selections into the session; a
        // dehumidification set point of -1 means none was chosen. Outside demo the change is sent,
        // with no network check here.
        HumidificationInfo info = thermostatDataSession.getCurrentHumidificationInfo();
        info.setHumidificationMode(HumidificationFragment._selectedmode);
        info.setHumidificationSetPoint(HumidificationFragment._selectedHumidificationSetPoint);
        if (HumidificationFragment._selectedDehumidificationSetPoint != -1)
            info.setDehumidificationSetPoint(HumidificationFragment._selectedDehumidificationSetPoint);

        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            callChangeHumidificationApi(info);
        }
    }

    private void callChangeHumidificationApi(HumidificationInfo info) {
        // Builds the humidification request. Each part is applied only if the device can control
        // it, per the set flags. The session shows the new values at once, and input locks until
        // the follow-up fetch.
        ChangeThermostatHumidificationRequest request = new ChangeThermostatHumidificationRequest();
        request.setThermostatId(thermostatDataSession.getCurrentThermostatInfo().getThermostatID());
        request.setSessionId(thermostatDataSession.getSessionID());

        request.setHumidificationMode(info.getHumidificationMode());
        request.setHumidificationSetPoint(info.getHumidificationSetPoint());

        request.setDehumidificationMode(info.getDehumidificationMode());
        request.setDehumidificationSetPoint(info.getDehumidificationSetPoint());

        request.setSetHumidificationMode(info.CanControlHumidification());
        request.setSetHumidificationSetPoint(info.CanControlHumidification());

        request.setSetDehumidificationMode(info.CanControlDehumidification());
        request.setSetDehumidificationSetPoint(info.CanControlDehumidification());

        _humidificationApi = new ChangeThermostatHumidificationApi();
        _humidificationApi.change(request, this, this);

        /**
         * Setting the thermostat data editing state as updating
         */
        thermostatDataSession.setEditing(true);

        /** Setting the changed data to the current thermostat data **/
        thermostatDataSession.getCurrentThermostatInfo().setHumidification(info);

        /** Disable user interaction **/
        if (TotalComfortApp.getSharedApplication().isTab())
            disableUserInteraction(true);
        else
            _mTabManager.disableButtons();
    }

    @Override
    public void onChangeThermostatHumidificationResponseReceived(ChangeThermostatHumidificationResponse response) {
        // Success releases the change request and fetches humidification to confirm.
        cancelChangeHUmidificationApiTask();

        callGetThermostatHumidificationApi();
    }

    @Override
    public void onInvalidThermostatHumidificationSessionResponseReceived(String errorMessage) {
        // Phones redraw the tab; tablets take no further action here.
        cancelChangeHUmidificationApiTask();
        if (!TotalComfortApp.getSharedApplication().isTab())
            _mTabManager.refreshView();
    }


    @Override
    public void onFailedToGetChangeThermostatHumidificationResponse(String errorMessage) {
        cancelChangeHUmidificationApiTask();
        if (!TotalComfortApp.getSharedApplication().isTab())
            _mTabManager.refreshView();
    }

    @Override
    public void onDehumidificationItemSelected() {
        // Dehumidification variant: a humidification set point of -1 means none was chosen;
        // offline shows a prompt and sends nothing.
        HumidificationInfo info = thermostatDataSession.getCurrentHumidificationInfo();
        info.setDehumidificationMode(DehumidificationFragment._selectedmode);
        info.setDehumidificationSetPoint(DehumidificationFragment._selectedDehumidificationSetPoint);
        if (DehumidificationFragment._selectedHumidificationSetPoint != -1)
            info.setHumidificationSetPoint(DehumidificationFragment._selectedHumidificationSetPoint);

        if (!Utilities.isNetworkAvailable(this) && !TotalComfortApp.getSharedApplication().isDemo()) {
            String title = getString(R.string.connection_error);
            String message = getString(R.string.no_internet_message);
            PromptManager.showPromptWithOkButton(title, message, this);
            return;
        }

        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            callChangeHumidificationApi(info);
        }
    }

    @Override
    public void onMenuSelcted(Boolean isClickedFromContractorInfoButton) {
        // Records whether the contractor info button opened the menu. Without unsubmitted edits it
        // resets cached contractor data and opens MenuActivity with hold status and feature lists;
        // otherwise the leave prompt shows. The menu button is re-enabled either way.
        TotalComfortApp.isFromContractorInfoButton = isClickedFromContractorInfoButton;

        if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab()) {

            setContractorInfo();
            Intent i = new Intent(ThermostatDisplayActivity.this, MenuActivity.class);
            i.putExtra("hold_status", holdStatus);
            i.putExtra("functions_available", functionsAvailable);
            i.putExtra("functions_shown", functionsShown);

            startActivity(i);
            _menu.enableMenuButton();
        } else {
            ShowUnsubmittedChangePrompt("menu", 0);
            _menu.enableMenuButton();
        }

    }

    @Override
    public void onSubmitButtonClicked() {
        // Tablet Submit: the fan submits if its mode changed; home and system submit when either
        // changed, home only while the submit bar shows. Then the unsubmitted flag clears and
        // Submit disables.
        if (_fan != null && _fan.isModeChanged())
            _fan.doSubmitActions();

        if (_home.isModeChanged() || _system.isModeChanged()) {
            if (_system != null)
                _system.doSubmitActions();

            if (_submit.is_submitShown() && _home != null)
                _home.doSubmitActions();
        }
        TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(false);
        _submit.disableSubmitButton();


    }


    @Override
    public void refreshVolatileThermostatData() {
        // Polling tick: live mode fetches DR events, then tablets refresh through
        // refreshSystemStatus and phones request getRefreshData.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            callGetDREventApi();
            if (TotalComfortApp.getSharedApplication().isTab()) {
                refreshSystemStatus();
            } else {
                callGetThermostatApi("getRefreshData");
            }
        }
    }

    public void callGetVolatileThermostatDataApi() {
        // Replaces any running volatile-data request for the session's device; nothing is sent
        // without device info. Errors go to changeVolatileDataExceptionListener.
        cancelGetVolatileApi();
        if (thermostatDataSession != null && thermostatDataSession.getDeviceInfo() != null) {
            _getVolatileThermostatDataApi = new GetVolatileThermostatDataApi();
            _getVolatileThermostatDataApi.getData(thermostatDataSession.getDeviceInfo().getThermostatID(), ThermostatDisplayActivity.this, changeVolatileDataExceptionListener);
        }
    }

    public void callGetDREventApi() {
        // A new helper for each call, kept in the field so cancel paths reach the latest one.
        if (thermostatDataSession != null) {
            getDREventApiCaller = new GetDREventApiHelper(ThermostatDisplayActivity.this, thermostatDataSession.getDeviceInfo().getThermostatID());
            getDREventApiCaller.callGetDREventApi();
        }
    }

    public void callGetStatusApi()
    {
        // Checks service status with a client created once and reused. A maintenance date after
        // now shows the maintenance alert; a status other than operational, major outage or under
        // maintenance goes to handleApiStatusError. Failures are only logged.
        if (webserviceStatusClient == null) {
            webserviceStatusClient = new WebserviceStatusClient();
        }

        webserviceStatusClient.getTccStatus(new WebserviceStatusResponseListener() {
            @Override
            public void onStatusRetrievalSuccess(ApiStatusResponseModel apiStatusModel) {
                ScheduledApiMaintenanceModel scheduledApiMaintenanceModel = apiStatusModel.getScheduledMaintenance();
                if (scheduledApiMaintenanceModel != null && scheduledApiMaintenanceModel.getScheduledFor() != null) {
                    Calendar calendar = Calendar.getInstance();
                    Date todayDate = calendar.getTime();

                    Date scheduledFor = scheduledApiMaintenanceModel.getScheduledFor();
                    if(scheduledFor.after(todayDate)){
                        PromptManager.showScheduledMaintenanceAlertIfNecessary(ThermostatDisplayActivity.this,
                                scheduledApiMaintenanceModel.getScheduledFor(),
                                scheduledApiMaintenanceModel.getScheduledUntil(), null);
                    }
                }

                if (apiStatusModel.getStatus() != ApiStatusModel.OPERATIONAL && apiStatusModel.getStatus() != ApiStatusModel.MAJOR_OUTAGE && apiStatusModel.getStatus() != ApiStatusModel.UNDER_MAINTENANCE) {
                    Utilities.handleApiStatusError(ThermostatDisplayActivity.this, apiStatusModel.getStatus(), apiStatusModel.getPublicUrl(), apiStatusModel.getMessage());
                }
            }

            @Override
            public void onStatusRetrievalFailure(Throwable throwable) {
                Timber.e(throwable);
            }
        });
    }

    @Override
    public void onVolatileThermostatDetaResponseReceived(int deviceIDVal)
    {
        // Applies a volatile-data reply, acting only while this activity is the app's current
        // context. For the session's device, cached UI data, alerts and DR info are copied into
        // the session and the prompts updated. Finally the request is released and the forecast
        // buttons enabled, even after a NullPointerException.
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

        try
        {
            if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof ThermostatDisplayActivity)
            {
                // runOnUiThread runs at once on the UI thread and is queued from other threads, so
                // its order relative to the code after it depends on the caller.
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            thermostatDataSession.setEditing(false);

                            if (!TotalComfortApp.getSharedApplication().isTab())
                            {
                                _mTabManager.enableButtonAfterRefresh();

                                // An ID of 0, as passed after a phone thermostat fetch, also
                                // redraws the current tab.
                                if (deviceIDVal == 0)
                                {
                                    try
                                    {
                                        _mTabManager.refreshView();
                                    }
                                    catch (Exception e)
                                    {
                                        Timber.e(e);
                                    }
                                }
                            }

                            thermostatDataSession.setEditing(false);
                        }
                        catch (NullPointerException e) {
                            Timber.e(e);
                        }
                    }
                });

                // A reply for another device is not copied into the session.
                if (thermostatDataSession.getDeviceInfo().getThermostatID() == deviceIDVal)
                {
                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().setCurrentUIData(TotalComfortApp.getSharedApplication().getThermostatData(deviceIDVal).getThermostatInfo().getThermostatUI());

                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo().setThermostatAlerts(TotalComfortApp.getSharedApplication().getThermostatData(deviceIDVal).getThermostatInfo().getThermostatAlerts());

                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo().setDREventResponseInfo(TotalComfortApp.getSharedApplication().getThermostatData(deviceIDVal).getThermostatInfo().getDREventResponseInfo());

                    ThermostatInfo thermostatInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo();
                    ArrayList<ThermostatAlerts> thermostatAlerts = thermostatInfo.getThermostatAlerts();

                    // Stale DR prompts are dismissed before the current event is checked.
                    cancelEnergyEventScheduledPrompt(thermostatInfo);
                    setupDREventAlerts(thermostatInfo);

                    displayThermostatAlerts(thermostatAlerts);
                    checkForCommunicationLostError(thermostatAlerts);
                }

                if (TotalComfortApp.getSharedApplication().isTab())
                {
                    if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof ThermostatDisplayActivity)
                        changeView();
                    else
                        _mTabManager.enableButtonAfterRefresh();

                }

                // Runs the upgrade check for the session's device.
                checkForThermostatUpgrading();
            }
        }
        catch (NullPointerException e)
        {
            Timber.e(e);
        }

        cancelGetVolatileApi();
        enableWeatherForecastButton();
    }

    private void cancelEnergyEventScheduledPrompt(ThermostatInfo thermostatInfo)
    {
        // Dismisses DR prompts that no longer fit the phase: Phase1 to Phase3 dismiss only the
        // scheduled prompt; another non-empty phase dismisses the savings alert and opt-out
        // confirmation, and the scheduled prompt too unless it is NotStarted; a missing phase or
        // event dismisses all three.
        DREventResponseInfo _DREventResponseInfo = thermostatInfo.getDREventResponseInfo();

        if (_DREventResponseInfo != null)
        {
            if (_DREventResponseInfo.getPhase() != null && _DREventResponseInfo.getPhase().length() > 0)
            {
                if (_DREventResponseInfo.getPhase().equalsIgnoreCase("Phase1") || _DREventResponseInfo.getPhase().equalsIgnoreCase("Phase2") || _DREventResponseInfo.getPhase().equalsIgnoreCase("Phase3"))
                    PromptManager.dismissEnergyEventScheduledPrompt();
                else
                {
                    PromptManager.dismissEnergySavingsEventAlert();
                    PromptManager.dismissEnergySavingsEventOptOutConfirmationAlert();

                    if (!_DREventResponseInfo.getPhase().equalsIgnoreCase("NotStarted"))
                        PromptManager.dismissEnergyEventScheduledPrompt();
                }
            }
            else
            {
                PromptManager.dismissEnergyEventScheduledPrompt();
                PromptManager.dismissEnergySavingsEventAlert();
                PromptManager.dismissEnergySavingsEventOptOutConfirmationAlert();
            }
        }
        else
        {
            PromptManager.dismissEnergyEventScheduledPrompt();
            PromptManager.dismissEnergySavingsEventAlert();
            PromptManager.dismissEnergySavingsEventOptOutConfirmationAlert();
        }
    }

    private void callGetThermostatFanApi()
    {
        // Replaces any running fan fetch; the reply goes to onGetThermostatFanResponseReceived.
        cancelGetFanApiTask();

        _getFanApi = new GetThermostatFanApi();
        _getFanApi.getThermostatFan(this, this, true);
    }

    @Override
    public void onFailedToGetThermostatFanResponse(String name)
    {
        // Phones redraw; tablets re-enable input only when no UI change or thermostat fetch is
        // running.
        cancelGetFanApiTask();

        if (!TotalComfortApp.getSharedApplication().isTab())
            _mTabManager.refreshView();
        else if (changeData == null && thermostatApi == null)
        {
            enableUserInteraction();
            _fan.refreshViews();
        }
    }

    @Override
    public void onGetThermostatFanResponseReceived(String name, int deviceID)
    {
        // Late replies after a cancel are ignored; the cached fan is copied only for the session's
        // device.
        if (_getFanApi != null)
        {
            if (thermostatDataSession.getDeviceInfo().getThermostatID() == deviceID)
                TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo().setFan(TotalComfortApp.getSharedApplication().getThermostatData(deviceID).getThermostatInfo().getFan());

            cancelGetFanApiTask();

            // The try statement is the body of this if, so the else below pairs with it.
            if (!TotalComfortApp.getSharedApplication().isTab())
            try
            {
                _mTabManager.refreshView();
            }
            catch (Exception e)
            {
                Timber.e(e);
            }
            else if (changeData == null && thermostatApi == null)
            {
                enableUserInteraction();
                _fan.refreshViews();
            }
        }
    }

    private void callGetThermostatHumidificationApi()
    {
        // Replaces any running humidification fetch; the reply goes to
        // onGetThermostatHumidificationResponseReceived.
        cancelGetHumidificationApiTask();

        _getHumidificationApi = new GetHumidificationApi();
        _getHumidificationApi.getHumidification(this, this, true);
    }

    @Override
    public void onFailedToGetHumidificationResponse(String name)
    {
        // Redraws the phone tab when the tab manager exists; tablets do nothing more.
        cancelGetHumidificationApiTask();

        if (_mTabManager != null)
            _mTabManager.refreshView();
    }

    @Override
    public void onGetThermostatHumidificationResponseReceived(String name, int deviceID)
    {
        // Ignored after a cancel; the cached humidification data is copied only for the session's
        // device.
        if (_getHumidificationApi != null)
        {
            if (thermostatDataSession.getDeviceInfo().getThermostatID() == deviceID)
                TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().setCurrentHumidificationInfo(TotalComfortApp.getSharedApplication().getThermostatData(deviceID).getThermostatInfo().getHumidification());

            if (_mTabManager != null)
                _mTabManager.refreshView();
            cancelGetHumidificationApiTask();
        }
    }

    private void disableWeatherForecastButton()
    {
        // Disables the forecast buttons that exist; null fields are skipped.
        if (_getWeatherForecastButton != null)
            _getWeatherForecastButton.setEnabled(false);
        if (_fiveDayForecastButton != null)
            _fiveDayForecastButton.setEnabled(false);
    }

    private void enableWeatherForecastButton()
    {
        if (_getWeatherForecastButton != null)
            _getWeatherForecastButton.setEnabled(true);
        if (_fiveDayForecastButton != null)
            _fiveDayForecastButton.setEnabled(true);
    }

    private void checkForCommunicationLostError(ArrayList<ThermostatAlerts> thermostatAlerts)
    {
        // Scans alerts for CommunicationLost or DeviceLost. A match sets
        // isCommunicationAlertPresent and, on tablets, locks the controls but leaves the menu
        // usable when the hold status is one of the listed states or the device is active. Then it
        // runs the upgrade check and passes the flag to the rebates fragment.
        String _zoneText = HoldStatusHelper.getZoneTextForHoldStatus(thermostatDataSession.getCurrentUIData().isDualSetpointStatus(),
                thermostatDataSession.getCurrentUIData().getSystemSwitchPosition(),
                thermostatDataSession.getCurrentUIData().getStatusHeat(),
                thermostatDataSession.getCurrentUIData().getStatusCool(),
                thermostatDataSession.getCurrentUIData().isCommercial(),
                thermostatDataSession.getCurrentUIData().isScheduleCapable(),
                thermostatDataSession.getCurrentUIData().getVacationHold());

        // Reset on every call, so it reflects only this alert list.
        isCommunicationAlertPresent = false;

        if (thermostatAlerts != null)
            for(ThermostatAlerts _thermostatAlert : thermostatAlerts)
            {
                String _currentErrorID = _thermostatAlert.getAlertMessageID();
                if (_currentErrorID.equalsIgnoreCase("CommunicationLost") || _currentErrorID.equalsIgnoreCase("DeviceLost"))
                {
                    isCommunicationAlertPresent = true;

                    if (TotalComfortApp.getSharedApplication().isTab())
                    {
                        if (thermostatDataSession.getCurrentUIData() != null)
                        {
                            if (_zoneText.equalsIgnoreCase(getString(R.string.following_schedule)) || _zoneText.equalsIgnoreCase(getString(R.string.vacation_hold)) || _zoneText.equalsIgnoreCase(getString(R.string.permenant_hold)) || _zoneText.equalsIgnoreCase(getString(R.string.dehum_away)) || _zoneText.equalsIgnoreCase(getString(R.string.holiday)) || thermostatDataSession.getDeviceInfo().isActive())
                                disableUserInteraction(false);
                        }
                        else
                            disableUserInteraction(true);
                    }
                    // One match is enough.
                    break;
                }
            }

        checkForThermostatUpgrading();

        if (_findRebatesTabFragment != null)
            _findRebatesTabFragment.isCommunicationLost = isCommunicationAlertPresent;
    }

    private void checkForThermostatUpgrading()
    {
        // Reads the upgrading flag from cached data for the session's device. The prompt shows
        // once per device selection, and tablets lock input on every check while it is upgrading.
        isThermostatUpgrading = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo().isUpgrading();
        if (isThermostatUpgrading == true)
        {
            if (upgradingAlertShown == false)
            {
                PromptManager.showThermostatUpgradingPrompt(this);
                upgradingAlertShown = true;
            }

            if (TotalComfortApp.getSharedApplication().isTab())
                disableUserInteraction(true);
        }
    }

    @Override
    public void enableButton(boolean isActive)
    {
        // Enables Submit only while the submit bar is marked shown and disables it only while
        // marked hidden; other calls do nothing. Example: changeSubmitButtonVisibility(true) marks
        // it shown, then enables it.
        if (_submit != null)
        {
            if (isActive)
            {
                if (_submit.is_submitShown())
                    _submit.enableSubmitButton();
            }
            else
            {
                if (!_submit.is_submitShown())
                    _submit.disableSubmitButton();
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);
    }

    @Override
    public void changeSubmitButtonVisibility(boolean visible)
    {
        // Marks the submit bar shown or hidden, then applies the matching enable state.
        if (_submit != null)
        {
            _submit.set_submitShown(visible);
            enableButton(visible);
        }
    }


    public void callGetThermostatApi(String requestTag) {
        // Replaces the thermostat fetch; the tag picks the follow-up in
        // onThermostatDetailsResponseReceived.
        cancelGetThermostatApi();
        thermostatApi = new ThermostatApi();
        thermostatApi.getData(thermostatDataSession.getDeviceID(), this ,this,requestTag);
    }


    /**
     * cancel Get Thermostat API Call
     */
    public void cancelGetThermostatApi() {
        if (thermostatApi != null) {
            thermostatApi = null;
        }
    }

    @Override
    public void onNetWorkUnavailableResponse(String tag) {
        // Tablets show the no-network prompt once, set the app flag so it is not repeated, and
        // cancel all calls; phones do nothing here. doLogoff clears the flag.
        TotalComfortApp._isProcessingLogOff = false;
        if (TotalComfortApp.getSharedApplication().isTab()) {
            if (!TotalComfortApp._isNetworkUnavailableAlertShown && !PromptManager._isPromptShown) {
                TotalComfortApp._isNetworkUnavailableAlertShown = true;
                PromptManager._isPromptShown = true;
                PromptManager.showPromptWithOkButton(getString(R.string.connection_error),
                        getString(R.string.no_internet_message), this);
                cancelAllApiCalls();
            }
        }
    }

    @Override
    public void onApiStatusError(ApiStatusModel mApiStatus, String mResponse,
                                 List<LocalisedApiStatusMessageModel> mLocalisedMessages) {

        Utilities.handleApiStatusError(this, mApiStatus, mResponse, mLocalisedMessages);
    }

    /**
     * cancel all api calls
     */
    private void cancelAllApiCalls() {
        // Volatile-data and DR event requests are not in this set; callers cancel them separately.
        cancelChangeThermostatApiTask();
        cancelChangeHUmidificationApiTask();
        cancelGetFanApiTask();
        cancelGetThermostatApi();
        cancelLatestThermostatApiTask();
        cancelThermoStatFanApiTask();
        cancelGetHumidificationApiTask();
        cancelGetScheduleApi();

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
    }

    @Override
    public void onRequestTimedoutResponse(String tag) {
        // Shows the timeout prompt with the tag text and cancels all calls only when no other
        // prompt is open.
        TotalComfortApp._isProcessingLogOff = false;
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(getString(R.string.web_service_error), tag, this);
            cancelAllApiCalls();
        }
    }

    @Override
    public void onSessionExpiredResponse(String tag) {
        // Session expired: prompt and cancel all calls.
        PromptManager.showInvalidSessionPrompt(tag);
        cancelAllApiCalls();
    }

    /**
     * @see SubmitButtonStateListener
     */
    @Override
    public void enableSubmitButton(boolean isEnableSubmitButton) {
        // Enables or disables Submit directly, regardless of the submit bar state.
        if (isEnableSubmitButton) {
            _submit.enableSubmitButton();

        } else {
            _submit.disableSubmitButton();
        }
    }

    /**
     * To show unsubmitted change prompt
     *
     * @param type
     * @param position
     */
    private void ShowUnsubmittedChangePrompt(final String type, final int position) {
        // Leave prompt for unsubmitted edits; type names the blocked action and position the
        // chosen list entry. Stay keeps the edits and, for location or zone, closes the open list.
        // Leave clears both flags, redraws from cached data and replays the action; unknown types,
        // including back, call onBackPressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.leaving));
        builder.setMessage(getResources().getString(R.string.unsubmitted_changes));
        builder.setPositiveButton(getResources().getString(R.string.ok_unsubmitted_change), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
                if (type.equalsIgnoreCase("location")) {
                    // The list is still open, so this toggle closes it.
                    onLocationButtonClicked();
                } else if (type.equalsIgnoreCase("zone")) {
                    onZoneButtonClicked();
                } else if (type.equalsIgnoreCase("signout")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        // Sign-out disabled the top bar; staying turns it back on.
                        _topBar.enableClick();
                    }
                } else if (type.equalsIgnoreCase("thd")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        _topBar.enableClick();
                    }
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.leave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    // Clears home-fragment state before dropping the edits.
                    _home.isCancelHoldClicked = false;
                    _home.isSetpointSetToDEEventLimit = false;
                }
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(false);
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
                if (type.equalsIgnoreCase("menu")) {
                    // Menu: redraw from cached data, then open the menu.
                    changeView();
                    onMenuSelcted(false);
                } else if (type.equalsIgnoreCase("weather")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        changeView();
                    } else {
                        _mTabManager.refreshView();
                    }
                    fiveDayForecastLinkClicked();
                } else if (type.equalsIgnoreCase("location")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        changeView();
                    } else {
                        _mTabManager.refreshView();
                    }
                    onLocationSelected(position);
                } else if (type.equalsIgnoreCase("zone")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        changeView();
                    } else {
                        _mTabManager.refreshView();
                    }
                    // Replays the zone selection now that no edits are pending.
                    onZoneSelected(position);
                } else if (type.equalsIgnoreCase("signout")) {
                    onSignoutButtonClicked();
                } else if (type.equalsIgnoreCase("thd")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        changeView();
                        onSignoutButtonClicked();
                    } else {
                        _mTabManager.refreshView();
                        actionsToPerformAfterTHDButtonClickedInPhone();
                    }
                }else if (type.equalsIgnoreCase("findAContractorButton")){
                    findAContractorButtonForRegularFragmentClicked();
                }
                else {
                    onBackPressed();
                }
            }
        });
        builder.show();
    }

    /**
     * Update thermostat data
     */
    public void refreshDatasForPhone() {
        // Falls back to the app's session and returns if there is none. Copies cached fan,
        // equipment and humidification data into the session, then rebuilds display data.
        if (thermostatDataSession == null) {
            thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
            if (thermostatDataSession == null) {
                return;
            }
        }
            thermostatDataSession.setNewFanSwitchPosition(FanSettingsHelper.getFanSettingMode(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID())
                    .getThermostatInfo().getFan()
                    .getPossition()));
            thermostatDataSession.getCurrentThermostatInfo().setFan(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID())
                    .getThermostatInfo().getFan());
            thermostatDataSession.getCurrentThermostatInfo().setEquipmentStatus(
                    TotalComfortApp.getSharedApplication()
                            .getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID())
                            .getThermostatInfo().getEquipmentStatus());
            thermostatDataSession.setCurrentHumidificationInfo(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID())
                    .getThermostatInfo().getHumidification());
            thermostatDataSession.initDisplayData();
    }

    /**
     * Display thermostat alerts
     *
     * @param ThermostatAlertList
     */
    private void displayThermostatAlerts(ArrayList<ThermostatAlerts> ThermostatAlertList) {
        // Prompts only new alerts. A dismissable alert (id not 0) is prompted only if its id is
        // not yet in the dismissed map, then added; of the others only CommunicationLost and
        // DeviceLost pass. Example: map {5}, alerts 5 and 7: only 7 is prompted and the map
        // becomes {5, 7}.
        if (ThermostatAlertList != null) {
            ArrayList<ThermostatAlerts> thermostatAlerts = new ArrayList<ThermostatAlerts>();
            if (isCommunicationAlertPresent == false) {
                for (ThermostatAlerts alert : ThermostatAlertList) {
                    if (alert.getiDForDismiss() != 0) {
                        if (thermostatDataSession.getDismissedAlerts() != null
                                && !thermostatDataSession.getDismissedAlerts().isEmpty()) {
                            if (thermostatDataSession.getDismissedAlerts().containsKey(alert.getiDForDismiss()) == false) {
                                thermostatAlerts.add(alert);
                                thermostatDataSession.getDismissedAlerts().put(alert.getiDForDismiss(),
                                        alert);
                            }
                        } else {
                            thermostatAlerts.add(alert);
                            if (thermostatDataSession.getDismissedAlerts() == null) {
                                thermostatDataSession.setDismissedAlerts(new HashMap<>());
                            }
                            thermostatDataSession.getDismissedAlerts().put(alert.getiDForDismiss(),
                                    alert);
                        }
                    } else {
                        if(alert.getAlertMessageID().equalsIgnoreCase("CommunicationLost") || alert.getAlertMessageID().equalsIgnoreCase("DeviceLost")){
                            thermostatAlerts.add(alert);
                        }

                    }
                }
                if (!isFromInAppClick) {
                    // If nothing is new but the device just changed, the full list is prompted
                    // instead.
                    if(thermostatAlerts.isEmpty()&&deviceChanged){
                        PromptManager.checkForThermostatAlerts(ThermostatAlertList, this);
                    }else{
                        PromptManager.checkForThermostatAlerts(thermostatAlerts, this);
                    }

                }
            } else {
                // With a communication alert, the alert check runs again and the full list is
                // prompted only if the alert cleared or the device changed.
                checkForCommunicationLostError(ThermostatAlertList);
                if ((!isCommunicationAlertPresent || deviceChanged) && !isFromInAppClick) {
                    PromptManager.checkForThermostatAlerts(ThermostatAlertList, this);
                }
            }
            // The next call treats the device as unchanged.
            deviceChanged = false;
        }
    }

    /**
     * Add dismissed alert to the map
     *
     * @param thermostatAlerts
     */
    private void addToDissmissibleMap(ArrayList<ThermostatAlerts> thermostatAlerts) {
        // Records every dismissable alert without prompting, so displayThermostatAlerts does not
        // prompt them again; alerts with id 0 are skipped.
        if (thermostatAlerts != null) {
            for (ThermostatAlerts alert : thermostatAlerts) {
                if (alert.getiDForDismiss() != 0) {
                    if (thermostatDataSession.getDismissedAlerts() == null) {
                        thermostatDataSession.setDismissedAlerts(new HashMap<>());
                        thermostatDataSession.getDismissedAlerts().put(alert.getiDForDismiss(),
                                alert);
                    } else {
                        if (!thermostatDataSession.getDismissedAlerts().containsKey(alert.getiDForDismiss())) {
                            thermostatDataSession.getDismissedAlerts().put(alert.getiDForDismiss(),
                                    alert);
                        }
                    }
                }
            }
        }
    }

	public void callGetScheduleApi() {
		// Fetches the schedule for the session's device. Success copies the cached schedule into
		// the app's current session and redraws the tab; replies after a cancel are ignored.
		// Unconfirmed responses and failures show prompts.
		GetScheduleListener scheduleListener = new GetScheduleListener() {

			@Override
			public void onUnConfirmedScheduleResponseReceived(Map<String, Object> unConfirmedScheduleResponse) {
				PromptManager.showPromptOkWithGoBack(getResources().getString(R.string.web_service_error),
						getResources().getString(R.string.web_service_error_msg), ThermostatDisplayActivity.this);
			}

			@Override
			public void onInvalidSessionResponseReceived(final String invalidSessionResponse) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						thermostatDataSession.setEditing(false);
						PromptManager.showInvalidSessionPrompt(invalidSessionResponse);
						NavigationManager.getInstance().pushLoginActivity(ThermostatDisplayActivity.this);
					}
				});
			}

			@Override
			public void onGetScheduleResponseReceived(String getScheduleResponse) {
				if (_getScheduleApi != null) {

					TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
							.setCurrentScheduleInfo(TotalComfortApp.getSharedApplication()
									.getThermostatData(TotalComfortApp.getSharedApplication()
											.getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo()
									.getScheduleResult());
					
					if (ThermostatDisplayActivity.this._mTabManager != null) {
						ThermostatDisplayActivity.this._mTabManager.refreshView();
					}
					cancelGetScheduleApi();
				}
			}

			@Override
			public void onFailedToGetResponse(String errorMessage) {
				if (_mTabManager != null) {
					_mTabManager.refreshView();
				}
				if (errorMessage == null) {
					errorMessage = ThermostatDisplayActivity.this.getString(R.string.web_service_error);
				}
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
				TotalComfortApp._isProcessingLogOff = false;		
				// Only phones cancel polling and show the go-back prompt; tablets just end
				// editing.
				if(!TotalComfortApp.getSharedApplication().isTab()){	
					cancelGetVolatileApi();
					if(getDREventApiCaller != null)
						getDREventApiCaller.cancelGetDREventApi();
					PromptManager.showPromptOkWithGoBack(getString(R.string.connection_error),
							getString(R.string.no_internet_message), ThermostatDisplayActivity.this);
				}
				
				thermostatDataSession.setEditing(false);
				
			}
			
			// Timeouts are ignored for schedule fetches.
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
		// Switches from volatile polling to a new schedule timer, whose ticks call
		// refreshScheduleData.
		TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
		TotalComfortApp.getSharedApplication().setScheduleTimer(new ScheduleTimer(this));
		TotalComfortApp.getSharedApplication().getScheduleTimer().startScheduleDataRefreshTimer();
	}

	@Override
	public void refreshScheduleData() {
		callGetScheduleApi();
	}
	
	
	private void showUnSubmittedChangePrompt() {
		// Phone tab variant of the leave prompt. It shows when there are unsubmitted changes and
		// no dialog of this kind is open; Leave clears the flag and empties the back stack, Stay
		// does nothing. Otherwise the back stack is emptied at once.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.leaving));
		builder.setMessage(getResources().getString(R.string.unsubmitted_changes));
		builder.setPositiveButton(getResources().getString(R.string.ok_unsubmitted_change), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.leave), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
							TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
							if(getSupportFragmentManager().getBackStackEntryCount()>= 1){
								for(int i = getSupportFragmentManager().getBackStackEntryCount(); i>0; i--){
									getSupportFragmentManager().popBackStackImmediate();
								}
							}
							if(TotalComfortApp.getSharedApplication().isTab())
							{
								_home.isCancelHoldClicked=false;
								_home.isSetpointSetToDEEventLimit=false;
								
							}
									
					}
				});
		if(TotalComfortApp.getSharedApplication().hasUnsubmittedChange() && !unsubmittedPromptShown){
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
		// Opens the partner app with IncomingAction CH when it is installed and
		// THDBroadcastReceiver reported its launch state; unsubmitted edits show the leave prompt.
		// Other cases do nothing.
		Intent homeDepotIntent = this.getPackageManager().getLaunchIntentForPackage("com.thehomedepot");
		if(homeDepotIntent != null) { // home depot app installed
			if(THDBroadcastReceiver.thdState != null && THDBroadcastReceiver.thdState.equalsIgnoreCase("com.thehomedepot.LAUNCH_PARTER_APP")) {
				if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChange()){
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
		
		// super.onBackPressed skips this class's Back handling, so no prompts appear.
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

		// Keeps the spinner views for the callback.
		loadingProgressbarLayout = progressBarLayout;
		loadingProgressBar = progressBarImageView;

		GetContractorInformationResult getContractorInformationResult = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();
		
		DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
		
		LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition());
		String contractorPortalId = "";
		
		if(!TotalComfortApp.getSharedApplication().isDemo()){
			Utilities.startProgressBar(progressBarLayout, progressBarImageView, this);
			// Performance monitoring sends a dealer invitation with the portal ID of the selected
			// preferred dealer; a missing or empty list leaves it empty. Otherwise the contacts
			// are saved with the existing level of access.
			if(contactInformationFragment.isPerformanceMonitoring()){
				
				int positionSelected = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPreferredDealerIndex();
				
				GetPreferredDealersResult getPreferredDealersResult = TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult();
				
				if(getPreferredDealersResult!=null){
				ArrayList<ContractorInformationInfo> contractorInfoList = getPreferredDealersResult.getContractorList();
			
				if(contractorInfoList!=null && contractorInfoList.size() > 0){
				// positionSelected must be a valid index into the contractor list.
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
				editPreferredDealerInformationApiHelper = new EditPreferredDealerInformationApiHelper(this,false,contacts,getContractorInformationResult.getLevelOfAccess());
				EditPreferredDealerInformationRequest request = new EditPreferredDealerInformationRequest();
				request.setDealerInfoContacts(contacts);
				request.setLevelOfAccess(getContractorInformationResult.getLevelOfAccess());
				request.setLocationID(locationInfo.getLocationID());
				editPreferredDealerInformationApiHelper.callEditPreferredDealerInformationApi(request,progressBarLayout,progressBarImageView );
			}
		}else{
			// Demo stores the contacts locally and reports success to the matching callback.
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
		// Redraws the contact list after a contact is added.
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
		
		// Null and Success show nothing; other text is shown as an error.
		if(response!=null && !response.equalsIgnoreCase("Success"))
		manageWebServiceFailureResponse(response);
	}

	public void changeTab(String tag) {
		// Tab tags are localized titles, so callers pass a getString result.
		_mTabHost.setCurrentTabByTag(tag);
	}

    public Map<String, AlertDialog> getShownedPendingInvitationAlerts() {
        if (showedPendingInvitationAlerts == null) {
            showedPendingInvitationAlerts = new HashMap<String, AlertDialog>();
        }
        return showedPendingInvitationAlerts;
    }

    public void setShownedPendingInvitationAlerts(Map<String, AlertDialog> showedNotificationAlerts) {
        this.showedPendingInvitationAlerts = showedNotificationAlerts;
    }

    /**
     * Contractor Info Delegate methods
     */

    @Override
    public void onEmailContractorCancelButtonClicked() {
        onBackPressed();
    }

    @Override
    public void onDealernvitationAcceptedDoneButtonClicked() {
        // Same result as showHomeTab: show the tab bar, pop all entries, select Home.
        showTabHost();
        FragmentManager fm = getSupportFragmentManager();
        for (int itemIndex = 0; itemIndex < fm.getBackStackEntryCount(); itemIndex++)
            fm.popBackStack();
        changeTab(getResources().getString(R.string.home));
    }

    public void hideTabHost() {
        // Phone only; _mTabHost is null on tablets.
        _mTabHost.getTabWidget().setVisibility(View.GONE);
    }

    public void showTabHost() {
        _mTabHost.getTabWidget().setVisibility(View.VISIBLE);
    }

    public boolean isTabHostVisible() {
        return _mTabHost.getTabWidget().getVisibility() == View.VISIBLE;
    }

    @Override
    public void onContractorInformationFetchCalled(LinearLayout loadingProgressbarLayout,
                                                   ImageView loadingProgressBar) {
        // Live mode fetches or reuses contractor data; demo pops the loading fragment and shows
        // the screen from demo data.
        if (!TotalComfortApp.getSharedApplication().isDemo())
            callGetcontractorInfromationApiHelper(loadingProgressbarLayout, loadingProgressBar);

        else {
            removeLoadingFragments();
            new ContractorInformationFragementSelectorHelper(_activity, loadingProgressbarLayout, loadingProgressBar)
                    .showContractorInfoAfterGetContractorInfoResult();
        }

    }

    private void callGetcontractorInfromationApiHelper(LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar) {
        this.loadingProgressbarLayout = loadingProgressbarLayout;
        this.loadingProgressBar = loadingProgressBar;
        // A cached result skips the request.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() == null) {
            Utilities.startProgressBar(this.loadingProgressbarLayout, this.loadingProgressBar, this);
            contractorInfoApiHelper = new GetContractorInformationApiHelper(this);
            contractorInfoApiHelper.callGetContractorInfoApi(this.loadingProgressbarLayout, this.loadingProgressBar);
        } else {
            new ContractorInformationFragementSelectorHelper(_activity, loadingProgressbarLayout, loadingProgressBar)
                    .showContractorInfoAfterGetContractorInfoResult();
        }
    }

    @Override
    public void onContractorInformationApiCallCompleted(String result, LinearLayout loadingProgressbarLayout,
                                                        ImageView loadingProgressBar) {
        // Success picks and shows the contractor screen; failure pops the loading fragment and
        // shows the error.
        if (result != null && result.equalsIgnoreCase("Success")) {
            new ContractorInformationFragementSelectorHelper(_activity, loadingProgressbarLayout, loadingProgressBar)
                    .showContractorInfoAfterGetContractorInfoResult();
        } else {

            removeLoadingFragments();
            manageWebServiceFailureResponse(result);
        }
    }

    private void removeLoadingFragments() {
        // Pops back to and including the entry named ContractorInformationFetchFragment, which
        // showContractorScreenForPhone pushes; skipped once finishing, and errors are only logged.
        if (!_activity.isFinishing()) {
            try {
                getSupportFragmentManager().popBackStack("ContractorInformationFetchFragment",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
    }

    @Override
    public void onPreferredDealersApiCallCompleted(String result) {
        removeLoadingFragments();
        if (result != null && result.equalsIgnoreCase("Success")) {
            new ContractorInformationFragementSelectorHelper(_activity, null, null)
                    .showContractorInfoAfterPreferredDealersRequest();
        } else
            manageWebServiceFailureResponse(result);

    }

    private void showContractorInformationPreferredContractor() {
        // Shows the preferred contractor screen in the More layout or the contractor layout, only
        // if that container exists. On phones with the More tab current it is added to the back
        // stack so Back returns to it.
        TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType
                ("contractor_info_referred_fragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id;
        if (isFromMoreButtonClick()) {
            id = R.id.moreLayout;
        } else {
            id = R.id.contractor_info_layout;
        }

        if (findViewById(id) != null) {
            fragmentTransaction.replace(id, new ContractorInformationPreferredFragment(), "contractor_info_referred_fragment");

            if (!(TotalComfortApp.getSharedApplication().isTab()) && _mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.more))) {
                fragmentTransaction.addToBackStack("contractor_info_referred_fragment");
            }
            fragmentTransaction.commit();
        }
    }

    private void showFindAcontractor() {
        // Same as the preferred screen but for find-a-contractor; its back stack entry has no
        // name.
        TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType
                ("contractor_info_find_a_contractor_fragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id;
        if (isFromMoreButtonClick()) {
            id = R.id.moreLayout;
        } else {
            id = R.id.contractor_info_layout;
        }
        if (findViewById(id) != null) {
            fragmentTransaction.replace(id, new FindAContractorFragment(), "contractor_info_find_a_contractor_fragment");

            if (!(TotalComfortApp.getSharedApplication().isTab()) && _mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.more))) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        }
    }

    private void showFindAcontractorComingSoon() {
        // Coming-soon variant of find-a-contractor.
        TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType
                ("contractor_info_find_a_contractor_fragment_coming_soon");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id;
        if (isFromMoreButtonClick()) {
            id = R.id.moreLayout;
        } else {
            id = R.id.contractor_info_layout;
        }
        if (findViewById(id) != null) {
            fragmentTransaction.replace(id, new FindAContractorComingSoonFragment(),
                    "contractor_info_find_a_contractor_fragment_coming_soon");

            if (!(TotalComfortApp.getSharedApplication().isTab()) && _mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.more))) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        }
    }

    private void showContractorInformationRegularContractor() {
        // Regular contractor variant.
        TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType
                ("contractor_info_regular_fragment");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id;
        if (isFromMoreButtonClick()) {
            id = R.id.moreLayout;
        } else {
            id = R.id.contractor_info_layout;
        }
        if (findViewById(id) != null) {
            fragmentTransaction.replace(id, new ContractorInformationRegularFragment(), "contractor_info_regular_fragment");

            if (!(TotalComfortApp.getSharedApplication().isTab()) && _mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.more))) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public void cancelButtonForRegularContractorClicked() {
        // Home tab for the screens checkToShowHomeTab lists, otherwise normal Back.
        if (checkToShowHomeTab()) {
            showHomeTab();
        } else {
            onBackPressed();

        }
    }

    @Override
    public void submitButtonForRegularContractorClicked(LinearLayout loadingProgressbarLayout,
                                                        ImageView loadingProgressBar, String message) {
        // Live mode sends the comment with a spinner; demo stores it and reports success.
        this.loadingProgressbarLayout = loadingProgressbarLayout;
        this.loadingProgressBar = loadingProgressBar;
        GetContractorInformationResult contractorInformationResult = TotalComfortApp.
                getSharedApplication().getDataHandler().getContractorInfoResult();
        if (!TotalComfortApp.getSharedApplication().isDemo()) {

            Utilities.startProgressBar(this.loadingProgressbarLayout, this.loadingProgressBar, this);
            editContractorInformationApiHelper = new EditContractorInformationApiHelper(this,
                    contractorInformationResult, message);
            editContractorInformationApiHelper.callEditContractorInformationApi
                    (this.loadingProgressbarLayout, this.loadingProgressBar);
        } else {
            contractorInformationResult.setComments(message);
            onContractorInformationRegularCallCompleted("Success");
        }

    }

    @Override
    public void findAContractorButtonForRegularFragmentClicked() {
        // Tablets show find-a-contractor as a dialog; phones replace the container and add a named
        // back stack entry. Unsubmitted edits prompt first, and Leave replays this action.
        if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChange()) {
            FindAContractorFragment findAContractorFragement = new FindAContractorFragment();
            if (TotalComfortApp.getSharedApplication().isTab()) {
                findAContractorFragement.show(getSupportFragmentManager(), "contractor_info_find_a_contractor_fragment");

            } else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                int id;
                if (isFromMoreButtonClick()) {
                    id = R.id.moreLayout;
                } else {
                    id = R.id.contractor_info_layout;
                }
                ft.replace(id, findAContractorFragement);
                ft.addToBackStack("contractor_info_find_a_contractor_fragment");
                ft.commit();

            }
        } else {
            ShowUnsubmittedChangePrompt("findAContractorButton", 0);
        }

    }

    @Override
    public void contractorInformationPreferredEditButtonClicked() {
        // Contact editing: dialog on tablets, pushed fragment on phones; the field lets the submit
        // and completion callbacks reach it.
        contactInformationFragment = new ContactInformationFragment();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            contactInformationFragment.show(getSupportFragmentManager(), "ContactInformationFragment");
        } else {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            int id;
            if (isFromMoreButtonClick()) {
                id = R.id.moreLayout;
            } else {
                id = R.id.contractor_info_layout;
            }
            ft.replace(id, contactInformationFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void contractorInformationPreferredEmailButtonClicked() {
        // Email screen; its named back stack entry is popped on success.
        emailContractorFragment = new EmailContractorFragment();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            emailContractorFragment.show(getSupportFragmentManager(), "contractor_info_email_fragment");
        } else {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            int id;
            if (isFromMoreButtonClick()) {
                id = R.id.moreLayout;
            } else {
                id = R.id.contractor_info_layout;
            }
            ft.replace(id, emailContractorFragment);
            ft.addToBackStack("contractor_info_email_fragment");
            ft.commit();
        }
    }


    @Override
    public void contractorInformationPreferredBackButtonClicked() {
        if (checkToShowHomeTab()) {
            showHomeTab();
        } else {
            onBackPressed();

        }
    }

    @Override
    public void onFindAContractorPerformanceMonitoringButtonClicked() {
        // Same contact screen flagged for performance monitoring, so submit sends a dealer
        // invitation.
        contactInformationFragment = new ContactInformationFragment();
        contactInformationFragment.setPerformanceMonitoring(true);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            contactInformationFragment.show(getSupportFragmentManager(), "ContactInformationFragment");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            int id;
            if (isFromMoreButtonClick()) {
                id = R.id.moreLayout;
            } else {
                id = R.id.contractor_info_layout;
            }
            ft.replace(id, contactInformationFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void contractorInformationPreferredLevelOfAccessButtonClicked() {
        // Level-of-access screen, a dialog on tablets; kept in the field so completion can dismiss
        // it.
        levelOfAccessMultipleFragment = new LevelOfAccessMultipleFragment();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            levelOfAccessMultipleFragment.show(getSupportFragmentManager(), "LevelOfAccessMultipleFragment");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            int id;
            if (isFromMoreButtonClick()) {
                id = R.id.moreLayout;
            } else {
                id = R.id.contractor_info_layout;
            }
            ft.replace(id, levelOfAccessMultipleFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onMultipleLevelOfAccessSubmitButtonClicked(LinearLayout progressBarLayout, ImageView progessBar, String levelOfAccess) {

        GetContractorInformationResult contractorInfoResult =null;

        contractorInfoResult = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();

        //In demo mode we are not calling Web service.
        if(!TotalComfortApp.getSharedApplication().isDemo()) {
            loadingProgressbarLayout = progressBarLayout;
            loadingProgressBar = progessBar;
            DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();

            ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
            LocationInfo selectedLocation = locationList.get(dataHandler.getSelectedLocationPosition());


            //Level of access "None" removes the location's access
            if ((levelOfAccess != null && levelOfAccess.equalsIgnoreCase("None")) || levelOfAccess.equalsIgnoreCase(getResources().getString(R.string.none))) {
                // Remembers which location is being removed for the update helper.
                dataHandler.setDeleteLocationId(selectedLocation.getLocationID());
                Utilities.startProgressBar(loadingProgressbarLayout, loadingProgressBar, this);
                updateLocationLevelOfAccessApiHelper = new UpdateLocationLevelOfAccessApiHelper(this);
                updateLocationLevelOfAccessApiHelper.callUpdateLocationLevelOfAccessApi(loadingProgressbarLayout, loadingProgressBar);

            }
            //Any other level of access is sent through the edit preferred dealer API
            else {
                Utilities.startProgressBar(loadingProgressbarLayout, loadingProgressBar, this);
                editPreferredDealerInformationApiHelper = new EditPreferredDealerInformationApiHelper(this, true, contractorInfoResult.getContacts(), levelOfAccess);
                //create an object of request class
                EditPreferredDealerInformationRequest editPreferredDealerInformationRequest = new EditPreferredDealerInformationRequest();
                editPreferredDealerInformationRequest.setDealerInfoContacts(contractorInfoResult.getContacts());
                editPreferredDealerInformationRequest.setLevelOfAccess(levelOfAccess);
                editPreferredDealerInformationRequest.setLocationID(selectedLocation.getLocationID());
                editPreferredDealerInformationApiHelper.callEditPreferredDealerInformationApi(editPreferredDealerInformationRequest, loadingProgressbarLayout, loadingProgressBar);
            }
        }
        else{
            // Demo stores the level locally and reports success to the matching callback.
            contractorInfoResult.setLevelOfAccess(levelOfAccess);
            //Level of access "None" removes the location's access
            if ((levelOfAccess != null && levelOfAccess.equalsIgnoreCase("None")) || levelOfAccess.equalsIgnoreCase(getResources().getString(R.string.none))) {
                onUpdateLocationLevelOfAccessApiCallCompleted("Success");
            }else{
                onEditPreferredDealerInformationApiCallCompleted("Success",true);

            }
        }
    }

    @Override
    public void onUpdateLocationLevelOfAccessApiCallCompleted(String result) {
        // Success returns Home; live mode clears cached contractor results so they are fetched
        // again, demo zeroes the contractor and dealer IDs.
        if (result != null && result.equalsIgnoreCase("Success")) {
            showHomeTab();
            //In demo we are not calling web service but just updating data in local data holder classes and returning home screen
            if(!TotalComfortApp.getSharedApplication().isDemo()) {
                TotalComfortApp.getSharedApplication().getDataHandler().setContractorInfoResult(null);
                TotalComfortApp.getSharedApplication().getDataHandler().setPreferredDealersResult(null);
            }
            else{
                //In demo mode dont return null instead put ContractorID and dealerInfoID to 0.
                TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult().setContractorID(0);
                TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult().setDealerInfoID(0);
            }

        } else {
            this.manageWebServiceFailureResponse(result);
        }
    }

    @Override
    public void onEditPreferredDealerInformationApiCallCompleted(String result,boolean isLevelOfAccessMulti) {
        // Success closes the screen that sent the request: it is dismissed if shown as a dialog,
        // otherwise popped through the parent's Back.
        if (result != null && result.equalsIgnoreCase("Success")) {

            //When From LevelOfAccess Multi fragment is called
            if(isLevelOfAccessMulti) {
                if (levelOfAccessMultipleFragment != null && levelOfAccessMultipleFragment.getDialog()!=null) {
                    levelOfAccessMultipleFragment.dismiss();
                }else {
                    super.onBackPressed();
                }

            }else{
                //Called from the contact information dialog fragment
                if(contactInformationFragment!=null && contactInformationFragment.getDialog()!=null)

                {
                    contactInformationFragment.dismiss();
                }else{
                    super.onBackPressed();
                }
            }

        } else {
            this.manageWebServiceFailureResponse(result);
        }
    }

    @Override
    public void onRequestDealerInvitationApiCallCompleted(String result) {

        // Dismiss the fragment before handling the result
        if(contactInformationFragment!=null && contactInformationFragment.getDialog()!=null) {
            // The contact dialog closes before the result is handled.
            contactInformationFragment.dismiss();
        }

        //Response Success
        if(result!=null && result.equalsIgnoreCase("Success"))
        {
            showRequestSentFragment();
        }
        else {
            manageWebServiceFailureResponse(result);
        }
    }
 //Show dealer invitation Sent Successfully fragment
    private void showRequestSentFragment() {

        DealerInvitationAcceptedFragment dealerInvitationAcceptedFragment = new DealerInvitationAcceptedFragment();


        // Phones replace the container without a back stack entry.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            dealerInvitationAcceptedFragment.show(getSupportFragmentManager(), "dealernvitationAcceptedFragment");
        } else {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if(isFromMoreButtonClick()){
                ft.replace(R.id.moreLayout, dealerInvitationAcceptedFragment);
            }else{
                ft.replace(R.id.contractor_info_layout, dealerInvitationAcceptedFragment);

            }
            // Complete the changes added above
            ft.commit();
        }
    }
    private void manageWebServiceFailureResponse(String result) {
        // InvalidSessionID shows the session prompt; null shows the generic error; any other text
        // is shown as the error message.
        if(result!=null && result.equalsIgnoreCase("InvalidSessionID")){
            PromptManager.showInvalidSessionPrompt(result);
        }else if (result == null) {
            String str = getResources().getString(R.string.web_service_error);
            PromptManager.showPromptWithOkButton(getString(R.string.web_service_error), str, this);
        } else {
            //Show Server side exception
            PromptManager.showPromptWithOkButton(getString(R.string.error_message), result, this);

        }
    }


    private void setTabsHashMapForPhone(){
        // Builds tabMap: Home at 0, System at 1, then Fan, Schedule, Humidification,
        // Dehumidification and Contractor in that order when supported, with no gaps. Example:
        // fan, schedule and a contractor give Home, System, Fan, Schedule, Contractor at 0 to 4.
        // The phone session must exist first.
        tabMap = new HashMap<>();
        Integer index=0;
        tabMap.put(index, "homeTab");

        index++;
        tabMap.put(index, "systemTab");

        index++;
        if(thermostatDataSession!=null){

            if(thermostatDataSession.getDeviceInfo().getFan().isCanControl()){
                tabMap.put(index, "fanTab");
                index++;
            }

            if(thermostatDataSession.getDeviceInfo().canControlSchedule()|| thermostatDataSession.getDeviceInfo().willSupportSchedule()){
                tabMap.put(index, "scheduleTab");
                index++;
            }

            if(thermostatDataSession.getDeviceInfo().getHumidification().CanControlHumidification()){
                tabMap.put(index, "humidTab");
                index++;
            }
            if(thermostatDataSession.getDeviceInfo().getHumidification().CanControlDehumidification()){
                tabMap.put(index, "dehumidTab");
                index++;
            }

        }


        // The selected location index must be valid whenever the location list exists.
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
        int selectedPosition = dataHandler.getSelectedLocationPosition();

        // If the selected location has linked contractor information, add the Contractor tab.
        if (locationList != null && locationList.get(selectedPosition).isHasContractor()) {
            tabMap.put(index, "contractorTab");
            index++;
        }
    }
    public void setupTabsForPhone(int index, String tag, Bundle activityBundle, boolean animationFlag) {


        // Adds the tab for a tag at index with its fragment class; the contractor tab is added
        // only if the location still has a contractor, and unknown tags add nothing.
        if(tag.equals("homeTab")){
            setupTab(index, getString(R.string.home),R.drawable.tabbar_icon_home_selector, HomeTabFragment.class, activityBundle, animationFlag);


        }else if(tag.equals("systemTab")){
            setupTab(index, getString(R.string.system),R.drawable.tabbar_icon_system_selector, SystemFragment.class, activityBundle, animationFlag);


        }else if(tag.equals("fanTab")){
            setupTab(index, getString(R.string.fan),R.drawable.tabbar_icon_fan_selector, FanSettingsFragment.class, activityBundle, animationFlag);

        }else if(tag.equals("humidTab")){
            setupTab(index, getString(R.string.humidification),R.drawable.tabbar_icon_humid_selector, HumidificationFragment.class, activityBundle, animationFlag);

        }else if(tag.equals("dehumidTab")){
            setupTab(index, getString(R.string.dehumidification),R.drawable.tabbar_icon_dehum_selector, DehumidificationFragment.class, activityBundle, animationFlag);

        }else if(tag.equals("scheduleTab")){
            setupTab(index, getString(R.string.schedule),R.drawable.tabbar_icon_schedule_selector, ScheduleFragment.class, activityBundle, animationFlag);

        }else if(tag.equals("contractorTab")){

            ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
            DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
            int selectedPosition = dataHandler.getSelectedLocationPosition();
            LocationInfo currentLocation=locationList.get(selectedPosition);
            if(currentLocation.isHasContractor()) {
                setupTab(index, getString(R.string.contractor), R.drawable.tabbar_icon_contractor_selector, ContractorInformationFragment.class, activityBundle, animationFlag);
            }


        }else if(tag.equals("moreTab")){
            setupTab(index, getString(R.string.more),R.drawable.tabbar_icon_more_selector, MoreFragment.class, activityBundle, animationFlag);

        }



    }
    @Override
    public void onEmailContractorSubmittButtonClicked(LinearLayout progressBarLayout, ImageView progessBar, EmailContractorRequest emailContractorRequest) {
        // Live mode sends the email with a spinner; demo reports success at once.
        if(!TotalComfortApp.getSharedApplication().isDemo()) {
            Utilities.startProgressBar(progressBarLayout, progessBar, ThermostatDisplayActivity.this);
            new EmailContractorApiHelper(this).callEmailContractorApi(emailContractorRequest, progressBarLayout, progessBar);
        }else{
            //in demo mode we are not calling Web service just calling result API.
            onEmailContractorCallCompleted("Success");
        }
    }
    @Override
    public void onEmailContractorCallCompleted(String result) {
        // On success, phones pop the email entry and tablets dismiss the dialog, then the sent
        // screen shows.
        if(result!=null && result.equalsIgnoreCase("Success"))
        {
            if(!_activity.isFinishing()) {
                getSupportFragmentManager().popBackStack("contractor_info_email_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            if(emailContractorFragment!=null && emailContractorFragment.getDialog()!=null) {
                emailContractorFragment.dismiss();
                showEmailSentFragment();

            }else {
                showEmailSentFragment();
            }
        }
        else {
            manageWebServiceFailureResponse(result);
        }
    }

    private void showEmailSentFragment() {
        // Sent screen: a dialog on tablets, a pushed fragment on phones.
        EmailSendFragment emailSendFragment = new EmailSendFragment();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            emailSendFragment.show(getSupportFragmentManager(), "dealernvitationAcceptedFragment");
        } else {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if(isFromMoreButtonClick()){
                ft.replace(R.id.moreLayout, emailSendFragment);
            }else{
                ft.replace(R.id.contractor_info_layout, emailSendFragment);

            }
            ft.addToBackStack(null);
            // Complete the changes added above
            ft.commit();
        }
    }

    @Override
    public void onDoneButtonClicked() {
        // Done on the sent screen acts as Back.
        onBackPressed();
    }



    //Sets the tag of the current fragment.
    public void setCurrentFragment(String tag){
        currentFragment =tag;
    }
    public String getCurrentHeader(){
        // Returns an empty string, used as the Contractor tab title.
        return "";
    }

   private boolean checkToShowHomeTab(){

       // True for the invitation-accepted screen, and for the four contractor screens only when
       // the Contractor tab is current; a true result also clears currentFragment.
       if(currentFragment.equals("dealernvitationAcceptedFragment")){
           currentFragment ="";
           return true;
       }else if(currentFragment.equals("contractor_info_referred_fragment") || currentFragment.equals("contractor_info_regular_fragment")
               || currentFragment.equals("contractor_info_find_a_contractor_fragment") || currentFragment.equals("contractor_info_find_a_contractor_fragment_coming_soon")){
           if(_mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.contractor))) {
               currentFragment ="";
               return true;
           }else{
               return false;
           }
       }
       return false;
    }

    @Override
    public void onFindAContractorComingSoonBackButtonClicked() {
        if(checkToShowHomeTab()){
            showHomeTab();
        }else{
            onBackPressed();
        }
    }

    @Override
    public void emailContractorHasUnSubmittedData(boolean hasUnsubmittedChange) {
        TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(hasUnsubmittedChange);
    }

    public ThermostatDataSession getCurrentThermostatDataSession() {
        return thermostatDataSession;
    }

    public boolean checkForMoreHumidDehumidTab(String tabString) {
        // True only when positions 2 and 3 both exist and neither holds tabString. Example: Home,
        // System, Fan, Schedule, Humid with humidTab gives true.
        return tabMap.get(2) != null && !tabMap.get(2).equals(tabString) &&
            tabMap.get(3) != null && !tabMap.get(3).equals(tabString);
    }

    @Override
    public void removeLoadingFragment() {
        removeLoadingFragments();
    }

    @Override
    public void showContractorInfoFragment(int fragment) {
        // 1 regular, 2 preferred, 3 find a contractor, 4 coming soon; other values show nothing.
        switch (fragment) {
            case 1 : {
                showContractorInformationRegularContractor();
                break;
            }
            case 2 : {
                showContractorInformationPreferredContractor();
                break;
            }
            case 3 : {
                showFindAcontractor();
                break;
            }
            case 4 : {
                showFindAcontractorComingSoon();
                break;
            }

        }
    }

    private void setContractorInfo() {
        // Demo loads dealer and preferred dealer data for the selected location; live mode clears
        // both cached results so the next visit fetches them.
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            int defaultLocationSelected = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
            LocationInfo li = (LocationInfo) LocationListHelper.getLocationList().get(defaultLocationSelected);
            AppDemoData.getInstance().setDealerInformation(li.getLocationID());
            AppDemoData.getInstance().setPreferredDealers(li.getLocationID());
        }else {
            TotalComfortApp.getSharedApplication().getDataHandler().setContractorInfoResult(null);
            TotalComfortApp.getSharedApplication().getDataHandler().setPreferredDealersResult(null);
        }
    }

    @Override
    public void onRefreshContractorInformationScreen() {
        // Switches to Home when the contractor tab is a real tab, otherwise pops the More stack,
        // then shows the contractor screen again.
        if (!checkForMoreContractorTab()) {
            changeTab(getResources().getString(R.string.home));
        } else {
            getSupportFragmentManager().popBackStack();
        }
        showContractorScreenForPhone();
    }

    public void showContractorScreenForPhone() {
        // If the contractor tab sits under More, opens More and pushes the fetch fragment under
        // the back stack name removeLoadingFragments pops; otherwise selects the Contractor tab.
        if (checkForMoreContractorTab()) {
            changeTab(getString(R.string.more));
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.moreLayout, new ContractorInformationFetchInfoFragment());
            ft.addToBackStack("ContractorInformationFetchFragment");
            ft.commit();
        } else {
            changeTab(getString(R.string.contractor));
        }
    }

    private boolean checkForMoreContractorTab() {
        // True when positions 2, 3 and 4 exist and none holds contractorTab. Example: seven tabs
        // ending in contractorTab give true; Home, System, Contractor give false because position
        // 3 is missing.
        return tabMap.get(2) != null && !tabMap.get(2).equals("contractorTab") &&
                tabMap.get(3) != null && !tabMap.get(3).equals("contractorTab") &&
                tabMap.get(4) != null && !tabMap.get(4).equals("contractorTab");
    }

    private void setTitleForScreen() {
        // Sets the title to the device name, replaced on phones by an empty header on the
        // Contractor tab or by More on the More tab.
        ThermostatInfo _thermostatInfo = LocationListHelper.getDeviceInfoForSelectedDevice();
        if (_thermostatInfo != null && _thermostatInfo.getUserDefinedDeviceName() != null) {
            setTitleFromActivityLabel(R.id.title_text, _thermostatInfo.getUserDefinedDeviceName());
        }

        if (!TotalComfortApp.getSharedApplication().isTab() &&
                _mTabHost.getCurrentTabTag().equalsIgnoreCase(getString(R.string.contractor))) {
            setTitleFromActivityLabel(R.id.title_text, getCurrentHeader());
        }

        if (!TotalComfortApp.getSharedApplication().isTab() &&
                _mTabHost.getCurrentTabTag().equalsIgnoreCase(getString(R.string.more))) {
            setTitleFromActivityLabel(R.id.title_text, getString(R.string.more));
        }
    }

    public String getLocationName() {
        // Name of the selected location; the index must be valid.
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition());
        return locationInfo.getName();
    }

    public String getDeviceName() {
        return thermostatDataSession.getDeviceInfo().getUserDefinedDeviceName();
    }


    // Listener methods this screen does not act on.
    @Override
    public void onSubmitButtonPressed() {
    }

    @Override
    public void onCancelButtonPressed() {
    }

    @Override
    public void onDismissSiteAlertListenerResponseReceived(String response) {
    }

    @Override
    public void onDismissThermostatAlertListenerResponseReceived(String response) {
    }

    @Override
    public void onDismissCommunicationAlertListenerResponseReceived(String response) {

    }

    @Override
    public void onCancelScheduleChangesResponseReceived(String response) {

    }

    @Override
    public void onUnConfirmedCancelScheduleChangesResponseReceived(Map<String, Object> response) {
    }

    @Override
    public void onFailedToGetLogoffResponse(String errorCode) {
    }

    // Permission results are received and ignored.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onFindAContractorBackButtonClicked() {

    }
}
