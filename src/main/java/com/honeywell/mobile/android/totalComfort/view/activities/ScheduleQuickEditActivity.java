/*
 * Hosts the schedule quick-edit fragment for the current thermostat, fed by the ScheduleInfo
 * passed in the launching intent. When the fragment reports Done or Continue, the modified periods
 * go to the server through ChangeScheduleApi, or in demo mode are merged into the session's
 * current schedule locally. The activity then goes to the pending-schedule screen on phones or
 * simply finishes on tablets. _changeScheduleApi and _sendingDataToApi together track one
 * in-flight request: lifecycle methods and back press cancel it, and the response callbacks do
 * nothing once the reference has been cleared.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ApplicationStateListener;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeScheduleApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.QuickEditFragmentListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleQuickEditFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives Done/Continue from the fragment through QuickEditFragmentListener, and the server
 * outcome through ChangeScheduleListener once callChangeScheduleApi has passed this as the
 * listener.
 */
public class ScheduleQuickEditActivity extends BaseActivity implements ExceptionListener,QuickEditFragmentListener, ChangeScheduleListener,ApplicationStateListener{

    /**
     * Assigned only in selectScheduleQuickEditFragment; back handling compares it by identity with
     * scheduleQuickEditFragment and otherwise defers to the default back behaviour.
     */
    private Fragment _selectedFragment;
    private ScheduleQuickEditFragment scheduleQuickEditFragment;

    private LinearLayout loadingProgressbarLayout;
    private ImageView loadingProgressBar;

    /**
     * Read from the intent extras and copied into the data session just before the
     * pending-schedule screen starts.
     */
    private String currentScheduleDayIndicator;
    private ScheduleInfo scheduleInfo;
    /**
     * True from callChangeScheduleApi until a response, a timeout or onPause; while edits are
     * unsaved it decides between showing the leave prompt and cancelling the request to exit.
     */
    private boolean _sendingDataToApi = false;

    ThermostatDataSession currentDatasession;
    /**
     * Non-null only while a request is outstanding; the response callbacks test it, so a late
     * reply after cancellation is ignored.
     */
    private ChangeScheduleApi _changeScheduleApi = null;
    Activity _activity;
    @Override
    public void onBackPressed() {
        if (_selectedFragment == scheduleQuickEditFragment) {

            // With unsaved edits and nothing in flight the user is asked to confirm; if a request
            // is running it is cancelled first so no callback reaches a finished activity.
            if (scheduleQuickEditFragment.checkForUserChanges()) {
                if (!_sendingDataToApi) {
                    //Let user know that there are unsubmitted changes
                    ShowUnsubmittedChangePrompt();
                } else {
                    cancelChangeScheduleApi();
                    finish();
                }
            } else {
                // No unsaved edits: a phone goes to the pending screen only when some period in
                // the session schedule is flagged modified, while a tablet always just closes.
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    if (hasModifiedPeriods()) {
                        //Show Pending Status
                        startPendingScheduleActivity();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }else{
            super.onBackPressed();
        }
        }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utilities.setSecureFlag(this);

        if (null == TotalComfortApp.getSharedApplication().getGetLocationsResult()){
            restoreDataHandler();
        }
        TotalComfortApp.getSharedApplication().setApplicationStateListener(this);
        currentDatasession=TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

        // In demo mode a snapshot of the schedule is stored only the first time; later launches
        // keep the original snapshot because of the null check.
        if (TotalComfortApp.getSharedApplication().isDemo()){
            ScheduleInfoList scheduleInfoList=setUpInitialDataForDemoMode();
            if (currentDatasession.getInitialDemoScheduleData()==null) {
                currentDatasession.setInitialDemoScheduleData(scheduleInfoList);
            }
        }

        _activity = this;

        // The intent must carry extras with "Sched_Info" holding a ScheduleInfo; missing extras
        // throw here, before any view exists.
        scheduleInfo = (ScheduleInfo) getIntent().getExtras().get("Sched_Info");
        currentScheduleDayIndicator=(String) getIntent().getExtras().getString(ScheduleConstants.kCurrentScheduleDayIndicator);

        // The Galaxy Note check wins over the low-resolution tablet check; every layout must
        // define the fragment, progress and title ids used below.
        if (Utilities.isGalaxyNote(_activity)){
            setContentView(R.layout.schedule_quick_edit_layout_800x1280);
        }else if (Utilities.isLowResolutionTab(_activity)){
            setContentView(R.layout.schedule_quick_edit_layout_low_res_7_inch);
        }else {
            setContentView(R.layout.schedule_quick_edit_layout);
        }

        // initViews must run first, because selectScheduleQuickEditFragment uses the fragment
        // reference it looks up.
        initViews();
        initClickListeners();
        setTopBarText();

        selectScheduleQuickEditFragment();
    }

    /**
     * Returns a new list holding the same ScheduleInfo objects as the thermostat's schedule, so
     * replacing entries in the session list later does not change this snapshot's list.
     */
    private ScheduleInfoList setUpInitialDataForDemoMode() {
        ThermostatInfo thermostatInfo= TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo();
        ScheduleInfoList scheduleInfo=thermostatInfo.getScheduleResult().getScheduleInfo();
        ScheduleInfoList initialDemoScheduleData=new ScheduleInfoList();
        initialDemoScheduleData.addAll(scheduleInfo);
         return initialDemoScheduleData;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen abandons any in-flight request and unlocks the fragment, so on return
        // the user can edit again instead of facing a spinner whose result will never arrive.
        cancelChangeScheduleApi();
        _sendingDataToApi = false;
        clearProgressBar();
        scheduleQuickEditFragment.enableViews();
        scheduleQuickEditFragment.enablePanels();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelChangeScheduleApi();

    }
    @Override
    protected void onResume() {
        super.onResume();
        LocalyticsUtils.tagScreen("Edit Schedule");
        // Repeats the restore from onCreate, since shared data can be missing when the activity
        // comes back.
        if (null == TotalComfortApp.getSharedApplication().getGetLocationsResult()) {
            restoreDataHandler();
        }
    }
    /**
     * On tablets the title becomes the user-defined device name plus " Menu" (for example "Hall
     * Menu") at 16 size text; phones show the schedule tab string.
     */
    private void setTopBarText() {
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        TotalComfortApp.getSharedApplication().setCurrentContext(_activity);
        LocationInfo locationInfo = new LocationInfo();
        // The selected location and device positions index straight into the lists; an
        // out-of-range position throws here.
        locationInfo = LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition());
        ThermostatInfo thermostatInfo = locationInfo.getThermostats().get(dataHandler.getSelectedDevicePosition());
        if (TotalComfortApp.getSharedApplication().isTab()) {
            if(thermostatInfo != null && thermostatInfo.getDeviceName() != null) {
                String userDefinedDeviceName = thermostatInfo.getUserDefinedDeviceName();
                setTitleFromActivityLabel(R.id.title_text, userDefinedDeviceName + " " + "Menu");
            } else {
                setTitleFromActivityLabel(R.id.title_text, "Menu");
            }
            setTitleTextSize(R.id.title_text,16);
        } else {
            setTitleFromActivityLabel(R.id.title_text, getResources().getString(R.string.schedule_tab));
        }
    }
    private void initViews() {
        // The fragment is declared in the layout and found by id rather than created here.
        scheduleQuickEditFragment = (ScheduleQuickEditFragment) getSupportFragmentManager().findFragmentById(R.id.scheduleQuickEditFragment);
        loadingProgressbarLayout = (LinearLayout) findViewById(R.id.loadingProgressBarLL);
        loadingProgressBar = (ImageView) findViewById(R.id.loadingProgressBar);
    }

    private void initClickListeners() {

    }

    private void selectScheduleQuickEditFragment() {

        FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
        // refreshViews is called right after commit, not after the transaction runs, and relies on
        // the fragment already existing from the layout.
        FragmentTransaction fragmentTransaction = transaction2.show(scheduleQuickEditFragment);
        fragmentTransaction.commit();
        scheduleQuickEditFragment.refreshViews(scheduleInfo);
        _selectedFragment = scheduleQuickEditFragment;
    }


    private void startPendingScheduleActivity() {
        // The day indicator is stored on the shared session before launch; this activity then
        // finishes so it is no longer under the pending screen.
        currentDatasession.setDSindicator(currentScheduleDayIndicator);
        Intent intent=new Intent(ScheduleQuickEditActivity.this, SchedulePendingActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void applicationDidEnterForeground() {

    }

    @Override
    public void applicationDidEnterBackground() {

    }

    /**
     * Merges edits into the session schedule without a server call: each modified entry is flagged
     * modified and replaces every existing entry with the same day and period type, compared
     * ignoring case.
     */
    private void setDataForDemoModeOnDoneBtnPress(ArrayList<ScheduleInfo> listOfModifiedInfo) {

        GetScheduleResult getScheduleResult=currentDatasession.getCurrentScheduleInfo();
        ScheduleInfoList scheduleInfoList=getScheduleResult.getScheduleInfo();

        for(Iterator<ScheduleInfo> iterator=listOfModifiedInfo.iterator();iterator.hasNext();){
            ScheduleInfo modifiedscheduleInfo=iterator.next();
            modifiedscheduleInfo.setIsModified(true);
            for (int i=0;i<scheduleInfoList.size();i++){
                ScheduleInfo scheduleInfo=scheduleInfoList.get(i);
                // Example: a modified ("Monday", "Wake") entry replaces a stored ("monday",
                // "WAKE") entry; a modified entry with no match is not added to the list.
                if (scheduleInfo.getDay().equalsIgnoreCase(modifiedscheduleInfo.getDay()) && scheduleInfo.getPeriodType().equalsIgnoreCase(modifiedscheduleInfo.getPeriodType())){
                    scheduleInfoList.set(i,modifiedscheduleInfo);
                }
            }
        }
        // getCurrentScheduleInfo is read again and given back the list it already held, now with
        // its entries replaced.
        GetScheduleResult  newGetScheduleResult=currentDatasession.getCurrentScheduleInfo();
        newGetScheduleResult.setScheduleInfo(scheduleInfoList);
    }

    @Override
    public void doneButtonPressed(ArrayList<ScheduleInfo> listOfModifiedInfo) {
        //Start progress Bar and then call the service.
        startProgressBar();
        // Input is locked before the request starts so the periods cannot change while the
        // submission is pending; every failure path that keeps the user here unlocks it.
        scheduleQuickEditFragment.disableViews();
        scheduleQuickEditFragment.disablePanels();
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            callChangeScheduleApi(listOfModifiedInfo);
        }else {
         // Demo Done merges locally and opens the pending screen, which also finishes this
         // activity.
         setDataForDemoModeOnDoneBtnPress(listOfModifiedInfo);
         startPendingScheduleActivity();
         this.finish();
        }
    }

    @Override
    public void continueButtonPressed(ArrayList<ScheduleInfo> listOfModifiedInfo) {
        // Submit data to servers
        scheduleQuickEditFragment.disableViews();
        scheduleQuickEditFragment.disablePanels();
        startProgressBar();
        if (! TotalComfortApp.getSharedApplication().isDemo()) {
            callChangeScheduleApi(listOfModifiedInfo);
        }else {
            // Demo Continue merges locally but closes without showing the pending screen.
            setDataForDemoModeOnDoneBtnPress(listOfModifiedInfo);
            this.finish();
        }

    }

    /**
     * Clearing the reference after cancelTask makes repeated calls do nothing and turns off the
     * guarded response handlers.
     */
    private void cancelChangeScheduleApi(){
        if(_changeScheduleApi != null) {
            _changeScheduleApi.cancelTask();
            _changeScheduleApi = null;
        }
    }


    /**
     * The device id, the maximum periods per day and the displayed units all come from the current
     * session's schedule; this activity gets the outcome and an anonymous listener handles the
     * exception cases.
     */
    private void callChangeScheduleApi(ArrayList<ScheduleInfo> listOfModifiedInfo){
        _sendingDataToApi = true;
        _changeScheduleApi = new ChangeScheduleApi();
        ThermostatDataSession currentDataSession=TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        int deviceID=TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID();
        int maxNumberOfPeriods=currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay();
        String tempUnit=currentDataSession.getCurrentScheduleInfo().getDisplayedUnits();
        _changeScheduleApi.changeSchedule(deviceID, maxNumberOfPeriods, tempUnit, listOfModifiedInfo,this, new ExceptionListener() {
            @Override
            public void onSessionExpiredResponse(String message) {
                // Session expiry only clears the spinner, shows the prompt and opens login; the
                // flag and the locked views are left as they are.
                clearProgressBar();
                PromptManager.showInvalidSessionPrompt(message);
                NavigationManager.getInstance().pushLoginActivity(ScheduleQuickEditActivity.this);
            }

            @Override
            public void onDeviceNotFoundResponse(String deviceName) {
                clearProgressBar();
                PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), deviceName, ScheduleQuickEditActivity.this);
            }

            @Override
            public void onRequestTimedoutResponse(String startTime) {
                // A timeout is the one exception path that resets the flag and unlocks the
                // fragment, leaving the user on this screen to submit again.
                clearProgressBar();
                _sendingDataToApi = false;
                scheduleQuickEditFragment.enableViews();
                scheduleQuickEditFragment.enablePanels();
            }

            @Override
            public void onNetWorkUnavailableResponse(String message) {
                clearProgressBar();
                // Besides the prompt, which finishes this activity, this resets the app-wide
                // _isProcessingLogOff flag.
                TotalComfortApp._isProcessingLogOff = false;
                PromptManager.showPromptOkWithFinish(getString(R.string.connection_error), getString(R.string.no_internet_message), ScheduleQuickEditActivity.this);
            }

            @Override
            public void onApiStatusError(ApiStatusModel apiStatusModel, String startTimeAsString, List<LocalisedApiStatusMessageModel> localisedApiStatusMessages) {
                Utilities.handleApiStatusError(ScheduleQuickEditActivity.this, apiStatusModel, startTimeAsString, localisedApiStatusMessages);
            }
        });
    }

    @Override
    public void onChangeScheduleResponseReceived(String response) {
        // The flag is reset before the guard, so it clears even for a response that arrives after
        // cancellation.
        _sendingDataToApi = false;
        if (_changeScheduleApi != null) {
            // Success is matched ignoring case; the thermostat's stored schedule result then
            // becomes the session's current schedule before the screen closes.
            if(response.equalsIgnoreCase("Success")) {
                GetScheduleResult newData= TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().getScheduleResult();
                TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().setCurrentScheduleInfo(newData);
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    startPendingScheduleActivity();
                    this.finish();
                }else {
                    this.finish();
                }
                // Runs after finish has been requested, clearing the reference so no other
                // callback acts on this response.
                cancelChangeScheduleApi();

            }else{
                // Any other response string unlocks the screen without a message so the user can
                // retry.
                clearProgressBar();
                scheduleQuickEditFragment.enableViews();
                scheduleQuickEditFragment.enablePanels();
            }

        }
    }

    @Override
    public void onUnConfirmedChangeScheduleResponseReceived(Map<String, Object> eventDataMap) {
        // The spinner is cleared even when the request was already cancelled; the prompt shown
        // then finishes the activity.
        clearProgressBar();
        _sendingDataToApi = false;
        if(_changeScheduleApi != null) {
            scheduleQuickEditFragment.enableViews();
            scheduleQuickEditFragment.enablePanels();
            String responseString = getResources().getString(R.string.web_service_error);
            PromptManager.showPromptOkWithFinish(getString(R.string.web_service_error), responseString, ScheduleQuickEditActivity.this);

            cancelChangeScheduleApi();
        }
    }

    @Override
    public void onInvalidSessionResponseReceived(String msg) {
        // After the invalid-session prompt the login screen is pushed and the request reference is
        // dropped.
        clearProgressBar();
        if (_changeScheduleApi != null) {
            _sendingDataToApi = false;
            scheduleQuickEditFragment.enableViews();
            scheduleQuickEditFragment.enablePanels();
            PromptManager.showInvalidSessionPrompt(msg);
            NavigationManager.getInstance().pushLoginActivity(this);
            cancelChangeScheduleApi();
        }
    }

    @Override
    public void onFailedToGetResponse(String msg) {
        // Unlike the unconfirmed case, this OK-only prompt keeps the activity open with editing
        // unlocked.
        clearProgressBar();
        if (_changeScheduleApi != null) {
            _sendingDataToApi = false;
            scheduleQuickEditFragment.enableViews();
            scheduleQuickEditFragment.enablePanels();
            PromptManager.showPromptWithOkButton(getString(R.string.web_service_error),msg, ScheduleQuickEditActivity.this);
            cancelChangeScheduleApi();
        }
    }

    /**
     * Not cancelable, so the user must choose: the positive button only dismisses and keeps the
     * edits on screen, while "leave" discards them and follows the same routing as a back press
     * with no edits.
     */
    private void ShowUnsubmittedChangePrompt(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.leaving));
        builder.setMessage(getResources().getString(R.string.unsubmitted_changes));
        builder.setPositiveButton(getResources().getString(R.string.ok_unsubmitted_change),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.leave), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Check which fragment is active if current fragment is top level then go back to Main screen.
                if(_selectedFragment == scheduleQuickEditFragment){
                   //Go back to scheduleMain Activity

                   if (!TotalComfortApp.getSharedApplication().isTab()) {
                       if(hasModifiedPeriods()){
                                     startPendingScheduleActivity();
                          }else {
                                   finish();
                                 }
                   }else{
                         finish();
                    }
                }
            }
        });

        builder.show();
    }

    /**
     * Returns true at the first entry of the session schedule flagged modified and false for an
     * empty or unflagged list; it looks at session data, not at the fragment's unsaved edits.
     */
    public boolean hasModifiedPeriods(){
        ScheduleInfoList listOfScheduleInfo=currentDatasession.getCurrentScheduleInfo().getScheduleInfo();

        for (Iterator<ScheduleInfo> iterator=listOfScheduleInfo.iterator();iterator.hasNext();){
            ScheduleInfo scheduleInfo=iterator.next();
            if (scheduleInfo.isIsModified()) {
                return scheduleInfo.isIsModified();
            }
        }

      return false;
    }


    /**
     * Shows the overlay layout and starts the spinner animation; clearProgressBar reverses both
     * and is safe to call when nothing is showing.
     */
    private void startProgressBar() {
        loadingProgressbarLayout.setVisibility(View.VISIBLE);
        Animation rotation = AnimationUtils.loadAnimation(_activity, R.anim.splash_spinner);
        rotation.setRepeatMode(Animation.INFINITE);
        loadingProgressBar.startAnimation(rotation);
    }

    private void clearProgressBar() {
        loadingProgressBar.clearAnimation();
        loadingProgressbarLayout.setVisibility(View.GONE);
    }
}
