package com.honeywell.mobile.android.totalComfort.view.activities;
import android.widget.Button;
import android.widget.TabHost;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.CheckForContractorModeApi;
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
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LocationListFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MenuFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SubmitFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SystemFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ZoneListFragment;

import java.util.ArrayList;
import java.util.Iterator;

import timber.log.Timber;

/**
 * This activity is the "main" screen of the app where the device interaction takes place.
 * It implements the listener interfaces through which the fragments and web api calls report back to it.
 */
public class ThermostatDisplayActivity extends BaseActivity implements
        SystemSelectedListener,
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
    int currentLocationID;
    int currentDeviceID;
    private TabManager _mTabManager;
    private FanSettingsFragment _fan;
    private Button _zoneButton;
    ThermostatDataSession thermostatDataSession;
    HomeTabFragment _home;
    private LocationListFragment _location;
    private MenuFragment _menu;
    private SubmitFragment _submit;
    private ZoneListFragment _zoneList;
    LocationInfo currentLocation;
    private SystemFragment _system;
    public TabHost _mTabHost;

    public void showHomeTab() {
        showTabHost();

        FragmentManager fm = getSupportFragmentManager();
        // The count is read on every pass while popBackStack is asynchronous, so the count does
        // not shrink during the loop and one pop is queued per entry that existed at the start.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
        changeTab(getResources().getString(R.string.home));
    }

    /**
     * On phones, pops the single fragment on the back stack while the contractor tab is current.
     */
    private void popoutBlankFragmentWhenMoreTabIsInvisibleForPhone() {
        // On phones with the contractor tab current, a single remaining back-stack entry is popped
        // at once, so no empty fragment stays over the tab; with two or more entries nothing is
        // popped.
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

        // The pending change task is cancelled before the contractor-mode check. The literal 3 and
        // "getVolatile" are passed through unchanged to CheckForContractorModeApi.
        cancelChangeThermostatApiTask();
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        new CheckForContractorModeApi().getContractorInfo(this, this, 3, "getVolatile", dataHandler.getSelectedLocationPosition());
    }

    /**
     * The thermostat UI data change failed. Failed case is handled here.
     *
     * @param errorMessage - The error message received.
     */
    @Override
    public void onFailedToGetChangeThermostatUIDataResponse(final String errorMessage) {
        // The failure callback may arrive off the main thread, so the prompt and view updates are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty message skips the prompt, but the task is still cancelled and the
                // refresh timer restarted.
                if (!errorMessage.equalsIgnoreCase("")) {
                    // The shared _isPromptShown flag is set before showing, so only one prompt is
                    // up at a time across screens.
                    if (!PromptManager._isPromptShown) {
                        PromptManager._isPromptShown = true;
                        PromptManager.showPromptWithOkButton(errorMessage, errorMessage, ThermostatDisplayActivity.this);
                    }
                }
                cancelChangeThermostatApiTask();

                // Polling of volatile data restarts only if the application holds a timer;
                // otherwise no refresh resumes after the failure.
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
                // Editing is cleared so the redrawn view shows the thermostat's values rather than
                // the unsent edits. Tablets redraw through changeView and phones through the tab
                // manager.
                thermostatDataSession.setEditing(false);
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    changeView();
                } else {
                    _mTabManager.refreshView();
                }

            }
        });

    }

    @Override
    public void onInvalidSessionLogOffResponseReceived(final String sessionMessage) {
        // The log-off-in-progress flag is cleared first, so it is reset even when no prompt
        // follows.
        TotalComfortApp._isProcessingLogOff = false;
        // The session-timeout prompt is skipped after a global log-off or while another prompt is
        // shown. The message is stored on the application before the prompt reads it back.
        if (!GlobalLogout._hasLoggedOff) {
            if (!PromptManager._isPromptShown) {

                TotalComfortApp.getSharedApplication().setInvalidSessionMessage(sessionMessage);

                PromptManager.showSessionTimeoutPrompt(TotalComfortApp.getSharedApplication().getCurrentContext().getString(R.string.session_timeout), TotalComfortApp.getSharedApplication().getInvalidSessionMessage(), TotalComfortApp.getSharedApplication().getCurrentContext());

            }
        }
    }

    @Override
    public void submitButtonPressed(ThermostatDataSession thermostatDataSession) {

        // In demo mode nothing is sent to the server; the hold-submit event is still tagged.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            changeUiData(thermostatDataSession);
        }

        tagThermostatViewedEvent("Submit hold");

    }


    @Override
    public void cancelButtonPressed(ThermostatDataSession thermostatDataSession) {
        // Cancel also sends the session through changeUiData, outside demo mode.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            changeUiData(thermostatDataSession);
        }
    }

    // Both IDs default to -1, meaning no saved choice. A missing or non-numeric stored value
    // leaves -1, and the parse error is only logged.
    public void getPreference() {

        currentLocationID = -1;
        currentDeviceID = -1;

        String temp1 = null;
        String temp2 = null;
        // Demo and real accounts use separate keys, so a demo run never overwrites the real
        // account's saved location or device.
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

    // Stored as decimal text, the form getPreference parses back. A value of -1 is also stored and
    // read back as "no choice".
    public void setLocationPreference() {
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            Utilities.setDefaults("currentLocationIDForDemo", String.valueOf(currentLocationID), this);
        } else {
            Utilities.setDefaults("currentLocationID", String.valueOf(currentLocationID), this);
        }

    }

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
        // Reloads the saved IDs first, so both start at -1 and the saved pair is only honoured
        // when both parse as integers.
        getPreference();
        LocationInfo aLocation = null;
        ThermostatInfo firstThermostat = null;
        boolean hitCurrent = false;

        ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();

        // A null location list only changes the UI on tablets; on phones the method falls through
        // and returns without creating a session.
        if (locationList == null) {
            if (TotalComfortApp.getSharedApplication().isTab()) {

                _zoneButton.setEnabled(false);
                _system.disableButtons(null);
                _fan.disableButtons(null);
                _menu.disableMenuButton();

                // All control fragments are hidden in one transaction, so they disappear together
                // when there is no data to show.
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
                // A saved thermostat is reused only if it is still under the saved location and
                // its UI is not locked; a locked saved thermostat falls through to the
                // first-thermostat fallback below.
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
                        // The inner break leaves only the thermostat loop, so this second check is
                        // what stops the location loop once the saved pair matched.
                        if (hitCurrent) {
                            break;
                        }
                    }
                }

            }

            // otherwise fall back to the first thermostat of the first location that has one
            if (!hitCurrent) {
                // Fallback: takes the first thermostat of the first location whose list is
                // non-null and non-empty, without checking the locked flag, so a locked thermostat
                // can be chosen here.
                for (LocationInfo l : locationList) {
                    if (l.getThermostats() != null) {
                        if (l.getThermostats().size() > 0) {
                            for (ThermostatInfo t : l.getThermostats()) {
                                aLocation = l;
                                firstThermostat = t;
                                break;
                            }

                            // The for-each loop above only serves to read element 0;
                            // firstThermostat is non-null here whenever the list had an entry.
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


            // On tablets the controls are disabled when no thermostat was found at all; phones
            // skip this and rely on the branch below.
            if ((firstThermostat == null) && (TotalComfortApp.getSharedApplication().isTab())) {
                _home.disableButtonClicks();
                _system.disableButtons(null);
                _fan.disableButtons(null);
                _menu.disableMenuButton();
            }

            // hitCurrent is true only when aLocation and firstThermostat were both set, so the
            // dereferences below cannot see null from the search.
            if (hitCurrent) {

                currentLocation = aLocation;

                // The IDs are overwritten with the chosen pair, so a fallback choice replaces the
                // saved preference when it is written back further down.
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

                // Location index must be set before the zone index, because setCurrentZoneIndex
                // looks thermostats up under the selected location position.
                setCurrentLocationIndex(currentLocationID);
                setCurrentZoneIndex(currentDeviceID);

                // A fresh session is built for the chosen thermostat and shared through the
                // application object, where other screens read the current session.
                thermostatDataSession = new ThermostatDataSession();
                thermostatDataSession.setDeviceInfo(firstThermostat);

                TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(thermostatDataSession);

                // Persists the pair that was actually displayed, so the next launch starts from
                // it.
                setLocationPreference();
                setDevicePreference();

                setThermostatDisplayView();
            } else {

                // No location has a thermostat: the control fragments are hidden, the selected
                // location is reset to position 0, and the no-devices alert is shown once if no
                // other prompt is up.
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


    // If no location has this ID, the selected position is left unchanged.
    public void setCurrentLocationIndex(int locationID) {


        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        for (int i = 0; i < LocationListHelper.getLocationCount(); i++) {
            if (LocationListHelper.getLocationList().get(i).getLocationID() == locationID) {
                dataHandler.setSelectedLocationPosition(i);
                break;
            }
        }
    }

    // Searches only the thermostats of the currently selected location. If the ID is not found,
    // the device position is left unchanged, but onLocationSelected is still called with the
    // current location position.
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



}
