/*
 * Lists the user's locations and routes a chosen location to its device screen, a no-gateway alert
 * or a single-thermostat fetch. Selecting a location in demo mode loads dealer data from
 * AppDemoData and routes at once. Outside demo mode it clears the cached contractor results,
 * starts a spinner and calls CheckForContractorModeApi. Its callback,
 * onContractorInfoResponseReceived, records whether the location has a contractor and then calls
 * callFetchThermostatDetails, which does the routing. Back and logout share a logout guarded by
 * the static TotalComfortApp._isProcessingLogOff flag. The error callbacks stop the spinner, show
 * a prompt guarded by PromptManager._isPromptShown, and re-enable clicks on the list fragment.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.AppDemoData;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.api.CheckForContractorModeApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ThermostatApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CheckForContractorModeListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissSiteAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.LocationSelectedListener;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;
import com.honeywell.mobile.android.totalComfort.util.THDBroadcastReceiver;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.LocationListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * The Home Screen activity.
 *
 */
public class LocationActivity extends BaseActivity implements LocationSelectedListener, LogOffListener,
        DismissSiteAlertListener, GetThermostatListener, CheckForContractorModeListener,
        ExceptionListener {
    /**
     * Package name of a companion app. onResume checks for its launch intent to decide whether
     * thd_button is shown, and the button's click handler launches it.
     */
    private static final String CONNECTED_HOME_APP_PACKAGE_NAME = "com.thehomedepot";
    /**
     * Location fragment.
     */
    private LocationListFragment _location;
    /**
     * The selected location.
     */
    private LocationInfo _locationInfo = null;
    /**
     * Index of the last selected location, saved in onLocationSelected because
     * callFetchThermostatDetails runs later, after the contractor call returns.
     */
    private int position;
    private ImageView progressBar;
    private Button thd_button;



    private Button settings_button;


    /**
     * Setup method.
     *
     * @param savedInstanceState The savedInstanceState.
     */

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.setSecureFlag(this);
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            setContentView(R.layout.location_list_800x1280);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            setContentView(R.layout.location_list_800x1280);
        } else {
            setContentView(R.layout.location_list);
        }

        // Registers this activity as the current context on the shared application object.
        TotalComfortApp.getSharedApplication().setCurrentContext(this);
        setTitleFromActivityLabel(R.id.title_text,
                getResources().getString(R.string.locations));
        /* LocationList is an array of locations,
        Each location is an array of heating systems. */
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

        // _location must be assigned before the no_zone branch, because checkForInstalledDevices
        // calls enableLocationListClick on it.
        _location = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.location_fragment);

        final Intent intent = getIntent();
        // The no_zone extra selects the first location (index 0) and goes straight to its devices.
        // Passing false means a location without thermostats shows no alert; list clicks are only
        // re-enabled.
        if (intent.getBooleanExtra("no_zone", false)) {
            _locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(0);
            checkForInstalledDevices(0, false);
        }
        initViews();

        // Settings are hidden in demo mode.
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            if (settings_button != null) {
                settings_button.setVisibility(View.GONE);
            }

        }

        // Launches the companion app with the extra IncomingAction set to "CH". The button is made
        // visible in onResume only when that app's launch intent exists.
        thd_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                final Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(CONNECTED_HOME_APP_PACKAGE_NAME);
                LaunchIntent.putExtra("IncomingAction", "CH");
                startActivity(LaunchIntent);
            }
        });

    }

    /**
     * The handler method for logout button click event.
     *
     * @param view The view.
     */
    public void onLogoutClick(final View view) {
        // In demo mode logout only finishes the activity. Otherwise the thermostat data is
        // cleared, and _isProcessingLogOff blocks a second logout request until
        // onLogOffResponseReceived resets it. _hasLoggedOff is set even when a logout was already
        // in progress, and it makes onFailedToGetResponse skip its error prompts.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            TotalComfortApp.getSharedApplication().clearThermostatData();

            if (!TotalComfortApp._isProcessingLogOff) {
                TotalComfortApp._isProcessingLogOff = true;

                tagLocationListViewedEvent("Sign Out");

                GlobalLogout.logoutBlind(this, "Logout");
            }
            GlobalLogout._hasLoggedOff = true;
            TotalComfortApp.getSharedApplication().setHasLogoutInBackground(false);
        }
        finish();


    }

    /**
     * The handler method for settings button click event.
     *
     * @param view The view.
     */

    public void onSettingsClick(final View view) {
        tagLocationListViewedEvent("Open Settings");
        startActivity(new Intent(LocationActivity.this, SettingsActivity.class));
    }

    protected void initViews() {
        thd_button = (Button) findViewById(R.id.left_button);
        settings_button = (Button) findViewById(R.id.settings_button);
        progressBar = (ImageView) findViewById(R.id.progressBar);
    }

    /**
     * Maps the default locale's display language to "English", "French" or "Default" for the login
     * bundle built in reLogin. getDisplayLanguage names a language in the default locale itself,
     * so a French device reports the French spelling, which is checked alongside "French".
     */
    private String getLanguage() {
        final String language = Locale.getDefault().getDisplayLanguage();
        if (language.equals("English")) {
            return language;
        } else if (language.equals("French") || language.equals("Fran\u00ef\u00bf\u00bdais")
                || language.equals("fran\u00e7ais")) {
            return "French";
        } else {
            return "Default";
        }

    }

    //Logout blind add this method for re-login process
    public void reLogin() {
        // Clears the no-gateways flag first so that the next onResume does not call reLogin again.
        PromptManager.showNoGatewaysAlertShown = false;
        final SharedPreferences mSharedPreferences = getSharedPreferences("myPrefs", 0);
        String Username = null;
        String password = null;
        // Credentials are read from SecurePreferences under "new username" and "new password". If
        // that read throws, the exception is logged and the values stay null.
        try {
            final SecurePreferences tmp = new SecurePreferences(this, "myPrefs", true);
            Username = tmp.getString("new username");
            password = tmp.getString("new password");
        } catch (Exception ex) {
            Timber.e(ex);
        }
        // A missing or empty value from secure storage falls back to the plain "myPrefs" entries
        // "username" and "password", or to "" when those are also absent.
        if (Username == null || Username.length() <= 0) {
            Username = mSharedPreferences.getString("username", "");
        }
        if (password == null || password.length() <= 0) {
            password = mSharedPreferences.getString("password", "");
        }
        final Bundle bundle = new Bundle();
        bundle.putCharSequence("username", Username);
        bundle.putCharSequence("password", password);
        bundle.putCharSequence("language", getLanguage());
        // The credentials and language are passed through NavigationManager, and this activity
        // finishes so it does not stay under the next screen.
        NavigationManager.getInstance().pushActivity(this, bundle);
        finish();
    }

    /**
     * Called when activity starts interacting with the user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When the static no-gateways flag is set on return to this screen, the session is
        // re-established through reLogin.
        if (PromptManager.showNoGatewaysAlertShown) {
            reLogin();
        }

        LocalyticsUtils.tagScreen("Locations");

        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

        // The companion button shows only when that app is installed and THDBroadcastReceiver's
        // last state equals the launch-partner action, case-insensitively. In every other case it
        // is hidden. The text is cleared so that only the drawable shows.
        final PackageManager pm = getPackageManager();
        if (pm.getLaunchIntentForPackage(CONNECTED_HOME_APP_PACKAGE_NAME) != null) {

            if ((THDBroadcastReceiver.thdState != null) && (THDBroadcastReceiver.thdState.equalsIgnoreCase("com.thehomedepot.LAUNCH_PARTER_APP"))) {
                thd_button.setVisibility(View.VISIBLE);
                thd_button.setBackgroundResource(R.drawable.thd_button);                
                thd_button.setText("");
            } else {
                thd_button.setVisibility(View.GONE);
            }
        } else {
            thd_button.setVisibility(View.GONE);
        }

        TotalComfortApp.getSharedApplication().setSwitchToMode(false);
    }

    @Override
    public void onLocationSelected(final int position) {

        // Demo mode loads dealer and preferred-dealer data for the location's ID from AppDemoData.
        // Live mode clears both cached results so that stale contractor data from another location
        // is not reused.
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            final LocationInfo location = (LocationInfo) LocationListHelper.getLocationList().get(position);
            AppDemoData.getInstance().setDealerInformation(location.getLocationID());
            AppDemoData.getInstance().setPreferredDealers(location.getLocationID());
        } else {
            TotalComfortApp.getSharedApplication().getDataHandler().setContractorInfoResult(null);
            TotalComfortApp.getSharedApplication().getDataHandler().setPreferredDealersResult(null);
        }
        _locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(position);
        this.position = position;

        if (TotalComfortApp.getSharedApplication().isDemo()) {
            callFetchThermostatDetails();
        } else {
            // The spinner runs until callFetchThermostatDetails or one of the error callbacks
            // clears it.
            final Animation myRotation = AnimationUtils.loadAnimation(this, R.anim.splash_spinner);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(myRotation);            
            // The result arrives in onContractorInfoResponseReceived, which uses its dataType
            // argument as the index of the location to update.
            new CheckForContractorModeApi().getContractorInfo(this, this, 0, null, position);
        }


    }

    /**
     * Routes by count. With more than one location the selected one goes to
     * checkForInstalledDevices. With exactly one location, no thermostats gives the no-gateway
     * alert, more than one thermostat goes to the device screen, and exactly one thermostat
     * (outside demo mode) is fetched by ID through ThermostatApi. A count of 0 matches no branch,
     * and neither does a demo session with a single location holding a single thermostat.
     */
    public void callFetchThermostatDetails() {
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);        
        if (LocationListHelper.getLocationCount() > 1) {
            checkForInstalledDevices(position, true);
        } else if (LocationListHelper.getLocationCount() == 1) {
            if ((_locationInfo.getThermostats() == null)
                    || _locationInfo.getThermostats().size() == 0) {

                PromptManager.showNoGatewaysAlert(this);
                _location.enableLocationListClick();
            } else if ((_locationInfo.getThermostats() == null)
                    || _locationInfo.getThermostats().size() != 1) {

                checkForInstalledDevices(position, true);

            } else if (!TotalComfortApp.getSharedApplication().isDemo()) {
                new ThermostatApi().getData(
                        ((ThermostatInfo) _locationInfo.getThermostats().get(0)).getThermostatID(), this, this,"");
            }
        }

    }

    public void onClickLeftButton(final View view) {

        // Returns to login with a slide-in-from-right transition and records a "Sign Out" action.
        NavigationManager.getInstance().pushLoginActivity(this);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);

        tagLocationListViewedEvent("Sign Out");

    }


    /**
     * Handles the back button of the device.
     */
    @Override
    public void onBackPressed() {
        // Performs the same guarded logout as onLogoutClick in non-demo sessions, then applies the
        // reverse slide and clears the application state listener.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            TotalComfortApp.getSharedApplication().clearThermostatData();
        }
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            if (!TotalComfortApp._isProcessingLogOff) {
                TotalComfortApp._isProcessingLogOff = true;

                tagLocationListViewedEvent("Sign Out");

                GlobalLogout.logoutBlind(this, "Logout");
            }
            GlobalLogout._hasLoggedOff = true;
            TotalComfortApp.getSharedApplication().setHasLogoutInBackground(false);
        }
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        TotalComfortApp.getSharedApplication().setApplicationStateListener(null);

    }

    @Override
    public void onLogOffResponseReceived(final String message) {
        // Logout finished, so the guard is released and the shared data handler and thermostat
        // session are dropped.
        TotalComfortApp._isProcessingLogOff = false;
        TotalComfortApp.getSharedApplication().setDataHandler(null);
        TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(null);
    }

    @Override
    public void onFailedToGetLogoffResponse(final String message) {
    }

    @Override
    public void onInvalidSessionLogOffResponseReceived(final String errorMessage) {
        PromptManager.showInvalidSessionPrompt(errorMessage);
    }

    @Override
    public void onDismissSiteAlertListenerResponseReceived(final String message) {
    }


    @Override
    public void onInvalidSessionResponseReceived(final String errorMessage) {
        PromptManager.showInvalidSessionPrompt(errorMessage);
    }

    @Override
    public void onThermostatDetailsResponseReceived(final int requestFrom, final String phoneNumber) {
        // After the single-thermostat fetch, the selected location and device positions are both
        // reset to 0.
        TotalComfortApp.getSharedApplication().getDataHandler().setSelectedLocationPosition(0);
        TotalComfortApp.getSharedApplication().getDataHandler().setSelectedDevicePosition(0);
    }


    @Override
    public void onContractorInfoResponseReceived(final GetContractorInformationResult result, final int position, final String thermostatID, final int dataType) {
        // Runs only while both the data handler and the location list exist. A dealerInfoID above
        // 0 marks the location as having a contractor; for example, 0 marks it false. The same
        // object is written back at that index, and then routing continues.
        if (TotalComfortApp.getSharedApplication().getDataHandler() != null &&
                LocationListHelper.getLocationList() != null) {
            final LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(dataType);
            if (result.getDealerInfoID() > 0) {
                locationInfo.setHasContractor(true);
                LocationListHelper.getLocationList().set(dataType, locationInfo);
            } else {
                locationInfo.setHasContractor(false);
                LocationListHelper.getLocationList().set(dataType, locationInfo);
            }

            callFetchThermostatDetails();
        }

    }

    @Override
    public void onFailedToGetResponse(final String errorMessage) {
        // Once a logoff has happened, no prompt is shown. "DeviceNotFound" gets a prompt with FAQ
        // that goes back, and any other error gets a single OK prompt guarded by _isPromptShown.
        // List clicks are re-enabled either way.
        _location.enableLocationListClick();
        if (!GlobalLogout._hasLoggedOff) {
            if (errorMessage.equals("DeviceNotFound")) {
                PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.web_service_error),
                        getString(R.string.device_not_found), this);
            } else {
                if (!PromptManager._isPromptShown) {
                    PromptManager._isPromptShown = true;
                    PromptManager.showPromptWithOkButton(getString(R.string.web_service_error),
                            errorMessage, this);
                }
            }
        }
        _location.enableLocationListClick();
    }

    private void checkForInstalledDevices(final int selectedPosition, final boolean isFromLocationActivity) {
        // A null location, or one with no thermostats, shows the no-gateway alert only when the
        // call came from this screen's selection flow. List clicks are re-enabled in both cases.
        if (_locationInfo == null
                || (_locationInfo.getThermostats() == null
                || _locationInfo.getThermostats().size() <= 0)) {
            if (isFromLocationActivity) {
                PromptManager.showNoGatewaysAlert(this);
            }

            _location.enableLocationListClick();
        } else {
            // Only non-tablet devices navigate from here. The data handler records the selected
            // location and device 0, the LocationInfo travels as a serializable extra, and the
            // no-gateways flag is cleared before the push.
            if (!TotalComfortApp.getSharedApplication().isTab()) {
                final Bundle bundle = new Bundle();
                bundle.putSerializable("Location_Info", _locationInfo);
                final DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
                dataHandler.setSelectedLocationPosition(selectedPosition);
                dataHandler.setSelectedDevicePosition(0);
                PromptManager.showNoGatewaysAlertShown = false;
                NavigationManager.getInstance().pushActivity(this, bundle);
                overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);

            }
        }
    }

    /**
     * Called when activity become not visible and it clears all the resources that are used.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the fragment's pending API calls and its refresh timer while this activity is not
        // visible.
        _location.cancelApiCalls();
        _location.stopRefreshTimer();
    }

    /**
     * Sends an analytics event with the total count, Home and Building counts (matched
     * case-insensitively by type) and the action taken. For example, types Home, building and
     * Other give a total of 3, Home 1 and Building 1. A null list gives Home and Building counts
     * of 0.
     */
    private void tagLocationListViewedEvent(final String actionTaken) {
        final HashMap<String, String> localyticsEvents = new HashMap<>();

        localyticsEvents.put("Locations count", String.valueOf(LocationListHelper.getLocationCount()));

        final List locations = LocationListHelper.getLocationList();

        final List<LocationInfo> homeList = new ArrayList<>();

        final List<LocationInfo> buildingList = new ArrayList<>();

        if (locations != null) {

            for (int i = 0; i < locations.size(); i++) {
                if (((LocationInfo) locations.get(i)).getType().equalsIgnoreCase("Building")) {
                    buildingList.add((LocationInfo) locations.get(i));
                }

                if (((LocationInfo) locations.get(i)).getType().equalsIgnoreCase("Home")) {
                    homeList.add((LocationInfo) locations.get(i));
                }

            }

        }

        localyticsEvents.put("Home count", String.valueOf(homeList.size()));

        localyticsEvents.put("Building count", String.valueOf(buildingList.size()));

        localyticsEvents.put("Action Taken", actionTaken);

        LocalyticsUtils.tagEventWithAttributes("Locations List Viewed", localyticsEvents);


    }

    /**
     * handles the no internet alert when this message is received.
     *
     * @param errorMessage the error message
     */
    @Override
    public void onNetWorkUnavailableResponse(final String errorMessage) {
        // The spinner is stopped and the connection prompt shown only when no other prompt is up.
        // List clicks are re-enabled regardless.
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
            PromptManager.showPromptWithOkButton(getString(R.string.connection_error),
                    getString(R.string.no_internet_message), this);
        }
        _location.enableLocationListClick();
    }

    /**
     * handles the request timeout alert when this message is received.
     *
     * @param errorMessage the error message
     */
    @Override
    public void onRequestTimedoutResponse(final String errorMessage) {
        // Handles a timeout like a lost connection, but shows the web service error title with the
        // message that was passed in.
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            progressBar.clearAnimation();
            progressBar.setVisibility(View.GONE);
            PromptManager.showPromptWithOkButton(getString(R.string.web_service_error),
                    errorMessage, this);
        }
        _location.enableLocationListClick();
    }

    @Override
    public void onSessionExpiredResponse(final String errorMessage) {
        // Stops the spinner and shows the invalid-session prompt every time, without the
        // _isPromptShown guard.
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        PromptManager.showInvalidSessionPrompt(errorMessage);
    }
}
