package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.CancelButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.FiveDayForecastClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonListener;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.view.activities.RebatesActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

public class HomeTabFragment extends Fragment{

    private Button _cancel;
    private Button _submit;
    private Button _help;
    private Button _increaseCoolTemp;
    private Button _increaseHeatTemp;
    private Button _decreaseCoolTemp;
    private Button _decreaseHeatTemp;
    private Button _increaseTemp;
    private Button _increaseTime;
    private Button _decreaseTime;
    private Button _decreaseTemp;
    
    private Button _switchHold;
    private TextView _setPointText;
    private TextView _indoorHumidityText;
    private TextView _indoorTemperature;
    private TextView _indoorhumidity;
    private TextView _indoorHumidityPercentage;
    private TextView _outdoorTemperature;
    private TextView _outdoorHumidityPercentage;
    private TextView _outdoorhumidity;
    private TextView _outdoorHumidityText;
    private TextView _followingText;
    private TextView _belowFollowingText;
    private TextView _belowHoldText;
    private TextView _holdText;
    private TextView _holdTextEdit;
    private TextView _holdTimeHours;
    private TextView _setCoolTemp;
    private TextView _setHeatTemp;
    private TextView _setTemperature;
    private TextView _equipmentStatusText;
    private TextView _fiveDayForecast;
    
    
    private ImageView _equipmentStatusImageView;
    private ImageView _currentWeatherImageView;
    
    private TemporaryHoldFragment _tempHoldFragment;
    private IndoorTempFragment _indoorTempFragment;
    private OutdoorTempFragment _outdoorTempFragment;
    
    private Button _getWeatherForecastButton;
    private Button _options;
    private Button _findRebates;
    
    private EditPermHoldFragment _editPermFragment;
    private EditTempHoldFragment _editTempFragment;
    private EditHoldButtonsFragment _editButtonFragment;

    private ConstraintLayout _tabhostLayout;
    private RelativeLayout _viewer;
    private TextView _energySavingsEventTextForHoldFragment;
    private TextView _energySavingsEventTextForFollowingScheduleFragment;

    /**
     * Set when cancel is pressed so other code can tell a cancel apart from a submit.
     */
    public boolean isCancelHoldClicked = false;
    private String _holdUntilTimeHours;
    private Long startTime;

    /**
     * Public so callers can see whether the setpoint has been set to the event limit.
     */
    public boolean isSetpointSetToDEEventLimit = false;
    private String currentHoldType;
    private boolean optOutDREventSuccessfullyCalled;
    public View.OnClickListener onFindRebatesButtonClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Timber.v("Clicked Find Rebates button");
            // Lost communication blocks the rebate finder before any other check, and the
            // analytics event records the reason.
            if(isCommunicationLost) {
                HashMap<String, String> eventAttributes = new HashMap<String, String>();
                eventAttributes.put("screenType", "Dashboard Tile");
                eventAttributes.put("Device Communication lost", "true");
                LocalyticsUtils.tagEventWithAttributes("Selected Rebate Finder", eventAttributes);
                PromptManager.showPromptWithOkButton(getString(R.string.rebates_thermostat_alert_title), getString(R.string.rebates_thermostat_alert_communication_message), getActivity());
                return;
            }
            // The can-control check runs only on phones. Tablets go straight to the rebate screen
            // unless communication is lost.
            if (TotalComfortApp.getSharedApplication().isTab()) {
            } else {
                ArrayList<LocationInfo> locations = LocationListHelper.getLocationList();
                if (locations != null && !locations.isEmpty()) {
                    // The saved position indexes the location list directly. It must be inside the
                    // list's bounds, because only null and empty lists are guarded.
                    LocationInfo currentLocation = locations.get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition());
                    if (currentLocation != null && !currentLocation.isCanControl()) {
                        HashMap<String, String> eventAttributes = new HashMap<String, String>();
                        eventAttributes.put("screenType", "Dashboard Tile");
                        eventAttributes.put("Device can Control", "false");
                        LocalyticsUtils.tagEventWithAttributes("Selected Rebate Finder", eventAttributes);
                        PromptManager.showPromptWithOkButton(getString(R.string.rebates_thermostat_alert_title), getString(R.string.rebates_thermostat_alert_can_control_message), getActivity());
                        return;
                    }
                }
            }

            // Reached only when no blocking prompt was shown, so each click records exactly one
            // "Selected Rebate Finder" event.
            HashMap<String, String> eventAttributes = new HashMap<String, String>();
            eventAttributes.put("screenType", "Dashboard Tile");
            LocalyticsUtils.tagEventWithAttributes("Selected Rebate Finder", eventAttributes);

            Intent rebatesActivity = new Intent(getActivity(), RebatesActivity.class);
            getActivity().startActivity(rebatesActivity);
        }
    };

    private SubmitButtonListener _submitListener;
    private CancelButtonListener _cancelListener;
    private FragmentTransaction _fragmentTransaction;
    private SetPointFragment _setPointFragment = null;
    private SetPointAutoFragment _setPointAutoFragment = null;
    private FollowingScheduleFragment _followingFragment = null;

    public View.OnClickListener onFiveDayForecastClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            _fiveDayForecastClickListner.fiveDayForecastLinkClicked();

        }
    };

    private EditHoldButtonStateListener onEditButtonStateChangeListner;
    private boolean isThermostatUpgrading = false;
    private boolean modeChanged = false;

    public View.OnClickListener onEnergySavingsEventClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Timber.v("Clicked energySavingsEvent");
            // The view is disabled so repeated taps cannot stack alerts. Whatever the alert does
            // must enable it again.
            v.setEnabled(false);
            showEnergySavingsEventAlert();
        }
    };

    public View.OnClickListener switchHold = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Timber.v("Clicked switchHold");
            if(!TotalComfortApp.getSharedApplication().isTab()) {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
            }else
            {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
            }
            setModeChanged(true);

            try{
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                _help.setVisibility(View.GONE);
                // Toggles between the temporary and permanent hold editors. Whichever editor is
                // visible now is hidden, and the other is shown.
                if(_editTempFragment.isVisible())
                {
                    ft.hide(_editTempFragment);
                    ft.show(_editPermFragment);
                    _followingText.setText(getString(R.string.permenant_hold));
                    _help.setVisibility(View.GONE);
                    if(thermostatDataSession.getCurrentUIData().isDualSetpointStatus())
                    {
                        // switch positions 3 and 6 carry the hold on the cool side
                        if (thermostatDataSession.getNewSystemSwitchPosition() == 3 ||
                                thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                            thermostatDataSession.setNewStatusCool(2);
                        } else
                        {
                            thermostatDataSession.setNewStatusHeat(2);
                        }
                    }else
                    {
                        thermostatDataSession.setNewStatusHeat(2);
                        thermostatDataSession.setNewStatusCool(2);
                    }
                    _switchHold.setText(getString(R.string.switch_temp_hold));

                }else
                {
                    // The button that leads back to permanent hold is hidden for commercial
                    // devices, so they cannot switch again from the temporary editor.
                    if(isCommercial)
                    {
                        _switchHold.setVisibility(View.GONE);
                    }else
                    {
                        _switchHold.setVisibility(View.VISIBLE);
                    }
                    ft.hide(_editPermFragment);
                    ft.show(_editTempFragment);
                    _holdTimeHours.setText(""+ _holdUntilTimeHours);
                    if(thermostatDataSession.getCurrentUIData().isDualSetpointStatus())
                    {
                        // Mirrors the switch to permanent hold. Status value 1 goes with the
                        // temporary-hold editor, and only the held side is changed when both
                        // setpoints are shown.
                        if (thermostatDataSession.getNewSystemSwitchPosition() == 3 ||
                                thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                            thermostatDataSession.setNewStatusCool(1);
                        } else
                        {
                            thermostatDataSession.setNewStatusHeat(1);
                        }
                    }else
                    {
                        thermostatDataSession.setNewStatusHeat(1);
                        thermostatDataSession.setNewStatusCool(1);
                    }
                    _switchHold.setText(getString(R.string.switch_permenant_hold));
                }
                // The edit buttons are shown on both paths, because any switch leaves an
                // unsubmitted change that must be submitted or cancelled.
                ft.show(_editButtonFragment);
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    onEditButtonStateChangeListner.changeSubmitButtonVisibility(true);
                }
                // Visibility changes take effect only when the transaction is committed. Any
                // exception thrown before this point skips the commit and goes to the handler
                // below.
                ft.commit();
            }catch (Exception ex)
            {
                Timber.e(ex);
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    GlobalLogout.logoutBlind(getActivity(), "Exception");
                }
                if (getActivity() != null)
                {
                    getActivity().finish();
                }
            }
        }
    };

    public View.OnClickListener onIncreaseTime = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int nextPeriod = 0;
            Timber.v("Clicked increaseTime");
            if (!TotalComfortApp.getSharedApplication().isTab()) {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
            }else
            {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
            }
            setModeChanged(true);

            if(thermostatDataSession.getCurrentUIData().isDualSetpointStatus())
            {
                // Only the side carrying the hold has its end period moved. Positions 3 and 6 go
                // to the cool period, 1 and 0 to the heat period. Any other position leaves both
                // periods alone, and nextPeriod stays 0.
                if (thermostatDataSession.getNewSystemSwitchPosition() == 3 ||
                        thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                    nextPeriod = thermostatDataSession.getNewCoolNextPeriod();
                    // Steps one period later. The helper wraps the value back into the allowed
                    // period range, so repeated taps cycle through the day rather than
                    // overflowing.
                    nextPeriod = nextPeriod + 1;
                    nextPeriod = TimeHelper.loopNextPeriodWithMinAndMax(nextPeriod);
                    thermostatDataSession.setNewCoolNextPeriod(nextPeriod);
                } else if(thermostatDataSession.getNewSystemSwitchPosition() == 1
                || thermostatDataSession.getNewSystemSwitchPosition() == 0){
                    nextPeriod = thermostatDataSession.getNewHeatNextPeriod();
                    nextPeriod = nextPeriod + 1;
                    nextPeriod = TimeHelper.loopNextPeriodWithMinAndMax(nextPeriod);
                    thermostatDataSession.setNewHeatNextPeriod(nextPeriod);
                }
            }else
            {
                // In single-setpoint mode one period count drives both sides. It is read from heat
                // and written to both, so heat and cool stay in step.
                nextPeriod = thermostatDataSession.getNewHeatNextPeriod();
                nextPeriod = nextPeriod + 1;
                nextPeriod = TimeHelper.loopNextPeriodWithMinAndMax(nextPeriod);
                thermostatDataSession.setNewHeatNextPeriod(nextPeriod);
                thermostatDataSession.setNewCoolNextPeriod(nextPeriod);
            }

            // When no branch above ran, nextPeriod is still 0. The label then shows the time for
            // period 0 while the stored periods stay unchanged.
            _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(nextPeriod);
            _holdTimeHours.setText(""+ _holdUntilTimeHours);
        }
    };
    public View.OnClickListener onDecreaseTime = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            int nextPeriod = 0;
            Timber.v("Clicked decreaseTime");
            if(!TotalComfortApp.getSharedApplication().isTab()) {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
            }else
            {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
            }
            setModeChanged(true);

            if(thermostatDataSession.getCurrentUIData().isDualSetpointStatus())
            {
                // Same side selection as onIncreaseTime. Only the held side's period moves, and an
                // unlisted switch position changes nothing.
                if (thermostatDataSession.getNewSystemSwitchPosition() == 3 ||
                        thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                    nextPeriod = thermostatDataSession.getNewCoolNextPeriod();
                    // Steps one period earlier. The helper wraps values below the minimum back
                    // into range, so decreasing at the start of the day cycles to the end.
                    nextPeriod = nextPeriod - 1;
                    nextPeriod = TimeHelper.loopNextPeriodWithMinAndMax(nextPeriod);
                    thermostatDataSession.setNewCoolNextPeriod(nextPeriod);
                } else if(thermostatDataSession.getNewSystemSwitchPosition() == 1
                || thermostatDataSession.getNewSystemSwitchPosition() == 0){
                    nextPeriod = thermostatDataSession.getNewHeatNextPeriod();
                    nextPeriod = nextPeriod - 1;
                    nextPeriod = TimeHelper.loopNextPeriodWithMinAndMax(nextPeriod);
                    thermostatDataSession.setNewHeatNextPeriod(nextPeriod);
                }
            }else
            {
                nextPeriod = thermostatDataSession.getNewHeatNextPeriod();
                nextPeriod = nextPeriod - 1;
                nextPeriod = TimeHelper.loopNextPeriodWithMinAndMax(nextPeriod);
                thermostatDataSession.setNewHeatNextPeriod(nextPeriod);
                thermostatDataSession.setNewCoolNextPeriod(nextPeriod);
            }

            // When no branch ran, nextPeriod is still 0 and only the label changes.
            _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(nextPeriod);
            _holdTimeHours.setText(""+ _holdUntilTimeHours);
        }
    };
    private String localyticsEventTag = "Auto";

    public View.OnClickListener onHelpButtonClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Timber.v("Clicked helpButton");
            LinearLayout help_alert_layout;
            try {
                final Dialog help_alert = new Dialog(getActivity(), R.style.PauseDialog);
                help_alert.setTitle(getString(R.string.hold_help));
                // Device-specific layouts are chosen first, and the generic layout is the
                // fallback.
                if (TotalComfortApp.getSharedApplication().isGalaxyNote())
                {
                    help_alert_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.help_content_800x1280, null);
                } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet())
                {
                    help_alert_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.help_content_low_res_7_inch, null);
                }else
                {
                    help_alert_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.help_content, null);
                }

                // loads the help content layout and pops up the dialog box.
                help_alert.setCancelable(true);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                help_alert.setContentView(help_alert_layout, params);
                TextView helpContent = (TextView) help_alert_layout.findViewById(R.id.help_content);
                String followingText = _followingText.getText().toString();
                // The help text depends on the label currently shown. Without UI data the
                // commercial wording is the default. Any label other than away or dehumidify keeps
                // the layout's own text.
                if (followingText.contains(getString(R.string.away_until)))
                {
                    if(_currentUIData!=null) {
                        if (_currentUIData.isCommercial())
                            helpContent.setText(getString(R.string.away_until_help_commercial));
                        else
                            helpContent.setText(getString(R.string.away_until_help_residential));
                    }else{
                        helpContent.setText(getString(R.string.away_until_help_commercial));
                    }
                } else if(followingText.equalsIgnoreCase(getString(R.string.dehumid_active))){
                    helpContent.setText(getString(R.string.dehumid_away_text));
                }
                
                Button ok = (Button) help_alert.findViewById(R.id.ok_button);
                ok.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View arg0)
                    {
                        help_alert.dismiss();
                        
                    }
                });
                help_alert.show();
            } catch (Exception ex)
            {
                Timber.e(ex);
                // Demo sessions are never logged out on failure, but the activity is still
                // finished.
                if (!TotalComfortApp.getSharedApplication().isDemo() && TotalComfortApp.getSharedApplication().isTab()) {
                    GlobalLogout.logoutBlind(getActivity(), "Exception");
                }
                if (getActivity() != null)
                {
                    getActivity().finish();
                }
            }
        }
    };

    /**
     * Message codes for the weather and zip-code data paths. The values must stay distinct from
     * each other.
     */
    private static final int IOS_DATA = 1;
    private static final int CURRENT_WEATHER_DATA = 2;
    private static final int INVALID_ZIP_CODE = 3;
    private ThermostatDataSession thermostatDataSession;

    private CurrentWeatherInfo _currentWeatherInfo = null;
    private boolean isCurrentWeatherAvailable = false;
    private boolean isInvalidZipCOde = false;
    private UiInfo _currentUIData;
    private FiveDayForecastClickListener _fiveDayForecastClickListner;

    private boolean isOASavailable = false;
    private boolean isCommercial = false;
    private boolean isCommunicationLost = false;
    private ThermostatInfo currentThermostatInfo = null;

    public View.OnClickListener onCancelButtonClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {

            Timber.v("Clicked cancelButton");
            // Editing is turned on before the cancel so the display is treated as being edited
            // while the hold is torn down. The non-programmable path turns it off again once
            // cancelled.
            thermostatDataSession.setEditing(true);
            isCancelHoldClicked = true;
            if(!TotalComfortApp.getSharedApplication().isTab()) {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
            }else
            {
                // On tablets this branch marks the change as unsubmitted even though the hold is
                // being cancelled, unlike the phone branch just above, which clears the flag.
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
            }
            ((ThermostatDisplayActivity) getActivity()).tagThermostatViewedEvent("Cancel hold");
            try{
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.hide(_editButtonFragment);
                
                // currentHoldType must be set before cancel is clicked, since a null value throws
                // here and lands in the exception handler.
                if (!currentHoldType.equalsIgnoreCase("Non Programmable"))
                {
                    fragmentTransaction.hide(_editTempFragment);
                    fragmentTransaction.hide(_editPermFragment);
                    // Programmable thermostats fall back to the schedule view. The phone listener
                    // is told right away, while the tablet is not notified here.
                    showFollowingScheduleFragment(fragmentTransaction);
                    _followingText.setText(getString(R.string.following_schedule));
                    changeUIDataafterCancelHold();
                    if(!TotalComfortApp.getSharedApplication().isTab())
                    {
                        _cancelListener.cancelButtonPressed(thermostatDataSession);
                    }

                } else
                {
                    // Non-programmable devices have no schedule to return to. On phones outside
                    // demo mode, periodic refresh restarts so live values replace the edited ones.
                    if (!TotalComfortApp.getSharedApplication().isDemo() && !TotalComfortApp.getSharedApplication().isTab()) {
                        TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                    }
                    changeUIDataafterCancel();
                    thermostatDataSession.setEditing(false);
                }
                fragmentTransaction.commit();
                // On phones the session's new values are copied into the current UI data after the
                // commit, so later reads see the cancelled state.
                if(!TotalComfortApp.getSharedApplication().isTab())
                {
                    _currentUIData.setCoolNextPeriod(thermostatDataSession.getNewCoolNextPeriod());
                    _currentUIData.setHeatNextPeriod(thermostatDataSession.getNewHeatNextPeriod());
                    _currentUIData.setStatusHeat(thermostatDataSession.getNewStatusHeat());
                    _currentUIData.setStatusCool(thermostatDataSession.getNewStatusCool());
                    _currentUIData.setHeatSetpoint(thermostatDataSession.getNewHeatSetPoint());
                    _currentUIData.setCoolSetpoint(thermostatDataSession.getNewCoolSetPoint());
                }
                // Demo mode has no device to report temperature. The shown indoor value is taken
                // from the active setpoint: cool for position 3, heat for position 1, unchanged
                // otherwise.
                if(TotalComfortApp.getSharedApplication().isDemo())
                {
                    if (_currentUIData.getSystemSwitchPosition() == 3)
                    {
                        _currentUIData.setDispTemperature(_currentUIData.getCoolSetpoint());
                    } else if (_currentUIData.getSystemSwitchPosition() == 1)
                    {
                        _currentUIData.setDispTemperature(_currentUIData.getHeatSetpoint());
                    }
                    _indoorTemperature.setText(getDisplayTemp(_currentUIData.getDispTemperature(), _currentUIData.getDisplayedUnits()));
                }
            }catch (Exception ex)
            {
                Timber.e(ex);
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    GlobalLogout.logoutBlind(getActivity(), "Exception");
                }
                if (getActivity() != null)
                {
                    getActivity().finish();
                }
            }
        }
    };

}
