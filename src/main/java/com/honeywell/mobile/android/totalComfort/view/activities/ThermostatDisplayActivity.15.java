package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
import com.honeywell.mobile.android.totalComfort.model.request.EditPreferredDealerInformationRequest;
import com.honeywell.mobile.android.totalComfort.model.request.EmailContractorRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContactInformationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ContractorInformationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.DealerInvitationAcceptedFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.DehumidificationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.EmailContractorFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.EmailSendFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HumidificationFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LevelOfAccessMultipleFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MoreFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SystemFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener, FanSelectedListener,
        TopbarClickListener, LocationSelectedListener, ZoneSelectedListener, GetThermostatListener,
        ChangeThermostatUIDataListener, LogOffListener, SubmitButtonListener, CancelButtonListener,
        DismissSiteAlertListener, ChangeThermostatFanListener, GetWeatherForecastListener, FiveDayForecastClickListener,
        HumidificationSelectedListener, ChangeThermostatHumidificationListener, DehumidificationSelectedListener,
        HumidificationMenuListener, SubmitClickedListener, VolatileThermostatDataTimerInterface, GetVolatileThermostatDataListener, DismissThermostatAlertListener, DismissCommunicationAlertListener, GetThermostatFanListener, GetHumidificatiionListener,
        EditHoldButtonStateListener, ExceptionListener, SubmitButtonStateListener, MultipleLevelOfAccessButtonClickListener,
        ScheduleTimerInterface,ViewScheduleListener,ScheduleFragmentListener,CancelScheduleChangesListener,ContactInformationButtonClickListener,ContractorInformationRegularUnSubmittedDataListener, ContactsListAdapterUnSubmittedDataListener,EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener,EmailContractorButtonClickListener,DealernvitationAcceptedButtonClickListener, ContractorInformationFetchListener, GetPreferredDealersApiHelper.GetPreferredDealersHelperListener, ContractorInformationRegularButtonClickListener, ContractorInformationPreferredButtonClickListener,
        FindAContractorButtonListener, EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener, RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,EmailContractorApiHelper.EmailContractorApiHelperListener,EmailSentListener,FindAContractorComingSoonButtonListener, EmailContractorUnSubmittedDataListener,  ContractorInformationFragementSelectorListener,
        RefreshContractorInformationScreenListener, EasyPermissions.PermissionCallbacks, CheckForContractorModeListener {


    // Static, so the value is shared by every instance of this activity, not held per instance.
    private static boolean isFromMoreButtonClick;

    public TabHost _mTabHost;
    private EditPreferredDealerInformationApiHelper editPreferredDealerInformationApiHelper;
    private EmailContractorFragment emailContractorFragment;
    // Tab position to tab tag for phones, filled by setTabsHashMapForPhone.
    private HashMap<Integer, String> tabMap;

    @Override
    public void onMultipleLevelOfAccessSubmitButtonClicked(LinearLayout progressBarLayout, ImageView progessBar, String levelOfAccess) {

        GetContractorInformationResult contractorInfoResult =null;

        // The cached contractor result supplies the contacts for the request. In demo mode it is
        // also the object that gets changed.
        contractorInfoResult = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();

        //In demo mode we are not calling Web service.
        if(!TotalComfortApp.getSharedApplication().isDemo()) {
            // The progress views are kept in fields so later callbacks and requests can stop or
            // reuse them.
            loadingProgressbarLayout = progressBarLayout;
            loadingProgressBar = progessBar;
            DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();

            ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
            LocationInfo selectedLocation = locationList.get(dataHandler.getSelectedLocationPosition());


            //Level of access "None" removes the location's access
            if ((levelOfAccess != null && levelOfAccess.equalsIgnoreCase("None")) || levelOfAccess.equalsIgnoreCase(getResources().getString(R.string.none))) {
                // The location id is recorded before the call so it is known which location is
                // losing access.
                dataHandler.setDeleteLocationId(selectedLocation.getLocationID());
                Utilities.startProgressBar(loadingProgressbarLayout, loadingProgressBar, this);
                updateLocationLevelOfAccessApiHelper = new UpdateLocationLevelOfAccessApiHelper(this);
                updateLocationLevelOfAccessApiHelper.callUpdateLocationLevelOfAccessApi(loadingProgressbarLayout, loadingProgressBar);

            }
            //Any other level of access is sent through the edit preferred dealer API
            else {
                Utilities.startProgressBar(loadingProgressbarLayout, loadingProgressBar, this);
                editPreferredDealerInformationApiHelper = new EditPreferredDealerInformationApiHelper(this, true, contractorInfoResult.getContacts(), levelOfAccess);
                //create an object of request class
                EditPreferredDealerInformationRequest editPreferredDealerInformationRequest = new EditPreferredDealerInformationRequest();
                editPreferredDealerInformationRequest.setDealerInfoContacts(contractorInfoResult.getContacts());
                editPreferredDealerInformationRequest.setLevelOfAccess(levelOfAccess);
                editPreferredDealerInformationRequest.setLocationID(selectedLocation.getLocationID());
                editPreferredDealerInformationApiHelper.callEditPreferredDealerInformationApi(editPreferredDealerInformationRequest, loadingProgressbarLayout, loadingProgressBar);
            }
        }
        else{
            // In demo mode the cached result is changed locally. The matching completion callback
            // is then called with "Success", as if the server had replied, so demo and live share
            // the same after-effects.
            contractorInfoResult.setLevelOfAccess(levelOfAccess);
            //Level of access "None" removes the location's access
            if ((levelOfAccess != null && levelOfAccess.equalsIgnoreCase("None")) || levelOfAccess.equalsIgnoreCase(getResources().getString(R.string.none))) {
                onUpdateLocationLevelOfAccessApiCallCompleted("Success");
            }else{
                onEditPreferredDealerInformationApiCallCompleted("Success",true);

            }
        }
    }

    @Override
    public void onUpdateLocationLevelOfAccessApiCallCompleted(String result) {
        // Any result other than "Success" ignoring case is treated as a failure, including null.
        if (result != null && result.equalsIgnoreCase("Success")) {
            showHomeTab();
            //In demo we are not calling web service but just updating data in local data holder classes and returning home screen
            if(!TotalComfortApp.getSharedApplication().isDemo()) {
                // After a live access change, the cached contractor and preferred dealer results
                // are cleared so stale data is not reused.
                TotalComfortApp.getSharedApplication().getDataHandler().setContractorInfoResult(null);
                TotalComfortApp.getSharedApplication().getDataHandler().setPreferredDealersResult(null);
            }
            else{
                //In demo mode dont return null instead put ContractorID and dealerInfoID to 0.
                TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult().setContractorID(0);
                TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult().setDealerInfoID(0);
            }

        } else {
            this.manageWebServiceFailureResponse(result);
        }
    }

    @Override
    public void onEditPreferredDealerInformationApiCallCompleted(String result,boolean isLevelOfAccessMulti) {
        if (result != null && result.equalsIgnoreCase("Success")) {

            //When From LevelOfAccess Multi fragment is called
            if(isLevelOfAccessMulti) {
                // A dialog is present when the fragment was shown as a dialog. Otherwise it sits
                // in the activity, and the base back handling leaves that screen.
                if (levelOfAccessMultipleFragment != null && levelOfAccessMultipleFragment.getDialog()!=null) {
                    levelOfAccessMultipleFragment.dismiss();
                }else {
                    super.onBackPressed();
                }

            }else{
                //Called from the contact information dialog fragment
                if(contactInformationFragment!=null && contactInformationFragment.getDialog()!=null)

                {
                    contactInformationFragment.dismiss();
                }else{
                    super.onBackPressed();
                }
            }

        } else {
            this.manageWebServiceFailureResponse(result);
        }
    }


    private LevelOfAccessMultipleFragment levelOfAccessMultipleFragment;

    @Override
    public void onRequestDealerInvitationApiCallCompleted(String result) {

        // Dismiss the fragment before handling the result
        if(contactInformationFragment!=null && contactInformationFragment.getDialog()!=null) {
            contactInformationFragment.dismiss();
        }

        //Response Success
        if(result!=null && result.equalsIgnoreCase("Success"))
        {
            showRequestSentFragment();
        }
        else {
            manageWebServiceFailureResponse(result);
        }
    }
 //Show dealer invitation Sent Successfully fragment
    private void showRequestSentFragment() {

        DealerInvitationAcceptedFragment dealerInvitationAcceptedFragment = new DealerInvitationAcceptedFragment();


        // On tablets the confirmation appears as a dialog. On phones it replaces the container of
        // whichever screen started the flow, More or Contractor.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            dealerInvitationAcceptedFragment.show(getSupportFragmentManager(), "dealernvitationAcceptedFragment");
        } else {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if(isFromMoreButtonClick()){
                ft.replace(R.id.moreLayout, dealerInvitationAcceptedFragment);
            }else{
                ft.replace(R.id.contractor_info_layout, dealerInvitationAcceptedFragment);

            }
            // Complete the changes added above
            ft.commit();
        }
    }




    private ImageView loadingProgressBar;
    private LinearLayout loadingProgressbarLayout;
    // Sorts failure results by type. "InvalidSessionID" opens the session prompt. A null result
    // shows the generic web service error. Any other text is shown to the user as the server's
    // message.
    private void manageWebServiceFailureResponse(String result) {
        if(result!=null && result.equalsIgnoreCase("InvalidSessionID")){
            PromptManager.showInvalidSessionPrompt(result);
        }else if (result == null) {
            String str = getResources().getString(R.string.web_service_error);
            PromptManager.showPromptWithOkButton(getString(R.string.web_service_error), str, this);
        } else {
            //Show Server side exception
            PromptManager.showPromptWithOkButton(getString(R.string.error_message), result, this);

        }
    }


    Activity _activity;


    ThermostatDataSession thermostatDataSession;

    public ContactInformationFragment contactInformationFragment;


    // Builds the phone tab order as a map from tab position to tag. Home and System always take
    // positions 0 and 1. Each optional tab takes the next free position only when it is added, so
    // positions stay contiguous. For example, with no fan control but schedule support, the map is
    // 0 homeTab, 1 systemTab, 2 scheduleTab.
    private void setTabsHashMapForPhone(){
        tabMap = new HashMap<>();
        Integer index=0;
        tabMap.put(index, "homeTab");

        index++;
        tabMap.put(index, "systemTab");

        index++;
        // Without a thermostat session, only the fixed tabs and the possible contractor tab are
        // mapped.
        if(thermostatDataSession!=null){

            if(thermostatDataSession.getDeviceInfo().getFan().isCanControl()){
                tabMap.put(index, "fanTab");
                index++;
            }

            if(thermostatDataSession.getDeviceInfo().canControlSchedule()|| thermostatDataSession.getDeviceInfo().willSupportSchedule()){
                tabMap.put(index, "scheduleTab");
                index++;
            }

            // Humidification and dehumidification are checked separately, so a device can get one,
            // both or neither of these tabs.
            if(thermostatDataSession.getDeviceInfo().getHumidification().CanControlHumidification()){
                tabMap.put(index, "humidTab");
                index++;
            }
            if(thermostatDataSession.getDeviceInfo().getHumidification().CanControlDehumidification()){
                tabMap.put(index, "dehumidTab");
                index++;
            }

        }


        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
        int selectedPosition = dataHandler.getSelectedLocationPosition();

        // If the selected location has linked contractor information, add the Contractor tab.
        if (locationList != null && locationList.get(selectedPosition).isHasContractor()) {
            tabMap.put(index, "contractorTab");
            index++;
        }
    }
    // Maps a tag from the tab map to its title, icon and fragment class. An unknown tag adds no
    // tab. "moreTab" is handled here even though the phone tab map never adds it.
    public void setupTabsForPhone(int index, String tag, Bundle activityBundle, boolean animationFlag) {


        if(tag.equals("homeTab")){
            setupTab(index, getString(R.string.home),R.drawable.tabbar_icon_home_selector, HomeTabFragment.class, activityBundle, animationFlag);


        }else if(tag.equals("systemTab")){
            setupTab(index, getString(R.string.system),R.drawable.tabbar_icon_system_selector, SystemFragment.class, activityBundle, animationFlag);


        }else if(tag.equals("fanTab")){
            setupTab(index, getString(R.string.fan),R.drawable.tabbar_icon_fan_selector, FanSettingsFragment.class, activityBundle, animationFlag);

        }else if(tag.equals("humidTab")){
            setupTab(index, getString(R.string.humidification),R.drawable.tabbar_icon_humid_selector, HumidificationFragment.class, activityBundle, animationFlag);

        }else if(tag.equals("dehumidTab")){
            setupTab(index, getString(R.string.dehumidification),R.drawable.tabbar_icon_dehum_selector, DehumidificationFragment.class, activityBundle, animationFlag);

        }else if(tag.equals("scheduleTab")){
            setupTab(index, getString(R.string.schedule),R.drawable.tabbar_icon_schedule_selector, ScheduleFragment.class, activityBundle, animationFlag);

        }else if(tag.equals("contractorTab")){

            ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
            DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
            int selectedPosition = dataHandler.getSelectedLocationPosition();
            LocationInfo currentLocation=locationList.get(selectedPosition);
            // The contractor flag is checked again here, so a "contractorTab" tag adds no tab when
            // the selected location has no contractor.
            if(currentLocation.isHasContractor()) {
                setupTab(index, getString(R.string.contractor), R.drawable.tabbar_icon_contractor_selector, ContractorInformationFragment.class, activityBundle, animationFlag);
            }


        }else if(tag.equals("moreTab")){
            setupTab(index, getString(R.string.more),R.drawable.tabbar_icon_more_selector, MoreFragment.class, activityBundle, animationFlag);

        }



    }
    private UpdateLocationLevelOfAccessApiHelper updateLocationLevelOfAccessApiHelper;
    @Override
    public void onEmailContractorSubmittButtonClicked(LinearLayout progressBarLayout, ImageView progessBar, EmailContractorRequest emailContractorRequest) {
        // In demo mode no request is sent. The completion path runs directly with "Success".
        if(!TotalComfortApp.getSharedApplication().isDemo()) {
            Utilities.startProgressBar(progressBarLayout, progessBar, ThermostatDisplayActivity.this);
            new EmailContractorApiHelper(this).callEmailContractorApi(emailContractorRequest, loadingProgressbarLayout, loadingProgressBar);
        }else{
            //in demo mode we are not calling Web service just calling result API.
            onEmailContractorCallCompleted("Success");
        }
    }
    @Override
    public void onEmailContractorCallCompleted(String result) {
        if(result!=null && result.equalsIgnoreCase("Success"))
        {
            // The back stack is not touched while the activity is finishing. The inclusive pop
            // removes the "contractor_info_email_fragment" entry itself along with everything
            // above it.
            if(!_activity.isFinishing()) {
                getSupportFragmentManager().popBackStack("contractor_info_email_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            // On tablets the email form is a dialog and must be dismissed. In both cases the sent
            // confirmation is shown afterwards.
            if(emailContractorFragment!=null && emailContractorFragment.getDialog()!=null) {
                emailContractorFragment.dismiss();
                showEmailSentFragment();

            }else {
                showEmailSentFragment();
            }
        }
        else {
            manageWebServiceFailureResponse(result);
        }
    }

    private void showEmailSentFragment() {
        EmailSendFragment emailSendFragment = new EmailSendFragment();
        // Tablets show the confirmation as a dialog. Phones place it in the More or Contractor
        // container.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            emailSendFragment.show(getSupportFragmentManager(), "dealernvitationAcceptedFragment");
        } else {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if(isFromMoreButtonClick()){
                ft.replace(R.id.moreLayout, emailSendFragment);
            }else{
                ft.replace(R.id.contractor_info_layout, emailSendFragment);

            }
            // Kept on the back stack so back from the confirmation returns to the previous screen.
            ft.addToBackStack(null);
            // Complete the changes added above
            ft.commit();
        }
    }

    @Override
    public void onDoneButtonClicked() {
        // Done closes the confirmation the same way the back button does.
        onBackPressed();
    }



    //Sets the tag of the current fragment.
    public void setCurrentFragment(String tag){
        currentFragment =tag;
    }
    public String getCurrentHeader(){
        // Always returns an empty header.
        return "";
    }

    private String currentFragment;

   // Decides whether leaving the current fragment should jump to the Home tab rather than go back
   // one step. It clears currentFragment before returning true, so a later call on the same state
   // returns false.
   private boolean checkToShowHomeTab(){

       if(currentFragment.equals("dealernvitationAcceptedFragment")){
           currentFragment ="";
           return true;
       }else if(currentFragment.equals("contractor_info_referred_fragment") || currentFragment.equals("contractor_info_regular_fragment")
               || currentFragment.equals("contractor_info_find_a_contractor_fragment") || currentFragment.equals("contractor_info_find_a_contractor_fragment_coming_soon")){
           // A contractor sub-screen only sends the user Home when the current tab is the
           // Contractor tab. The check compares the tab tag with the localized contractor title,
           // so tab tags must match that string.
           if(_mTabHost.getCurrentTabTag().equals(getResources().getString(R.string.contractor))) {
               currentFragment ="";
               return true;
           }else{
               return false;
           }
       }
       return false;
    }

    @Override
    public void onFindAContractorComingSoonBackButtonClicked() {
        // Contractor sub-screens opened from the Contractor tab, and the invitation confirmation,
        // go to Home. Anything else steps back normally.
        if(checkToShowHomeTab()){
            showHomeTab();
        }else{
            onBackPressed();
        }
    }
}
