package com.honeywell.mobile.android.totalComfort.view.activities;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.ThermostatApi;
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
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.TabManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SubmitFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.TopbarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This screen will display thermostat information
 */
public class ThermostatDisplayActivity extends BaseActivity
        implements SystemSelectedListener, FanSelectedListener, TopbarClickListener,
        LocationSelectedListener, ZoneSelectedListener, GetThermostatListener,
        ChangeThermostatUIDataListener, LogOffListener, SubmitButtonListener, CancelButtonListener,
        DismissSiteAlertListener, ChangeThermostatFanListener, GetWeatherForecastListener, FiveDayForecastClickListener,
        HumidificationSelectedListener, ChangeThermostatHumidificationListener, DehumidificationSelectedListener, HumidificationMenuListener, SubmitClickedListener,
        VolatileThermostatDataTimerInterface, GetVolatileThermostatDataListener, DismissThermostatAlertListener,
        DismissCommunicationAlertListener, GetThermostatFanListener, GetHumidificatiionListener,
        EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener,
        MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface, ViewScheduleListener, ScheduleFragmentListener,
        CancelScheduleChangesListener , ContactInformationButtonClickListener,ContractorInformationRegularUnSubmittedDataListener,
        ContactsListAdapterUnSubmittedDataListener,EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,GetContractorInformationApiHelper.GetContractorInformationHelperListener,
        EmailContractorButtonClickListener,DealernvitationAcceptedButtonClickListener, ContractorInformationFetchListener, GetPreferredDealersApiHelper.GetPreferredDealersHelperListener,
        ContractorInformationRegularButtonClickListener
        ,ContractorInformationPreferredButtonClickListener,FindAContractorButtonListener,EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener,FindAContractorComingSoonButtonListener,EmailContractorUnSubmittedDataListener,
        ContractorInformationFragementSelectorListener,RefreshContractorInformationScreenListener, EasyPermissions.PermissionCallbacks, CheckForContractorModeListener {

    /**
     * Top bar fragment reference
     */
     TopbarFragment _topBar;
    /**
     * Instance for home tab fragment
     */
    HomeTabFragment _home;
    private SubmitFragment _submit;

    private boolean deviceChanged;

    /**
     * To provide support for home tab
     */
    private TabManager _mTabManager;
    private ThermostatApi thermostatApi;
    private Boolean isCommunicationAlertPresent;
    ThermostatDataSession thermostatDataSession;
    public boolean isFromInAppClick;
    private EditContractorInformationApiHelper editContractorInformationApiHelper;
    private GetContractorInformationApiHelper contractorInfoApiHelper;
    private RequestDealerInvitationApiHelper requestDealerInvitationApiHelper;
    private EditPreferredDealerInformationApiHelper editPreferredDealerInformationApiHelper;


    public void callGetThermostatApi(String requestTag) {
        // Any earlier request reference is dropped before the new one is made, so this activity
        // only ever holds the latest thermostat request. Requests with different tags therefore
        // never overlap in this field.
        cancelGetThermostatApi();
        thermostatApi = new ThermostatApi();
        // The activity is passed twice, as the data listener and as the exception listener.
        // Responses and failures for this tag both come back here.
        thermostatApi.getData(thermostatDataSession.getDeviceID(), this ,this,requestTag);
    }


    /**
     * cancel Get Thermostat API Call
     */
    public void cancelGetThermostatApi() {
        // Clearing the reference is all this does. A response that is already in flight can still
        // reach the listener.
        if (thermostatApi != null) {
            thermostatApi = null;
        }
    }

    @Override
    public void onNetWorkUnavailableResponse(String tag) {
        // A network failure ends any log-off in progress, so a later sign-out attempt is not
        // blocked.
        TotalComfortApp._isProcessingLogOff = false;
        if (TotalComfortApp.getSharedApplication().isTab()) {
            // Both flags are set before the prompt is shown, so repeated network failures from
            // several pending calls raise only one dialog. All calls are then cancelled so they
            // stop reporting. On phones nothing is shown here.
            if (!TotalComfortApp._isNetworkUnavailableAlertShown && !PromptManager._isPromptShown) {
                TotalComfortApp._isNetworkUnavailableAlertShown = true;
                PromptManager._isPromptShown = true;
                PromptManager.showPromptWithOkButton(getString(R.string.connection_error),
                        getString(R.string.no_internet_message), this);
                cancelAllApiCalls();
            }
        }
    }

    @Override
    public void onApiStatusError(ApiStatusModel mApiStatus, String mResponse,
                                 List<LocalisedApiStatusMessageModel> mLocalisedMessages) {

        Utilities.handleApiStatusError(this, mApiStatus, mResponse, mLocalisedMessages);
    }

    /**
     * cancel all api calls
     */
    private void cancelAllApiCalls() {
        cancelChangeThermostatApiTask();
        cancelChangeHUmidificationApiTask();
        cancelGetFanApiTask();
        cancelGetThermostatApi();
        cancelLatestThermostatApiTask();
        cancelThermoStatFanApiTask();
        cancelGetHumidificationApiTask();
        cancelGetScheduleApi();

        if (contractorInfoApiHelper != null) {
            contractorInfoApiHelper.cancelGetContractorInformationApi();
        }

        if (editContractorInformationApiHelper != null) {
            editContractorInformationApiHelper.cancelEditContractorInformationApi();
        }

        if (requestDealerInvitationApiHelper != null) {
            requestDealerInvitationApiHelper.cancelRequestDealerInvitationApi();
        }

        if (editPreferredDealerInformationApiHelper != null) {
            editPreferredDealerInformationApiHelper.cancelEditPreferredDealerInformationApi();
        }
    }

    @Override
    public void onRequestTimedoutResponse(String tag) {
        TotalComfortApp._isProcessingLogOff = false;
        // The shared prompt flag keeps several timed-out calls from stacking dialogs. Only the
        // first timeout cancels the other calls. The tag is shown as the message text.
        if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            PromptManager.showPromptWithOkButton(getString(R.string.web_service_error), tag, this);
            cancelAllApiCalls();
        }
    }

    @Override
    public void onSessionExpiredResponse(String tag) {
        // A session-expiry prompt is shown for every call that reports it, because no prompt flag
        // is checked here. Pending calls are cancelled afterwards.
        PromptManager.showInvalidSessionPrompt(tag);
        cancelAllApiCalls();
    }

    /**
     * @see SubmitButtonStateListener
     */
    @Override
    public void enableSubmitButton(boolean isEnableSubmitButton) {
        // _submit must be set before this is called, otherwise the call fails.
        if (isEnableSubmitButton) {
            _submit.enableSubmitButton();

        } else {
            _submit.disableSubmitButton();
        }
    }

    /**
     * To show unsubmitted change prompt
     *
     * @param type
     * @param position
     */
    private void ShowUnsubmittedChangePrompt(final String type, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so the user must choose to stay or leave. Neither
        // unsubmitted flag is left in an unknown state.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.leaving));
        builder.setMessage(getResources().getString(R.string.unsubmitted_changes));
        // Staying keeps the unsubmitted changes and marks the tab as still having them. For
        // "location" and "zone", the selector is reopened so the user can pick again. For
        // "signout" and "thd" on tablets, the top bar is made clickable again, because it is held
        // disabled while the dialog is open.
        builder.setPositiveButton(getResources().getString(R.string.ok_unsubmitted_change), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
                if (type.equalsIgnoreCase("location")) {
                    onLocationButtonClicked();
                } else if (type.equalsIgnoreCase("zone")) {
                    onZoneButtonClicked();
                } else if (type.equalsIgnoreCase("signout")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        _topBar.enableClick();
                    }
                } else if (type.equalsIgnoreCase("thd")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        _topBar.enableClick();
                    }
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.leave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Leaving discards the changes. On tablets, the pending hold-cancel and
                // setpoint-limit state on the home tab is reset first, so it does not carry over
                // to the next view.
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    _home.isCancelHoldClicked = false;
                    _home.isSetpointSetToDEEventLimit = false;
                }
                // Both unsubmitted flags are cleared before navigating, so the navigation calls
                // below do not bring this prompt up again.
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(false);
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
                if (type.equalsIgnoreCase("menu")) {
                    changeView();
                    onMenuSelcted(false);
                } else if (type.equalsIgnoreCase("weather")) {
                    // Tablets rebuild the view, while phones refresh the current tab, before the
                    // chosen destination is opened. The position argument is used only for the
                    // location and zone cases.
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        changeView();
                    } else {
                        _mTabManager.refreshView();
                    }
                    fiveDayForecastLinkClicked();
                } else if (type.equalsIgnoreCase("location")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        changeView();
                    } else {
                        _mTabManager.refreshView();
                    }
                    onLocationSelected(position);
                } else if (type.equalsIgnoreCase("zone")) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        changeView();
                    } else {
                        _mTabManager.refreshView();
                    }
                    onZoneSelected(position);
                } else if (type.equalsIgnoreCase("signout")) {
                    onSignoutButtonClicked();
                } else if (type.equalsIgnoreCase("thd")) {
                    // On tablets, "thd" ends in sign-out, while on phones it runs the
                    // phone-specific follow-up actions instead.
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        changeView();
                        onSignoutButtonClicked();
                    } else {
                        _mTabManager.refreshView();
                        actionsToPerformAfterTHDButtonClickedInPhone();
                    }
                }else if (type.equalsIgnoreCase("findAContractorButton")){
                    findAContractorButtonForRegularFragmentClicked();
                }
                else {
                    onBackPressed();
                }
            }
        });
        builder.show();
    }

    /**
     * Update thermostat data
     */
    public void refreshDatasForPhone() {
        // The session is taken from the application when this activity has none yet. If neither
        // has one, nothing is refreshed.
        if (thermostatDataSession == null) {
            thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
            if (thermostatDataSession == null) {
                return;
            }
        }
            // Fan mode, fan, equipment status and humidification are copied from the application's
            // cached data for this thermostat ID into the current session. That cached entry and
            // its thermostat info must exist.
            thermostatDataSession.setNewFanSwitchPosition(FanSettingsHelper.getFanSettingMode(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID())
                    .getThermostatInfo().getFan()
                    .getPossition()));
            thermostatDataSession.getCurrentThermostatInfo().setFan(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID())
                    .getThermostatInfo().getFan());
            thermostatDataSession.getCurrentThermostatInfo().setEquipmentStatus(
                    TotalComfortApp.getSharedApplication()
                            .getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID())
                            .getThermostatInfo().getEquipmentStatus());
            thermostatDataSession.setCurrentHumidificationInfo(TotalComfortApp.getSharedApplication()
                    .getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID())
                    .getThermostatInfo().getHumidification());
            // Display data is rebuilt only after every field above is copied, so the screen
            // reflects the refreshed values.
            thermostatDataSession.initDisplayData();
    }

    /**
     * Display thermostat alerts
     *
     * @param ThermostatAlertList
     */
    private void displayThermostatAlerts(ArrayList<ThermostatAlerts> ThermostatAlertList) {
        if (ThermostatAlertList != null) {
            ArrayList<ThermostatAlerts> thermostatAlerts = new ArrayList<ThermostatAlerts>();
            // Alerts are filtered only while no communication alert is flagged. Each alert with a
            // nonzero dismiss ID is shown once per session: its ID goes into the session's
            // dismissed-alert map the first time it appears, so later refreshes skip it. An alert
            // with ID zero is never recorded, and only the "CommunicationLost" and "DeviceLost"
            // message IDs get through.
            if (isCommunicationAlertPresent == false) {
                for (ThermostatAlerts alert : ThermostatAlertList) {
                    if (alert.getiDForDismiss() != 0) {
                        if (thermostatDataSession.getDismissedAlerts() != null
                                && !thermostatDataSession.getDismissedAlerts().isEmpty()) {
                            // containsKey compares the boxed dismiss ID, so the map's key type
                            // must match what getiDForDismiss returns or every lookup misses. With
                            // a mismatch, each alert would be treated as new on every refresh.
                            if (thermostatDataSession.getDismissedAlerts().containsKey(alert.getiDForDismiss()) == false) {
                                thermostatAlerts.add(alert);
                                thermostatDataSession.getDismissedAlerts().put(alert.getiDForDismiss(),
                                        alert);
                            }
                        } else {
                            thermostatAlerts.add(alert);
                            thermostatDataSession.getDismissedAlerts().put(alert.getiDForDismiss(),
                                    alert);
                        }
                    } else {
                        if(alert.getAlertMessageID().equalsIgnoreCase("CommunicationLost") || alert.getAlertMessageID().equalsIgnoreCase("DeviceLost")){
                            thermostatAlerts.add(alert);
                        }

                    }
                }
                // Alerts reached from an in-app click are recorded in the map as usual, but no
                // prompt is raised for them.
                if (!isFromInAppClick) {
                    // Right after a device change, the filtered list can come back empty because
                    // every alert was already recorded for this session. In that case the full
                    // unfiltered list is passed on, so the newly selected device still shows its
                    // alerts.
                    if(thermostatAlerts.isEmpty()&&deviceChanged){
                        PromptManager.checkForThermostatAlerts(ThermostatAlertList, this);
                    }else{
                        PromptManager.checkForThermostatAlerts(thermostatAlerts, this);
                    }

                }
            } else {
                checkForCommunicationLostError(ThermostatAlertList);
                // While a communication alert is flagged, the full list is shown only after a
                // device change. The flag is read after checkForCommunicationLostError has run, so
                // that call's result decides whether the prompt is shown.
                if ((!isCommunicationAlertPresent || deviceChanged) && !isFromInAppClick) {
                    PromptManager.checkForThermostatAlerts(ThermostatAlertList, this);
                }
            }
            // The device-change flag is cleared only when a non-null list was handled. A null list
            // leaves it set for the next refresh.
            deviceChanged = false;
        }
    }

    /**
     * Add dismissed alert to the map
     *
     * @param thermostatAlerts
     */
    private void addToDissmissibleMap(ArrayList<ThermostatAlerts> thermostatAlerts) {
        // Only alerts with a nonzero dismiss ID are recorded. An ID already in the map keeps its
        // first alert and is not replaced.
        if (thermostatAlerts != null) {
            for (ThermostatAlerts alert : thermostatAlerts) {
                if (alert.getiDForDismiss() != 0) {
                    if (thermostatDataSession.getDismissedAlerts() == null) {
                        thermostatDataSession.getDismissedAlerts().put(alert.getiDForDismiss(),
                                alert);
                    } else {
                        if (!thermostatDataSession.getDismissedAlerts().containsKey(alert.getiDForDismiss())) {
                            thermostatDataSession.getDismissedAlerts().put(alert.getiDForDismiss(),
                                    alert);
                        }
                    }
                }
            }
        }
    }


}
