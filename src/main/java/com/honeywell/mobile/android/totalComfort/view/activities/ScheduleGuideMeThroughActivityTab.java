/*
 * Runs a guided schedule setup screen in which the user picks days, may answer whether someone is
 * home, then sets times, temperatures and fan modes for two or four periods. Each step is an
 * embedded fragment that calls back into this activity through the listener interfaces. On
 * creation, the session's Monday periods are cloned into the session's guide-me-through default
 * list, which the step fragments and the answer callbacks then edit. On continue, that list is
 * cloned once for each selected day. The result is either sent through the change-schedule request
 * or, in demo mode, merged into the in-memory schedule, after which the screen finishes or
 * restarts.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.ChangeScheduleApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContinueAndCancelButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleIsSomeoneHomeListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectDaysListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectFanControlListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectTemperatureListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectTimeListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.util.GroupUtils;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleContinueAndCancelButtonFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleIsSomeoneHomeFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleSelectDaysFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleSelectFanControlFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleSelectFanFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleSelectTemperatureFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ScheduleSelectTimeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One listener for every step fragment and for the change-schedule request, so each callback below
 * changes shared session data and then refreshes, enables or disables the fragments that depend on
 * it.
 */
public class ScheduleGuideMeThroughActivityTab
        extends BaseActivity
        implements ScheduleSelectDaysListener, ScheduleSelectTemperatureListener, ScheduleSelectTimeListener,
        ChangeScheduleListener, ContinueAndCancelButtonListener, ExceptionListener, ScheduleSelectFanControlListener, ScheduleIsSomeoneHomeListener
{

    /**
     * Spinner image and its overlay row, shown by startProgressBar while a save runs and hidden by
     * clearProgressBar in the failure handlers.
     */
    private ImageView loadingProgressBar;
    private LinearLayout loadingProgressbarLL;
    private Activity _activity;
    /**
     * Non-null only while a save request is outstanding; response handlers act only when it is
     * set, and cancelChangeScheduleApi cancels the task and resets it to null.
     */
    private ChangeScheduleApi _changeScheduleApi = null;
    private ScheduleIsSomeoneHomeFragment scheduleIsSomeoneHomeFragment;
    private ScheduleSelectFanControlFragment scheduleSelectFanControlFragment;
    private ScheduleContinueAndCancelButtonFragment scheduleContinueAndCancelButtonFragment;
    private ScheduleSelectDaysFragment scheduleSelectDaysFragment;
    /**
     * Four fragments per step kind, one per period; the third and fourth of each kind are hidden
     * by initViews when the day has only two periods.
     */
    private ScheduleSelectTemperatureFragment tempFirstFragment;
    private ScheduleSelectTemperatureFragment tempSecondFragment;
    private ScheduleSelectTemperatureFragment tempThirdFragment;
    private ScheduleSelectTemperatureFragment tempFourthFragment;
    private ScheduleSelectTimeFragment timeFirstFragment;
    private ScheduleSelectTimeFragment timeSecondFragment;
    private ScheduleSelectTimeFragment timeThirdFragment;
    private ScheduleSelectTimeFragment timeFourthFragment;
    private ScheduleSelectFanFragment fanFirstFragment;
    private ScheduleSelectFanFragment fanSecondFragment;
    private ScheduleSelectFanFragment fanThirdFragment;
    private ScheduleSelectFanFragment fanFourthFragment;
    private LinearLayout isSomeoneHomeLL;
    private LinearLayout selectTimeLL;
    private LinearLayout selectTemperatureLL;
    private LinearLayout selectFanLL;
    private LinearLayout selectFanTypeLL;
    private LinearLayout continueAndCancelBtnLL;
    private LinearLayout selectDaysLL;
    private LinearLayout timeLL;
    private LinearLayout temperatureLL;
    private LinearLayout fanTypeLL;
    private TextView selectDaysIndexTV;
    private TextView selectTimeIndexTV;
    private TextView selectTemperatureIndexTV;
    private TextView selectFanIndexTV;
    private TextView selectFanTypeIndexTV;
    private TextView isSomeoneHomeIndexTV;
    private ImageView helpBtn;
    private GroupUtils groupUtils;
    /**
     * Either "C" (commercial) or "R" (residential), set in onCreate; it selects the help prompt
     * and the fan defaults applied in onNoButtonClicked.
     */
    private String locationType;
    private ThermostatDataSession currentDataSession;
    /**
     * Set by onPromptYesButtonPressed so that, after a save, the activity restarts with fresh data
     * instead of finishing; it is cleared before that restart.
     */
    private boolean isPromptYesButtonClicked = false; 
    private ScrollView scrollView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		// Applied before any content is set, so the secure flag covers the whole screen.
		Utilities.setSecureFlag(this);
        _activity = this;
        currentDataSession=TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        groupUtils= new GroupUtils();
        // Groups the schedule by day, then clones the Monday group into the session's default
        // list, which becomes the template copied to every selected day when the user continues.
        groupUtils.groupDayMaps(currentDataSession.getCurrentScheduleInfo().getScheduleInfo());
        currentDataSession.setDefaultInfoListForGuideMeThrough(ScheduleSettingsHelper.cloneScheduleInfoList(groupUtils.retrieveSavedScheduleDaymap().get(ScheduleConstants.kMonday)));
        setContentView(R.layout.schedule_guide_me_through_tab);
        // When the app-wide locations result has been lost, the data handler is restored before
        // the session is read again below.
        if(TotalComfortApp.getSharedApplication().getGetLocationsResult()==null){
        	restoreDataHandler();
        }
        
        // Session and day grouping are read again after the possible restore, so the views below
        // use the session as it stands now.
        currentDataSession=TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        groupUtils= new GroupUtils();
        groupUtils.groupDayMaps(currentDataSession.getCurrentScheduleInfo().getScheduleInfo());
        if(currentDataSession.getCurrentUIData().isCommercial()){
        	locationType="C";
        }else {
        	locationType="R";
        }
        // initViews has to run first, because setUpViews, disableChildViews and the click
        // listeners all use the fields it binds.
        initViews();
        initClickListeners(); 
        setUIData();
        setTopBarText();
        currentDataSession=TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

    	// In demo mode the thermostat's schedule is snapshotted, but it is stored only if no
    	// snapshot exists yet, so reopening the screen keeps the first one.
    	if(TotalComfortApp.getSharedApplication().isDemo()){
        	ScheduleInfoList backupData = setUpInitialDataForDemoMode();
        	if(currentDataSession.getInitialDemoScheduleData()==null){
        		currentDataSession.setInitialDemoScheduleData(backupData);
        	}
    	}
    }

    /**
     * Shows or hides sections for the period count, locks every step that comes after day
     * selection until days are chosen, and numbers the visible questions.
     */
    private void setUIData() {
    	
    	int nbrOfPeriods = currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay();
    	
    	setUpViews(nbrOfPeriods);
        
        disableChildViews();
        setIndexForQuestions(nbrOfPeriods);
    }

    /**
     * Disables the fan, time, temperature, fan-control and someone-home steps plus the continue
     * button; the days fragment is left usable so the user can start over.
     */
    public void disableChildViews()
    {
        disableFanFragments();
        disableTimeFragments();
        disableTemperatureFragments();
        scheduleContinueAndCancelButtonFragment.disableContinueButton();
        disableFanControlFragments();
        disableIsSomeoneHomeFragments();
    }

    private void disableIsSomeoneHomeFragments()
    {
        scheduleIsSomeoneHomeFragment.disableViews();
    }

    private void disableFanControlFragments()
    {
        scheduleSelectFanControlFragment.disableViews();
    }

    private void disableContinueAndCancelFragments()
    {
        scheduleContinueAndCancelButtonFragment.disableViews();
    }

    private void enableContinueAndCancelFragments()
    {
        scheduleContinueAndCancelButtonFragment.enableViews();
    }

    /**
     * All four fragments are disabled even when only two are shown, because the hidden third and
     * fourth fragments still exist.
     */
    private void disableTemperatureFragments()
    {
        tempFirstFragment.disableViews();
        tempSecondFragment.disableViews();
        tempThirdFragment.disableViews();
        tempFourthFragment.disableViews();
    }

    private void disableTimeFragments()
    {
        timeFirstFragment.disableViews();
        timeSecondFragment.disableViews();
        timeThirdFragment.disableViews();
        timeFourthFragment.disableViews();
    }

    /**
     * Binds the step fragments declared in the layout by id, then the section rows, index labels,
     * help button, spinner and scroll view.
     */
    private void initViews()
    {
        scheduleIsSomeoneHomeFragment = (ScheduleIsSomeoneHomeFragment) getSupportFragmentManager().findFragmentById(R.id.isSomeoneHomeFragment);
        scheduleSelectFanControlFragment = (ScheduleSelectFanControlFragment) getSupportFragmentManager().findFragmentById(R.id.fanControlFragment);
        scheduleContinueAndCancelButtonFragment = (ScheduleContinueAndCancelButtonFragment) getSupportFragmentManager().findFragmentById(R.id.continueAndCancelBtnFragment);
        scheduleSelectDaysFragment = (ScheduleSelectDaysFragment) getSupportFragmentManager().findFragmentById(R.id.schedule_select_days_fragment);
        tempFirstFragment = (ScheduleSelectTemperatureFragment) getSupportFragmentManager().findFragmentById(R.id.tempFirstFragment);
        tempSecondFragment = (ScheduleSelectTemperatureFragment) getSupportFragmentManager().findFragmentById(R.id.tempSecondFragment);
        tempThirdFragment = (ScheduleSelectTemperatureFragment) getSupportFragmentManager().findFragmentById(R.id.tempThirdFragment);
        tempFourthFragment = (ScheduleSelectTemperatureFragment) getSupportFragmentManager().findFragmentById(R.id.tempFourthFragment);
        timeFirstFragment = (ScheduleSelectTimeFragment) getSupportFragmentManager().findFragmentById(R.id.timeFirstFragment);
        timeSecondFragment = (ScheduleSelectTimeFragment) getSupportFragmentManager().findFragmentById(R.id.timeSecondFragment);
        timeThirdFragment = (ScheduleSelectTimeFragment) getSupportFragmentManager().findFragmentById(R.id.timeThirdFragment);
        timeFourthFragment = (ScheduleSelectTimeFragment) getSupportFragmentManager().findFragmentById(R.id.timeFourthFragment);
        fanFirstFragment = (ScheduleSelectFanFragment) getSupportFragmentManager().findFragmentById(R.id.fanFirstFragment);
        fanSecondFragment = (ScheduleSelectFanFragment) getSupportFragmentManager().findFragmentById(R.id.fanSecondFragment);
        fanThirdFragment = (ScheduleSelectFanFragment) getSupportFragmentManager().findFragmentById(R.id.fanThirdFragment);
        fanFourthFragment = (ScheduleSelectFanFragment) getSupportFragmentManager().findFragmentById(R.id.fanFourthFragment);
        // With two periods per day, the third and fourth time, temperature and fan fragments are
        // hidden together in one committed transaction.
        if(currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay()==2){
        	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        	transaction.hide(tempThirdFragment);
        	transaction.hide(tempFourthFragment);
        	transaction.hide(timeThirdFragment);
        	transaction.hide(timeFourthFragment);
        	transaction.hide(fanThirdFragment);
        	transaction.hide(fanFourthFragment);
        	transaction.commit();
        }

        selectDaysLL = (LinearLayout) findViewById(R.id.selectDaysLL);
        isSomeoneHomeLL = (LinearLayout) findViewById(R.id.isSomeoneHomeLL);
        selectTimeLL = (LinearLayout) findViewById(R.id.selectTimeLL);
        selectTemperatureLL = (LinearLayout) findViewById(R.id.selectTemperatureLL);
        selectFanLL = (LinearLayout) findViewById(R.id.selectFanLL);
        selectFanTypeLL = (LinearLayout) findViewById(R.id.selectFanTypeLL);
        continueAndCancelBtnLL = (LinearLayout) findViewById(R.id.continueAndCancelBtnLL);
        timeLL = (LinearLayout) findViewById(R.id.timeLL);
        temperatureLL = (LinearLayout) findViewById(R.id.temperatureLL);
        fanTypeLL = (LinearLayout) findViewById(R.id.fanTypeLL);


        selectDaysIndexTV = (TextView) findViewById(R.id.selectDaysIndexTV);
        isSomeoneHomeIndexTV = (TextView) findViewById(R.id.isSomeoneHomeIndexTV);
        selectTimeIndexTV = (TextView) findViewById(R.id.selectTimeIndexTV);
        selectTemperatureIndexTV = (TextView) findViewById(R.id.selectTemperatureIndexTV);
        selectFanIndexTV = (TextView) findViewById(R.id.selectFanIndexTV);
        selectFanTypeIndexTV = (TextView) findViewById(R.id.selectFanTypeIndexTV);

        helpBtn = (ImageView) findViewById(R.id.helpBtn);
        
        loadingProgressbarLL=(LinearLayout) findViewById(R.id.loadingProgressBarLL);
  		loadingProgressBar=(ImageView) findViewById(R.id.loadingProgressBar);
  		scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    /**
     * The someone-home row is hidden for commercial locations and for residential ones with two
     * periods; otherwise it is left as the layout declares it.
     */
    private void setUpViews(int maxNuberOfPeriods)
    {
    	
    	if(!currentDataSession.getCurrentUIData().isCommercial()){
        	if(maxNuberOfPeriods==2){
        		isSomeoneHomeLL.setVisibility(View.GONE);
        	}
        }else {
    		isSomeoneHomeLL.setVisibility(View.GONE);
        }
    	
    	int nbrOfPeriods = currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay();
        ScheduleInfoList scheduleList = currentDataSession.getCurrentScheduleInfo().getScheduleInfo();
        
    	// The fan rows are made visible if any of the first nbrOfPeriods schedule entries has a
    	// non-blank fanSwitch; with no such entry they keep their layout visibility.
    	for(int i=0; i<nbrOfPeriods; i++){
    		if(scheduleList.get(i).getFanSwitch()!=null && scheduleList.get(i).getFanSwitch().trim().length() > 0){
    			selectFanLL.setVisibility(View.VISIBLE);
    			selectFanTypeLL.setVisibility(View.VISIBLE);
    		}
    	}
        
        
       
    }

    private void initClickListeners()
    {
    	helpBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PromptManager.showCustomisedHelpPrompt(locationType, _activity);
			}
		});
    }

    /**
     * Keeps the numbering in step with setUpViews. For example, residential with four periods
     * gives days 1, someone home 2, time 3, temperature 4, fan 5 and fan type 6; otherwise the
     * someone-home label is not set and the others move up one place.
     */
    private void setIndexForQuestions(int nbrOfPeriods)
    {
        selectDaysIndexTV.setText("1.");
        if(!currentDataSession.getCurrentUIData().isCommercial()){
        	if(nbrOfPeriods==2){
        		selectTimeIndexTV.setText("2.");
        		selectTemperatureIndexTV.setText("3.");
        		selectFanIndexTV.setText("4.");
        		selectFanTypeIndexTV.setText("5.");
        	}else{
        		isSomeoneHomeIndexTV.setText("2.");
        		selectTimeIndexTV.setText("3.");
        		selectTemperatureIndexTV.setText("4.");
        		selectFanIndexTV.setText("5.");
        		selectFanTypeIndexTV.setText("6.");
        	}
        } else {
        	selectTimeIndexTV.setText("2.");
    		selectTemperatureIndexTV.setText("3.");
    		selectFanIndexTV.setText("4.");
    		selectFanTypeIndexTV.setText("5.");
        }
    }

    @Override
    protected void onResume()
    {
        // Repeats the onCreate restore check so that returning to this screen after app state was
        // lost rebuilds the data handler.
        super.onResume();
        LocalyticsUtils.tagScreen("Guide Me Through Schedule");
        if(TotalComfortApp.getSharedApplication().getGetLocationsResult()==null){
        	restoreDataHandler();
        }
    }
    
    /**
	 * To set the top bar text on the screen.
	 */
	private void setTopBarText() {
		// Looks up the selected location by the handler's location position, then the thermostat
		// within it by the device position.
		DataHandler handler = TotalComfortApp.getSharedApplication()
				.getDataHandler();
		// Registers this activity as the app's current context.
		TotalComfortApp.getSharedApplication().setCurrentContext(_activity);
		LocationInfo locatnLocationInfo = new LocationInfo();
		locatnLocationInfo = LocationListHelper.getLocationList().get(
				handler.getSelectedLocationPosition());
		ThermostatInfo thermoInfo = locatnLocationInfo.getThermostats().get(
				handler.getSelectedDevicePosition());
		// The title uses the user-defined device name, but only when the thermostat and its device
		// name are both non-null; otherwise it falls back to "Menu".
		if (thermoInfo != null && thermoInfo.getDeviceName() != null) {
			setTitleFromActivityLabel(R.id.title_text, 
                    thermoInfo.getUserDefinedDeviceName() + " Menu");
		} else {
			setTitleFromActivityLabel(R.id.title_text, "Menu");
		}
		setTitleTextSize(R.id.title_text, 16.0F);

	}

	/**
	 * True only until the first onDaySelected call, which on tablets also refreshes and sets up
	 * the fan-control fragment once more.
	 */
	private Boolean firstLoad = true;
	@Override
    public void onDaySelected()
    {
        // The returned day map is not used here.
        groupUtils.retrieveSavedScheduleDaymap();
        ArrayList<String> selectedDaysList =  scheduleSelectDaysFragment.getSelectedDays();
        
        // A non-empty selection enables both continue and cancel; an empty one disables only the
        // continue button.
        if (selectedDaysList.size() > 0) {
            enableContinueAndCancelFragments();
        }
		else {
			scheduleContinueAndCancelButtonFragment.disableContinueButton();
		}
		
		// With days chosen, the dependent steps are refreshed and the fan control is set up. With
		// none, they are refreshed and then disabled, and the fan fragments are refreshed as
		// fan-enabled before being disabled, so their values stay visible but cannot be edited.
		if(selectedDaysList.size()>0){
			refreshChildViews();
			refreshFanControlFragments();
			scheduleSelectFanControlFragment.setUpViews();
		}else{
			refreshChildViews();
        	disableChildViews();
			refreshFanControlFragments();
	        refreshFanFragments(true);
	        disableFanFragments();
		}
		// The tablet-only block runs on the first call alone, because firstLoad is cleared right
		// after it.
		if(TotalComfortApp.getSharedApplication().isTab() && firstLoad){
			refreshFanControlFragments();
			scheduleSelectFanControlFragment.setUpViews();
		}
		firstLoad=false;
    }

    /**
     * Fan fragments are refreshed using whatever the fan-control fragment currently reports, so
     * the fan-control choice decides whether they are editable.
     */
    private void refreshChildViews()
    {
        refreshTempFragments();
        refreshTimeFragments();
        refreshFanFragments(scheduleSelectFanControlFragment.isFanEnabled());
        refreshIsSomeoneHomeFragments();
    }

    private void refreshDaysFrament()
    {
        scheduleSelectDaysFragment.refreshViews();
    }
    
	private void refreshIsSomeoneHomeFragments() {
		scheduleIsSomeoneHomeFragment.setFirstLoadStatus();
		scheduleIsSomeoneHomeFragment.refreshViews();
	}

    private void refreshFanControlFragments()
    {
        scheduleSelectFanControlFragment.setFirstLoadStatus(); 
        scheduleSelectFanControlFragment.refreshViews();
    }
    
    /**
     * Each fan fragment has its first-load status reset before any refresh, so all four redraw
     * from the current data rather than keeping earlier state.
     */
    private void refreshFanFragments(boolean isFanEnabled){
    	fanFirstFragment.setFirstLoadStatus();
    	fanSecondFragment.setFirstLoadStatus();
    	fanThirdFragment.setFirstLoadStatus();
    	fanFourthFragment.setFirstLoadStatus();
    	fanFirstFragment.refreshViews(isFanEnabled);
    	fanSecondFragment.refreshViews(isFanEnabled);
    	fanThirdFragment.refreshViews(isFanEnabled);
    	fanFourthFragment.refreshViews(isFanEnabled);
    }
    
   private void disableFanFragments(){
    	fanFirstFragment.disableViews();
    	fanSecondFragment.disableViews();
    	fanThirdFragment.disableViews();
    	fanFourthFragment.disableViews();
    }
   
   /**
    * Reverses disableFanFragments for all four; onYesButtonClicked uses it before refreshing.
    */
   private void enableFanFragmetns(){
	   fanFirstFragment.enableViews();
   	   fanSecondFragment.enableViews();
   	   fanThirdFragment.enableViews();
   	   fanFourthFragment.enableViews();
   }

    private void refreshTempFragments()
    {
        tempFirstFragment.refreshViews();
        tempSecondFragment.refreshViews();
        tempThirdFragment.refreshViews();
        tempFourthFragment.refreshViews();
    }

    /**
     * Same reset-then-refresh order as the fan fragments, applied to the four time fragments.
     */
    private void refreshTimeFragments()
    {
        timeFirstFragment.setFirstLoadStatus();
        timeSecondFragment.setFirstLoadStatus();
        timeThirdFragment.setFirstLoadStatus();
        timeFourthFragment.setFirstLoadStatus();
        timeFirstFragment.refreshViews();
        timeSecondFragment.refreshViews();
        timeThirdFragment.refreshViews();
        timeFourthFragment.refreshViews();
    }

    @Override
    public void onEnablebuttonToggled()
    {
        refreshChildViews();
    }
    
    /**
     * Fills in a blank fanSwitch with "Unknown" before sending. A null fanSwitch is treated as
     * blank. The two setpoint branches reassign null to a value that is already
     * null, so they change nothing.
     */
    private void callChangeScheduleApi(ArrayList<ScheduleInfo> schedule){

        // Continue and cancel are locked so no second save can start; every response handler and
        // cancelChangeScheduleApi enables them again.
        disableContinueAndCancelFragments();
		for (ScheduleInfo scheduleInfo : schedule) {
			if(scheduleInfo.getFanSwitch() == null || scheduleInfo.getFanSwitch().trim().length() <= 0){
				scheduleInfo.setFanSwitch("Unknown");
			}
			if(scheduleInfo.getHeatSetpoint()==null){
				scheduleInfo.setHeatSetpoint(null);
			}
			if(scheduleInfo.getCoolSetpoint()==null){
				scheduleInfo.setCoolSetpoint(null);
			}
			
		}
        
        // A new request object is created for each save; its non-null reference marks the request
        // as pending.
        _changeScheduleApi = new ChangeScheduleApi();
        ThermostatDataSession thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();        	
        int deviceId = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID();
        int nbrOfPeriods = thermostatDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay();
        String units = thermostatDataSession.getCurrentScheduleInfo().getDisplayedUnits();
        
        // Success, unconfirmed and invalid-session outcomes come back through this activity's
        // ChangeScheduleListener methods, while transport and status failures go to the anonymous
        // ExceptionListener.
        _changeScheduleApi.changeSchedule(deviceId, nbrOfPeriods, units, schedule, (ChangeScheduleListener) _activity,
        		new ExceptionListener() {
		
					public void onSessionExpiredResponse(final String message) {
						PromptManager.showInvalidSessionPrompt(message);
						NavigationManager.getInstance().pushLoginActivity(
								_activity);
					}
		
					public void onNetWorkUnavailableResponse(final String message) {
						// Resets the app-wide logoff-processing flag before the no-connection
						// prompt is shown.
						TotalComfortApp._isProcessingLogOff = false;
						PromptManager.showPromptOkWithFinish(getString(R.string.connection_error), getString(R.string.no_internet_message),_activity);
					}
		
					// Timeouts use onFailedToGetResponse, so the spinner is cleared, the buttons
					// are re-enabled and the request is cancelled.
					public void onRequestTimedoutResponse(final String message) {
						onFailedToGetResponse(message);
					}

					public void onDeviceNotFoundResponse(
							String receivedExceptionMessage) {
						PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), receivedExceptionMessage, _activity);
						
					}

					@Override
					public void onApiStatusError(final ApiStatusModel apiStatusModel, final String serverTime,
							final List<LocalisedApiStatusMessageModel> localizedApiStatusMessages)
					{
						Utilities.handleApiStatusError(_activity, apiStatusModel, serverTime, localizedApiStatusMessages);
					}
				});
    }
    
    @Override
	public void onChangeScheduleResponseReceived(String lastScheduleChangeResponse) {
    	// Buttons are re-enabled before anything else, so even an ignored response leaves them
    	// usable.
    	enableContinueAndCancelFragments();
		// A response that arrives after cancelChangeScheduleApi has reset the reference is
		// ignored; only a case-insensitive "Success" is acted on.
		if (_changeScheduleApi != null) {
			if (lastScheduleChangeResponse.equalsIgnoreCase("Success")) {
				// Copies the thermostat data's schedule result for this device into the session,
				// so later screens read the schedule that was just saved.
				TotalComfortApp
						.getSharedApplication()
						.getCurrentThermostatDataSession()
						.setCurrentScheduleInfo(
								TotalComfortApp
										.getSharedApplication()
										.getThermostatData(
												TotalComfortApp.getSharedApplication()
														.getCurrentThermostatDataSession()
														.getDeviceID())
										.getThermostatInfo().getScheduleResult());
				// A prompt-Yes save restarts this screen for another round of edits; a plain
				// continue just closes it.
				if(isPromptYesButtonClicked){
					isPromptYesButtonClicked = false;
					setDefaultInfoListWithMondayData();
				}else {
					finish();
				}
				cancelChangeScheduleApi();
			}
		}
	}

    @Override
	public void onUnConfirmedChangeScheduleResponseReceived(
			Map<String, Object> scheduleChangeUnconfirmationData) {	
    	// Clears the spinner, re-enables the buttons and shows the web-service-error prompt
    	// through the finishing OK helper, then drops the pending request.
    	clearProgressBar();
    	enableContinueAndCancelFragments();
		String message = getResources().getString(R.string.web_service_error);
		PromptManager.showPromptOkWithFinish(
				getString(R.string.web_service_error), message, this);
		if (_changeScheduleApi != null) {
			cancelChangeScheduleApi();
			
		}
		
	}
    
    @Override
	public void onInvalidSessionResponseReceived(
			String receivedExceptionMessage) {
    	// Shows the invalid-session prompt and pushes the login screen after clearing the spinner
    	// and buttons, then cancels the pending request.
    	clearProgressBar();
    	enableContinueAndCancelFragments();
		PromptManager.showInvalidSessionPrompt(receivedExceptionMessage);
		NavigationManager.getInstance().pushLoginActivity(this);
		if (_changeScheduleApi != null) {
			cancelChangeScheduleApi();
		}
	}

    @Override
	public void onFailedToGetResponse(String receivedExceptionMessage) {
    	clearProgressBar();
    	enableContinueAndCancelFragments();
		// A null message is replaced with the generic web-service-error text, so the prompt always
		// has a body.
		if (receivedExceptionMessage == null) {
			receivedExceptionMessage = getResources().getString(R.string.web_service_error);
		}
		PromptManager.showPromptWithOkButton(
				getString(R.string.web_service_error),
				receivedExceptionMessage, this);
		if (_changeScheduleApi != null) {
			cancelChangeScheduleApi();
		}
		
	}
    
    /**
     * Re-enables the buttons even when nothing is pending, and cancels and forgets the task only
     * when one exists, so onDestroy can call it without checking.
     */
    private void cancelChangeScheduleApi() {
    	enableContinueAndCancelFragments();
		if (_changeScheduleApi != null) {
			_changeScheduleApi.cancelTask();
			_changeScheduleApi = null;
		}
	}
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelChangeScheduleApi();
    }


    @Override
    public void onCancelButtonPressed()
    {
        // Leaves without saving; none of the edits made to the session's default list are sent.
        finish();
    }
    /**
     * Each new entry is marked modified and replaces every original entry with the same period
     * type and day, compared case-insensitively. For example, a new Tuesday entry replaces the
     * original Tuesday entry of that period type; a new entry that matches nothing is not added.
     */
    private void setDataForDemoModeOnContinueBtnPress(ScheduleInfoList newSchedule){
    	ScheduleInfoList originalSchedule = currentDataSession.getCurrentScheduleInfo().getScheduleInfo();
        for (ScheduleInfo newSch : newSchedule) {
        	newSch.setIsModified(true);
            for(int i=0;i<originalSchedule.size();i++){
                ScheduleInfo originalSch = originalSchedule.get(i);
                if(originalSch.getPeriodType().equalsIgnoreCase(newSch.getPeriodType()) && originalSch.getDay().equalsIgnoreCase(newSch.getDay())){
                	originalSchedule.set(i, newSch);
                }
            }
		}
        // Writes the merged list back to the session's schedule.
        currentDataSession.getCurrentScheduleInfo().setScheduleInfo(originalSchedule);
    }
    /**
     * The session's default list, fetched again in each answer callback and edited through that
     * reference.
     */
    private ScheduleInfoList defaultScheduleInfoList;
    /**
     * Copy of the default list's entries taken when No is pressed, so a later Yes can put back the
     * fan modes that No overwrote.
     */
    private ScheduleInfoList defaultScheduleInfoForFanYesButtonClick;

	@Override
	public void onYesButtonClicked() {
		// Fan modes are restored only when the default list exists, its first entry has a
		// non-blank fanSwitch, and a non-empty snapshot was taken by an earlier No. Entries 0 and
		// 1 are always restored, and entries 2 and 3 only when the list has more than two entries.
		if(defaultScheduleInfoList!=null && defaultScheduleInfoList.get(0).getFanSwitch()!=null && defaultScheduleInfoList.get(0).getFanSwitch().trim().length() > 0){
			if(defaultScheduleInfoForFanYesButtonClick!=null && defaultScheduleInfoForFanYesButtonClick.size() > 0){
				
				defaultScheduleInfoList.get(0).setFanSwitch(defaultScheduleInfoForFanYesButtonClick.get(0).getFanSwitch());
				defaultScheduleInfoList.get(1).setFanSwitch(defaultScheduleInfoForFanYesButtonClick.get(1).getFanSwitch());
				if(defaultScheduleInfoList.size()>2){
					defaultScheduleInfoList.get(2).setFanSwitch(defaultScheduleInfoForFanYesButtonClick.get(2).getFanSwitch());
					defaultScheduleInfoList.get(3).setFanSwitch(defaultScheduleInfoForFanYesButtonClick.get(3).getFanSwitch());
				}
			}
		}
		
		// The fan fragments are re-enabled and redrawn even when nothing was restored, for example
		// when No was never pressed.
		enableFanFragmetns();
        refreshFanFragments(scheduleSelectFanControlFragment.isFanEnabled());
	}

	@Override
	public void onNoButtonClicked() {
		// The snapshot has to be taken before the defaults below overwrite the fan modes;
		// otherwise Yes would restore the overwritten values.
		saveDefaultScheduleInfoListFOrFanYesButtonClick();
		defaultScheduleInfoList = currentDataSession.getDefaultInfoListForGuideMeThrough();
		
		if(defaultScheduleInfoList!=null && defaultScheduleInfoList.get(0).getFanSwitch()!=null && defaultScheduleInfoList.get(0).getFanSwitch().trim().length() > 0){
			// Residential locations get Auto for every period. Commercial locations alternate On
			// and Auto, so four periods give On, Auto, On, Auto and two periods give On, Auto.
			if(locationType.equalsIgnoreCase("R")){
				defaultScheduleInfoList.get(0).setFanSwitch(ScheduleConstants.kAuto);
				defaultScheduleInfoList.get(1).setFanSwitch(ScheduleConstants.kAuto);
				if(defaultScheduleInfoList.size()>2){
					defaultScheduleInfoList.get(2).setFanSwitch(ScheduleConstants.kAuto);
					defaultScheduleInfoList.get(3).setFanSwitch(ScheduleConstants.kAuto);
				}
			}else{
				if (defaultScheduleInfoList.size() > 2) {
					//enable if there are 4 scheduled periods displayed
					defaultScheduleInfoList.get(0).setFanSwitch(ScheduleConstants.kOn);
					defaultScheduleInfoList.get(1).setFanSwitch(ScheduleConstants.kAuto);
					defaultScheduleInfoList.get(2).setFanSwitch(ScheduleConstants.kOn);
					defaultScheduleInfoList.get(3).setFanSwitch(ScheduleConstants.kAuto);
				} else {
					//enable if there are 2 scheduled periods displayed
					defaultScheduleInfoList.get(0).setFanSwitch(ScheduleConstants.kOn);
					defaultScheduleInfoList.get(1).setFanSwitch(ScheduleConstants.kAuto);
				}
			}
		}
		// Refreshed as fan-enabled and then disabled, so the preset modes are shown but cannot be
		// edited.
		refreshFanFragments(true);
		disableFanFragments();
	}
	public void saveDefaultScheduleInfoListFOrFanYesButtonClick() {
		defaultScheduleInfoForFanYesButtonClick = new ScheduleInfoList();
		defaultScheduleInfoForFanYesButtonClick.clear();
		defaultScheduleInfoList = currentDataSession.getDefaultInfoListForGuideMeThrough();
		for (ScheduleInfo scheduleInfo : defaultScheduleInfoList) {
			// Each entry is copied through the ScheduleInfo copy constructor, giving the snapshot
			// separate objects from the default list.
			ScheduleInfo clonedScheduleInfo = new ScheduleInfo(scheduleInfo);
			defaultScheduleInfoForFanYesButtonClick.add(clonedScheduleInfo);
		}
	}

	@Override
	public void onSomeoneHomeYesButtonClicked() {
		// Marks the second and third periods cancelled and keeps the first and fourth. It indexes
		// entries 0 to 3, so it needs a four-entry default list; the question row is hidden when
		// days have two periods.
		defaultScheduleInfoList = currentDataSession.getDefaultInfoListForGuideMeThrough();
		defaultScheduleInfoList.get(1).setIsCancelled(true);
		defaultScheduleInfoList.get(2).setIsCancelled(true);
		defaultScheduleInfoList.get(0).setIsCancelled(false);
		defaultScheduleInfoList.get(3).setIsCancelled(false);
		refreshChildViews();
	}

	@Override
	public void onSomeoneHomeNoButtonClicked() {
		// Clears the cancelled mark on all four periods, then redraws the steps so the time and
		// temperature fragments reflect the change.
		defaultScheduleInfoList = currentDataSession.getDefaultInfoListForGuideMeThrough();
		defaultScheduleInfoList.get(1).setIsCancelled(false);
		defaultScheduleInfoList.get(2).setIsCancelled(false);
		defaultScheduleInfoList.get(0).setIsCancelled(false);
		defaultScheduleInfoList.get(3).setIsCancelled(false);
		refreshChildViews();
	}
	
	/**
	 * Returns a new list holding the same entry objects as the thermostat's schedule result;
	 * adding or removing entries later does not change the snapshot's membership.
	 */
	private ScheduleInfoList setUpInitialDataForDemoMode(){
		ThermostatInfo thermostatInfo = TotalComfortApp
				.getSharedApplication().getThermostatData(TotalComfortApp
						.getSharedApplication().getCurrentThermostatDataSession()
						.getDeviceID()).getThermostatInfo();
		ScheduleInfoList initialData = thermostatInfo
				.getScheduleResult()
				.getScheduleInfo();
		ScheduleInfoList backupData = new ScheduleInfoList();
		backupData.addAll(initialData);
		return backupData;
		
	}

	/**
	 * Finishes and relaunches with the same intent, so onCreate rebuilds the default list from the
	 * newly saved Monday periods.
	 */
	private void setDefaultInfoListWithMondayData() {
		finish();
		startActivity(getIntent());
	}

	@Override
	public void onPromptYesButtonPressed() {
		// The flag is set before the shared save path runs, so that path restarts the screen
		// instead of finishing it.
		isPromptYesButtonClicked = true;
		onPromptNoButtonPressed();
		startProgressBar();
		// Scrolls back to the top so the restarted flow begins at day selection.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

	@Override
	public void onPromptNoButtonPressed() {
		startProgressBar();
		// For each selected day, the default list is cloned and every copy is stamped with that
		// day. For example, two days with four periods give eight entries, and no entry object is
		// shared between days.
		ScheduleInfoList newSchedule = new ScheduleInfoList();
		for (String days : scheduleSelectDaysFragment.getSelectedDays()) {
			ArrayList<ScheduleInfo> tempSchedule = ScheduleSettingsHelper
					.cloneScheduleInfoList(TotalComfortApp
							.getSharedApplication()
							.getCurrentThermostatDataSession().getDefaultInfoListForGuideMeThrough());
			for (ScheduleInfo scheduleInfo : tempSchedule) {
				scheduleInfo.setDay(days);
				newSchedule.add(scheduleInfo);
			}
		}
		boolean isDemo = TotalComfortApp.getSharedApplication().isDemo();
		// Live mode sends the schedule; demo mode merges it into the session and then restarts or
		// finishes according to the prompt flag.
		if (!isDemo) {
			callChangeScheduleApi(newSchedule);
		} else {
			if (isPromptYesButtonClicked) {
				setDataForDemoModeOnContinueBtnPress(newSchedule);
				// The flag is cleared before the restart, so the relaunched screen starts with it
				// false.
				isPromptYesButtonClicked = false; 
				setDefaultInfoListWithMondayData();
			} else {
				setDataForDemoModeOnContinueBtnPress(newSchedule);
				finish();
			}
		}
	}

	/** to start progress bar */
	private void startProgressBar() {
		loadingProgressbarLL.setVisibility(View.VISIBLE);
		// Loads the spinner animation and starts it on the image after showing the overlay row.
		Animation mLoadAnim = AnimationUtils.loadAnimation(_activity, R.anim.splash_spinner);
		mLoadAnim.setRepeatMode(Animation.INFINITE);
		loadingProgressBar.startAnimation(mLoadAnim);
	}
	
	/***
	 * to stop progress bar
	 */
	private void clearProgressBar() {
		// Stops the animation before hiding the overlay, so no animation keeps running on a hidden
		// view.
		loadingProgressBar.clearAnimation();
		loadingProgressbarLL.setVisibility(View.GONE);
	}

	@Override
	public void onHeatSetpointChanged() {
		// NO Need to implement in Guide me through schedule
	}

	@Override
	public void onCoolSetpointChanged() {
		// NO Need to implement in Guide me through schedule
	}

	@Override
	public void onSelectDaysNextBtnClicked() {
		// NO Need to implement in Guide me through schedule
	}

	@Override
	public void onSomeoneHomenextBtnClicked() {
		// NO Need to implement in Guide me through schedule
	}

	@Override
	public void onSomeoneHomebackBtnClicked() {
		// NO Need to implement in Guide me through schedule
	}


}
