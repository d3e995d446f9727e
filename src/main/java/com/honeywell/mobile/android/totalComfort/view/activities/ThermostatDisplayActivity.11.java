package com.honeywell.mobile.android.totalComfort.view.activities;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeThermostatUIApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetHumidificationApi;
import com.honeywell.mobile.android.totalComfort.controller.api.GetThermostatFanApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ThermostatApi;
import com.honeywell.mobile.android.totalComfort.controller.api.WebserviceStatusClient;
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
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.WebserviceStatusResponseListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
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
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusResponseModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ScheduledApiMaintenanceModel;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindRebatesTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SubmitFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public class ThermostatDisplayActivity extends BaseActivity
        implements SystemSelectedListener, FanSelectedListener, TopbarClickListener, LocationSelectedListener,
        ZoneSelectedListener, GetThermostatListener, ChangeThermostatUIDataListener, LogOffListener, SubmitButtonListener,
        CancelButtonListener, DismissSiteAlertListener, ChangeThermostatFanListener, GetWeatherForecastListener,
        FiveDayForecastClickListener, HumidificationSelectedListener, ChangeThermostatHumidificationListener,
        DehumidificationSelectedListener, HumidificationMenuListener, SubmitClickedListener,
        VolatileThermostatDataTimerInterface, GetVolatileThermostatDataListener, DismissThermostatAlertListener,
        DismissCommunicationAlertListener, GetThermostatFanListener, GetHumidificatiionListener,
        EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener,
        MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface, ViewScheduleListener,
        ScheduleFragmentListener, CancelScheduleChangesListener, ContactInformationButtonClickListener,
        ContractorInformationRegularUnSubmittedDataListener, ContactsListAdapterUnSubmittedDataListener,
        EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener,
        EmailContractorButtonClickListener, DealernvitationAcceptedButtonClickListener,
        ContractorInformationFetchListener, GetPreferredDealersApiHelper.GetPreferredDealersHelperListener,
        ContractorInformationRegularButtonClickListener, ContractorInformationPreferredButtonClickListener,
        FindAContractorButtonListener, EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
        UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
        EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener, FindAContractorComingSoonButtonListener,
        EmailContractorUnSubmittedDataListener, ContractorInformationFragementSelectorListener,
        RefreshContractorInformationScreenListener, EasyPermissions.PermissionCallbacks, CheckForContractorModeListener
{

    private WebserviceStatusClient webserviceStatusClient;

    // Creates the status client on first use and reuses it for later calls. Every call starts a
    // new status request.
    public void callGetStatusApi()
    {
        if (webserviceStatusClient == null) {
            webserviceStatusClient = new WebserviceStatusClient();
        }

        webserviceStatusClient.getTccStatus(new WebserviceStatusResponseListener() {
            @Override
            public void onStatusRetrievalSuccess(ApiStatusResponseModel apiStatusModel) {
                ScheduledApiMaintenanceModel scheduledApiMaintenanceModel = apiStatusModel.getScheduledMaintenance();
                // A maintenance notice is considered only when the response includes a start time.
                if (scheduledApiMaintenanceModel != null && scheduledApiMaintenanceModel.getScheduledFor() != null) {
                    Calendar calendar = Calendar.getInstance();
                    Date todayDate = calendar.getTime();

                    Date scheduledFor = scheduledApiMaintenanceModel.getScheduledFor();
                    // The prompt appears only for maintenance that starts after the current device
                    // time. A window that has already begun is not announced here.
                    if(scheduledFor.after(todayDate)){
                        PromptManager.showScheduledMaintenanceAlertIfNecessary(ThermostatDisplayActivity.this,
                                scheduledApiMaintenanceModel.getScheduledFor(),
                                scheduledApiMaintenanceModel.getScheduledUntil(), null);
                    }
                }

                // Operational, major outage and under maintenance are left to other handling.
                // Every other status goes to the shared error handler with its public URL and
                // message.
                if (apiStatusModel.getStatus() != ApiStatusModel.OPERATIONAL && apiStatusModel.getStatus() != ApiStatusModel.MAJOR_OUTAGE && apiStatusModel.getStatus() != ApiStatusModel.UNDER_MAINTENANCE) {
                    Utilities.handleApiStatusError(ThermostatDisplayActivity.this, apiStatusModel.getStatus(), apiStatusModel.getPublicUrl(), apiStatusModel.getMessage());
                }
            }

            @Override
            public void onStatusRetrievalFailure(Throwable throwable) {
                // A failed status lookup is only logged. The screen keeps working without the
                // status check.
                Timber.e(throwable);
            }
        });
    }

    ThermostatDataSession thermostatDataSession;

    @Override
    public void onVolatileThermostatDetaResponseReceived(int deviceIDVal)
    {
        // Stores the current session in the field that the fan, humidification and
        // communication-lost handlers compare device IDs against. This method has to run before
        // those handlers can rely on it.
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

        try
        {
            // The refresh is applied only while this activity is the app's current context.
            // Otherwise only the cleanup after the try block runs.
            if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof ThermostatDisplayActivity)
            {
                // The UI reset is posted to the main thread. The device-ID check and data copy
                // below keep running on the calling thread, so they may finish before this
                // Runnable does.
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        try
                        {
                            // Clears the editing flag so refreshed values are not treated as the
                            // user's pending edits.
                            thermostatDataSession.setEditing(false);

                            // On a phone the tab manager re-enables its buttons. It redraws only
                            // when the response carries device ID 0.
                            if (!TotalComfortApp.getSharedApplication().isTab())
                            {
                                _mTabManager.enableButtonAfterRefresh();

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

                            // The editing flag is cleared a second time after the phone branch, so
                            // it ends up false on both layouts.
                            thermostatDataSession.setEditing(false);
                        }
                        catch (NullPointerException e) {
                            Timber.e(e);
                        }
                    }
                });

                // Fresh data is copied into the session only when the response belongs to the
                // thermostat being shown. Responses for other devices leave the session as it was.
                if (thermostatDataSession.getDeviceInfo().getThermostatID() == deviceIDVal)
                {
                    // Copies only the UI data, alerts and demand-response info. Other parts of the
                    // session's thermostat info are not touched here.
                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().setCurrentUIData(TotalComfortApp.getSharedApplication().getThermostatData(deviceIDVal).getThermostatInfo().getThermostatUI());

                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo().setThermostatAlerts(TotalComfortApp.getSharedApplication().getThermostatData(deviceIDVal).getThermostatInfo().getThermostatAlerts());

                    TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo().setDREventResponseInfo(TotalComfortApp.getSharedApplication().getThermostatData(deviceIDVal).getThermostatInfo().getDREventResponseInfo());

                    ThermostatInfo thermostatInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo();
                    ArrayList<ThermostatAlerts> thermostatAlerts = thermostatInfo.getThermostatAlerts();

                    // Stale energy-event prompts are dismissed before the new demand-response
                    // alerts are set up, so a prompt from the old state does not stay on screen
                    // next to the new one.
                    cancelEnergyEventScheduledPrompt(thermostatInfo);
                    setupDREventAlerts(thermostatInfo);

                    // Alerts are displayed first. The communication-lost scan then resets its flag
                    // and may disable interaction on a tablet.
                    displayThermostatAlerts(thermostatAlerts);
                    checkForCommunicationLostError(thermostatAlerts);
                }

                // On a tablet the whole view is rebuilt while this activity is current. Otherwise
                // only the buttons are re-enabled.
                if (TotalComfortApp.getSharedApplication().isTab())
                {
                    if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof ThermostatDisplayActivity)
                        changeView();
                    else
                        _mTabManager.enableButtonAfterRefresh();

                }

                // Runs on every refresh of the current activity, even when the response was for
                // another device.
                checkForThermostatUpgrading();
            }
        }
        catch (NullPointerException e)
        {
            // A missing piece of session or thermostat data ends the refresh at the point it is
            // found. The cleanup below still runs.
            Timber.e(e);
        }

        // Runs on every path, including when this activity is not current or a
        // NullPointerException was caught. This way the polling task is released and the forecast
        // buttons come back.
        cancelGetVolatileApi();
        enableWeatherForecastButton();
    }

    // Chooses which energy-event prompts to close from the demand-response phase. With no info or
    // an empty phase, all three prompts are closed.
    private void cancelEnergyEventScheduledPrompt(ThermostatInfo thermostatInfo)
    {
        DREventResponseInfo _DREventResponseInfo = thermostatInfo.getDREventResponseInfo();

        if (_DREventResponseInfo != null)
        {
            if (_DREventResponseInfo.getPhase() != null && _DREventResponseInfo.getPhase().length() > 0)
            {
                // During Phase1, Phase2 or Phase3 only the scheduled-event prompt closes. The
                // event alert and the opt-out confirmation stay open.
                if (_DREventResponseInfo.getPhase().equalsIgnoreCase("Phase1") || _DREventResponseInfo.getPhase().equalsIgnoreCase("Phase2") || _DREventResponseInfo.getPhase().equalsIgnoreCase("Phase3"))
                    PromptManager.dismissEnergyEventScheduledPrompt();
                else
                {
                    // For any other phase, the event alert and the opt-out confirmation close.
                    PromptManager.dismissEnergySavingsEventAlert();
                    PromptManager.dismissEnergySavingsEventOptOutConfirmationAlert();

                    // The scheduled-event prompt stays open only while the phase is NotStarted,
                    // because the event is still upcoming.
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

    // ------------------------------------------------------------
    // Fan Settings Page
    // ------------------------------------------------------------

    private GetThermostatFanApi _getFanApi;

    private void callGetThermostatFanApi()
    {
        // Cancels any earlier fan request first, so only one is outstanding. The response handler
        // ignores replies once the field is cleared.
        cancelGetFanApiTask();

        _getFanApi = new GetThermostatFanApi();
        _getFanApi.getThermostatFan(this, this, true);
    }

    @Override
    public void onFailedToGetThermostatFanResponse(String name)
    {
        cancelGetFanApiTask();

        // On a phone the tab manager redraws. On a tablet the fan view is refreshed and
        // interaction re-enabled only when neither a settings change nor a thermostat request is
        // pending.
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
        // A reply that arrives after the request was cancelled finds the field null and is
        // ignored.
        if (_getFanApi != null)
        {
            // The fan data is copied only for the thermostat being shown.
            if (thermostatDataSession.getDeviceInfo().getThermostatID() == deviceID)
                TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo().setFan(TotalComfortApp.getSharedApplication().getThermostatData(deviceID).getThermostatInfo().getFan());

            cancelGetFanApiTask();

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

    // ------------------------------------------------------------
    // Humidification Settings Page
    // ------------------------------------------------------------

    private GetHumidificationApi _getHumidificationApi;

    private void callGetThermostatHumidificationApi()
    {
        // Only one humidification request is kept at a time. A new call cancels the previous one.
        cancelGetHumidificationApiTask();

        _getHumidificationApi = new GetHumidificationApi();
        _getHumidificationApi.getHumidification(this, this, true);
    }

    @Override
    public void onFailedToGetHumidificationResponse(String name)
    {
        cancelGetHumidificationApiTask();

        // The tab manager may not exist yet, so it is checked before the redraw.
        if (_mTabManager != null)
            _mTabManager.refreshView();
    }

    @Override
    public void onGetThermostatHumidificationResponseReceived(String name, int deviceID)
    {
        // Replies that arrive after cancellation are ignored, as for the fan request.
        if (_getHumidificationApi != null)
        {
            if (thermostatDataSession.getDeviceInfo().getThermostatID() == deviceID)
                TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().setCurrentHumidificationInfo(TotalComfortApp.getSharedApplication().getThermostatData(deviceID).getThermostatInfo().getHumidification());

            if (_mTabManager != null)
                _mTabManager.refreshView();
            cancelGetHumidificationApiTask();
        }
    }

    // Both forecast controls are optional in the layout. Each one is changed only if it was found.
    private void disableWeatherForecastButton()
    {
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
        // The hold-status text is worked out once, before the scan. It is compared against the
        // schedule and hold labels on a tablet.
        String _zoneText = HoldStatusHelper.getZoneTextForHoldStatus(thermostatDataSession.getCurrentUIData().isDualSetpointStatus(),
                thermostatDataSession.getCurrentUIData().getSystemSwitchPosition(),
                thermostatDataSession.getCurrentUIData().getStatusHeat(),
                thermostatDataSession.getCurrentUIData().getStatusCool(),
                thermostatDataSession.getCurrentUIData().isCommercial(),
                thermostatDataSession.getCurrentUIData().isScheduleCapable(),
                thermostatDataSession.getCurrentUIData().getVacationHold());

        // Reset before scanning, so the flag reflects only the alerts in this response. With a
        // null list it stays false.
        isCommunicationAlertPresent = false;

        if (thermostatAlerts != null)
            for(ThermostatAlerts _thermostatAlert : thermostatAlerts)
            {
                String _currentErrorID = _thermostatAlert.getAlertMessageID();
                // CommunicationLost and DeviceLost are matched without regard to case. The scan
                // stops at the first match.
                if (_currentErrorID.equalsIgnoreCase("CommunicationLost") || _currentErrorID.equalsIgnoreCase("DeviceLost"))
                {
                    isCommunicationAlertPresent = true;

                    if (TotalComfortApp.getSharedApplication().isTab())
                    {
                        if (thermostatDataSession.getCurrentUIData() != null)
                        {
                            // When the zone is following a schedule, is in one of the listed
                            // holds, or the device is active, interaction is disabled with false.
                            // Other states leave interaction unchanged. Without UI data it is
                            // disabled with true.
                            if (_zoneText.equalsIgnoreCase(getString(R.string.following_schedule)) || _zoneText.equalsIgnoreCase(getString(R.string.vacation_hold)) || _zoneText.equalsIgnoreCase(getString(R.string.permenant_hold)) || _zoneText.equalsIgnoreCase(getString(R.string.dehum_away)) || _zoneText.equalsIgnoreCase(getString(R.string.holiday)) || thermostatDataSession.getDeviceInfo().isActive())
                                disableUserInteraction(false);
                        }
                        else
                            disableUserInteraction(true);
                    }
                    break;
                }
            }

        // Upgrading is checked after the scan, so an upgrade can disable interaction on a tablet
        // even when no communication alert is present.
        checkForThermostatUpgrading();

        // Passes the result to the rebates tab so it can reflect the lost connection.
        if (_findRebatesTabFragment != null)
            _findRebatesTabFragment.isCommunicationLost = isCommunicationAlertPresent;
    }

    private void checkForThermostatUpgrading()
    {
        // Reads the upgrading state from the app-wide thermostat data for the session's
        // thermostat, not from the session copy.
        isThermostatUpgrading = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo().isUpgrading();
        if (isThermostatUpgrading == true)
        {
            // The upgrading prompt is shown only once. While the upgrade lasts, later checks only
            // disable tablet interaction again.
            if (upgradingAlertShown == false)
            {
                PromptManager.showThermostatUpgradingPrompt(this);
                upgradingAlertShown = true;
            }

            if (TotalComfortApp.getSharedApplication().isTab())
                disableUserInteraction(true);
        }
    }


    private Boolean isCommunicationAlertPresent;
    private FanSettingsFragment _fan;
    private SubmitFragment _submit;
    private TabManager _mTabManager;
    private Button _getWeatherForecastButton;
    private Boolean isThermostatUpgrading;
    private Boolean upgradingAlertShown;
    private ChangeThermostatUIApi changeData;
    private ThermostatApi thermostatApi;
    private FindRebatesTabFragment _findRebatesTabFragment;
    private TextView _fiveDayForecastButton;

    @Override
    public void enableButton(boolean isActive)
    {
        // The two branches are not mirror images. Enabling applies only while submit is marked
        // shown. Disabling applies only while it is marked not shown.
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
        if (_submit != null)
        {
            // The shown flag is set before calling enableButton, so the new visibility decides
            // which branch acts. With true, submit is enabled. With false, it is disabled.
            _submit.set_submitShown(visible);
            enableButton(visible);
        }
    }
}
