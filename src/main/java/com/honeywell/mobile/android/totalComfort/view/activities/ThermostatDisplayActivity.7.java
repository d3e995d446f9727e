package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeThermostatFanApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeThermostatHumidificationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeThermostatUIApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetHumidificationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetThermostatFanApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetVolatileThermostatDataApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ThermostatApi;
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
import com.honeywell.mobile.android.totalComfort.controller.helpers.FanSettingsHelper;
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
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatUIRequest;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.LocationListFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.TopbarFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ZoneListFragment;

import timber.log.Timber;

public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener, FanSelectedListener,
        TopbarClickListener, LocationSelectedListener, ZoneSelectedListener, GetThermostatListener,
        ChangeThermostatUIDataListener,LogOffListener, SubmitButtonListener, CancelButtonListener,
        DismissSiteAlertListener,ChangeThermostatFanListener, GetWeatherForecastListener, FiveDayForecastClickListener,
        HumidificationSelectedListener,ChangeThermostatHumidificationListener, DehumidificationSelectedListener, HumidificationMenuListener,
        SubmitClickedListener, VolatileThermostatDataTimerInterface, GetVolatileThermostatDataListener, DismissThermostatAlertListener,
        DismissCommunicationAlertListener, GetThermostatFanListener,GetHumidificatiionListener,
        EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener, MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface,
        ViewScheduleListener,ScheduleFragmentListener,CancelScheduleChangesListener,
        ContactInformationButtonClickListener,ContractorInformationRegularUnSubmittedDataListener,ContactsListAdapterUnSubmittedDataListener,
        EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener, EmailContractorButtonClickListener,
        DealernvitationAcceptedButtonClickListener, ContractorInformationFetchListener,
        GetPreferredDealersApiHelper.GetPreferredDealersHelperListener, ContractorInformationRegularButtonClickListener,
        ContractorInformationPreferredButtonClickListener, FindAContractorButtonListener,
        EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
        UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
        EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener,
        FindAContractorComingSoonButtonListener, EmailContractorUnSubmittedDataListener,
        ContractorInformationFragementSelectorListener, RefreshContractorInformationScreenListener,
        EasyPermissions.PermissionCallbacks, CheckForContractorModeListener {
    public boolean isFromInAppClick;
    private Button thd_button;
    ThermostatDataSession thermostatDataSession;
    private ChangeThermostatUIApi changeData;
    TopbarFragment _topBar;
    private ThermostatApi thermostatApi;
    private ZoneListFragment _zoneList;
    private LocationListFragment _location;
    private TabManager _mTabManager;
    private static boolean isFromMore;
    ImageView _overlayImage;
    private ChangeThermostatFanApi thermostatFanApi;
    private ChangeThermostatHumidificationApi _humidificationApi;
    private GetVolatileThermostatDataApi _getVolatileThermostatDataApi;
    public View.OnClickListener onOverlayImageClick;
    private GetThermostatFanApi _getFanApi;
    private GetHumidificationApi _getHumidificationApi;
    private GetDREventApiHelper getDREventApiCaller;
    ExceptionListener changeUiDataExceptionListener;
    private String currentFragment;

    // Copies the latest server snapshot for the current thermostat into the session, so the screen
    // and any later edits start from the same state. Nothing happens when the application holds no
    // data for this thermostat ID, which leaves the previous session values in place.
    public void changeView() {
        if (TotalComfortApp.getSharedApplication().
                getThermostatData(
                        thermostatDataSession.getDeviceInfo().
                                getThermostatID()) != null) {
            // Each field below is read again through the same thermostat ID lookup. The null check
            // above only covers the first read, so all reads assume the entry stays present for
            // the length of this method.
            thermostatDataSession.setCurrentUIData(
                    TotalComfortApp.getSharedApplication().
                            getThermostatData(
                                    thermostatDataSession.getDeviceInfo().
                                            getThermostatID()).getThermostatInfo().getThermostatUI());
            // The fan position is stored as a switch mode through FanSettingsHelper, and the fan
            // object itself is also copied into the current info two steps later. Both copies are
            // kept because the session keeps the new switch position apart from the fan data.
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
            // This runs only after every field above has been copied, so the derived display
            // values are built from one consistent snapshot.
            thermostatDataSession.initDisplayData();
            // The view is not redrawn when the change came from an in-app click, because that
            // caller already drives its own refresh.
            if (!isFromInAppClick) {
                refreshThermostatDisplayView();
            }
        }
    }

    // On tablets, the overlay image carries the handler that is supplied through
    // onOverlayImageClick. On phones, the dedicated THD button is wired to the phone-specific
    // action instead, so only one of the two views ever gets a listener.
    public void initClickListeners() {
        if (TotalComfortApp.getSharedApplication().isTab()) {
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

    // Hides the location and zone lists in a single transaction and stops their refresh timers, so
    // a hidden list does not keep polling.
    private void hideLists() {
        try {
            FragmentTransaction transactionObj = getSupportFragmentManager().beginTransaction();
            // Lists that are already hidden are left alone, which means their timers are not
            // stopped a second time.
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
            // PromptManager._isPromptShown is a shared flag, so the error prompt appears only once
            // even when several failures arrive back to back. The flag is set before the prompt is
            // shown.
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

    // Sends the whole edited thermostat state in one request. Every change flag is set to true, so
    // the cool and heat setpoints, next periods, statuses and system switch are all written from
    // the session's "new" values, even the ones the user did not touch.
    public void changeUiData(ThermostatDataSession thermostatDataSession) {
        // Any change request that is still running is cancelled first, so only the latest
        // submission can report back to this listener.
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
        // The result arrives through this activity's ChangeThermostatUIDataListener callbacks.
        // Failures go to changeUiDataExceptionListener, which can be null if it was never
        // assigned.
        changeData.submit(requestObj, this, changeUiDataExceptionListener);
        // User input stays blocked until a response arrives. Tablets lock the whole screen, while
        // phones only disable the tab buttons.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            disableUserInteraction(true);
        } else {
            _mTabManager.disableButtons();
        }
    }

    @Override
    public void onInvalidSessionResponseReceived(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Editing is cleared before the user is sent to login, so the discarded session is
                // not treated as holding unsubmitted edits.
                thermostatDataSession.setEditing(false);
                PromptManager.showInvalidSessionPrompt(message);
                NavigationManager.getInstance().pushLoginActivity(ThermostatDisplayActivity.this);
            }
        });
    }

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

    @Override
    public void onBackPressed() {
        TotalComfortApp.getSharedApplication().setApplicationStateListener(null);
        if (getDREventApiCaller != null) {
            getDREventApiCaller.cancelGetDREventApi();
        }
        // Tablets check hasUnsubmittedChangeTab() and phones check hasUnsubmittedChange(). Either
        // way, when edits are still pending, the user is prompted instead of being allowed to
        // leave.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab()) {
                if (!TotalComfortApp.getSharedApplication().isDemo()) {
                    // Demo mode has no volatile polling to stop. In live mode, the timer is
                    // stopped and its pending request is cancelled before the screen is left.
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().
                            stopVolatileThermostatDataRefreshTimer();
                    cancelGetVolatileApi();
                }
                // This condition repeats the outer isTab() check, so on tablets the
                // password-clearing and logoff path below is always the one taken.
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    // Forget the stored password before leaving
                    SharedPreferences settings = getSharedPreferences("myPrefs",
                            Context.MODE_PRIVATE);
                    try {
                        // The stored password is cleared in two places: it is overwritten with an
                        // empty value in the secure store, and removed from the plain "myPrefs"
                        // file. A failure in the secure store is logged, and the plain removal
                        // still happens.
                        new SecurePreferences(this, "myPrefs", true).put("password", "");
                    } catch (Exception exception) {
                        Timber.e(exception);
                    }
                    SharedPreferences.Editor editor = settings.edit();
                    editor.remove("password");
                    // commit() writes synchronously, so the password is gone before logoff or
                    // navigation starts.
                    editor.commit();
                    // The lists are hidden and all input is locked so that nothing can start a new
                    // request while logoff is running.
                    hideLists();
                    disableUserInteraction(true);
                    _topBar.disableClick();
                    // Offline, logoff cannot reach the server. The logoff flag is cleared and the
                    // activity simply goes back. Online, doLogoff() handles leaving the screen.
                    if (!Utilities.isNetworkAvailable(this)) {
                        TotalComfortApp._isProcessingLogOff = false;
                        tagThermostatViewedEvent("Back to Thermostats");
                        super.onBackPressed();
                    } else {
                        tagThermostatViewedEvent("Back to Thermostats");
                        doLogoff();
                    }
                } else {
                    // The unsubmitted flag is cleared up front because everything below leaves the
                    // screen or switches tabs, and any edits are dropped either way.
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
                    if (!TotalComfortApp.getSharedApplication().isDemo()) {
                        // A non-null field only means an API object was created at some point, not
                        // that it is still running. When any exist, they are all cancelled and the
                        // sending and editing flags are reset.
                        if (changeData != null || thermostatApi != null || thermostatFanApi != null
                                || _humidificationApi != null || _getVolatileThermostatDataApi != null || _getFanApi != null
                                || _getHumidificationApi != null) {
                            cancelAllApiCalls();
                            TotalComfortApp._isProcessingLogOff = false;
                            TotalComfortApp.getSharedApplication()._isDataSending = false;
                            thermostatDataSession.setEditing(false);
                            // Going back is the default. The home tab is shown instead when the
                            // dealer invitation accepted fragment is current, or when the account
                            // has exactly one location holding exactly one zone, isFromMore is
                            // false and the home tab is not already showing. For example, one
                            // location with two zones always goes back.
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
                            // The "autoskip" extra marks an entry that skipped the location list.
                            // In that case, leaving may end the session, so network availability
                            // decides between logging off and just going back.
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
                                    // The tab buttons are disabled before a back-or-logoff step
                                    // that may take time, so a tab cannot be switched while it
                                    // runs.
                                    _mTabManager.disableButtons();
                                    if (!currentFragment.equals("dealernvitationAcceptedFragment") && (TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult() == null || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations() == null ||
                                            isFromMore || TotalComfortApp.getSharedApplication().
                                            getGetLocationsResult().getLocations().size() != 1 || LocationListHelper.getZoneCount(0) != 1 || _mTabManager.is_isHomeTab())) {
                                        // When fragments remain on the back stack,
                                        // super.onBackPressed() pops one of them. With an empty
                                        // stack there is nowhere left to go in this flow, so the
                                        // user is logged off.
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
                                // Any exception thrown while cancelling calls or choosing the
                                // route is logged and swallowed. Because of that, a back press can
                                // end up doing nothing at all.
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
                        // Demo mode skips cancelling API calls, but it resets the same flags and
                        // uses the same back-or-home rule as live mode.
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
                // This runs after every route in the branch, including doLogoff(), so the exit
                // always slides out to the right.
                overridePendingTransition(R.animator.slide_in_left,
                        R.animator.slide_out_right);
            } else {
                // The "back" tag tells the prompt which action to resume once the user has decided
                // what to do with pending edits.
                ShowUnsubmittedChangePrompt("back", 0);
            }
        } else {
            // On phones, isTab() returned false above, so the password-clearing block below is
            // passed over and the else path runs.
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
                    // The phone flow mirrors the tablet flow from here on. Any change to the
                    // back-or-home rule has to be made in both copies of the condition.
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
                    if (!TotalComfortApp.getSharedApplication().isDemo()) {
                        if (changeData != null || thermostatApi != null || thermostatFanApi != null
                                || _humidificationApi != null || _getVolatileThermostatDataApi != null || _getFanApi != null
                                || _getHumidificationApi != null) {
                            cancelAllApiCalls();
                            TotalComfortApp._isProcessingLogOff = false;
                            TotalComfortApp.getSharedApplication()._isDataSending = false;
                            thermostatDataSession.setEditing(false);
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
                            // As on tablets, "autoskip" together with the network state decides
                            // whether leaving ends the session.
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
                                        // An empty back stack leads to logoff instead of a plain
                                        // back step.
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
                // The slide animation applies to every phone exit route as well.
                overridePendingTransition(R.animator.slide_in_left,
                        R.animator.slide_out_right);
            } else {
                // Pending phone edits block leaving until the user answers the prompt.
                ShowUnsubmittedChangePrompt("back", 0);
            }
        }
    }
}
