package com.honeywell.mobile.android.totalComfort.view.activities;
import android.widget.TabHost;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.AppDemoData;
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
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationFetchInfoFragment;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener, FanSelectedListener, TopbarClickListener, LocationSelectedListener, ZoneSelectedListener,
        GetThermostatListener, ChangeThermostatUIDataListener, LogOffListener, SubmitButtonListener, CancelButtonListener,
        DismissSiteAlertListener, ChangeThermostatFanListener,
        GetWeatherForecastListener, FiveDayForecastClickListener, HumidificationSelectedListener, ChangeThermostatHumidificationListener,
        DehumidificationSelectedListener, HumidificationMenuListener, SubmitClickedListener, VolatileThermostatDataTimerInterface,
        GetVolatileThermostatDataListener, DismissThermostatAlertListener, DismissCommunicationAlertListener, GetThermostatFanListener,
        GetHumidificatiionListener, EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener, MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface,
        ViewScheduleListener, ScheduleFragmentListener, CancelScheduleChangesListener, ContactInformationButtonClickListener,
        ContractorInformationRegularUnSubmittedDataListener, ContactsListAdapterUnSubmittedDataListener, EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener, EmailContractorButtonClickListener, DealernvitationAcceptedButtonClickListener,
        ContractorInformationFetchListener, GetPreferredDealersApiHelper.GetPreferredDealersHelperListener, ContractorInformationRegularButtonClickListener,
        ContractorInformationPreferredButtonClickListener, FindAContractorButtonListener,
        EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener, UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener, EmailContractorApiHelper.EmailContractorApiHelperListener,
        EmailSentListener, FindAContractorComingSoonButtonListener, EmailContractorUnSubmittedDataListener,
        ContractorInformationFragementSelectorListener, RefreshContractorInformationScreenListener, EasyPermissions.PermissionCallbacks, CheckForContractorModeListener {

    public TabHost _mTabHost;

    // Maps a tab position to its tag string; positions 2, 3 and 4 are checked by the tab-location
    // helpers, and a missing position makes those checks false.
    private HashMap<Integer, String> tabMap;

    ThermostatDataSession thermostatDataSession;

    // Stores the flag app-wide so other screens can warn before unsaved email text is lost.
    @Override
    public void emailContractorHasUnSubmittedData(boolean hasUnsubmittedChange) {
        TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(hasUnsubmittedChange);
    }

    public ThermostatDataSession getCurrentThermostatDataSession() {
        return thermostatDataSession;
    }

    // True only when positions 2 and 3 both exist and neither holds the given tag, meaning the tab
    // is not among them and is reached from the More tab. Throws NullPointerException if tabMap is
    // still null.
    public boolean checkForMoreHumidDehumidTab(String tabString) {
        return tabMap.get(2) != null && !tabMap.get(2).equals(tabString) &&
            tabMap.get(3) != null && !tabMap.get(3).equals(tabString);
    }

    @Override
    public void removeLoadingFragment() {
        removeLoadingFragments();
    }

    // 1 is the regular contractor view, 2 the preferred contractor view, 3 find a contractor, and
    // 4 find a contractor coming soon. Any other value is silently ignored.
    @Override
    public void showContractorInfoFragment(int fragment) {
        switch (fragment) {
            case 1 : {
                showContractorInformationRegularContractor();
                break;
            }
            case 2 : {
                showContractorInformationPreferredContractor();
                break;
            }
            case 3 : {
                showFindAcontractor();
                break;
            }
            case 4 : {
                showFindAcontractorComingSoon();
                break;
            }

        }
    }

    // In demo mode the dealer and preferred dealer data are seeded from demo data for the selected
    // location. Otherwise the cached results are cleared to null so they are fetched again instead
    // of showing data for another location.
    private void setContractorInfo() {
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            int defaultLocationSelected = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
            // Assumes the selected position is a valid index into the location list; an
            // out-of-range position throws.
            LocationInfo li = (LocationInfo) LocationListHelper.getLocationList().get(defaultLocationSelected);
            AppDemoData.getInstance().setDealerInformation(li.getLocationID());
            AppDemoData.getInstance().setPreferredDealers(li.getLocationID());
        }else {
            TotalComfortApp.getSharedApplication().getDataHandler().setContractorInfoResult(null);
            TotalComfortApp.getSharedApplication().getDataHandler().setPreferredDealersResult(null);
        }
    }

    // Order matters: the old contractor screen is cleared first, then shown again so it is rebuilt
    // with fresh data.
    @Override
    public void onRefreshContractorInformationScreen() {
        // With a dedicated contractor tab, switching to Home first forces the contractor tab to be
        // re-entered by the call below; under More, the previous fetch fragment is popped off the
        // back stack instead, so the new one does not stack on top of it.
        if (!checkForMoreContractorTab()) {
            changeTab(getResources().getString(R.string.home));
        } else {
            getSupportFragmentManager().popBackStack();
        }
        showContractorScreenForPhone();
    }

    // Under More, the fetch fragment replaces the contents of moreLayout and is pushed on the back
    // stack so Back returns to the More list. The tab is switched before the transaction so the
    // container is the visible one.
    public void showContractorScreenForPhone() {
        if (checkForMoreContractorTab()) {
            changeTab(getString(R.string.more));
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.moreLayout, new ContractorInformationFetchInfoFragment());
            ft.addToBackStack("ContractorInformationFetchFragment");
            ft.commit();
        } else {
            changeTab(getString(R.string.contractor));
        }
    }

    // Same rule as checkForMoreHumidDehumidTab but over positions 2, 3 and 4 with the fixed tag
    // "contractorTab". If any of the three positions is absent this returns false, so the
    // contractor screen is treated as its own tab rather than a page under More.
    private boolean checkForMoreContractorTab() {
        return tabMap.get(2) != null && !tabMap.get(2).equals("contractorTab") &&
                tabMap.get(3) != null && !tabMap.get(3).equals("contractorTab") &&
                tabMap.get(4) != null && !tabMap.get(4).equals("contractorTab");
    }

    // The device name is set first, then may be overwritten. On phones only, the Contractor tab
    // shows its current header and the More tab shows "More". On tablets the device name stays.
    private void setTitleForScreen() {
        ThermostatInfo _thermostatInfo = LocationListHelper.getDeviceInfoForSelectedDevice();
        if (_thermostatInfo != null && _thermostatInfo.getUserDefinedDeviceName() != null) {
            setTitleFromActivityLabel(R.id.title_text, _thermostatInfo.getUserDefinedDeviceName());
        }

        // getCurrentTabTag is expected to be non-null here; a TabHost with no tabs would throw.
        if (!TotalComfortApp.getSharedApplication().isTab() &&
                _mTabHost.getCurrentTabTag().equalsIgnoreCase(getString(R.string.contractor))) {
            setTitleFromActivityLabel(R.id.title_text, getCurrentHeader());
        }

        if (!TotalComfortApp.getSharedApplication().isTab() &&
                _mTabHost.getCurrentTabTag().equalsIgnoreCase(getString(R.string.more))) {
            setTitleFromActivityLabel(R.id.title_text, getString(R.string.more));
        }
    }

    // Uses the selected location position as an index into the shared location list. There is no
    // bounds or null check.
    public String getLocationName() {
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition());
        return locationInfo.getName();
    }

    // Needs thermostatDataSession and its device info to be set before this is called.
    public String getDeviceName() {
        return thermostatDataSession.getDeviceInfo().getUserDefinedDeviceName();
    }


    // The callbacks below are required by the implemented interfaces and do nothing in this
    // activity.
    @Override
    public void onSubmitButtonPressed() {
    }

    @Override
    public void onCancelButtonPressed() {
    }

    @Override
    public void onDismissSiteAlertListenerResponseReceived(String response) {
    }

    @Override
    public void onDismissThermostatAlertListenerResponseReceived(String response) {
    }

    @Override
    public void onDismissCommunicationAlertListenerResponseReceived(String response) {

    }

    @Override
    public void onCancelScheduleChangesResponseReceived(String response) {

    }

    @Override
    public void onUnConfirmedCancelScheduleChangesResponseReceived(Map<String, Object> response) {
    }

    @Override
    public void onFailedToGetLogoffResponse(String errorCode) {
    }

    // Overrides the platform handler with an empty body, so permission results are not forwarded
    // to any other handler here.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onFindAContractorBackButtonClicked() {

    }
}
