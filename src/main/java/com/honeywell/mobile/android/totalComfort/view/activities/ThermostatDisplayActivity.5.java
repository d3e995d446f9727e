package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeThermostatFanApi;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditPreferredDealerInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EmailContractorApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetContractorInformationApiHelper;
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
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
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
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatFanRequest;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindRebatesTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LocationListFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MenuFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SubmitFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SystemFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ZoneListFragment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener,
        FanSelectedListener,
        TopbarClickListener,
        LocationSelectedListener,
        ZoneSelectedListener,
        GetThermostatListener,
        ChangeThermostatUIDataListener,
        LogOffListener,
        SubmitButtonListener, CancelButtonListener, DismissSiteAlertListener,
        ChangeThermostatFanListener,
        GetWeatherForecastListener,
        FiveDayForecastClickListener,
        HumidificationSelectedListener, ChangeThermostatHumidificationListener, DehumidificationSelectedListener,
        HumidificationMenuListener, SubmitClickedListener,
        VolatileThermostatDataTimerInterface, GetVolatileThermostatDataListener,
        DismissThermostatAlertListener, DismissCommunicationAlertListener, GetThermostatFanListener,
        GetHumidificatiionListener, EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener,
        MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface,
        ViewScheduleListener, ScheduleFragmentListener,
        CancelScheduleChangesListener, ContactInformationButtonClickListener,
        ContractorInformationRegularUnSubmittedDataListener, ContactsListAdapterUnSubmittedDataListener,
        EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener,
        EmailContractorButtonClickListener,
        DealernvitationAcceptedButtonClickListener,
        ContractorInformationFetchListener, GetPreferredDealersApiHelper.GetPreferredDealersHelperListener,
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
        RefreshContractorInformationScreenListener, EasyPermissions.PermissionCallbacks,
        CheckForContractorModeListener {
    HomeTabFragment _home;
    ImageView _overlayImage;
    ThermostatDataSession thermostatDataSession;
    private int _systemMode;
    private int _fanMode;
    private LocationListFragment _location;
    private ZoneListFragment _zoneList;
    private TabManager _mTabManager;
    private String functionsShown;
    private String functionsAvailable;
    private SystemFragment _system;
    private FanSettingsFragment _fan;
    private MenuFragment _menu;
    private SubmitFragment _submit;
    private FindRebatesTabFragment _findRebatesTabFragment;
    private RelativeLayout homeLayout;
    private ChangeThermostatFanApi thermostatFanApi;


    /**
     * Update the UI data
     */
    public void refreshThermostatDisplayView() {
        // The selected position indexes both the weather lookup and the contractor lookups further
        // down. It must stay within the location list, because every lookup calls get() directly
        // with it.
        int iSelectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
        ArrayList<LocationInfo> locationList = LocationListHelper
                .getLocationList();
        CurrentWeatherInfo currentweatherinfo = null;
        // Weather stays null when the list or the selected entry is missing. The background
        // branches below only read it after their own null check.
        if (locationList != null && locationList.get(iSelectedLocationPosition) != null) {
            currentweatherinfo = locationList
                    .get(iSelectedLocationPosition).getCurrentWeather();
            // This keeps the rebates tab's control flag in step with the selected location
            // whenever the view refreshes.
            if (_findRebatesTabFragment != null)
                _findRebatesTabFragment.canControlThermostat = locationList.get(iSelectedLocationPosition).isCanControl();
        }

        // The outdoor sensor check comes before the weather check. It calls intValue() on the
        // outdoor temperature, so the current UI data must already be loaded.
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

        // The home fragment is looked up lazily, so the calls to _home below need
        // R.id.home_fragment to be in the layout.
        if (null == _home) {
            _home = (HomeTabFragment) getSupportFragmentManager().findFragmentById(
                    R.id.home_fragment);
        }
        // This runs only on the tablet layout, and only once the session and the fan fragment both
        // exist. It decides the fan panel's visibility and rebuilds the comma-separated lists of
        // available and shown functions.
        if (TotalComfortApp.getSharedApplication().isTab() && thermostatDataSession != null && _fan != null) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                List<String> lstFunctionsShown = new ArrayList<String>();
                List<String> lstFunctionsAvaialble = new ArrayList<String>();
                ThermostatDataSession session = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
                // Contractor mode is read from the currently selected location, not from the
                // thermostat session.
                boolean contractorMode = LocationListHelper.getLocationList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition()).isHasContractor();
                HumidificationInfo humInfo = session.getCurrentHumidificationInfo();
                // "System" is always first in both lists. Only System and Fan ever go into the
                // shown list, while Schedule, the humidity functions and Contractor go only into
                // the available list.
                lstFunctionsAvaialble.add("System");
                lstFunctionsShown.add("System");
                // A fan the thermostat cannot control has its panel hidden and is left out of both
                // lists.
                if (session.getDeviceInfo().getFan().isCanControl() == false) {
                    transaction.hide(_fan);
                } else {
                    transaction.show(_fan);
                    lstFunctionsAvaialble.add("Fan");
                    lstFunctionsShown.add("Fan");


                }
                // Schedule counts as available if it can be controlled now or will be supported.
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
                // For example, a controllable fan, schedule support and humidification give
                // "System, Fan, Schedule, Humidification" as available and "System, Fan" as shown.
                functionsAvailable = TextUtils.join(", ", lstFunctionsAvaialble);
                functionsShown = TextUtils.join(", ", lstFunctionsShown);
                transaction.commit();
            } catch (Exception e) {
                Timber.e(e);
            }

        }

        _home.refreshThermostatDisplayView();


        // The pending system switch position is read back from the session and replayed through
        // onSystemItemSelected. On a tablet outside demo mode, this also marks the session as
        // editing.
        _systemMode = thermostatDataSession.getNewSystemSwitchPosition();


        onSystemItemSelected(_systemMode);
        _home.setHoldStatus();
        _system.setButtonVisibility(thermostatDataSession.getCurrentUIData());

        _system.refreshViews();

        // The menu button is shown when the location has a contractor or the device supports
        // humidification, dehumidification or a schedule. Otherwise it is hidden.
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

        // This second check can only show the menu, never hide it. A matching hold status or an
        // active device overrides the hide decision above.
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


        // The fan mode index is derived from the thermostat's current fan position, not from the
        // pending selection.
        _fanMode = FanSettingsHelper.getFanSettingMode(thermostatDataSession.getCurrentThermostatInfo()
                .getFan().getPossition());

        // Fan selection is replayed only for a controllable fan, which matches the tablet block
        // that hides the fan panel otherwise.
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
            disableUserInteraction(true);
        }


    }

    // On a tablet the shared session is reused as is. On a phone a new session is created,
    // registered as the current one and then given its display data.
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

    // This only records the selection. It sends nothing to the server; onSystemItemChanged does
    // that.
    @Override
    public void onSystemItemSelected(int iSelectedItem) {
        // The selection is stored in a static field on SystemFragment, so every instance sees the
        // last value set here.
        SystemFragment._selected = iSelectedItem;
        thermostatDataSession.setNewSystemSwitchPosition(iSelectedItem);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            _home.systemModeSelected();
            _home.setHoldStatus();
            _system.setSelection(iSelectedItem);
            if (!TotalComfortApp.getSharedApplication().isDemo())
                thermostatDataSession.setEditing(true);
            // This repeats the assignment at the top of the method after the tablet views have
            // been updated, so the session ends with the same value.
            thermostatDataSession.setNewSystemSwitchPosition(iSelectedItem);

        }
    }

    // On a tablet, a change is ignored while the submit panel is showing. On a phone it always
    // goes through.
    @Override
    public void onSystemItemChanged(int iSelectedItem) {
        if (!TotalComfortApp.getSharedApplication().isTab()
                || (!_submit.is_submitShown())) {
            if (!TotalComfortApp.getSharedApplication().isDemo())
                thermostatDataSession.setEditing(true);
            // The fan position comes from the static fan selection before initDisplayData runs.
            // The system position is set after it, so the chosen mode is the value left in the
            // session.
            thermostatDataSession.setNewFanSwitchPosition(FanSettingsFragment._selected);
            thermostatDataSession.initDisplayData();
            thermostatDataSession.setNewSystemSwitchPosition(iSelectedItem);

            // In demo mode the change is written straight into the UI data, and the method returns
            // before any network call.
            if (TotalComfortApp.getSharedApplication().isDemo()) {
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

    // This records the selection in the static fan field and the session. On a tablet it also
    // writes the matching fan text into the current thermostat info.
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

    // Demo mode never marks the session as editing and returns before the request is sent.
    // Offline, the user only gets a prompt and nothing is retried.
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

    // This builds the change request from the session's ID, device ID and pending fan position,
    // then sends it with this activity as both the result and exception listener.
    private void changeFanData(ThermostatDataSession session) {
        ChangeThermostatFanRequest objChangeThermostatFanRequest = new ChangeThermostatFanRequest();
        objChangeThermostatFanRequest.setSessionId(session
                .getSessionID());
        objChangeThermostatFanRequest.setThermostatId(session
                .getDeviceID());
        objChangeThermostatFanRequest
                .setFanSwitch(getFanSwitchStatus(session
                        .getNewFanSwitchPosition()));
        // A new API object is created on each call, and the field holds only the latest one.
        thermostatFanApi = new ChangeThermostatFanApi();
        thermostatFanApi.change(objChangeThermostatFanRequest, this, this);
        // Input stays blocked while the request is pending: the whole screen is disabled on a
        // tablet, and only the tab buttons on a phone.
        if (TotalComfortApp.getSharedApplication().isTab())
            disableUserInteraction(true);
        else
            _mTabManager.disableButtons();
    }

    // The index maps to fan text as follows: 0 Auto, 1 On, 2 Circulate, 3 FollowSchedule, and -1
    // Unknown. Any other index gives an empty string.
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

    // This toggles the location list. Opening it hides the zone list, shows the overlay and
    // disables the forecast button. Closing it reverses the overlay and the forecast button, but
    // the zone list is not shown again here.
    @Override
    public void onLocationButtonClicked() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // The location refresh timer runs only while the list is visible, and never in demo
            // mode.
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
        // An analytics event is tagged before the settings screen opens.
        tagThermostatViewedEvent("Open Settings");
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        startActivity(settingsIntent);
    }





}
