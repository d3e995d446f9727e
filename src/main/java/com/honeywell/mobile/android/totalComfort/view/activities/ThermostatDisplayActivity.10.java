package com.honeywell.mobile.android.totalComfort.view.activities;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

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
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatHumidificationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatHumidificationResponse;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.DehumidificationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HumidificationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MenuFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SubmitFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SystemFragment;

public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener, FanSelectedListener, TopbarClickListener, LocationSelectedListener,
        ZoneSelectedListener, GetThermostatListener, ChangeThermostatUIDataListener,
        LogOffListener, SubmitButtonListener, CancelButtonListener, DismissSiteAlertListener, ChangeThermostatFanListener,
        GetWeatherForecastListener, FiveDayForecastClickListener, HumidificationSelectedListener, ChangeThermostatHumidificationListener,
        DehumidificationSelectedListener, HumidificationMenuListener, SubmitClickedListener, VolatileThermostatDataTimerInterface,
        GetVolatileThermostatDataListener, DismissThermostatAlertListener, DismissCommunicationAlertListener, GetThermostatFanListener,
        GetHumidificatiionListener, EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener, MultipleLevelOfAccessButtonClickListener,
        ScheduleTimerInterface, ViewScheduleListener, ScheduleFragmentListener, CancelScheduleChangesListener, ContactInformationButtonClickListener,
        ContractorInformationRegularUnSubmittedDataListener, ContactsListAdapterUnSubmittedDataListener, EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener, EmailContractorButtonClickListener, DealernvitationAcceptedButtonClickListener,
        ContractorInformationFetchListener, GetPreferredDealersApiHelper.GetPreferredDealersHelperListener, ContractorInformationRegularButtonClickListener,
        ContractorInformationPreferredButtonClickListener, FindAContractorButtonListener, EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
        UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener, RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener, EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener
        , FindAContractorComingSoonButtonListener, EmailContractorUnSubmittedDataListener, ContractorInformationFragementSelectorListener, RefreshContractorInformationScreenListener, EasyPermissions.PermissionCallbacks,
        CheckForContractorModeListener {
    public String holdStatus;
    ThermostatDataSession thermostatDataSession;
    private ThermostatApi thermostatApi;
    private ChangeThermostatUIApi changeData;
    private ChangeThermostatFanApi thermostatFanApi;
    private ChangeThermostatHumidificationApi _humidificationApi;
    private GetVolatileThermostatDataApi _getVolatileThermostatDataApi;
    private GetThermostatFanApi _getFanApi;
    private GetHumidificationApi _getHumidificationApi;
    HomeTabFragment _home;
    private SystemFragment _system;
    private FanSettingsFragment _fan;
    private SubmitFragment _submit;
    private MenuFragment _menu;
    private ProgressBar weatherForecastProgress;
    private String functionsAvailable;
    private String functionsShown;
    private GetDREventApiHelper getDREventApiCaller;

    private TabManager _mTabManager;
    ExceptionListener changeVolatileDataExceptionListener;


    @Override
    public void onGetWeatherForecastResponseReceived(String result) {
        // The progress bar may be absent in some layouts, so it is null-checked before being
        // hidden.
        if (weatherForecastProgress != null)
            weatherForecastProgress.setVisibility(View.INVISIBLE);

        // The intent carries the displayed temperature units and the two function strings so the
        // weather screen matches this screen's state.
        Intent i = new Intent(ThermostatDisplayActivity.this,
                WeatherActivity.class);
        i.putExtra("temp_unit", thermostatDataSession.getCurrentUIData().getDisplayedUnits());
        i.putExtra("functions_available", functionsAvailable);
        i.putExtra("functions_shown", functionsShown);

        // WeatherActivity is started only when the cached forecast result has at least one entry.
        // A null or empty list shows an alert instead, so the screen never opens with nothing to
        // show.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getGetWeatherForecastResult().getForecastInfo() != null && TotalComfortApp.getSharedApplication().getDataHandler().getGetWeatherForecastResult().getForecastInfo().size() > 0) {
            startActivity(i);
            overridePendingTransition(R.animator.slide_in_bottom, R.animator.slide_out_top);
        } else {
            showWeatherForCastAlert();

        }
    }

    // Builds the alert shown when no forecast data is available. The title depends on the name of
    // the selected location.
    private void showWeatherForCastAlert() {
        int position = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
        // The selected position is used directly as an index into the location list. It must be
        // within range of that list when this runs.
        String locationName = ((LocationInfo) LocationListHelper.getLocationList().get(position)).getName();
        String alertText = getResources().getString(R.string.five_day_forecast_alert_title);

        String msg;
        msg = getString(R.string.five_day_forecast_alert_body);



        // The name is compared case-insensitively, so "Canada" and "CANADA" both get the
        // Canada-specific title.
        if (locationName.equalsIgnoreCase("canada"))
            alertText = getResources().getString(R.string.five_day_forecast_alert_title_canada);


        PromptManager.showInvalidZipCodePrompt(alertText, msg, this, ThermostatDisplayActivity.this);

    }

    @Override
    public void onFailedToGetWeatherForecastResponse(String errorMessage) {
        // On failure only the progress indicator is hidden. No alert or navigation follows.
        weatherForecastProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onExpiredSessionResponseReceived(String errorMessage) {
        // An expired session is handled the same way as a failure here: only the progress bar is
        // hidden.
        weatherForecastProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void fiveDayForecastLinkClicked() {
        // Tablet and phone layouts track unsubmitted changes in separate flags, so the flag
        // matching the current layout is read.
        boolean isUnsubmittedChanges = TotalComfortApp.getSharedApplication().isTab() ? TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab() : TotalComfortApp.getSharedApplication().hasUnsubmittedChange();

        if (isUnsubmittedChanges) {
            // Unsubmitted edits take priority. The user is prompted with the "weather" target
            // instead of leaving the screen, so pending changes are not silently dropped.
            ShowUnsubmittedChangePrompt("weather", 0);
        } else {
            // The forecast button is disabled before the in-flight check. It is re-enabled only
            // when the activity is actually started below.
            disableWeatherForecastButton();

            if (TotalComfortApp.getSharedApplication().isTab()) {
                // The weather screen opens only when no thermostat API call is still held in these
                // fields. Otherwise nothing is launched here. The tablet branch does not check
                // _getHumidificationApi; the phone branch does.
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

    // Takes a View so it can be bound as a layout click handler. It routes to the same logic as
    // the forecast link.
    public void launchForecastInfo(View view) {
        fiveDayForecastLinkClicked();
    }

    @Override
    public void onHumidificationItemSelected(String mode) {
        // The mode and set points are read from HumidificationFragment's static fields, not from
        // the mode argument.
        HumidificationInfo info = thermostatDataSession.getCurrentHumidificationInfo();
        info.setHumidificationMode(HumidificationFragment._selectedmode);
        info.setHumidificationSetPoint(HumidificationFragment._selectedHumidificationSetPoint);
        // -1 means no dehumidification set point was chosen. In that case the value already in the
        // info object is kept.
        if (HumidificationFragment._selectedDehumidificationSetPoint != -1)
            info.setDehumidificationSetPoint(HumidificationFragment._selectedDehumidificationSetPoint);

        // In demo mode the local info object is updated but nothing is sent to the server.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            callChangeHumidificationApi(info);
        }
    }

    // Sends the humidification change, then marks the session as editing. It applies the new
    // values locally at once and blocks input until a response arrives.
    private void callChangeHumidificationApi(HumidificationInfo info) {
        ChangeThermostatHumidificationRequest request = new ChangeThermostatHumidificationRequest();
        request.setThermostatId(thermostatDataSession.getCurrentThermostatInfo().getThermostatID());
        request.setSessionId(thermostatDataSession.getSessionID());

        request.setHumidificationMode(info.getHumidificationMode());
        request.setHumidificationSetPoint(info.getHumidificationSetPoint());

        request.setDehumidificationMode(info.getDehumidificationMode());
        request.setDehumidificationSetPoint(info.getDehumidificationSetPoint());

        // Each "set" flag follows whether that function can be controlled. Mode and set point are
        // always sent or withheld together.
        request.setSetHumidificationMode(info.CanControlHumidification());
        request.setSetHumidificationSetPoint(info.CanControlHumidification());

        request.setSetDehumidificationMode(info.CanControlDehumidification());
        request.setSetDehumidificationSetPoint(info.CanControlDehumidification());

        // The API object is kept in a field. While it is non-null, the forecast screen will not
        // open.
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
        // The pending task is cleared first, then the humidification data is fetched again so the
        // screen reflects what the server applied.
        cancelChangeHUmidificationApiTask();

        callGetThermostatHumidificationApi();
    }

    @Override
    public void onInvalidThermostatHumidificationSessionResponseReceived(String errorMessage) {
        cancelChangeHUmidificationApiTask();
        // On an invalid session, only the phone layout refreshes its view to drop the optimistic
        // values. Tablets rely on other handling.
        if (!TotalComfortApp.getSharedApplication().isTab())
            _mTabManager.refreshView();
    }


    @Override
    public void onFailedToGetChangeThermostatHumidificationResponse(String errorMessage) {
        // Failure is handled exactly like an invalid session.
        cancelChangeHUmidificationApiTask();
        if (!TotalComfortApp.getSharedApplication().isTab())
            _mTabManager.refreshView();
    }

    @Override
    public void onDehumidificationItemSelected() {
        HumidificationInfo info = thermostatDataSession.getCurrentHumidificationInfo();
        info.setDehumidificationMode(DehumidificationFragment._selectedmode);
        info.setDehumidificationSetPoint(DehumidificationFragment._selectedDehumidificationSetPoint);
        // -1 means no humidification set point was chosen, so the existing one is kept.
        if (DehumidificationFragment._selectedHumidificationSetPoint != -1)
            info.setHumidificationSetPoint(DehumidificationFragment._selectedHumidificationSetPoint);

        // The local info is already updated when the network check runs. Without a connection, a
        // prompt is shown and no request is made. Demo mode skips the check.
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
        // The static flag is set before the unsubmitted-change check, so it holds on both paths.
        TotalComfortApp.isFromContractorInfoButton = isClickedFromContractorInfoButton;

        // The tablet unsubmitted flag is checked here regardless of layout.
        if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab()) {

            setContractorInfo();
            Intent i = new Intent(ThermostatDisplayActivity.this, MenuActivity.class);
            i.putExtra("hold_status", holdStatus);
            i.putExtra("functions_available", functionsAvailable);
            i.putExtra("functions_shown", functionsShown);

            startActivity(i);
            // The menu button is re-enabled on both paths so it can be pressed again.
            _menu.enableMenuButton();
        } else {
            ShowUnsubmittedChangePrompt("menu", 0);
            _menu.enableMenuButton();
        }

    }

    @Override
    public void onSubmitButtonClicked() {
        // Fan changes are submitted on their own, independent of home or system mode changes.
        if (_fan != null && _fan.isModeChanged())
            _fan.doSubmitActions();

        // The system fragment is submitted first. The home fragment is submitted only while the
        // submit bar is visible.
        if (_home.isModeChanged() || _system.isModeChanged()) {
            if (_system != null)
                _system.doSubmitActions();

            if (_submit.is_submitShown() && _home != null)
                _home.doSubmitActions();
        }
        // After submitting, the tablet unsubmitted flag is cleared and the submit button disabled.
        // This prevents a second submit of the same changes.
        TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(false);
        _submit.disableSubmitButton();


    }


    @Override
    public void refreshVolatileThermostatData() {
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
        // Any previous volatile-data request is cancelled first, so at most one is outstanding in
        // the field.
        cancelGetVolatileApi();
        // Without a session or device info, no request is made and the field stays null after the
        // cancel.
        if (thermostatDataSession != null && thermostatDataSession.getDeviceInfo() != null) {
            _getVolatileThermostatDataApi = new GetVolatileThermostatDataApi();
            _getVolatileThermostatDataApi.getData(thermostatDataSession.getDeviceInfo().getThermostatID(), ThermostatDisplayActivity.this, changeVolatileDataExceptionListener);
        }
    }

    // Each call creates a new helper for the current thermostat ID and replaces the previous one.
    public void callGetDREventApi() {
        if (thermostatDataSession != null) {
            getDREventApiCaller = new GetDREventApiHelper(ThermostatDisplayActivity.this, thermostatDataSession.getDeviceInfo().getThermostatID());
            getDREventApiCaller.callGetDREventApi();
        }
    }

}
