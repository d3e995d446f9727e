package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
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
import com.honeywell.mobile.android.totalComfort.controller.helpers.ContractorInformationFragementSelectorHelper;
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
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContactInformationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationPreferredFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationRegularFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.EmailContractorFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindAContractorComingSoonFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindAContractorFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LevelOfAccessMultipleFragment;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener,
        FanSelectedListener, TopbarClickListener, LocationSelectedListener,
        ZoneSelectedListener, GetThermostatListener, ChangeThermostatUIDataListener, LogOffListener,
        SubmitButtonListener, CancelButtonListener, DismissSiteAlertListener,
        ChangeThermostatFanListener, GetWeatherForecastListener,
        FiveDayForecastClickListener, HumidificationSelectedListener,
        ChangeThermostatHumidificationListener, DehumidificationSelectedListener,
        HumidificationMenuListener, SubmitClickedListener, VolatileThermostatDataTimerInterface,
        GetVolatileThermostatDataListener, DismissThermostatAlertListener,
        DismissCommunicationAlertListener, GetThermostatFanListener,
        GetHumidificatiionListener, EditHoldButtonStateListener, ExceptionListener,
        SubmitButtonStateListener, MultipleLevelOfAccessButtonClickListener,
        ScheduleTimerInterface, ViewScheduleListener, ScheduleFragmentListener,
        CancelScheduleChangesListener, ContactInformationButtonClickListener,
        ContractorInformationRegularUnSubmittedDataListener, ContactsListAdapterUnSubmittedDataListener,
        EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener, EmailContractorButtonClickListener,
        DealernvitationAcceptedButtonClickListener, ContractorInformationFetchListener,
        GetPreferredDealersApiHelper.GetPreferredDealersHelperListener, ContractorInformationRegularButtonClickListener,
        ContractorInformationPreferredButtonClickListener, FindAContractorButtonListener,
        EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
        UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
        EmailContractorApiHelper.EmailContractorApiHelperListener, EmailSentListener,
        FindAContractorComingSoonButtonListener, EmailContractorUnSubmittedDataListener,
        ContractorInformationFragementSelectorListener, RefreshContractorInformationScreenListener,
        EasyPermissions.PermissionCallbacks, CheckForContractorModeListener {
    public TabHost _mTabHost;
    Activity _activity;
    // This flag is static, so it is shared by every instance of this activity and survives the
    // activity being recreated; it decides which container the contractor screens use.
    private static boolean isFromMoreButtonClick;
    private GetContractorInformationApiHelper contractorInfoApiHelper;
    private LinearLayout loadingProgressbarLayout;
    private ImageView loadingProgressBar;
    private Map<String, AlertDialog> showedPendingInvitationAlerts;
    private EmailContractorFragment emailContractorFragment;
    private EditContractorInformationApiHelper editContractorInformationApiHelper;
    public ContactInformationFragment contactInformationFragment;
    private LevelOfAccessMultipleFragment levelOfAccessMultipleFragment;

    // The map is created lazily, so callers always get a non-null map; setting null only resets it
    // until the next get.
    public Map<String, AlertDialog> getShownedPendingInvitationAlerts() {
        if (showedPendingInvitationAlerts == null) {
            showedPendingInvitationAlerts = new HashMap<String, AlertDialog>();
        }
        return showedPendingInvitationAlerts;
    }

    public void setShownedPendingInvitationAlerts(Map<String, AlertDialog> showedNotificationAlerts) {
        this.showedPendingInvitationAlerts = showedNotificationAlerts;
    }

    /**
     * Contractor Info Delegate methods
     */

    @Override
    public void onEmailContractorCancelButtonClicked() {
        onBackPressed();
    }

    @Override
    public void onDealernvitationAcceptedDoneButtonClicked() {
        // The tab bar is shown before the stack is cleared because the contractor screens may have
        // hidden it, and no pushed screen is left to show it again.
        showTabHost();
        FragmentManager fm = getSupportFragmentManager();
        // Each popBackStack() call only queues one pop, so the count read here is not lowered
        // inside the loop; the loop queues one pop per entry present at the start, clearing the
        // whole stack before the Home tab is chosen.
        for (int itemIndex = 0; itemIndex < fm.getBackStackEntryCount(); itemIndex++)
            fm.popBackStack();
        changeTab(getResources().getString(R.string.home));
    }

    // These helpers expect _mTabHost to be set up already; calling them earlier throws a
    // NullPointerException.
    public void hideTabHost() {
        _mTabHost.getTabWidget().setVisibility(View.GONE);
    }

    public void showTabHost() {
        _mTabHost.getTabWidget().setVisibility(View.VISIBLE);
    }

    public boolean isTabHostVisible() {
        return _mTabHost.getTabWidget().getVisibility() == View.VISIBLE;
    }

    @Override
    public void onContractorInformationFetchCalled(LinearLayout loadingProgressbarLayout,
                                                   ImageView loadingProgressBar) {
        // Demo mode never calls the service; it drops the loading screen and shows whatever
        // contractor data is already held.
        if (!TotalComfortApp.getSharedApplication().isDemo())
            callGetcontractorInfromationApiHelper(loadingProgressbarLayout, loadingProgressBar);

        else {
            removeLoadingFragments();
            new ContractorInformationFragementSelectorHelper(_activity, loadingProgressbarLayout, loadingProgressBar)
                    .showContractorInfoAfterGetContractorInfoResult();
        }

    }

    private void callGetcontractorInfromationApiHelper(LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar) {
        this.loadingProgressbarLayout = loadingProgressbarLayout;
        this.loadingProgressBar = loadingProgressBar;
        // A cached contractor result is reused, so the API is called only while no result is held;
        // clearing that result is what forces a new fetch.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() == null) {
            Utilities.startProgressBar(this.loadingProgressbarLayout, this.loadingProgressBar, this);
            contractorInfoApiHelper = new GetContractorInformationApiHelper(this);
            contractorInfoApiHelper.callGetContractorInfoApi(this.loadingProgressbarLayout, this.loadingProgressBar);
        } else {
            new ContractorInformationFragementSelectorHelper(_activity, loadingProgressbarLayout, loadingProgressBar)
                    .showContractorInfoAfterGetContractorInfoResult();
        }
    }

    @Override
    public void onContractorInformationApiCallCompleted(String result, LinearLayout loadingProgressbarLayout,
                                                        ImageView loadingProgressBar) {
        // Only the literal "Success", in any letter case, counts as success; null or any other
        // text is passed on as a failure.
        if (result != null && result.equalsIgnoreCase("Success")) {
            new ContractorInformationFragementSelectorHelper(_activity, loadingProgressbarLayout, loadingProgressBar)
                    .showContractorInfoAfterGetContractorInfoResult();
        } else {

            // The loading screen is popped before the failure is handled, so the user is not left
            // on a spinner behind an error.
            removeLoadingFragments();
            manageWebServiceFailureResponse(result);
        }
    }

    private void removeLoadingFragments() {
        if (!_activity.isFinishing()) {
            try {
                // Pops the named loading fragment and every entry above it. The try guards against
                // the fragment manager throwing, for example when its state has already been
                // saved, and the finishing check skips the pop while the activity is closing.
                getSupportFragmentManager().popBackStack("ContractorInformationFetchFragment",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception ex) {
                Timber.e(ex);
            }
        }
    }

    @Override
    public void onPreferredDealersApiCallCompleted(String result) {
        // Unlike the contractor info callback, this removes the loading screen before the result
        // is checked, so it goes away on success as well.
        removeLoadingFragments();
        if (result != null && result.equalsIgnoreCase("Success")) {
            // Null progress views are passed here because this path does not run a progress bar of
            // its own.
            new ContractorInformationFragementSelectorHelper(_activity, null, null)
                    .showContractorInfoAfterPreferredDealersRequest();
        } else
            manageWebServiceFailureResponse(result);

    }

    private void showContractorInformationPreferredContractor() {
        TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType
                ("contractor_info_referred_fragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id;
        // Screens opened from the More button go into the More tab's layout; every other path uses
        // the contractor info container, which must then be in the current view.
        if (isFromMoreButtonClick()) {
            id = R.id.moreLayout;
        } else {
            id = R.id.contractor_info_layout;
        }

        // If the chosen container is not in the current layout, nothing is committed, but the
        // contractor information type set above stays recorded.
        if (findViewById(id) != null) {
            fragmentTransaction.replace(id, new ContractorInformationPreferredFragment(), "contractor_info_referred_fragment");

            // On phones, only when the More tab is current is the screen put on the back stack, so
            // Back returns to the More list; tablets and other tabs just swap the container
            // content.
            if (!(TotalComfortApp.getSharedApplication().isTab()) && _mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.more))) {
                // Unlike the sibling screens, this entry is named after the fragment tag, so it
                // can be found or popped by that name later.
                fragmentTransaction.addToBackStack("contractor_info_referred_fragment");
            }
            fragmentTransaction.commit();
        }
    }

    private void showFindAcontractor() {
        TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType
                ("contractor_info_find_a_contractor_fragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id;
        if (isFromMoreButtonClick()) {
            id = R.id.moreLayout;
        } else {
            id = R.id.contractor_info_layout;
        }
        if (findViewById(id) != null) {
            fragmentTransaction.replace(id, new FindAContractorFragment(), "contractor_info_find_a_contractor_fragment");

            if (!(TotalComfortApp.getSharedApplication().isTab()) && _mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.more))) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        }
    }

    private void showFindAcontractorComingSoon() {
        TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType
                ("contractor_info_find_a_contractor_fragment_coming_soon");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id;
        if (isFromMoreButtonClick()) {
            id = R.id.moreLayout;
        } else {
            id = R.id.contractor_info_layout;
        }
        if (findViewById(id) != null) {
            fragmentTransaction.replace(id, new FindAContractorComingSoonFragment(),
                    "contractor_info_find_a_contractor_fragment_coming_soon");

            if (!(TotalComfortApp.getSharedApplication().isTab()) && _mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.more))) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        }
    }

    private void showContractorInformationRegularContractor() {
        TotalComfortApp.getSharedApplication().getDataHandler().setCurrentContractorInformationType
                ("contractor_info_regular_fragment");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        int id;
        if (isFromMoreButtonClick()) {
            id = R.id.moreLayout;
        } else {
            id = R.id.contractor_info_layout;
        }
        if (findViewById(id) != null) {
            fragmentTransaction.replace(id, new ContractorInformationRegularFragment(), "contractor_info_regular_fragment");

            if (!(TotalComfortApp.getSharedApplication().isTab()) && _mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.more))) {
                fragmentTransaction.addToBackStack(null);
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public void cancelButtonForRegularContractorClicked() {
        // When checkToShowHomeTab() says so, leaving goes to the Home tab rather than popping one
        // screen, so Back does not land on a stale contractor page.
        if (checkToShowHomeTab()) {
            showHomeTab();
        } else {
            onBackPressed();

        }
    }

    @Override
    public void submitButtonForRegularContractorClicked(LinearLayout loadingProgressbarLayout,
                                                        ImageView loadingProgressBar, String message) {
        this.loadingProgressbarLayout = loadingProgressbarLayout;
        this.loadingProgressBar = loadingProgressBar;
        GetContractorInformationResult contractorInformationResult = TotalComfortApp.
                getSharedApplication().getDataHandler().getContractorInfoResult();
        if (!TotalComfortApp.getSharedApplication().isDemo()) {

            // The progress views are saved in fields before the request starts, so the completion
            // callback can stop the same views.
            Utilities.startProgressBar(this.loadingProgressbarLayout, this.loadingProgressBar, this);
            editContractorInformationApiHelper = new EditContractorInformationApiHelper(this,
                    contractorInformationResult, message);
            editContractorInformationApiHelper.callEditContractorInformationApi
                    (this.loadingProgressbarLayout, this.loadingProgressBar);
        } else {
            // In demo mode the comment is written straight onto the cached result and success is
            // reported at once, so that cached result must not be null here.
            contractorInformationResult.setComments(message);
            onContractorInformationRegularCallCompleted("Success");
        }

    }

    @Override
    public void findAContractorButtonForRegularFragmentClicked() {
        // A pending unsubmitted change blocks opening the search; the prompt is given a tag naming
        // this button so that the action can be resumed once the user answers.
        if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChange()) {
            FindAContractorFragment findAContractorFragement = new FindAContractorFragment();
            // On tablets the screen is shown as a dialog; on phones it replaces the container and
            // is put on the back stack under its tag, so Back returns to the regular contractor
            // screen.
            if (TotalComfortApp.getSharedApplication().isTab()) {
                findAContractorFragement.show(getSupportFragmentManager(), "contractor_info_find_a_contractor_fragment");

            } else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                int id;
                if (isFromMoreButtonClick()) {
                    id = R.id.moreLayout;
                } else {
                    id = R.id.contractor_info_layout;
                }
                ft.replace(id, findAContractorFragement);
                ft.addToBackStack("contractor_info_find_a_contractor_fragment");
                ft.commit();

            }
        } else {
            ShowUnsubmittedChangePrompt("findAContractorButton", 0);
        }

    }

    @Override
    public void contractorInformationPreferredEditButtonClicked() {
        // The fragment is kept in a public field so other code can reach the open contact form,
        // for example to check for unsubmitted input.
        contactInformationFragment = new ContactInformationFragment();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            contactInformationFragment.show(getSupportFragmentManager(), "ContactInformationFragment");
        } else {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            int id;
            if (isFromMoreButtonClick()) {
                id = R.id.moreLayout;
            } else {
                id = R.id.contractor_info_layout;
            }
            ft.replace(id, contactInformationFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void contractorInformationPreferredEmailButtonClicked() {
        emailContractorFragment = new EmailContractorFragment();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            emailContractorFragment.show(getSupportFragmentManager(), "contractor_info_email_fragment");
        } else {

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            int id;
            if (isFromMoreButtonClick()) {
                id = R.id.moreLayout;
            } else {
                id = R.id.contractor_info_layout;
            }
            ft.replace(id, emailContractorFragment);
            ft.addToBackStack("contractor_info_email_fragment");
            ft.commit();
        }
    }


    @Override
    public void contractorInformationPreferredBackButtonClicked() {
        if (checkToShowHomeTab()) {
            showHomeTab();
        } else {
            onBackPressed();

        }
    }

    @Override
    public void onFindAContractorPerformanceMonitoringButtonClicked() {
        contactInformationFragment = new ContactInformationFragment();
        // This is the same contact form as the edit path, but flagged for performance monitoring
        // before it is shown.
        contactInformationFragment.setPerformanceMonitoring(true);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            contactInformationFragment.show(getSupportFragmentManager(), "ContactInformationFragment");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            int id;
            if (isFromMoreButtonClick()) {
                id = R.id.moreLayout;
            } else {
                id = R.id.contractor_info_layout;
            }
            ft.replace(id, contactInformationFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void contractorInformationPreferredLevelOfAccessButtonClicked() {
        levelOfAccessMultipleFragment = new LevelOfAccessMultipleFragment();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            levelOfAccessMultipleFragment.show(getSupportFragmentManager(), "LevelOfAccessMultipleFragment");
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            int id;
            if (isFromMoreButtonClick()) {
                id = R.id.moreLayout;
            } else {
                id = R.id.contractor_info_layout;
            }
            ft.replace(id, levelOfAccessMultipleFragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }

}
