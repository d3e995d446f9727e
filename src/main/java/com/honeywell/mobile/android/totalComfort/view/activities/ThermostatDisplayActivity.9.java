package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;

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
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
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
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeThermostatFanResponse;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindRebatesTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MenuFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SystemFragment;

import java.util.ArrayList;

import timber.log.Timber;

public class ThermostatDisplayActivity extends BaseActivity implements
        SystemSelectedListener, FanSelectedListener, TopbarClickListener, LocationSelectedListener,
        ZoneSelectedListener, GetThermostatListener, ChangeThermostatUIDataListener,
        LogOffListener, SubmitButtonListener, CancelButtonListener, DismissSiteAlertListener,
        ChangeThermostatFanListener, GetWeatherForecastListener, FiveDayForecastClickListener,
        HumidificationSelectedListener, ChangeThermostatHumidificationListener, DehumidificationSelectedListener, HumidificationMenuListener, SubmitClickedListener, VolatileThermostatDataTimerInterface,
        GetVolatileThermostatDataListener, DismissThermostatAlertListener, DismissCommunicationAlertListener, GetThermostatFanListener, GetHumidificatiionListener,
        EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener, MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface, ViewScheduleListener, ScheduleFragmentListener, CancelScheduleChangesListener, ContactInformationButtonClickListener,
        ContractorInformationRegularUnSubmittedDataListener, ContactsListAdapterUnSubmittedDataListener, EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener, EmailContractorButtonClickListener, DealernvitationAcceptedButtonClickListener,
        ContractorInformationFetchListener, GetPreferredDealersApiHelper.GetPreferredDealersHelperListener, ContractorInformationRegularButtonClickListener, ContractorInformationPreferredButtonClickListener, FindAContractorButtonListener,
        EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener, UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
        EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener, FindAContractorComingSoonButtonListener, EmailContractorUnSubmittedDataListener, ContractorInformationFragementSelectorListener, RefreshContractorInformationScreenListener,
        EasyPermissions.PermissionCallbacks, CheckForContractorModeListener {


    private ThermostatApi thermostatApi;
    private ChangeThermostatFanApi thermostatFanApi;
    private GetVolatileThermostatDataApi _getVolatileThermostatDataApi;
    private GetThermostatFanApi _getFanApi;
    private ChangeThermostatHumidificationApi _humidificationApi;
    private GetHumidificationApi _getHumidificationApi;
    private ChangeThermostatUIApi changeData;
    private TabManager _mTabManager;
    private MenuFragment _menu;
    private SystemFragment _system;
    private FanSettingsFragment _fan;
    private FindRebatesTabFragment _findRebatesTabFragment;
    ThermostatDataSession thermostatDataSession;
    HomeTabFragment _home;
    Activity _activity;
    private Boolean isCommunicationAlertPresent;
    private GetDREventApiHelper getDREventApiCaller;
    public boolean isFromInAppClick;

    private boolean deviceChanged, firstLoad;

    //enables the buttons on screen unless a communication alert is present
    private void enableUserInteraction() {
        // Nothing is re-enabled while a communication alert is present, so the user cannot send
        // changes to a thermostat that is not reporting. The flag is a Boolean object and is
        // unboxed here, so it must be assigned before this method first runs.
        if(!isCommunicationAlertPresent){
            _home.enableButtonClicks();
            _system.enableButtons();
            _fan.enableButtons();
            if (_findRebatesTabFragment != null) {
                _findRebatesTabFragment.enableFindRebatesButton();
            }

            //the menu button is enabled when humidification or dehumidification can be controlled
            if (thermostatDataSession != null && (thermostatDataSession.getDeviceInfo().getHumidification().CanControlHumidification()
                    || thermostatDataSession.getDeviceInfo().getHumidification().CanControlDehumidification())) {
                _menu.enableMenuButton();

            }
            // This runs after the fan buttons were enabled above, so a fan the thermostat reports
            // as not controllable ends up disabled again.
            if (!thermostatDataSession.getCurrentThermostatInfo().getFan().isCanControl()) {
                _fan.disableButtons(null);
            }
        }
        // The zone text is worked out even when a communication alert is present, because the menu
        // rule below does not depend on the alert.
        String zoneStatus = HoldStatusHelper.getZoneTextForHoldStatus(this.thermostatDataSession.getCurrentUIData().isDualSetpointStatus(), this.thermostatDataSession.getCurrentUIData().getSystemSwitchPosition(), this.thermostatDataSession.getCurrentUIData().getStatusHeat(), this.thermostatDataSession.getCurrentUIData().getStatusCool(), this.thermostatDataSession.getCurrentUIData().isCommercial(), this.thermostatDataSession.getCurrentUIData().isScheduleCapable(), this.thermostatDataSession.getCurrentUIData().getVacationHold());

        // The menu is shown and enabled for these hold states, or when the device is active, even
        // if the other buttons stayed disabled for a communication alert.
        if (this.thermostatDataSession.getCurrentUIData() != null
                && (zoneStatus.equalsIgnoreCase(getString(R.string.following_schedule))
                || zoneStatus.equalsIgnoreCase(getString(R.string.vacation_hold))
                || zoneStatus.equalsIgnoreCase(getString(R.string.permenant_hold))
                || zoneStatus.equalsIgnoreCase(getString(R.string.dehum_away))
                || zoneStatus.equalsIgnoreCase(getString(R.string.holiday))
        || thermostatDataSession.getDeviceInfo().isActive())) {
            _menu.showMenuButton();
            _menu.enableMenuButton();
        }
    }

    // disables the on-screen buttons; the menu button is disabled too only when the flag is set
    private void disableUserInteraction(boolean phoneBugCheck) {
        _home.disableButtonClicks();
        _system.disableButtons(null);
        _fan.disableButtons(null);
        if (_findRebatesTabFragment != null) _findRebatesTabFragment.disableFindRebatesButton();

        if (phoneBugCheck) {
            _menu.disableMenuButton();
        } else {
            _menu.enableMenuButton();
            if (_findRebatesTabFragment != null)
                _findRebatesTabFragment.enableFindRebatesButton();
        }
    }


    // Each cancel helper below also clears its field. Elsewhere a null field means no call of that
    // kind is in flight, and callbacks check for that before acting.
    private void cancelChangeThermostatApiTask() {
        if (changeData != null) {
            changeData.cancelTask();
            changeData = null;
        }
    }

    private void cancelLatestThermostatApiTask() {
        if (thermostatApi != null) {
            thermostatApi.cancelTask();
            thermostatApi = null;
        }
    }

    private void cancelGetVolatileApi() {
        if (_getVolatileThermostatDataApi != null) {
            _getVolatileThermostatDataApi.cancelTask();
            _getVolatileThermostatDataApi = null;
        }
    }


    private void cancelGetFanApiTask() {
        if (_getFanApi != null) {
            _getFanApi.cancelTask();
            _getFanApi = null;
        }
    }

    private void cancelGetHumidificationApiTask() {
        if (_getHumidificationApi != null) {
            _getHumidificationApi.cancelTask();
            _getHumidificationApi = null;
        }
    }

    private void cancelThermoStatFanApiTask() {
        if (thermostatFanApi != null) {
            thermostatFanApi.cancelTask();
            thermostatFanApi = null;
        }
    }

    private void cancelChangeHUmidificationApiTask() {
        if (_humidificationApi != null) {
            _humidificationApi.cancelTask();
            _humidificationApi = null;
        }
    }


    // Any pending get-thermostat call is dropped first, so a stale success cannot follow the
    // invalid-session handling. Prompts and navigation touch views, so they are posted to the UI
    // thread.
    @Override
    public void onInvalidChangeThermostatSessionResponseReceived(final String response) {
        cancelGetThermostatApi();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A gateway session timeout is recovered by opening a new gateway session. Any
                // other invalid session stops editing and sends the user back to login.
                if (TotalComfortApp._isGatewaySessionTimeout) {
                    startGatewaySession();
                } else {
                    thermostatDataSession.setEditing(false);
                    PromptManager.showInvalidSessionPrompt(response);
                    NavigationManager.getInstance().pushLoginActivity(ThermostatDisplayActivity.this);
                }
            }
        });

    }


    @Override
    public void onInvalidChangeThermostatFanSessionResponseReceived(String response) {
        cancelThermoStatFanApiTask();
        // On a phone the whole tab view is rebuilt. On a tablet the buttons are re-enabled only
        // when no UI-change or get-thermostat call is still pending, because either of those will
        // re-enable them when it finishes.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            _mTabManager.refreshView();
        } else if (this.changeData == null && this.thermostatApi == null) {
            enableUserInteraction();
            _fan.refreshViews();
        }
        // Only a tablet outside demo mode restarts the volatile-data refresh timer here.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            if (TotalComfortApp.getSharedApplication().isTab()) {
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
            }
        }
    }


    @Override
    public void onFailedToGetChangeThermostatFanDataResponse(String errorMessage) {
        // A null fan call means it was already cancelled or finished, so a late failure for it is
        // ignored.
        if (thermostatFanApi != null) {
            if (!TotalComfortApp.getSharedApplication().isTab()) {
                _mTabManager.refreshView();
            } else if (this.changeData == null && this.thermostatApi == null) {
                enableUserInteraction();
                _fan.refreshViews();
            }
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
            }
            // The field is cleared last, so the checks above still see this call as in flight.
            cancelThermoStatFanApiTask();
        }

    }

    @Override
    public void onChangeThermostatFanDataResponseReceived(ChangeThermostatFanResponse ui, int deviceID) {
        // The same null guard applies to late success responses for a cancelled fan change.
        if (thermostatFanApi != null) {
            // After a successful fan change, the fan settings are fetched again, so the screen
            // shows what the thermostat actually holds rather than what was sent.
            callGetThermostatFanApi();
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
            }
            cancelThermoStatFanApiTask();
        }
    }


    @Override
    public void onThermostatDetailsResponseReceived(int deviceID, String requestType) {
        // The status call goes out for every request type, before the check for whether this
        // response is still wanted.
        callGetStatusApi();

        //pending invitations are not prompted for on a refresh
        if (!requestType.equalsIgnoreCase("getRefreshData")) {
            displayPendingInvitationsPrompt();
        }

        // When the get-thermostat call has already been cleared, the rest of the handling is
        // skipped.
        if (this.thermostatApi != null) {
            cancelGetThermostatApi();
            if (TotalComfortApp.getSharedApplication().isTab()) {
                if (thermostatDataSession != null) {
                    // On a tablet, the app-wide current session is pointed at this screen's
                    // session before the cached thermostat data is read back.
                    TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(thermostatDataSession);
                }
                ThermostatInfo info = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo();
                ArrayList<ThermostatAlerts> alerts = info.getThermostatAlerts();

                // A full "getThermostat" load starts with an empty dismissed-alerts set, then
                // rebuilds the dismissible map from the fresh alerts.
                if (requestType.equalsIgnoreCase("getThermostat")) {
                    setupDREventAlerts(info);
                    thermostatDataSession.setDismissedAlerts(null);
                    addToDissmissibleMap(alerts);
                    // Thermostat alert prompts are not shown when the load came from an in-app
                    // click.
                    if (!isFromInAppClick) {
                        PromptManager.checkForThermostatAlerts(alerts, this);
                        deviceChanged = false;
                    }

                    // Because && binds tighter than ||, this reads (firstLoad && tablet) ||
                    // (autoskip && not tablet). Inside this tablet branch only the first part can
                    // hold, so site alerts show once, on the first tablet load.
                    if (firstLoad && TotalComfortApp.getSharedApplication().isTab() || getIntent().getBooleanExtra("autoskip", false) && !TotalComfortApp.getSharedApplication().isTab()) {
                        firstLoad = false;
                        PromptManager.checkForSiteAlerts(_activity);
                    }

                } else if (requestType.equalsIgnoreCase("getRefreshData")) {
                    setupDREventAlerts(info);
                } else {
                    // Any other request type shows the thermostat alerts directly.
                    setupDREventAlerts(info);
                    displayThermostatAlerts(alerts);
                }
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    if (!TotalComfortApp.getSharedApplication().isDemo()) {
                        TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                    }
                }
                // The request field is cleared before the view is rebuilt, so later callbacks
                // treat this request as finished.
                cancelLatestThermostatApiTask();
                // Errors while rebuilding the view are logged and swallowed, so a bad response
                // does not close the activity.
                try {
                    changeView();
                    checkForCommunicationLostError(alerts);
                    enableWeatherForecastButton();
                } catch (Exception e) {
                    Timber.e(e);
                }
            } else {
                // On a phone the volatile-data handler is run straight away with device ID 0, and
                // the refresh timer is restarted without a demo check.
                refreshDatasForPhone();
                onVolatileThermostatDetaResponseReceived(0);
                // On a phone, site alerts follow a load only when the activity was started with
                // the "autoskip" extra.
                if (getIntent().getBooleanExtra("autoskip", false) && !TotalComfortApp.getSharedApplication().isTab()) {
                    PromptManager.checkForSiteAlerts(_activity);
                }
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                }
            }
        }
    }


    //marks whether the location has a contractor, then fetches the thermostat data the call type asks for
    @Override
    public void onContractorInfoResponseReceived(GetContractorInformationResult info, int callType, String requestType, int index) {
        // The index must be a valid position in the location list. It is read and set without a
        // bounds check.
        ArrayList<LocationInfo> locations = LocationListHelper.getLocationList();
        if (info != null && locations != null) {
            LocationInfo currenLocationInfo = locations.get(index);
            // A dealer info ID above zero marks the location as having a contractor. Zero or a
            // negative value marks it as having none.
            if (info.getDealerInfoID() > 0) {
                currenLocationInfo.setHasContractor(true);
                // The same object is put back at the same index, so the list entry keeps the
                // updated flag.
                locations.set(index, currenLocationInfo);
            } else {
                currenLocationInfo.setHasContractor(false);
                locations.set(index, currenLocationInfo);
            }
        }

        // Call type 1 starts a new full "getThermostat" load. Call type 3 repeats the caller's
        // request type. Any other value fetches no thermostat data.
        if (callType == 1) {
            thermostatApi = new ThermostatApi();
            thermostatApi.getData(thermostatDataSession.getDeviceID(), this, this, "getThermostat");
        } else if (callType == 3) {
            callGetThermostatApi(requestType);
        }
    }


    @Override
    public void onFailedToGetResponse(String errorMessage) {
        // A null message is replaced by the generic web-service error text, so the checks below
        // never see null.
        if (errorMessage == null) {
            errorMessage = getString(R.string.web_service_error);
        }
        // This match is case sensitive. A missing device gets a prompt with an FAQ that leads back
        // to the previous screen.
        if (errorMessage.equals("DeviceNotFound")) {
            PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.web_service_error), getString(R.string.device_not_found), this);
        } else {
            // The shared prompt flag keeps repeated failures from stacking OK prompts on top of
            // each other.
            if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                PromptManager.showPromptWithOkButton(getString(R.string.web_service_error), errorMessage, this);
            }
        }
        // All thermostat reads in flight are dropped, so no late response updates the screen after
        // the error.
        cancelLatestThermostatApiTask();
        cancelGetVolatileApi();
        if (getDREventApiCaller != null) {
            getDREventApiCaller.cancelGetDREventApi();
        }

        // The refresh timer is restarted without a demo check, so polling continues and can
        // recover from a passing failure.
        if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
            TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
        }
    }
}
