/*
 * Lets the user edit one schedule period and hands the result to the host activity. refreshViews
 * copies the given period into a working ScheduleInfo, reads the selected days from the chosen
 * device, then fills the views for either the tablet or the phone layout. Every button writes only
 * to that working copy, and onUserChangedValues compares it with the original to enable Done
 * (phone) or Continue (tablet). The order of calls matters: onAttach binds the listener,
 * onCreateView binds views and handlers, and refreshViews must run before any handler fires,
 * because the working copy is null until then.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.QuickEditFragmentListener;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Many fields exist on only one layout, as chosen by isTab(). Fields bound only in the other
 * branch of initViews stay null, so every use of them is guarded by the same isTab() check.
 */
public class ScheduleQuickEditFragment extends Fragment {
    /**
     * The period passed to refreshViews. It is never modified here, so it stays the baseline for
     * change detection and for deciding which setpoint and fan panels are shown.
     */
    private ScheduleInfo currentScheduleInfo;
    /**
     * Working copy built by setUpNewScheduleInfo. Every button handler writes its edit here, and
     * Done or Continue sends it on.
     */
    private ScheduleInfo newScheduleInfo;
    private LinearLayout _viewer;
    /**
     * fanControlLayout is bound only on tablets; fanSettingsLayout, temperatureSettingsLayout and
     * timeSettingsLayout are bound on both layouts.
     */
    private LinearLayout fanSettingsLayout, temperatureSettingsLayout, timeSettingsLayout, fanControlLayout;
    /**
     * The two parent fan layouts are bound only on tablets; hideFanPanel removes them with GONE
     * there.
     */
    private LinearLayout fanControlParentLayout, fanSettingsParentLayout, heatSettingsLayout, coolSettingsLayout;
    /**
     * scheduleQuestionTV is bound only on phones; the other views here exist on both layouts.
     */
    private TextView daysTV, timeTv, heatStPtTv, coolStPtTv, scheduleQuestionTV,heatLabelTV,coolLabelTV;
    /**
     * Phone-only labels; their text colour is dimmed or restored together with the panels they
     * label.
     */
    private TextView temperatureLabelTV,timeLabelTV,fanLabelTV;
    /**
     * Tablet-only views. The four question views are filled from the array returned by
     * getScheduleQuickEditQuestions.
     */
    private TextView question1,question2,question3,question4,periodTypeTV;
    /**
     * yesTB and noTB exist only on tablets and behave as a radio pair: No means the default fan
     * mode for the period, and Yes means a fan mode the user picked.
     */
    private ToggleButton onTB, automaticTB, circulateTB,yesTB,noTB;
    /**
     * doneBtn exists only on phones; cancelBtn and continueBtn exist only on tablets.
     */
    private Button deletePeriodBtn, timeUpBtn, timeDownBtn, heatUpBtn, heatDownBtn, coolUpBtn, coolDownBtn, doneBtn,cancelBtn,continueBtn;
    /**
     * helpIv exists only on phones.
     */
    private ImageView scheduleIconIv,helpIv;
    private QuickEditFragmentListener _listener;
	private ThermostatDataSession _currentDataSession;
	/**
	 * Either "C" (commercial) or "R" (residential), set in onCreateView. Every comparison with it
	 * ignores case.
	 */
	String locationType;
	/**
	 * Individual day strings split from groupedDaysString. On the phone, Done sends one copy of
	 * the edited period for each entry.
	 */
	private ArrayList<String> groupedDaysList;
	/**
	 * Rebuilt from scratch on each Done or Continue tap, so earlier lists handed to the listener
	 * are not reused.
	 */
	private ArrayList<ScheduleInfo> scheduleInfoList;
	/**
	 * Selected-days string of the current device. It drives the days label and the split into
	 * groupedDaysList.
	 */
	private String groupedDaysString;
	/**
	 * Last fan mode picked while Yes was active on a tablet, restored when the user taps Yes
	 * again. It stays null until such a pick, and while it is null no fan button is changed on
	 * Yes.
	 */
	private String fanTypeForYesButton;
	/**
	 * Attach
	 */
    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// make sure our Activity implements the correct listener
		try {
			// The host activity itself must implement the listener. If the cast fails, the error
			// is logged and rethrown with the context in the message, so the fragment cannot
			// attach to any other activity.
			_listener = (QuickEditFragmentListener) context;
		} catch (ClassCastException e) {
			Timber.e(e);
			throw new ClassCastException(context + " must implement QuickEditFragmetnListener");
		}
	}
	
    /**
     * Inflates the layout matching the device type and sets up the views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
      // Restores the app's cached data first when the locations result is missing, because the
      // data session read just below depends on it.
      if (null == TotalComfortApp.getSharedApplication().getGetLocationsResult()) {
        restoreDataHandler();
      }
      _currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

      // Checks run in order, so a tablet always gets the tablet layout even if a low-resolution
      // flag is also set. Each layout must contain the view ids that initViews looks up for its
      // branch.
      if (TotalComfortApp.getSharedApplication().isTab()) {
        _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_quick_edit_fragment, container, false);
      }
      else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
        _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_quick_edit_fragment_phone_low_res_7_inch, container, false);
      }
      else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
        _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_quick_edit_fragment_phone_320x480, container, false);
      }
      else {
        _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_quick_edit_fragment_phone, container, false);        
      }
      // The UI data's commercial flag decides locationType. That value later controls circulate
      // visibility, the help text and the default fan for the No choice.
      if (_currentDataSession.getCurrentUIData().isCommercial())
    	  locationType = "C";
      else
    	  locationType = "R";
		// Views must be bound before listeners are attached, since initClickListeners dereferences
		// the fields set here.
		initViews();
		initClickListeners();		
      return _viewer;
    }
    /**
     * Init all views
     */
    private void initViews() {

      // Get the fan settings layout
      fanSettingsLayout = ((LinearLayout) _viewer.findViewById(R.id.fanSettingsLayout));

      // Get the schedule view temperature settings layout
      temperatureSettingsLayout = ((LinearLayout) _viewer.findViewById(R.id.temperatureSettingsLayout));

      // Get the schedule edit view time settings layout
      timeSettingsLayout = ((LinearLayout) _viewer.findViewById(R.id.timeSettingsLayout));

      // Get the schedule edit days label
      daysTV = (TextView) _viewer.findViewById(R.id.daysTV);

      // Get the schedule edit delete button
      deletePeriodBtn = ((Button) _viewer.findViewById(R.id.deletePeriodBtn));
            // The delete button's text colour is set once here; later state changes only swap its
            // label and background.
            deletePeriodBtn.setTextColor(
				ContextCompat.getColor(getActivity(), R.color.white));
      // Get the schedule edit time up/down buttons
      timeUpBtn = ((Button) _viewer.findViewById(R.id.timeUpBtn));
      timeDownBtn = ((Button) _viewer.findViewById(R.id.timeDownBtn));    

      // Get the schedule edit temperature up/down buttons
      heatUpBtn = ((Button) _viewer.findViewById(R.id.heatUpBtn));
      heatDownBtn = ((Button) _viewer.findViewById(R.id.heatDownBtn));
      coolDownBtn = ((Button) _viewer.findViewById(R.id.coolDownBtn));
      coolUpBtn = ((Button) _viewer.findViewById(R.id.coolUpBtn));      

      // Get the schedule edit text views for the time shown, heat and cool setpoint
      timeTv = ((TextView) _viewer.findViewById(R.id.timeTV));
      heatStPtTv = ((TextView) _viewer.findViewById(R.id.heatSetPointTV));
      coolStPtTv = ((TextView) _viewer.findViewById(R.id.coolSetPointTV));

      // Get the schedule edit image view that shows the icon for the selected period type
      scheduleIconIv = ((ImageView) _viewer.findViewById(R.id.ScheduleIconIV));
      
      heatLabelTV = (TextView) _viewer.findViewById(R.id.heatLabelTV);
      coolLabelTV = (TextView) _viewer.findViewById(R.id.coolLabelTV);
      
      heatSettingsLayout = ((LinearLayout) _viewer.findViewById(R.id.heatSetPointLayout));
      coolSettingsLayout = ((LinearLayout) _viewer.findViewById(R.id.coolSetPointLayout));
      
      // The phone branch binds Done, the labels, the question and help; the tablet branch binds
      // Continue, Cancel, the questions and Yes/No. Fields of the branch not taken remain null.
      if(!TotalComfortApp.getSharedApplication().isTab()){
    	  // Get the schedule edit done button
          doneBtn = ((Button) _viewer.findViewById(R.id.doneBtn));
          
          timeLabelTV=(TextView) _viewer.findViewById(R.id.timeLabelTV);
          temperatureLabelTV=(TextView) _viewer.findViewById(R.id.temperatureLabelTV);
          
          scheduleQuestionTV=(TextView) _viewer.findViewById(R.id.scheduleQuestionTV);
          fanLabelTV=(TextView) _viewer.findViewById(R.id.fanLabelTV);
    
          helpIv =(ImageView) _viewer.findViewById(R.id.helpBtn);
      }
      else{
    	  fanSettingsParentLayout = ((LinearLayout) _viewer.findViewById(R.id.fanSettingsParentLayout));
          fanControlParentLayout = ((LinearLayout) _viewer.findViewById(R.id.fanControlParentLayout));    	  
          continueBtn = ((Button) _viewer.findViewById(R.id.continueBtn));
          cancelBtn = ((Button) _viewer.findViewById(R.id.cancelBtn));
    	  
    	  question1=(TextView) _viewer.findViewById(R.id.scheduleFirstQuestionTV);
    	  question2=(TextView) _viewer.findViewById(R.id.scheduleSecondQuestionTV);
    	  question3=(TextView) _viewer.findViewById(R.id.scheduleThirdQuestionTV);
    	  question4=(TextView) _viewer.findViewById(R.id.scheduleFourthQuestionTV);    	  
          
          fanControlLayout = ((LinearLayout) _viewer.findViewById(R.id.fanControlLayout));
          
          //Yes No button setUp
          yesTB=(ToggleButton)_viewer.findViewById(R.id.yesTB);
          noTB=(ToggleButton) _viewer.findViewById(R.id.noTB);
          
          periodTypeTV=(TextView) _viewer.findViewById(R.id.periodTypeTV);
      }
      
      // Get the three fan settings buttons
      
      onTB = (ToggleButton) _viewer.findViewById(R.id.fanSettingsOnTB);
      automaticTB = (ToggleButton) _viewer.findViewById(R.id.fanSettingsAutoTB);
      circulateTB = (ToggleButton) _viewer.findViewById(R.id.fanSettingsCirculateTB);

    }
    /**
	 * Check for user changes
	 */
	public boolean checkForUserChanges()
	{
		if(_currentDataSession.getCurrentScheduleInfo().getDisplayedUnits().equalsIgnoreCase("F"))
    	{
    		if (currentScheduleInfo.getStartTime() == newScheduleInfo.getStartTime()
    				&& currentScheduleInfo.getFanSwitch().equalsIgnoreCase(newScheduleInfo.getFanSwitch())
    				&& currentScheduleInfo.isIsCancelled() == newScheduleInfo.isIsCancelled())
    		{
    			// A setpoint only counts when the original holds a non-blank value. An original
    			// heat setpoint of null therefore never makes this true, whatever the new value
    			// is.
    			boolean hasCoolSetPointChanged = currentScheduleInfo.getCoolSetpoint() != null &&
    					currentScheduleInfo.getCoolSetpoint().toString().trim().length() > 0 && 
    					currentScheduleInfo.getCoolSetpoint().intValue() != newScheduleInfo.getCoolSetpoint().intValue();
    			boolean hasHeatSetPointChanged = currentScheduleInfo.getHeatSetpoint() != null && 
    					currentScheduleInfo.getHeatSetpoint().toString().trim().length() > 0 && 
    					currentScheduleInfo.getHeatSetpoint().intValue() != newScheduleInfo.getHeatSetpoint().intValue();

    			if (hasCoolSetPointChanged || hasHeatSetPointChanged) 
    			{
    				return true;
    			}else{
    				return false;
    			}
    		}else
    			return true;
    	}else
    	{
    		if ( currentScheduleInfo.getStartTime() == newScheduleInfo.getStartTime()
    				&& currentScheduleInfo.getFanSwitch().equalsIgnoreCase(newScheduleInfo.getFanSwitch()) 
    				&& currentScheduleInfo.isIsModified() == newScheduleInfo.isIsModified()
    				&& currentScheduleInfo.isIsCancelled() == newScheduleInfo.isIsCancelled()) 
    		{
    			boolean hasCoolSetPointChanged = currentScheduleInfo.getCoolSetpoint() != null &&
    					currentScheduleInfo.getCoolSetpoint().toString().trim().length() > 0 && 
    					currentScheduleInfo.getCoolSetpoint().doubleValue() != newScheduleInfo.getCoolSetpoint().doubleValue();
    			boolean hasHeatSetPointChanged = currentScheduleInfo.getHeatSetpoint() != null && 
    					currentScheduleInfo.getHeatSetpoint().toString().trim().length() > 0 && 
    					currentScheduleInfo.getHeatSetpoint().doubleValue() != newScheduleInfo.getHeatSetpoint().doubleValue();

    			if (hasCoolSetPointChanged || hasHeatSetPointChanged) 
    			{
    				return true;
    			}else{
    				return false;
    			}
    		}else
    			return true;
    	}
	}
	/**
	 * Set up fan button on yes button click for tab
	 */
	private void setUpFanButtonsOnYesClick(){
		// Re-checks the remembered fan mode. Each setChecked fires the fan listeners, which also
		// write the matching switch into newScheduleInfo. A value matching none of the three
		// constants leaves the buttons as they are.
		if(fanTypeForYesButton!=null){
			if(fanTypeForYesButton.equalsIgnoreCase(ScheduleConstants.kOn)){
				onTB.setChecked(true);
				automaticTB.setChecked(false);
				circulateTB.setChecked(false);				
			}
			else if (this.fanTypeForYesButton.equalsIgnoreCase(ScheduleConstants.kAuto)) {
				onTB.setChecked(false);
				automaticTB.setChecked(true);
				circulateTB.setChecked(false);
			}
			else if (this.fanTypeForYesButton.equalsIgnoreCase(ScheduleConstants.kCirculate)) {
				onTB.setChecked(false);
				automaticTB.setChecked(false);
				circulateTB.setChecked(true);
			}
		}
	}
	/**
	 * setup fan buttons for no click for tab
	 */
	private void setupFanButtonsOnNoClick(){
		// Applies the default fan mode for No. Residential is always Auto. Commercial uses Auto
		// for kLeaveUnOcc1 and kSleepUnOcc2 periods and On for kWakeOcc1 and kReturnOcc2. Any
		// other period type leaves the checks untouched. These are the same pairs that
		// setUpFanControllPanels reads back as No.
		if (locationType.equalsIgnoreCase("R"))
			automaticTB.setChecked(true);
		else if(((newScheduleInfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1) || newScheduleInfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2)))) 		
			automaticTB.setChecked(true);
		else if ((newScheduleInfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kWakeOcc1))|| newScheduleInfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kReturnOcc2))
        onTB.setChecked(true);
	}
	
    /**
  	 * Init listeners
  	 */
	private void initClickListeners(){
		// Done button tapped
		if(!TotalComfortApp.getSharedApplication().isTab()){
			// Phone path: Done builds the per-day list and hands it to the listener. The fan
			// switch must be non-null here, because it is trimmed.
			doneBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// A blank fan switch is sent as "Unknown" rather than as an empty string.
					if (newScheduleInfo.getFanSwitch().trim().length() <= 0)
						newScheduleInfo.setFanSwitch("Unknown");
					if (newScheduleInfo.getCoolSetpoint() == null)
						newScheduleInfo.setCoolSetpoint(null);
					if (newScheduleInfo.getHeatSetpoint() == null)
						newScheduleInfo.setHeatSetpoint(null);
					
					scheduleInfoList = new ArrayList<>();
					// Each grouped day gets its own copy that differs only in its day. If
					// groupedDaysList holds three days, the listener receives three ScheduleInfo
					// objects.
					for(String day : groupedDaysList)
						scheduleInfoList.add(returnScheduleInfoWithChangedDay(day,newScheduleInfo));

					_listener.doneButtonPressed(scheduleInfoList);
				}
			});
			//help Iv
			helpIv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The help dialog uses a device-specific layout when a device check matches
					// and the default help layout otherwise. It can be cancelled with back as well
					// as with OK.
					final Dialog scheduleHelpDialog = new Dialog(getActivity(), R.style.PauseDialog);
					if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
						scheduleHelpDialog.setContentView(R.layout.help_dialogue_800x1280);
					} 
					else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
						scheduleHelpDialog.setContentView(R.layout.help_dialogue_low_res_7_inch);
					}
					else {
						scheduleHelpDialog.setContentView(R.layout.help_dialogue);
					}
					scheduleHelpDialog.setTitle(getString(R.string.help_title));
					scheduleHelpDialog.setCancelable(true);

					TextView helpTextTV = (TextView) scheduleHelpDialog.findViewById(R.id.TextView01);
					// The text is cleared and then built from HTML strings. The circulate
					// paragraph is added only for residential locations, matching the hidden
					// circulate button on commercial ones.
					helpTextTV.setText("");
					helpTextTV.append(Utilities.fromHtml(getString(R.string.fan_help_text_on)));
					helpTextTV.append(Utilities.fromHtml(getString(R.string.fan_help_text_auto)));
					if(locationType.equalsIgnoreCase("r"))
						helpTextTV.append(Utilities.fromHtml(getString(R.string.fan_help_text_circulate)));


					Button okButton = ((Button) scheduleHelpDialog.findViewById(R.id.Button01));
					okButton.setText(getString(R.string.ok));
					okButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							scheduleHelpDialog.dismiss();
						}
					});

					scheduleHelpDialog.show();
				}
			});
		}// Cancel button tapped
		else{
			// Tablet Cancel finishes the host activity directly, without calling the listener, so
			// edits in newScheduleInfo are dropped.
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					getActivity().finish();					
				}
			});
			// Yes button setUp
			yesTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				// Checking Yes unchecks No, whose listener then sees Yes already checked and only
				// re-evaluates changes. Tapping Yes while it is already on unchecks it; because No
				// is off, it is checked again and this listener re-enters with true. One of the
				// pair always stays selected.
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						noTB.setChecked(false);
						enableFanButtons();
						// Fan buttons are enabled before the remembered mode is restored, so the
						// restored selection is shown fully opaque.
						setUpFanButtonsOnYesClick();
					}
					else{
						if(!noTB.isChecked()){
							yesTB.setChecked(true);
							enableFanButtons();
							setUpFanButtonsOnYesClick();
						}
					}
					// The edits above may have changed the fan switch, so the Continue button
					// state is recomputed.
					onUserChangedValues();
				}
			});
			// No button setUp'
			noTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						if(TotalComfortApp.getSharedApplication().isTab()){
							// The defaults are applied while No is already checked, so
							// setUpDefaultButtonForYesButtonClick (called from the fan listeners)
							// does not overwrite the remembered Yes mode with the default.
							setupFanButtonsOnNoClick();
						}
						// Unchecking Yes fires its listener with false; since No is now checked,
						// that listener only re-evaluates changes.
						yesTB.setChecked(false);
						disableFanButtons();
					}
					else{
						// Unchecking No while Yes is off re-checks No after applying the defaults,
						// keeping one of the pair selected.
						if(!yesTB.isChecked()){
							if(TotalComfortApp.getSharedApplication().isTab()){
								setupFanButtonsOnNoClick();
							}
							noTB.setChecked(true);
							disableFanButtons();
						}
					}
					onUserChangedValues();
				}
			});

			// Tablet path: one copy is sent without splitting by day, after the same blank-fan and
			// setpoint handling as on the phone.
			continueBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {

					if (newScheduleInfo.getFanSwitch().trim().length() <= 0)
						newScheduleInfo.setFanSwitch("Unknown");
					if (newScheduleInfo.getCoolSetpoint() == null)
						newScheduleInfo.setCoolSetpoint(null);
					if (newScheduleInfo.getHeatSetpoint() == null)
						newScheduleInfo.setHeatSetpoint(null);
					
					scheduleInfoList= new ArrayList<>();
					scheduleInfoList.add(newScheduleInfo);
					// The views are disabled before the listener runs and stay disabled until
					// enableViews is called.
					disableViews();
					_listener.continueButtonPressed(scheduleInfoList);
				}
			});
		}
		
		// Delete or reset period tapped
		deletePeriodBtn.setOnClickListener(new View.OnClickListener() {
			// Toggles the cancelled flag on the working copy. The label and colour show what the
			// next tap will do: a cancelled period offers to schedule it again on a red button,
			// and its panels are dimmed and disabled.
			public void onClick(View view) {

				if (newScheduleInfo.isIsCancelled()) {
					deletePeriodBtn.setText(getResources().getString(R.string.delete_period));
					deletePeriodBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_enabled_gray));
					newScheduleInfo.setIsCancelled(false);
					enablePanels();
				}
				else {
					deletePeriodBtn.setText(getResources().getString(R.string.schedule_period));
					deletePeriodBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_enabled_red));
					newScheduleInfo.setIsCancelled(true);
					disablePanels();
				}
				onUserChangedValues();
			}
		});

		// Heat up button tapped
		heatUpBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// Adds one display unit, clamped between the heat limits from the UI data, stores
				// it, then shows it. It must be stored before changeCoolForDeadBand runs, because
				// that method reads both setpoints from newScheduleInfo.
				Number heatTempNumber = newScheduleInfo.getHeatSetpoint();  
				UiInfo uiInfo = _currentDataSession.getCurrentUIData();
				heatTempNumber = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(heatTempNumber, uiInfo.getHeatlowerSetptLimit(), uiInfo.getHeatUpperSetptLimit(), uiInfo.getDisplayedUnits());
				
				newScheduleInfo.setHeatSetpoint(heatTempNumber);

				setChangedTemperature(heatStPtTv, heatTempNumber, _currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());
				changeCoolForDeadBand();
				onUserChangedValues();
			}
		});

		// Cool up button tapped
		coolUpBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Number coolTempNumber = newScheduleInfo.getCoolSetpoint();  
				UiInfo uiInfo = _currentDataSession.getCurrentUIData();
				// Same pattern as heat up but with the cool limits. Afterwards
				// changeHeatForDeadBand may lower heat to keep the required gap.
				coolTempNumber = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(coolTempNumber, uiInfo.getCoolLowerSetptLimit(), uiInfo.getCoolUpperSetptLimit(), uiInfo.getDisplayedUnits());
				
				newScheduleInfo.setCoolSetpoint(coolTempNumber);

				setChangedTemperature(coolStPtTv, coolTempNumber, _currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());
				changeHeatForDeadBand();
				onUserChangedValues();
			}
		});
		
		// Cool down button tapped
		coolDownBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
								
				Number coolTempNumber = newScheduleInfo.getCoolSetpoint();  
				UiInfo uiInfo = _currentDataSession.getCurrentUIData();
				// Lowers cool by one unit within the cool limits. Lowering cool toward heat is the
				// case where changeHeatForDeadBand pushes heat down.
				coolTempNumber = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(coolTempNumber, uiInfo.getCoolLowerSetptLimit(), uiInfo.getCoolUpperSetptLimit(), uiInfo.getDisplayedUnits());
				
				newScheduleInfo.setCoolSetpoint(coolTempNumber);

				setChangedTemperature(coolStPtTv, coolTempNumber, _currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());				
				changeHeatForDeadBand();
				onUserChangedValues();
			}
		});
		
		// Heat down button tapped
		heatDownBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				Number heatTempNumber = newScheduleInfo.getHeatSetpoint();  
				UiInfo uiInfo = _currentDataSession.getCurrentUIData();
				// Lowers heat by one unit within the heat limits. changeCoolForDeadBand then
				// re-checks the gap with the new heat value.
				heatTempNumber = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(heatTempNumber, uiInfo.getHeatlowerSetptLimit(), uiInfo.getHeatUpperSetptLimit(), uiInfo.getDisplayedUnits());
								
				newScheduleInfo.setHeatSetpoint(heatTempNumber);

				setChangedTemperature(heatStPtTv, heatTempNumber, _currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());					
				changeCoolForDeadBand();
				onUserChangedValues();
			}
		});
		
		// Time up button tapped
		timeUpBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				int time = newScheduleInfo.getStartTime();
				
				// Moves the start time one step forward. TimeHelper wraps the value into its
				// allowed range, so repeated taps cycle around rather than running past the end.
				time = TimeHelper.loopNextPeriodWithMinAndMax(time + 1);

				// The label is updated from the wrapped value before it is stored, so the display
				// and the working copy always show the same time.
				timeTv.setText(TimeHelper.getStringTimeWithUnitsFromMidnight(time));
				
				newScheduleInfo.setStartTime(time);
				
				onUserChangedValues();
			}
		});

		// Time down button tapped
		timeDownBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				int time = newScheduleInfo.getStartTime();
				
				// Same as time up in the other direction; the wrap handles stepping below the
				// minimum.
				time = TimeHelper.loopNextPeriodWithMinAndMax(time - 1);

				timeTv.setText(TimeHelper.getStringTimeWithUnitsFromMidnight(time));
				
				newScheduleInfo.setStartTime(time);
				
				onUserChangedValues();
			}
		});

		// Fan on button tapped
		onTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// The fan toggles act as a radio group. Checking On clears the other two, whose own
			// listeners then see On checked and do not re-check themselves. The second test also
			// runs right after a check and simply sets On again.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Check if the button was already selected
				if(isChecked){
					automaticTB.setChecked(false);
					circulateTB.setChecked(false);

					newScheduleInfo.setFanSwitch(ScheduleConstants.kOn);
					setUpDefaultButtonForYesButtonClick();
				}
				// If the tap unchecked On and neither other button is on, On is checked again, so
				// the group never ends up with nothing selected.
				if(!automaticTB.isChecked() && !circulateTB.isChecked()){
					onTB.setChecked(true);

					newScheduleInfo.setFanSwitch(ScheduleConstants.kOn);
					setUpDefaultButtonForYesButtonClick();
				}
				onUserChangedValues();
			}
		});

		// Fan auto button tapped
		automaticTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Same radio logic as On, for Auto. Programmatic setChecked calls from
			// setUpFanSettingsButtons and setupFanButtonsOnNoClick also arrive here and write the
			// switch into newScheduleInfo.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Check if the button was already selected
				if (isChecked) {
					onTB.setChecked(false);
					circulateTB.setChecked(false);

					newScheduleInfo.setFanSwitch(ScheduleConstants.kAuto);
					setUpDefaultButtonForYesButtonClick();
				}
				if(!onTB.isChecked() && !circulateTB.isChecked()){
					automaticTB.setChecked(true);

					newScheduleInfo.setFanSwitch(ScheduleConstants.kAuto);
					setUpDefaultButtonForYesButtonClick();
				}
				onUserChangedValues();
			}
		});

		// Fan Circulate button tapped
		circulateTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// Same radio logic, except that the re-check runs only when the event is an uncheck.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Check if the button was already selected
				if(isChecked){
					automaticTB.setChecked(false);
					onTB.setChecked(false);

					newScheduleInfo.setFanSwitch(ScheduleConstants.kCirculate);
					setUpDefaultButtonForYesButtonClick();
				}
				else{
					if(!onTB.isChecked() && !automaticTB.isChecked()){
						circulateTB.setChecked(true);

						newScheduleInfo.setFanSwitch(ScheduleConstants.kCirculate);
						setUpDefaultButtonForYesButtonClick();
					}
				}
				onUserChangedValues();
			}
		});

	}
	/**
	 * Set up default button for yes button click for tab app
	 */
	private void setUpDefaultButtonForYesButtonClick(){
		// Only on tablets, and only while Yes is on and No is off, the current fan switch is
		// remembered as the user's own choice for Yes.
		if(TotalComfortApp.getSharedApplication().isTab()){
			if(yesTB.isChecked() && !noTB.isChecked())
				fanTypeForYesButton=newScheduleInfo.getFanSwitch();			
		}
	}
	/**
	 * Set up views
	 */
	private void setUpViews(ScheduleInfo _schedule) {
    	
    	// Passed to the question helpers, which word the questions by how many periods a day can
    	// hold.
    	int maxNumberOfPeriodsInDay=_currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay();
    	// Display the selected day or days
    	if(TotalComfortApp.getSharedApplication().isTab())
    		daysTV.setText(ScheduleSettingsHelper.getWeekDayResourceFromAbrn(getActivity(),groupedDaysString));
    	else
    		daysTV.setText(ScheduleSettingsHelper.getDaysTextForPhone(getActivity(),groupedDaysString));
    	    	
    	String periodType = ScheduleSettingsHelper.getPeriodTypeText(getActivity(),_schedule.getPeriodType(),locationType);
    	if(TotalComfortApp.getSharedApplication().isTab())
    		    	periodTypeTV.setText("- "+periodType);
    	if(!TotalComfortApp.getSharedApplication().isTab())
    		scheduleQuestionTV.setText(ScheduleSettingsHelper.getScheduleQuickEditQuestionsForPhone(getActivity(),currentScheduleInfo.getPeriodType(),locationType,maxNumberOfPeriodsInDay));
    	// Sets the heat and cool control panels depending on the heat/cool set points
    	setUpHeatAndCoolControlPanels(_schedule);

		//Set up time
		timeTv.setText(TimeHelper.getStringTimeWithUnitsFromMidnight(_schedule.getStartTime()));
		
		// Set the period type image
    	
    	scheduleIconIv.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(),_schedule.getPeriodType(),locationType));
    	if(TotalComfortApp.getSharedApplication().isTab())
    		setupQuestions(locationType);
    	
    	// Setup the fan settings depending on fan setting sent in the schedule info
    	if (currentScheduleInfo.getFanSwitch().trim().length() > 0){
    		setUpFanSettingsButtons(_schedule.getFanSwitch(),locationType);
    	}// Empty fan switch means fan control is not needed - so fan control panel is hidden
		else 
			hideFanPanel();
		
		//If nothing has been modified, the done button will not be enabled
		if (!currentScheduleInfo.isIsModified()){
      if(!TotalComfortApp.getSharedApplication().isTab()){
			doneBtn.setEnabled(false);
      }else{
    	  continueBtn.setEnabled(false);
      }
		}else{
      if(!TotalComfortApp.getSharedApplication().isTab()){
			doneBtn.setEnabled(true);
      }else{
    	  continueBtn.setEnabled(true);
      }
    }    
		// Runs last so that the cancelled state dims everything already configured above.
		if (_schedule.isIsCancelled()){
			setUpViewsForCancelledPeriod();
		}else{
			setUpViewsForNonCancelledPeriod();
		}
	}
	
	/**
	 * Set up Heat and cool panels
	 * @param _schedule
	 */
	private void setUpHeatAndCoolControlPanels(ScheduleInfo _schedule){
		
		// If the heat set point exists then show the heat setting panel
		if(currentScheduleInfo.getHeatSetpoint() == null || currentScheduleInfo.getHeatSetpoint().toString().trim().length() <= 0 || currentScheduleInfo.getHeatSetpoint().intValue() <= 0){
			hideHeatPanel();
			if(!TotalComfortApp.getSharedApplication().isTab()){
      		temperatureLabelTV.setText(getActivity().getResources().getString(R.string.cool_setting));
      		coolLabelTV.setVisibility(View.INVISIBLE);
			}
		}else {
			
			// Set the heat set point number in the heat setting panel
			setChangedTemperature(heatStPtTv,_schedule.getHeatSetpoint(),_currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());	
		}
		
		// If the cool set point exists then show the cool setting panel
		if(currentScheduleInfo.getCoolSetpoint() == null || currentScheduleInfo.getCoolSetpoint().toString().trim().length() <= 0 || currentScheduleInfo.getCoolSetpoint().intValue() <= 0){
			hideCoolPanel();
			if(!TotalComfortApp.getSharedApplication().isTab()){
				temperatureLabelTV.setText(getActivity().getResources().getString(R.string.heat_setting));
				heatLabelTV.setVisibility(View.INVISIBLE);
			}
		}else {
			
			// Set the cool set point number in the cool setting panel
			setChangedTemperature(coolStPtTv,_schedule.getCoolSetpoint(),_currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());	
		}

	}
	/**
	 * hide cool panel
	 */
	private void hideCoolPanel(){
    	// On the phone, the heat panel is widened to twice its layout width minus 50 pixels to
    	// fill the freed space; a width of 200 becomes 350. The tablet only hides the cool panel.
    	coolSettingsLayout.setVisibility(View.GONE);
    	if(!TotalComfortApp.getSharedApplication().isTab()){
    		// LayoutParameters that the heat layout has in the layout config file(xml)
    		ViewGroup.LayoutParams heatLayoutParams = heatSettingsLayout.getLayoutParams();

    		// This widens the heat layout so that it takes up the space of both set point panels (this is used when the cool set point is hidden)
    		heatLayoutParams = new LinearLayout.LayoutParams(heatLayoutParams.width*2 - 50, LinearLayout.LayoutParams.MATCH_PARENT);
    		heatSettingsLayout.setLayoutParams(heatLayoutParams);
    		heatSettingsLayout.invalidate();
    	}
	}
	/**
	 * hide heat panel
	 */
	private void hideHeatPanel(){
		// Mirror of hideCoolPanel: the cool panel takes twice its layout width minus 50 pixels on
		// the phone.
		heatSettingsLayout.setVisibility(View.GONE);
		if(!TotalComfortApp.getSharedApplication().isTab()){
			// LayoutParameters that the cool layout has in the layout config file(xml)
			ViewGroup.LayoutParams coolLayoutParams = coolSettingsLayout.getLayoutParams();

			// This widens the cool layout so that it takes up the space of both set point panels (this is used when the heat set point is hidden)
			coolLayoutParams = new LinearLayout.LayoutParams(coolLayoutParams.width*2 - 50, LinearLayout.LayoutParams.MATCH_PARENT);
			coolSettingsLayout.setLayoutParams(coolLayoutParams);
			coolSettingsLayout.invalidate();
		}
	}
	/**
	 * Set up fan control buttons for tab app
	 */
	private void setUpFanControllPanels(){
		// Chooses Yes or No from the stored fan mode. No is chosen when the mode equals the
		// default that setupFanButtonsOnNoClick would apply: Auto for residential; for commercial,
		// Auto on the unoccupied leave/sleep periods or On on the occupied wake/return periods.
		// Checking fires the Yes/No listeners, which apply defaults and enable or disable the fan
		// buttons.
		if (locationType.equalsIgnoreCase("R")) {
			if(currentScheduleInfo.getFanSwitch().equalsIgnoreCase(ScheduleConstants.kAuto)){
				noTB.setChecked(true);
			}
			else
				yesTB.setChecked(true);
		}
		else  {
			if((currentScheduleInfo.getFanSwitch().equalsIgnoreCase(ScheduleConstants.kAuto)) && (currentScheduleInfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1) || currentScheduleInfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2))) 
				noTB.setChecked(true);
			else if((currentScheduleInfo.getFanSwitch().equalsIgnoreCase(ScheduleConstants.kOn)) && (currentScheduleInfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kWakeOcc1) || currentScheduleInfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kReturnOcc2)))
				noTB.setChecked(true);
			else
				yesTB.setChecked(true);
		}
		
	}
	/**
	 * set up fan settings buttons
	 * @param fanSwitchStatus
	 * @param locationType
	 */
	private void setUpFanSettingsButtons(String fanSwitchStatus,String locationType){
		// On tablets, Yes/No is set first, then circulate visibility, then the fan buttons from
		// the status. A status matching none of the constants leaves the checks as they were.
		if(TotalComfortApp.getSharedApplication().isTab()){
			setUpFanControllPanels();
		}
		if (!locationType.equalsIgnoreCase("R")) {
			// Hide circulate button for commercial stats
			circulateTB.setVisibility(View.GONE);
		}				
		else	
		{
			// Show circulate button for residential stats
			circulateTB.setVisibility(View.VISIBLE);
		}
		if(fanSwitchStatus.equalsIgnoreCase(ScheduleConstants.kOn)){
			onTB.setChecked(true);
			automaticTB.setChecked(false);
			circulateTB.setChecked(false);
		}
		else if(fanSwitchStatus.equalsIgnoreCase(ScheduleConstants.kAuto)){
			automaticTB.setChecked(true);
			onTB.setChecked(false);
			circulateTB.setChecked(false);
		}
		else if(fanSwitchStatus.equalsIgnoreCase(ScheduleConstants.kCirculate)){
			circulateTB.setChecked(true);
			automaticTB.setChecked(false);
			onTB.setChecked(false);
		}			
	}
	/**
	 * Set up views for non cancelled period
	 */
	private void setUpViewsForNonCancelledPeriod(){
		// Gray "delete period" state, the same one the delete handler restores when a cancellation
		// is undone.
		deletePeriodBtn.setText(getResources().getString(R.string.delete_period));
		deletePeriodBtn.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.button_enabled_gray));
		
		enablePanels();
	}
	/**
	 * Set up view for cancelled period
	 */
	private void setUpViewsForCancelledPeriod(){
			
		// Red "schedule period" state, offering to reinstate the cancelled period.
		deletePeriodBtn.setText(getResources().getString(R.string.schedule_period));
		deletePeriodBtn.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.button_enabled_red));
		disablePanels();
	}
	/**
	 * setup questions for tab
	 * @param locationType
	 */
	private void setupQuestions(String locationType){
		int maxNumberOfPeriodsInDay=_currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay();
		// When the array is non-empty, at least four entries are expected. A null or empty result
		// leaves the question texts as laid out.
		String[] quickEditQuestions = ScheduleSettingsHelper.getScheduleQuickEditQuestions(getActivity(),currentScheduleInfo.getPeriodType(),locationType,maxNumberOfPeriodsInDay);
		if(quickEditQuestions!=null && quickEditQuestions.length>0){
			question1.setText(quickEditQuestions[0]);
			question2.setText(quickEditQuestions[1]);
			question3.setText(quickEditQuestions[2]);
			question4.setText(quickEditQuestions[3]);
		}
	}

	/**
	 * Restore Data handler
	 */
	public void restoreDataHandler(){
		// Delegates to the shared restore routine with this fragment's activity; it is called from
		// onCreateView before the session is read.
		Utilities.restoreDataHandler(getActivity());
	}
	/**
	 * Refreshes the views for the given schedule period
	 */
	public void refreshViews(ScheduleInfo schedual) {
		
		// The same object is used as the baseline and for filling the views. The working copy is
		// created before setUpViews, whose programmatic setChecked calls fire handlers that write
		// to it.
		currentScheduleInfo = schedual;
		
		// Working copy that holds the user's edits
		setUpNewScheduleInfo();
		
		// Reads the days selected for the current device; a null string ends the activity.
		groupedDaysString =LocationListHelper.getDeviceInfoForSelectedDevice().getCurrentSelectedDaysList();		
		if(groupedDaysString!=null)
			groupedDaysList=ScheduleSettingsHelper.returnDaysGroupFromGroupString(groupedDaysString);
		else
			getActivity().finish();		
		setUpViews(schedual);
	}
	/**
	 * Set up new schedule info
	 */
	private void setUpNewScheduleInfo(){
		
		// Copies the fields one by one, so later setter calls on the working copy leave
		// currentScheduleInfo untouched. A field added to ScheduleInfo must be added here and in
		// returnScheduleInfoWithChangedDay.
		newScheduleInfo = new ScheduleInfo();
		newScheduleInfo.setCoolSetpoint(currentScheduleInfo.getCoolSetpoint());
		newScheduleInfo.setHeatSetpoint(currentScheduleInfo.getHeatSetpoint());
		newScheduleInfo.setDay(currentScheduleInfo.getDay());
		newScheduleInfo.setFanSwitch(currentScheduleInfo.getFanSwitch());
		newScheduleInfo.setIsCancelled(currentScheduleInfo.isIsCancelled());
		newScheduleInfo.setIsModified(currentScheduleInfo.isIsModified());
		newScheduleInfo.setPeriodType(currentScheduleInfo.getPeriodType());
		newScheduleInfo.setStartTime(currentScheduleInfo.getStartTime());
	}
	/**
	 * Returns schedule info with changed day
	 * @param day
	 * @param scheduleInfo
	 */
	private ScheduleInfo returnScheduleInfoWithChangedDay(String day,ScheduleInfo scheduleInfo){
		
		// Builds a copy with the same fields as the working copy, replacing only the day, so each
		// day in a group gets its own object.
		ScheduleInfo returnableInfo = new ScheduleInfo();
		returnableInfo.setCoolSetpoint(scheduleInfo.getCoolSetpoint());
		returnableInfo.setHeatSetpoint(scheduleInfo.getHeatSetpoint());
		returnableInfo.setDay(day);
		returnableInfo.setFanSwitch(scheduleInfo.getFanSwitch());
		returnableInfo.setIsCancelled(scheduleInfo.isIsCancelled());
		returnableInfo.setIsModified(scheduleInfo.isIsModified());
		returnableInfo.setPeriodType(scheduleInfo.getPeriodType());
		returnableInfo.setStartTime(scheduleInfo.getStartTime());
		
		return returnableInfo;
	}
	/**
	 * Disable panels
	 */
	public void disablePanels(){
		// Used both when a cancelled period is first shown and when the user taps delete. It dims
		// the backgrounds, then disables time, temperature and fan.
		disablePanelBGs();	
		disableTimePanel();
		disableTemperaturePanel();		
		disableFanPanel();
	}
	/**
	 * Hide fan panel
	 */
	private void hideFanPanel(){
		// Turn invisible all the fan control buttons, since the period has no fan setting
		automaticTB.setVisibility(View.INVISIBLE);
		onTB.setVisibility(View.INVISIBLE);
		circulateTB.setVisibility(View.INVISIBLE);
		if(!TotalComfortApp.getSharedApplication().isTab()){
			fanSettingsLayout.setVisibility(View.INVISIBLE);
			fanLabelTV.setVisibility(View.INVISIBLE);
			helpIv.setVisibility(View.INVISIBLE);	
		}else{
			fanControlParentLayout.setVisibility(View.GONE);
			fanSettingsParentLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Disable fan panel
	 */
	private void disableFanPanel(){
		
		// On tablets, Yes/No are always dimmed. The fan buttons are only disabled here when No is
		// off, because No being checked already disabled them.
		if(TotalComfortApp.getSharedApplication().isTab()){
			disableFanControlButtons();
			if(!noTB.isChecked())
				disableFanButtons();
		}else{
			disableFanButtons();
		}
		if(!TotalComfortApp.getSharedApplication().isTab()){
			// Set the color of the text labels for fan and help to a grayed out color (60 alpha)
			fanLabelTV.setTextColor(Color.argb(60, 120, 120, 120));	
			// Set Alpha to be dimmed out for Help button
			helpIv.getDrawable().setAlpha(60);
			// The help icon is dimmed through its drawable's alpha and also disabled, so it cannot
			// open the dialog.
			helpIv.setEnabled(false);
		}
	}
	
	/**
	 * Disable fan buttons
	 */
	private void disableFanButtons(){
		// Disabling blocks taps, and the alpha of 60 out of 255 (about a quarter opacity) shows
		// it. mutate() gives each button its own drawable state, so the alpha does not spread to
		// other views sharing the same background.
		automaticTB.setEnabled(false);
		onTB.setEnabled(false);
		circulateTB.setEnabled(false);

		// Set the alpha transparency of all the fan buttons to 60
		automaticTB.getBackground().mutate().setAlpha(60);
		onTB.getBackground().mutate().setAlpha(60);
		circulateTB.getBackground().mutate().setAlpha(60);
	}
	
	/**
	 * Enable fan buttons
	 */
	private void enableFanButtons(){
		// Reverses disableFanButtons: enabled and fully opaque at 255.
		automaticTB.setEnabled(true);
		onTB.setEnabled(true);
		circulateTB.setEnabled(true);
		// Set the alpha transparency of all the fan buttons to 255
		automaticTB.getBackground().mutate().setAlpha(255);
		onTB.getBackground().mutate().setAlpha(255);
		circulateTB.getBackground().mutate().setAlpha(255);
	}
	/**
	 * enableFan Panel
	 */
	private void enableFanPanel(){
		// On tablets, the fan buttons are re-enabled only when No is off, so reinstating a period
		// whose fan is on the default keeps them dimmed.
		if(TotalComfortApp.getSharedApplication().isTab()){
			enableFanControlButtons();
			if(!noTB.isChecked())
				enableFanButtons();
		}else{
			enableFanButtons();
		}
		if(!TotalComfortApp.getSharedApplication().isTab()){
		// Set the color of the text labels for fan and help to an enabled color (255 alpha)
		fanLabelTV.setTextColor(Color.argb(255, 120, 120, 120));
		
		// Set Alpha to be not dimmed for the Help button
		helpIv.getDrawable().setAlpha(255);
		// Phone only: the help icon becomes opaque and tappable again.
		helpIv.setEnabled(true);
		}
	}
	
	/**
	 * disable panel BGs
	 */
	private void disablePanelBGs(){
		// Use alpha to simulate a disabled color
		fanSettingsLayout.getBackground().mutate().setAlpha(60);
		// Only alpha changes here; the controls inside are disabled by the other disable methods.
		temperatureSettingsLayout.getBackground().mutate().setAlpha(60);
		timeSettingsLayout.getBackground().mutate().setAlpha(60);
		// fanControlLayout exists only on the tablet layout.
		if(TotalComfortApp.getSharedApplication().isTab())
			fanControlLayout.getBackground().mutate().setAlpha(60);
	}
	/**
	 * Disable time panel
	 */
	private void disableTimePanel(){
		// Time buttons and text are dimmed to the same 60 alpha as the other disabled controls.
		timeDownBtn.setEnabled(false);
		timeDownBtn.getBackground().mutate().setAlpha(60);
		timeUpBtn.setEnabled(false);
		timeUpBtn.getBackground().mutate().setAlpha(60);
		timeTv.setTextColor(Color.argb(60, 0, 0, 0));
		if(!TotalComfortApp.getSharedApplication().isTab())
			timeLabelTV.setTextColor(Color.argb(60, 120, 120, 120));
	}
	/**
	 * Disable temp panel
	 */
	private void disableTemperaturePanel(){
		// Disables all four setpoint buttons, even when a setpoint panel is hidden.
		heatUpBtn.setEnabled(false);
		heatUpBtn.getBackground().mutate().setAlpha(60);
		heatDownBtn.setEnabled(false);
		heatDownBtn.getBackground().mutate().setAlpha(60);
		coolUpBtn.setEnabled(false);
		coolUpBtn.getBackground().mutate().setAlpha(60);
		coolDownBtn.setEnabled(false);
		coolDownBtn.getBackground().mutate().setAlpha(60);
		coolStPtTv.setTextColor(Color.argb(60, 0, 0, 0));
		heatStPtTv.setTextColor(Color.argb(60, 0, 0, 0));
		if(!TotalComfortApp.getSharedApplication().isTab()){
			temperatureLabelTV.setTextColor(Color.argb(60, 120, 120, 120));
			coolLabelTV.setTextColor(Color.argb(60, 120, 120, 120));
			heatLabelTV.setTextColor(Color.argb(60, 120, 120, 120));
		}
	}
	/**
	 * Set changed temperatture
	 * @param textView
	 * @param tempNum
	 * @param displayUnits
	 */
	public void setChangedTemperature(TextView textView,Number tempNum,String displayUnits){
		// Celsius is rounded to one decimal, so 21.46 shows as "21.5°". Other units use intValue,
		// which truncates, so 72.6 shows as "72°". The Object casts keep the ternary from
		// promoting both branches to one numeric type, so the whole-degree branch prints without
		// ".0".
		boolean isDisplayUnitsCelsius = TemperatureHelper.isCelsius(displayUnits);

		// Celsius is shown with one decimal place, otherwise whole degrees
		textView.setText(
				String.valueOf(
						(isDisplayUnitsCelsius) ? (Object) Utilities.Round(tempNum.floatValue(), 1) : (Object) tempNum.intValue())+"\u00B0");

	}

	/**
	 * Enable panel BGs
	 */
	private void enablePanelBGs(){
		// Mutate a new background so that we do not set alpha on all controls in the view that has fanSetting background
		fanSettingsLayout.getBackground().mutate().setAlpha(255);
		temperatureSettingsLayout.getBackground().mutate().setAlpha(255);
		timeSettingsLayout.getBackground().mutate().setAlpha(255);
		if(TotalComfortApp.getSharedApplication().isTab())
			fanControlLayout.getBackground().mutate().setAlpha(255);
	}
	
	/**
	 * Enable temperature panel
	 */
	private void enableTemperaturePanel(){
		// Mirror of disableTemperaturePanel with alpha 255 and black setpoint text.
		heatUpBtn.setEnabled(true);
		heatUpBtn.getBackground().mutate().setAlpha(255);
		heatDownBtn.setEnabled(true);
		heatDownBtn.getBackground().mutate().setAlpha(255);
		coolUpBtn.setEnabled(true);
		coolUpBtn.getBackground().mutate().setAlpha(255);
		coolDownBtn.setEnabled(true);
		coolDownBtn.getBackground().mutate().setAlpha(255);
		coolStPtTv.setTextColor(Color.argb(255, 0, 0, 0));
		heatStPtTv.setTextColor(Color.argb(255, 0, 0, 0));
		if(!TotalComfortApp.getSharedApplication().isTab()){
			temperatureLabelTV.setTextColor(Color.argb(255, 120, 120, 120));
			coolLabelTV.setTextColor(Color.argb(255, 120, 120, 120));
			heatLabelTV.setTextColor(Color.argb(255, 120, 120, 120));
		}
	}
	/**
	 * Enable time panel
	 */
	private void enableTimePanel(){
		// Mirror of disableTimePanel.
		timeDownBtn.setEnabled(true);
		timeDownBtn.getBackground().mutate().setAlpha(255);
		timeUpBtn.setEnabled(true);
		timeUpBtn.getBackground().mutate().setAlpha(255);
		timeTv.setTextColor(Color.argb(255, 0, 0, 0));
		if(!TotalComfortApp.getSharedApplication().isTab())
			timeLabelTV.setTextColor(Color.argb(255, 120, 120, 120));
	}
	/**
	 * Enable panels
	 */
	public void enablePanels(){
		
		// Reverses disablePanels in the same order. The fan step respects the tablet No state.
		enablePanelBGs();
		enableTimePanel();
		enableTemperaturePanel();
		enableFanPanel();
		
	}
	/**
	 * Disable fan control buttons
	 */
	private void disableFanControlButtons(){
		// Use alpha to simulate a disabled color
		yesTB.getBackground().mutate().setAlpha(60);
		noTB.getBackground().mutate().setAlpha(60);
		yesTB.setEnabled(false);
		noTB.setEnabled(false);
	}
	/**
	 * Enable fan control buttons
	 */
	private void enableFanControlButtons(){
		// Re-enables the Yes/No pair; enableFanPanel then decides whether the fan buttons follow.
		yesTB.setEnabled(true);
		noTB.setEnabled(true);
		
		yesTB.getBackground().mutate().setAlpha(255);
		noTB.getBackground().mutate().setAlpha(255);
	}
	/**
	 * Disable views
	 */
	public void disableViews(){
		// Only the enabled flags change, without dimming. Continue uses this while the listener
		// handles the submitted period.
		deletePeriodBtn.setEnabled(false);
		onTB.setEnabled(false);
		automaticTB.setEnabled(false);
		circulateTB.setEnabled(false);
		timeUpBtn.setEnabled(false);
		timeDownBtn.setEnabled(false);
		heatUpBtn.setEnabled(false);
		heatDownBtn.setEnabled(false);
		coolUpBtn.setEnabled(false);
		coolDownBtn.setEnabled(false);
    if(!TotalComfortApp.getSharedApplication().isTab()){
		doneBtn.setEnabled(false);
    }else{
      continueBtn.setEnabled(false);
      yesTB.setEnabled(false);
      noTB.setEnabled(false);
      }
	}
	/**
	 * Enable views
	 */
	public void enableViews(){
		// Reverses disableViews. It enables every fan button and, on tablets, both Yes and No,
		// whatever the No state is.
		deletePeriodBtn.setEnabled(true);
		onTB.setEnabled(true);
		automaticTB.setEnabled(true);
		circulateTB.setEnabled(true);
		timeUpBtn.setEnabled(true);
		timeDownBtn.setEnabled(true);
		heatUpBtn.setEnabled(true);
		heatDownBtn.setEnabled(true);
		coolUpBtn.setEnabled(true);
		coolDownBtn.setEnabled(true);
    if(!TotalComfortApp.getSharedApplication().isTab()){
    	doneBtn.setEnabled(true);
    }else{
    	continueBtn.setEnabled(true);
    	yesTB.setEnabled(true);
    	noTB.setEnabled(true);
    }
	}
	/**
	 * On user changed values
	 */
	private void onUserChangedValues()
	{
		// Any detected change enables Done or Continue. With no change, the button is disabled
		// only when the period was not already flagged modified, so an already modified period can
		// be confirmed even after its edits are undone.
		if(checkForUserChanges())
		{
      if(!TotalComfortApp.getSharedApplication().isTab()){
    	  doneBtn.setEnabled(true);      
        }else{
          continueBtn.setEnabled(true);
        }
		}else
		{
			if(!newScheduleInfo.isIsModified()){
        if(!TotalComfortApp.getSharedApplication().isTab()){
		    	doneBtn.setEnabled(false);
        }else
        {
          continueBtn.setEnabled(false);
        }
      }
		}
	}
	/**
	 * Change cool for dead band
	 */
	public void changeCoolForDeadBand(){
		// Runs only when the thermostat allows the auto switch and the helper reports the
		// setpoints at the deadband limit. Cool is then set to heat plus the deadband: heat 72
		// with deadband 3 gives cool 75 in Fahrenheit. Celsius uses floats, so heat 21.5 with
		// deadband 1.5 gives 23.0.
		if (_currentDataSession.getCurrentUIData().isCanSetSwitchAuto()
				&& TemperatureHelper.isAtDeadbandLimit(_currentDataSession.getCurrentUIData().getDeadband(),newScheduleInfo.getCoolSetpoint(),newScheduleInfo.getHeatSetpoint()))
		{
			boolean isCelsius = TemperatureHelper.isCelsius(_currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());
			if(isCelsius){
				newScheduleInfo.setCoolSetpoint((newScheduleInfo.getHeatSetpoint().floatValue())+(_currentDataSession.getCurrentUIData().getDeadband().floatValue()));
			}else{
				newScheduleInfo.setCoolSetpoint((newScheduleInfo.getHeatSetpoint().intValue())+(_currentDataSession.getCurrentUIData().getDeadband().intValue()));
			}
			
			// The cool label is refreshed because this method changed cool without a cool button
			// being tapped.
			setChangedTemperature(coolStPtTv, newScheduleInfo.getCoolSetpoint(), _currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());											        
		}
	}
	/**
	 * Change heat for deadband
	 */
	public void changeHeatForDeadBand(){
		// Mirror of changeCoolForDeadBand after a cool change: heat becomes cool minus the
		// deadband, so cool 70 with deadband 3 gives heat 67, and in Celsius cool 22.0 with
		// deadband 1.5 gives 20.5.
		if (_currentDataSession.getCurrentUIData().isCanSetSwitchAuto()
				&& TemperatureHelper.isAtDeadbandLimit(_currentDataSession.getCurrentUIData().getDeadband(),newScheduleInfo.getCoolSetpoint(),newScheduleInfo.getHeatSetpoint()))
		{
			boolean isCelsius = TemperatureHelper.isCelsius(_currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());
			if(isCelsius){
				newScheduleInfo.setHeatSetpoint((newScheduleInfo.getCoolSetpoint().floatValue())-(_currentDataSession.getCurrentUIData().getDeadband().floatValue()));
			}else{
				newScheduleInfo.setHeatSetpoint((newScheduleInfo.getCoolSetpoint().intValue())-(_currentDataSession.getCurrentUIData().getDeadband().intValue()));
			}
			
			setChangedTemperature(heatStPtTv, newScheduleInfo.getHeatSetpoint(), _currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());										        
		}
	}
}
