/*
 * Shows the thermostat list for the selected location and routes the user away from it. Selecting
 * an entry stores its position in the shared data handler and pushes the next screen, while the
 * back, logout and settings buttons leave the list. When started with the autoskip extra, it
 * checks site alerts and fetches contractor info for location position 0. The list fragment stays
 * disabled until onContractorInfoResponseReceived or onFailedToGetResponse answers. Whether
 * exactly one location exists is read once in onCreate; it decides whether back logs off and which
 * buttons show, and logoff progress is shared through static flags on TotalComfortApp and
 * GlobalLogout.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.CheckForContractorModeApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CheckForContractorModeListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissSiteAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ZoneSelectedListener;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.THDBroadcastReceiver;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ZoneListFragment;

import java.util.HashMap;

public class ZoneActivity extends BaseActivity implements ZoneSelectedListener, LogOffListener, DismissSiteAlertListener, CheckForContractorModeListener {

    /**
     * List fragment taken from the layout in onCreate; the contractor callbacks call enableList on
     * it, so it must be set before they run.
     */
    private ZoneListFragment _zoneList;
    /**
     * True when exactly one location exists, so back logs off instead of just closing; it is
     * cleared when that logoff starts so a second back press cannot start another.
     */
    boolean _shouldlogout = false;
    /**
     * Set when back begins a logoff, so later back presses neither log off again nor close the
     * activity until onLogOffResponseReceived clears it.
     */
    boolean isBackPressed = false;
    private Button thd_button, logout_button, settings_button;
    /**
     * Package whose launch intent backs the left button; onResume shows that button only when this
     * package's launch intent exists.
     */
    private final String CONNECTED_HOME_APP_PACKAGE_NAME = "com.thehomedepot";

    /*
     * (non-Javadoc)
     * @see com.honeywell.mobile.android.totalComfort.view.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Utilities.setSecureFlag(this);
        super.onCreate(savedInstanceState);

        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            // Used for Samsung galaxy notes
            setContentView(R.layout.zone_list_800x1280);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            // Used for low resolution 7 inch tablets
            setContentView(R.layout.zone_list_800x1280);
        } else {
            // Used for other devices
            setContentView(R.layout.zone_list);
        }
        TotalComfortApp.getSharedApplication().setCurrentContext(this);
        setTitleFromActivityLabel(R.id.title_text, this.getResources().getString(R.string.Thermostats));
        // Read once here, so a later change in location count does not change back behavior or the
        // logout and settings buttons for this instance.
        _shouldlogout = shouldLogout();

        // When no locations result is held, the data handler is restored before the fragment and
        // the later calls read shared data.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

        _zoneList = (ZoneListFragment) getSupportFragmentManager().findFragmentById(R.id.zone_fragment);
        // With autoskip, contractor info is requested for location position 0 with request id 0,
        // no request name and position 0; the answer re-enables the list in either callback.
        if (getIntent().getBooleanExtra("autoskip", false)) {
            PromptManager.checkForSiteAlerts(this);
            // Keep the list disabled until the contractor info has been fetched
            _zoneList.disableList();
            new CheckForContractorModeApi().getContractorInfo(this, this, 0, null, 0);
        }

        initViews();
        // Hide the settings button in demo mode or unless there is exactly one location
        if (TotalComfortApp.getSharedApplication().isDemo() || !_shouldlogout) {
            if (settings_button != null) {
                settings_button.setVisibility(View.GONE);
            }
        }

        // Logout is hidden under the same condition as the single-location logoff on back, so it
        // shows only when exactly one location exists.
        if (logout_button != null && !_shouldlogout) {
            logout_button.setVisibility(View.GONE);
        }
        // Opens the connected-home app with an IncomingAction extra of CH; onResume makes this
        // button visible only when that app's launch intent was found.
        thd_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent thdAppIntent = getPackageManager().getLaunchIntentForPackage(CONNECTED_HOME_APP_PACKAGE_NAME);
                thdAppIntent.putExtra("IncomingAction", "CH");
                startActivity(thdAppIntent);
            }
        });
    }

    /**
     * onCreate null-checks the logout and settings buttons but uses thd_button directly, so every
     * layout chosen in onCreate must contain left_button.
     */
    protected void initViews() {
        thd_button = (Button) findViewById(R.id.left_button);
        logout_button = (Button) findViewById(R.id.logout_button);
        settings_button = (Button) findViewById(R.id.settings_button);
    }

    /*
     * (non-Javadoc)
     * @see com.honeywell.mobile.android.totalComfort.controller.interfaces.ZoneSelectedListener#onZoneSelected(int)
     */
    @Override
    public void onZoneSelected(int selectedZone) {
        // The position is stored before the push, so it is already set when the next screen
        // starts.
        TotalComfortApp.getSharedApplication().getDataHandler().setSelectedDevicePosition(selectedZone);
        NavigationManager.getInstance().pushActivity(this, null);
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
    }

    /**
     * Example: one location gives true, so back logs off; zero, two or more give false.
     */
    private boolean shouldLogout() {
        return LocationListHelper.getLocationCount() == 1;
    }

    /**
     * Goes to login without the data clearing and logoff steps that onLogoutClick performs.
     */
    public void onClickLeftButton(View v) {
        NavigationManager.getInstance().pushLoginActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalyticsUtils.tagScreen("Zones");
        // Checked on every resume, not only in onCreate, so shared data is restored whenever the
        // locations result is null on return.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        // If the location count is greater than 1 then hide the button
        if (LocationListHelper.getLocationCount() > 1) {
            thd_button.setVisibility(View.GONE);
        } else {
            PackageManager pm = getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(CONNECTED_HOME_APP_PACKAGE_NAME);
            // The button shows only when three things hold: the app's launch intent exists, the
            // receiver has stored a state, and that state equals the launch-partner action
            // ignoring case. Its background image then replaces the text.
            if (launchIntent != null && THDBroadcastReceiver.thdState != null && THDBroadcastReceiver.thdState.equalsIgnoreCase("com.thehomedepot.LAUNCH_PARTER_APP")) {
                thd_button.setVisibility(View.VISIBLE);
                thd_button.setBackgroundResource(R.drawable.thd_button);
                thd_button.setText("");
            } else {
                thd_button.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Outside demo mode, zone data is cleared on every back press before deciding how to
        // leave; demo data is kept.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            TotalComfortApp.getSharedApplication().getDataHandler().clearThermostatZoneData();
        }

        // Back logs off only with a session, a single location and no logoff already running.
        // Example: with one location and network, the first press starts a blind logoff and login
        // follows in onLogOffResponseReceived. Without network, that press does nothing and
        // _shouldlogout stays true, so the next press tries again.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getSessionID() != null && _shouldlogout && !TotalComfortApp._isProcessingLogOff) {
            if (Utilities.isNetworkAvailable(this)) {
                TotalComfortApp._isProcessingLogOff = true;
                _shouldlogout = false;
                isBackPressed = true;
                if (!TotalComfortApp.getSharedApplication().isDemo()) {
                    GlobalLogout._hasLoggedOff = true;
                    GlobalLogout.logoutBlind(this, "Logout");
                }
            }
        } else if (!isBackPressed) {
            super.onBackPressed();
        }
        // The transition, the listener reset and the analytics event run on every back press,
        // whichever branch was taken.
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
        TotalComfortApp.getSharedApplication().setApplicationStateListener(null);
        tagThermostatListViewedEvent("Back to Locations");
    }

    /**
     * Outside demo mode, thermostat data is cleared and a blind logoff starts unless one is
     * running; _hasLoggedOff is set either way. finishAffinity then finishes this activity and
     * those below it with the same affinity, and login starts without waiting for the logoff
     * result.
     */
    public void onLogoutClick(View view) {
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            TotalComfortApp.getSharedApplication().clearThermostatData();
            if (!TotalComfortApp._isProcessingLogOff) {
                TotalComfortApp._isProcessingLogOff = true;
                tagThermostatListViewedEvent("Sign Out");
                GlobalLogout.logoutBlind(this, "Logout");
            }
            GlobalLogout._hasLoggedOff = true;
            TotalComfortApp.getSharedApplication().setHasLogoutInBackground(false);
        }
        finishAffinity();
        Intent loginActivity = new Intent(this, LoginActivity.class);
        startActivity(loginActivity);
    }

    public void onSettingsClick(View view) {
        tagThermostatListViewedEvent("Open Settings");
        Intent settingsActivity = new Intent(this, SettingsActivity.class);
        this.startActivity(settingsActivity);
    }

    /**
     * Builds the analytics attributes: the thermostat count for the selected location (0 when that
     * list is null), the location's type (the text null when missing), and the action. Example:
     * three thermostats and Sign Out give a count of 3 and an action of Sign Out.
     */
    private void tagThermostatListViewedEvent(String action) {
        HashMap<String, String> bookingCompletedAttributes = new HashMap<String, String>();
        if (LocationListHelper.getThermostatListForSelectedLocation() != null)
            bookingCompletedAttributes.put("Thermostats count", String.valueOf(LocationListHelper.getThermostatListForSelectedLocation().size()));
        else
            bookingCompletedAttributes.put("Thermostats count", "0");

        // The type comes from the selected location position in the data handler, and get is
        // called on the list before the element check, so the list must hold that index.
        if (LocationListHelper.getLocationList() != null && LocationListHelper.getLocationList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition()) != null)
            bookingCompletedAttributes.put("Location Type", LocationListHelper.getLocationList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition()).getType());
        else
            bookingCompletedAttributes.put("Location Type", "null");

        bookingCompletedAttributes.put("Action Taken", action);
        LocalyticsUtils.tagEventWithAttributes("Thermostats List Viewed", bookingCompletedAttributes);
    }

    // LogOff Api
    @Override
    public void onLogOffResponseReceived(String message) {
        // Clears both logoff flags so later back presses and logout taps can act again, then shows
        // login.
        TotalComfortApp._isProcessingLogOff = false;
        isBackPressed = false;
        NavigationManager.getInstance().pushLoginActivity(this);
    }

    @Override
    public void onFailedToGetLogoffResponse(String errorMessage) {
        // The session was already cleared on this device, so a failed logoff also returns to login.
        onLogOffResponseReceived(errorMessage);
    }

    /*
     * (non-Javadoc)
     * @see com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener#onInvalidSessionLogOffResponseReceived(java.lang.String)
     */
    @Override
    public void onInvalidSessionLogOffResponseReceived(String message) {
        // In demo mode, no invalid-session prompt is shown.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            PromptManager.showInvalidSessionPrompt(message);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissSiteAlertListener#onDismissSiteAlertListenerResponseReceived(java.lang.String)
     */
    @Override
    public void onDismissSiteAlertListenerResponseReceived(String message) {

    }

    @Override
    public void onContractorInfoResponseReceived(GetContractorInformationResult result, int requestId, String requestName, int position) {
        // position indexes the location list, and onCreate requests 0. A dealer info id above zero
        // marks the location as having a contractor, while zero or less marks it as not. Example:
        // an id of 42 sets true and 0 sets false. If the data handler or list is null, the list
        // stays disabled.
        if (TotalComfortApp.getSharedApplication().getDataHandler() != null && LocationListHelper.getLocationList() != null) {
            LocationInfo locationInfo = LocationListHelper.getLocationList().get(position);
            if (result.getDealerInfoID() > 0) {
                locationInfo.setHasContractor(true);
                LocationListHelper.getLocationList().set(position, locationInfo);
            } else {
                locationInfo.setHasContractor(false);
                LocationListHelper.getLocationList().set(position, locationInfo);
            }
            _zoneList.enableList();
        }
    }

    @Override
    public void onFailedToGetResponse(String errorMessage) {
        // At most one error prompt is shown: it is skipped after a logoff or while another prompt
        // is up, and the flag is set before showing it. The list is re-enabled either way so a
        // failed fetch does not leave it locked.
        if (!GlobalLogout._hasLoggedOff && !PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(getString(R.string.web_service_error), errorMessage, this);
        }

        _zoneList.enableList();
    }

    @Override
    public void onInvalidSessionResponseReceived(String message) {
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            PromptManager.showInvalidSessionPrompt(message);
        }
    }
}
