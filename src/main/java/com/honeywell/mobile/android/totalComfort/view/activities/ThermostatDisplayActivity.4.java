package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.CheckForContractorModeApi;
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
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.PromptHelper;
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
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.THDBroadcastReceiver;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindRebatesTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LocationListFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MenuFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SubmitFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SystemFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.TopbarFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ZoneListFragment;

import timber.log.Timber;

/**
 * Activity that hosts the thermostat control screen on both phones and tablets, and receives
 * callbacks from its fragments and API helpers. Tablets show every panel in one layout, while
 * phones switch between tabs through a TabHost.
 */
public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener, FanSelectedListener,
        TopbarClickListener, LocationSelectedListener, ZoneSelectedListener, GetThermostatListener,
        ChangeThermostatUIDataListener, LogOffListener, SubmitButtonListener, CancelButtonListener, DismissSiteAlertListener,
        ChangeThermostatFanListener, GetWeatherForecastListener, FiveDayForecastClickListener, HumidificationSelectedListener,
        ChangeThermostatHumidificationListener, DehumidificationSelectedListener, HumidificationMenuListener,
        SubmitClickedListener, VolatileThermostatDataTimerInterface,
        GetVolatileThermostatDataListener, DismissThermostatAlertListener, DismissCommunicationAlertListener,
        GetThermostatFanListener, GetHumidificatiionListener, EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener,
        MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface, ViewScheduleListener, ScheduleFragmentListener,
        CancelScheduleChangesListener, ContactInformationButtonClickListener, ContractorInformationRegularUnSubmittedDataListener,
        ContactsListAdapterUnSubmittedDataListener,
        EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener,
        EmailContractorButtonClickListener,
        DealernvitationAcceptedButtonClickListener, ContractorInformationFetchListener,
        GetPreferredDealersApiHelper.GetPreferredDealersHelperListener,
        ContractorInformationRegularButtonClickListener, ContractorInformationPreferredButtonClickListener,
        FindAContractorButtonListener,
        EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
        UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
        EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener, FindAContractorComingSoonButtonListener,
        EmailContractorUnSubmittedDataListener, ContractorInformationFragementSelectorListener, RefreshContractorInformationScreenListener,
        EasyPermissions.PermissionCallbacks, CheckForContractorModeListener {
    public boolean isFromInAppClick;
    public TabHost _mTabHost;
    HomeTabFragment _home;
    TopbarFragment _topBar;
    ImageView _overlayImage;
    ThermostatDataSession thermostatDataSession;
    Activity _activity;
    boolean isGatewaySessionTimerPaused;
    private Button thd_button;
    private Button settings_button;
    private Button logout_button;
    private TabManager _mTabManager;
    private SystemFragment _system;
    private FanSettingsFragment _fan;
    private SubmitFragment _submit;
    private LocationListFragment _location;
    private ZoneListFragment _zoneList;
    private FindRebatesTabFragment _findRebatesTabFragment;
    private Button _getWeatherForecastButton;
    private TextView _fiveDayForecastButton;
    private Button _zoneButton;
    private ProgressBar weatherForecastProgress;
    private MenuFragment _menu;
    private ThermostatApi thermostatApi;
    private GetDREventApiHelper getDREventApiCaller;
    private GetContractorInformationApiHelper contractorInfoApiHelper;


    @Override
    protected void onResume() {
        super.onResume();
        // Tablets rebuild their panels and reload the location list when the app-wide refresh flag
        // is set. Phones do not use this flag.
        if (TotalComfortApp.getSharedApplication().isTab() && TotalComfortApp._refreshDataForTabletDevice) {
            showAllFragments();
            if (_location != null) {
                _location.callApi();
            }
        }
        LocalyticsUtils.tagScreen("Thermostat Control");

        // A null locations result means the shared application state no longer holds the login
        // data, so it is rebuilt before anything below reads it.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

        // The activity registers itself as the current context before the timers and API calls
        // below, which may rely on it.
        TotalComfortApp.getSharedApplication().setCurrentContext(this);

        // get reference to ThermostatSession
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

        setTitleForScreen();
        Animation rotate = AnimationUtils.loadAnimation(TotalComfortApp.getSharedApplication().getApplicationContext(), R.anim.rotate);
        // The lookup and the animation run only when the field is already non-null, so on the
        // first resume after creation the forecast button is neither re-bound nor animated here.
        if (_getWeatherForecastButton != null) {
            _getWeatherForecastButton = (Button) findViewById(R.id.weather_forecast_button);
            _getWeatherForecastButton.startAnimation(rotate);

            _fiveDayForecastButton = (TextView) findViewById(R.id.five_day_forecast);
        }
        // The progress bar is looked up on every resume and hidden when present. A layout without
        // this view leaves the field null, so the null check is required.
        weatherForecastProgress = (ProgressBar) findViewById(R.id.weatherForecastProgressBar);
        if (weatherForecastProgress != null) {
            weatherForecastProgress.setVisibility(View.INVISIBLE);
        }

        // Refresh timers never run in demo mode, so every timer start and stop is skipped there.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            if (TotalComfortApp.getSharedApplication().isTab()) {
                // The zone list timer restarts only after a paused gateway session, and only while
                // the zone list is showing.
                if (isGatewaySessionTimerPaused) {
                    if (_zoneList != null && _zoneList.isVisible()) {
                        _zoneList.startRefreshTimer();
                    }
                }
            }

            // Volatile data polling restarts only when no local edit is waiting to be submitted.
            // Otherwise a refresh could overwrite values the user has changed but not yet sent.
            // Tablets and phones track pending edits through separate flags.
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

        // Phone-only layout rules. The retail partner button, settings and logout are reachable
        // only when the account has at most one device and at most one zone. For example, one
        // device with three zones hides all three buttons.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            int numberOfZonesForDevice = LocationListHelper.getZoneCount(0);
            int numberOfDevicesForLocation = LocationListHelper.getLocationCount();
            if (numberOfDevicesForLocation <= 1 && numberOfZonesForDevice <= 1) {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.thehomedepot");
                if (intent != null) {

                    // The partner button appears only when the partner app is installed and the
                    // partner broadcast has recorded this exact launch action. The comparison
                    // ignores case. The button text is cleared because the drawable carries the
                    // label.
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

    @Override
    protected void onPause() {

        //stop all timers
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            // The refresh timer is stopped before super.onPause so polling cannot continue while
            // the screen is in the background. onResume restarts it.
            if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null && !TotalComfortApp.getSharedApplication().isDemo()) {
                TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {


            // On tablets, destroying this screen counts as a logout through the global flag.
            if (TotalComfortApp.getSharedApplication().isTab()) {
                GlobalLogout._hasLoggedOff = true;
            }


            // Every pending API call is cancelled so no callback reaches a destroyed activity.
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
                // Unlike onPause, this stop does not check that the timer is null. A missing timer
                // throws here and is handled by the catch below.
                TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
            }
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
            }

            if (!TotalComfortApp.getSharedApplication().isDemo()) {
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
        // Only phones have a TabHost, so only they save the selected tab tag.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            outState.putString("tab", _mTabHost.getCurrentTabTag());
        }
    }

    // This method initiates the views in setContentView for tablets only.

    private void initViewsForTablet() {
        setContentView(R.layout.thermostat_ui_tab);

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

        // The overlay starts hidden. The location and zone panels also start hidden until the user
        // asks for them.
        _overlayImage.setVisibility(View.INVISIBLE);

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
        // The layout depends on screen class. The device checks run in this order, and the generic
        // phone layout is the fallback.
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            setContentView(R.layout.thermostat_ui_phone_800x1280);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            setContentView(R.layout.thermostat_ui_phone_low_res_7_inch);
        } else {
            setContentView(R.layout.thermostat_ui_phone);
        }
        // The tab host must be set up before TabManager adds tabs to it. The tab contents go into
        // the container with the id tab_1.
        _mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        _mTabHost.setup();
        _mTabManager =
                new TabManager(this, _mTabHost, R.id.tab_1);
        try {
            // A missing device or tab tag ends in the NullPointerException caught below. In that
            // case the title and gateway session setup after the failing call are skipped.
            ThermostatInfo thermostatInfo = LocationListHelper.getDeviceInfoForSelectedDevice();

            if (thermostatInfo != null && thermostatInfo.getUserDefinedDeviceName() != null) {
                setTitleFromActivityLabel(R.id.title_text, thermostatInfo.getUserDefinedDeviceName());
            }

            startGatewaySession();

            // The contractor tab uses its own section header as the title instead of the device
            // name.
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

        // The zone list must already be bound, which only the tablet layout does. On phones the
        // null field throws here.
        _zoneList.setZoneData();
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            // Any thermostat fetch still running is cancelled before the contractor mode check, so
            // an old response does not race the new one.
            cancelLatestThermostatApiTask();
            DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
            CheckForContractorModeApi checkForContractorModeApi = new CheckForContractorModeApi();
            // The contractor info call is made for the selected location position. Its results
            // come back through this activity as the listener.
            checkForContractorModeApi.getContractorInfo(this, this, 1, null, dataHandler.getSelectedLocationPosition());
        } else {
            // In demo mode nothing goes to the network. Demand-response alerts are built from the
            // cached data for the current thermostat.
            setupDREventAlerts(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
                    .getThermostatInfo());
        }
    }

    // Refreshes the zone list and requests fresh data for the current device.
    private void refreshSystemStatus() {
        // As above, the zone list field must be non-null, which holds only on tablets.
        _zoneList.setZoneData();
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            cancelLatestThermostatApiTask();
            thermostatApi = new ThermostatApi();
            // The refresh request runs only when a data session exists. The "getRefreshData" tag
            // marks the callback as a refresh rather than a first load.
            if (thermostatDataSession != null) {
                thermostatApi.getData(thermostatDataSession.getDeviceID(), this, this, "getRefreshData");
            }
        } else {
            setupDREventAlerts(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
                    .getThermostatInfo());
        }
    }
}
