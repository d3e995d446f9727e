package com.honeywell.mobile.android.totalComfort.view.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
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
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.SystemModeHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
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
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.util.DateTimeFormatter;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener, FanSelectedListener, TopbarClickListener,
        LocationSelectedListener, ZoneSelectedListener, GetThermostatListener, ChangeThermostatUIDataListener, LogOffListener,
        SubmitButtonListener, CancelButtonListener, DismissSiteAlertListener, ChangeThermostatFanListener, GetWeatherForecastListener,
        FiveDayForecastClickListener, HumidificationSelectedListener, ChangeThermostatHumidificationListener,
        DehumidificationSelectedListener, HumidificationMenuListener, SubmitClickedListener,
        VolatileThermostatDataTimerInterface, GetVolatileThermostatDataListener, DismissThermostatAlertListener,
        DismissCommunicationAlertListener, GetThermostatFanListener, GetHumidificatiionListener,
        EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener, MultipleLevelOfAccessButtonClickListener,
        ScheduleTimerInterface, ViewScheduleListener, ScheduleFragmentListener, CancelScheduleChangesListener,
        ContactInformationButtonClickListener, ContractorInformationRegularUnSubmittedDataListener,
        ContactsListAdapterUnSubmittedDataListener, EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener, EmailContractorButtonClickListener,
        DealernvitationAcceptedButtonClickListener, ContractorInformationFetchListener,
        GetPreferredDealersApiHelper.GetPreferredDealersHelperListener, ContractorInformationRegularButtonClickListener,
        ContractorInformationPreferredButtonClickListener, FindAContractorButtonListener,
        EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
        UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
        EmailContractorApiHelper.EmailContractorApiHelperListener,
        EmailSentListener, FindAContractorComingSoonButtonListener, EmailContractorUnSubmittedDataListener,
        ContractorInformationFragementSelectorListener, RefreshContractorInformationScreenListener,
        EasyPermissions.PermissionCallbacks, CheckForContractorModeListener {

    public TabHost _mTabHost;

    private HashMap<Integer, String> tabMap;

    private String functionsAvailable;

    private String functionsShown;

    public String holdStatus;

    private Button thd_button, logout_button, settings_button;

    private TabManager _mTabManager;

    ThermostatDataSession thermostatDataSession;
    private Integer previousDREventID;

    private void initEventsTaggingAttributes() {
        // This needs thermostatDataSession to be set and the application to hold cached data for
        // the current thermostat ID. The hold status string comes from the cached
        // GetThermostatResult, not from the session's UI data.
        GetThermostatResult thermostat = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID());
        holdStatus = HoldStatusHelper.getZoneTextForHoldStatusInThermostatList(thermostat.getThermostatInfo().getThermostatUI().isDualSetpointStatus(), thermostat.getThermostatInfo().getThermostatUI().getSystemSwitchPosition(),
                thermostat.getThermostatInfo().getThermostatUI().getStatusHeat(), thermostat.getThermostatInfo().getThermostatUI().getStatusCool(), thermostat.getThermostatInfo().getThermostatUI().isCommercial(), thermostat.getThermostatInfo().getThermostatUI().isScheduleCapable(), thermostat.getThermostatInfo().getThermostatUI().getVacationHold());

        List<String> tabsAvailable = new ArrayList<>();

        // Index 0 and the last index are left out of the available list, so only the tabs in
        // between count. With 7 tabs this covers indices 1 to 5.
        for (int i = 1; i < tabMap.size() - 1; i++) {
            tabsAvailable.add(getTabName(i));
        }

        functionsAvailable = TextUtils.join(", ", tabsAvailable);

        List<String> tabsDisplayed = new ArrayList<>();

        // With more than five tabs, only the first four are shown and the fifth slot reads "More".
        // With 7 tabs this gives tab 0, tab 1, tab 2, tab 3, More. With five or fewer tabs, every
        // tab is shown as it is.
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

    private String getTabName(int i) {
        // A switch on a String throws NullPointerException when the value is null, so every index
        // passed here must be a key in tabMap. Keys not listed fall through and give an empty
        // name.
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

    public void tagThermostatViewedEvent(String settings) {
        // The event is only tagged while a current thermostat session exists. Lines further down
        // read the activity's own thermostatDataSession field instead of the application's
        // session, so both must be set.
        if (TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession() != null) {
            ThermostatInfo tStatinfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo();
            HashMap<String, String> uiAttributes = new HashMap<>();
            UiInfo uiData = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData();
            uiAttributes.put("Mode", SystemModeHelper.getSystemStatus(tStatinfo.getThermostatUI().getSystemSwitchPosition()));
            uiAttributes.put("Indoor Temp", getDisplayTemp(uiData.getDispTemperature(), uiData.getDisplayedUnits()));
            uiAttributes.put("Heat Set Point", String.valueOf(uiData.getHeatSetpoint()));
            uiAttributes.put("Cool Set Point", String.valueOf(uiData.getCoolSetpoint()));
            uiAttributes.put("Outdoor Temp", String.valueOf(uiData.getOutdoorTemp()));
            // The zip code comes from the location at the selected position, so that position must
            // be a valid index into the location list.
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
            // Any default language other than French is reported as English.
            String language = Locale.getDefault().getLanguage().equals("fr") ? "French" : "English";
            uiAttributes.put("Language", language);
            // Handling of duration between 2 tagging events, in seconds
            long duration = ((System.currentTimeMillis() - startTime) / 1000L);
            // discard implausibly long durations
            if (duration > 10000000L) {
                duration = 0L;
            }
            startTime = 0L;
            uiAttributes.put("Duration", String.valueOf(duration));
            // Tag event with defined attributes
            LocalyticsUtils.tagEventWithAttributes("Thermostat Viewed", uiAttributes);
        }
    }

    private String getDisplayTemp(Number dispTemperature, String degree) {
        String dispTemp;
        // Only values strictly between -128 and 128 are shown as a number. For example, 72 becomes
        // "72°", while 128 or a null value falls back to a placeholder.
        if (dispTemperature != null && dispTemperature.intValue() < 128 && dispTemperature.intValue() > -128) {
            dispTemp = dispTemperature + "°";
        } else {
            // The placeholder keeps the layout of the current unit: Celsius shows a decimal place
            // ("--.-°") and Fahrenheit does not ("--°").
            if (TemperatureHelper.isCelsius(degree)) {
                dispTemp = "--.-°";
            } else {
                dispTemp = "--°";
            }
        }
        return dispTemp;
    }

    private void saveRecentPhonePreference() {
        DataHandler dataHdler = TotalComfortApp.getSharedApplication().getDataHandler();
        int selectedLocationIdx = dataHdler.getSelectedLocationPosition();
        int selectedDeviceIdx = dataHdler.getSelectedDevicePosition();

        // Demo mode writes to its own keys, so browsing the demo does not change the location and
        // device indices saved for a real user.
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            Utilities.setDefaults("currentLocationIndexForDemo", Integer.toString(selectedLocationIdx), getApplicationContext());
            Utilities.setDefaults("currentDeviceIndexForDemo", Integer.toString(selectedDeviceIdx), getApplicationContext());
        } else {
            SharedPreferences preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
            String username = "";
            // If reading the secure preferences throws, the error is logged and an empty username
            // is still stored as the last user. The location and device indices are saved in
            // either case.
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

    @Override
    protected void initViews() {

        // The tablet layout skips the lookups below, so thd_button, logout_button and
        // settings_button stay null on tablets.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            return;
        }

        thd_button = (Button) findViewById(R.id.left_button);

        logout_button = (Button) findViewById(R.id.logout_button);

        settings_button = (Button) findViewById(R.id.settings_button);
    }

    private void setupDREventAlerts(ThermostatInfo thermostatInfo) {
        DREventResponseInfo drEventResponseInfo = thermostatInfo.getDREventResponseInfo();
        int thermoId = thermostatDataSession.getCurrentThermostatInfo().getThermostatID();

        String energyEventTitle = getResources().getString(R.string.energy_event_scheduled);
        String energyEventDescription;

        // A prompt is considered only for an event with a non-empty phase that is still
        // "NotStarted", was not opted out of, and is not hidden. Any other state leaves both the
        // prompt and previousDREventID untouched.
        if (drEventResponseInfo != null && drEventResponseInfo.getPhase() != null && drEventResponseInfo.getPhase().length() > 0) {
            if (!drEventResponseInfo.isOptedOut() && drEventResponseInfo.getPhase().equalsIgnoreCase("NotStarted") && !drEventResponseInfo.getHidden()) {

                // The first qualifying event after this activity is created always shows the
                // prompt.
                if (previousDREventID == null) {
                    energyEventDescription = setupTextForEnergyScheduleEventAlert(thermostatInfo);
                    PromptManager.showEnergyEventScheduledPrompt(energyEventTitle, energyEventDescription, this, drEventResponseInfo, thermoId);
                } else if (previousDREventID.intValue() != drEventResponseInfo.getDREventId()) {
                    energyEventDescription = setupTextForEnergyScheduleEventAlert(thermostatInfo);
                    PromptManager.dismissEnergyEventScheduledPrompt();
                    PromptManager.showEnergyEventScheduledPrompt(energyEventTitle, energyEventDescription, this, drEventResponseInfo, thermoId);
                }

                // The ID is remembered only for qualifying events, so a later return of the same
                // event ID does not prompt again.
                previousDREventID = drEventResponseInfo.getDREventId();
            }
        }
    }

    // This expects the start and end times to be date and time joined by "T". The date is taken
    // from the start only, so the text assumes the event begins and ends on the same day. Both
    // times are followed by the time zone of the selected location.
    private String setupTextForEnergyScheduleEventAlert(ThermostatInfo thermostatInfo) {
        String energyEventScheduleStart = thermostatInfo.getDREventResponseInfo().getStartTime();
        String energyEventScheduleEnd = thermostatInfo.getDREventResponseInfo().getEndTime();

        Resources res = getResources();

        // DateTimeFormatter receives the pieces on either side of "T". A value without "T" yields
        // a single-element array.
        String[] energyEventScheduleStartSplit = energyEventScheduleStart.split("T");
        String[] energyEventScheduleEndSplit = energyEventScheduleEnd.split("T");

        DateTimeFormatter dateTimeFormatterStart = new DateTimeFormatter(energyEventScheduleStartSplit);
        DateTimeFormatter dateTimeFormatterEnd = new DateTimeFormatter(energyEventScheduleEndSplit);

        String dateAdjustedFormatted = dateTimeFormatterStart.getDateFormat();
        String startTimeAdjustedFormatted = dateTimeFormatterStart.getTimeFormat();
        String endTimeAdjustedFormatted = dateTimeFormatterEnd.getTimeFormat();

        int selectedLocationIdx = TotalComfortApp.getSharedApplication()
                .getDataHandler().getSelectedLocationPosition();
        // The time zone is looked up from the selected location, not from the thermostat, so the
        // selected location position must match the thermostat being shown.
        String timeZone = ((LocationInfo) LocationListHelper.getLocationList().get(selectedLocationIdx)).getTimeZone();
        String timeZoneFullText = TimeHelper.getTimezoneFullText(this, timeZone);

        return res.getString(R.string.energy_event_schedule_part_1) + " " + dateAdjustedFormatted
                + " " + res.getString(R.string.energy_event_schedule_part_2) + " "
                + startTimeAdjustedFormatted + ", " + timeZoneFullText
                + " " + res.getString(R.string.energy_event_schedule_part_3) + " "
                + endTimeAdjustedFormatted + ", " + timeZoneFullText + ".";
    }

    private void setupTab(int id, String strTabTitle, int iconID, final Class<?> clss,
                          Bundle args, boolean b_deActivateTabStartActivity) {

        // The tab title is used both as the indicator text and as the TabSpec tag, so two tabs
        // with the same title share a tag.
        View view = createTabView(_mTabHost.getContext(), strTabTitle, iconID);
        TabHost.TabSpec spec = _mTabHost.newTabSpec(strTabTitle).setIndicator(view);
        _mTabManager.addTab(spec, clss, args, b_deActivateTabStartActivity);
    }

    // In demo mode, no server logout, data clearing or tagging happens; the activity stack is
    // simply replaced by the login screen.
    public void onLogoutClick(View view) {
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            // Cached thermostat data is cleared before the event is tagged. The tag itself reads
            // from the current session and the activity's fields rather than the cache.
            TotalComfortApp.getSharedApplication().clearThermostatData();
            // The _isProcessingLogOff flag makes sure the sign-out event and the server logout run
            // once, even if the button is pressed again or another path is already logging off.
            if (!TotalComfortApp._isProcessingLogOff) {
                TotalComfortApp._isProcessingLogOff = true;
                tagThermostatViewedEvent("Sign Out");
                GlobalLogout.logoutBlind(this, "Logout");
            }
            // These flags are set even when a logoff was already in progress, so the logged-off
            // state is recorded either way.
            GlobalLogout._hasLoggedOff = true;
            TotalComfortApp.getSharedApplication().setHasLogoutInBackground(false);
        }
        // finishAffinity closes every activity in this task before the login screen starts, so
        // Back cannot return to thermostat screens after logout.
        finishAffinity();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    public void onSettingsClick(View view) {
        // The "Open Settings" action is tagged before leaving, which also resets startTime for the
        // duration of the next tagged event.
        tagThermostatViewedEvent("Open Settings");
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }
}
