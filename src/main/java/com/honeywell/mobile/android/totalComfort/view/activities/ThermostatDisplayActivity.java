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

/**
 * Main thermostat screen. It acts as the single listener for fragments, API calls and helper
 * callbacks, so most UI and network events for the selected device are routed through this class.
 */
public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener,
        FanSelectedListener, TopbarClickListener, LocationSelectedListener, ZoneSelectedListener,
        GetThermostatListener, ChangeThermostatUIDataListener, LogOffListener, SubmitButtonListener,
        CancelButtonListener, DismissSiteAlertListener, ChangeThermostatFanListener,
        GetWeatherForecastListener, FiveDayForecastClickListener, HumidificationSelectedListener,
        ChangeThermostatHumidificationListener, DehumidificationSelectedListener, HumidificationMenuListener,
        SubmitClickedListener, VolatileThermostatDataTimerInterface,
        GetVolatileThermostatDataListener, DismissThermostatAlertListener,
        DismissCommunicationAlertListener, GetThermostatFanListener, GetHumidificatiionListener,
        EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener,
        MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface, ViewScheduleListener,
        ScheduleFragmentListener, CancelScheduleChangesListener, ContactInformationButtonClickListener,
        ContractorInformationRegularUnSubmittedDataListener, ContactsListAdapterUnSubmittedDataListener,
        EditContractorInformationApiHelper.EditContractorInformationApiHelperListener, GetContractorInformationApiHelper.GetContractorInformationHelperListener,
        EmailContractorButtonClickListener, DealernvitationAcceptedButtonClickListener, 
        ContractorInformationFetchListener, GetPreferredDealersApiHelper.GetPreferredDealersHelperListener, ContractorInformationRegularButtonClickListener, ContractorInformationPreferredButtonClickListener,
        FindAContractorButtonListener, EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
        UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener, EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener, FindAContractorComingSoonButtonListener, EmailContractorUnSubmittedDataListener,
        ContractorInformationFragementSelectorListener, RefreshContractorInformationScreenListener, EasyPermissions.PermissionCallbacks, CheckForContractorModeListener {
    private static final String CONNECTED_HOME_APP_PACKAGE_NAME = "com.thehomedepot";
    Activity _activity;
    // Tags distinguishing which request a shared response or error belongs to.
    private static final String GET_THERMOSTAT = "getThermostat";
    private static final String GET_VOLATILE = "getVolatile";
    private static final String GET_REFRESHDATA = "getRefreshData";
    public TabHost _mTabHost;
    private TabManager _mTabManager;
    private SystemFragment _system;
    private ZoneListFragment _zoneList;
    private LocationListFragment _location;
    TopbarFragment _topBar;
    HomeTabFragment _home;
    ImageView _overlayImage;
    private FanSettingsFragment _fan;
    private Button _zoneButton;
    private Button _locationButton;
    private Button _getWeatherForecastButton;
    private RelativeLayout homeLayout;
    private TextView _fiveDayForecastButton;
    private MenuFragment _menu;
    private SubmitFragment _submit;
    private HashMap<Integer, String> tabMap;
    private Button thd_button;
    private Button logout_button;
    private Button settings_button;
    private RequestDealerInvitationApiHelper requestDealerInvitationApiHelper;
    private EditContractorInformationApiHelper editContractorInformationApiHelper;
    private EditPreferredDealerInformationApiHelper editPreferredDealerInformationApiHelper;
    private UpdateLocationLevelOfAccessApiHelper updateLocationLevelOfAccessApiHelper;
    private ThermostatApi thermostatApi;
    private GetDREventApiHelper getDREventApiCaller;
    private Integer previousDREventID;
    // Keyed by a string so the same pending invitation is not alerted twice while its dialog is
    // still tracked.
    private Map<String, AlertDialog> showedPendingInvitationAlerts;
    private ProgressBar weatherForecastProgress;
    private LevelOfAccessMultipleFragment levelOfAccessMultipleFragment;
    private ImageView loadingProgressBar;
    private LinearLayout loadingProgressbarLayout;
    private boolean deviceChanged;

    public ContactInformationFragment contactInformationFragment;
    private EmailContractorFragment emailContractorFragment;

    private FindRebatesTabFragment _findRebatesTabFragment;
    // Tapping the dimmed overlay dismisses it and closes any open list. The overlay is made
    // invisible rather than gone, so it keeps its layout space.
    public View.OnClickListener onOverlayImageClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            _overlayImage.setVisibility(View.INVISIBLE);
            hideLists();
        }
    };
    int currentLocationID;
    int currentDeviceID;
    LocationInfo currentLocation;
    private int zonePosition;
    private int locationPosition;
    // Index into the location list. It starts at the first location until the user picks another.
    private int _selectedLocationIndex = 0;
    private int _systemMode;
    private ChangeThermostatHumidificationApi _humidificationApi = null;
    private GetVolatileThermostatDataApi _getVolatileThermostatDataApi = null;
    private ChangeThermostatFanApi thermostatFanApi = null;
    private int _fanMode;
    // True until the first data load has been handled. It can be used to treat the initial load
    // differently from later refreshes.
    private boolean firstLoad = true;

    private String functionsAvailable;
    private String functionsShown;
    private Boolean isThermostatUpgrading;
    private Boolean isCommunicationAlertPresent;
    // Starts false so the upgrading alert can be shown once. The other Boolean flags above start
    // null until data sets them.
    private Boolean upgradingAlertShown = false;

    private GetThermostatFanApi _getFanApi = null;
    private GetHumidificationApi _getHumidificationApi = null;
    private ChangeThermostatUIApi changeData = null;
    private GetContractorInformationApiHelper contractorInfoApiHelper = null;
    ThermostatDataSession thermostatDataSession;
    private GetScheduleApi _getScheduleApi;
    private boolean isRecreated;
    private Handler handler;
    private WebserviceStatusClient webserviceStatusClient;
    private final String currentHeader = "";
    public boolean isFromInAppClick = false;
    private boolean unsubmittedPromptShown = false;
    private String currentFragment = "";

    // Static, so these values outlive this activity instance and are shared by any recreated
    // instance.
    private static boolean isFromMore = false;
    // Tracks whether the gateway session timer was paused by this screen, so it is only resumed
    // when this screen paused it.
    boolean isGatewaySessionTimerPaused =false;
    private static boolean isFromMoreButtonClick = false;
    public String holdStatus;
    // Error handling for thermostat UI change requests. Every branch except onApiStatusError ends
    // with the data session out of editing mode.
    ExceptionListener changeUiDataExceptionListener = new ExceptionListener() {

        @Override
        public void onNetWorkUnavailableResponse(String statusText) {
            // Clears the app-wide log-off-in-progress flag so a later log-off can start again.
            // This runs for every network error, even when the prompt is skipped.
            TotalComfortApp._isProcessingLogOff = false;

            // Only one prompt may be on screen at a time. The static PromptManager flag is shared
            // across the app, so it is claimed here before any prompt is built. A second error
            // that arrives while a prompt is up is then silently dropped.
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    if (!TotalComfortApp._isNetworkUnavailableAlertShown) {
                        // On tablets this screen stays up after the error, so volatile polling is
                        // restarted to recover once the connection returns. Demo mode is excluded
                        // from the restart. The matching timeout branch below restarts it without
                        // that demo check.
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
                        // No prompt is shown in this branch, because a network-unavailable alert
                        // is already being shown app-wide. Releasing the claimed flag here is
                        // required; otherwise every later error prompt would be suppressed until
                        // something else clears it.
                        PromptManager._isPromptShown = false;
                    }
                } else {
                    // On phones the prompt sends the user back. Volatile polling and any DR event
                    // polling are cancelled first, so they do not keep firing against a screen
                    // that is being left.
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
            // This runs after the prompt logic, whether or not a prompt was shown. A failed change
            // must always leave the session out of editing mode, or later refreshes could treat
            // stale edits as pending.
            thermostatDataSession.setEditing(false);
            if (TotalComfortApp.getSharedApplication().isTab()) {
                // Only tablets re-enable input here. On phones the go-back prompt leaves the
                // screen, so there is nothing to re-enable. The volatile-data listener below never
                // re-enables input.
                enableUserInteraction();
            }
        }

        @Override
        public void onRequestTimedoutResponse(String statusText) {
            TotalComfortApp._isProcessingLogOff = false;
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                // On tablets the timeout is shown in place with an OK button and polling is
                // resumed. Here the service's own status text is the message, not a fixed string.
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    PromptManager
                            .showPromptWithOkButton(
                                    getString(R.string.web_service_error),
                                    statusText,
                                    ThermostatDisplayActivity.this);
                    // The timer is restarted only when one exists. Unlike the network-unavailable
                    // branch, demo mode is not checked here.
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

        // The session-expired path ignores the shared prompt flag. It always shows the
        // invalid-session prompt and moves to login, because no further call can succeed with this
        // session.
        @Override
        public void onSessionExpiredResponse(String statusText) {
            thermostatDataSession.setEditing(false);
            PromptManager.showInvalidSessionPrompt(statusText);
            NavigationManager.getInstance().pushLoginActivity(
                    ThermostatDisplayActivity.this);
        }

        // The device is gone, so the prompt offers FAQ help and then leaves this screen, rather
        // than retrying.
        @Override
        public void onDeviceNotFoundResponse(String statusText) {
            thermostatDataSession.setEditing(false);
            PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), statusText, ThermostatDisplayActivity.this);
        }

        // Status errors are delegated wholesale. This listener leaves the editing flag and the
        // prompt flag as they are.
        @Override
        public void onApiStatusError(ApiStatusModel status, String statusText,
                                     List<LocalisedApiStatusMessageModel> messages) {
            Utilities.handleApiStatusError(ThermostatDisplayActivity.this, status, statusText, messages);
        }

    };

    // Same handling as the UI-change listener, used for volatile data requests. The difference is
    // that it never calls enableUserInteraction, because a background refresh does not lock input.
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
                    // Mirrors the phone path above: polling is stopped before the go-back prompt
                    // leaves this screen.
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
            // Editing is cleared after any network failure of a volatile request, whether or not
            // the prompt was shown.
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
            // Editing is cleared before navigating away, so no edit state survives into the login
            // flow.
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

        // Volatile status errors go through the same shared handler as UI-change errors.
        @Override
        public void onApiStatusError(ApiStatusModel status, String statusText,
                                     List<LocalisedApiStatusMessageModel> messages) {
            Utilities.handleApiStatusError(ThermostatDisplayActivity.this, status, statusText, messages);
        }
    };

}
