/*
 * Runs the thermostat home screen: it reads the shared ThermostatDataSession, shows indoor and
 * outdoor readings, set points, hold status and equipment status, and lets the user step set
 * points and hold end times before submitting or cancelling. Edits are written to the session's
 * new values (set points, hold statuses, next periods), while _currentUIData keeps the last known
 * values until submit, or a phone cancel, copies the new values into it. Child fragments found by
 * id are shown and hidden through child-fragment transactions to move between the
 * following-schedule, hold and hold-editing panels. Phone and tablet take different paths in many
 * methods, and an active DR event can block heat increases and cool decreases.
 */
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
import android.os.Bundle;
import android.view.InflateException;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.core.content.ContextCompat;
import com.honeywell.mobile.android.totalComfort.controller.helpers.WeatherThumbnailFactory;
import com.honeywell.mobile.android.totalComfort.model.DREventInterval;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import androidx.fragment.app.FragmentManager;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.SystemModeHelper;
import com.honeywell.mobile.android.totalComfort.model.DREventIntervalList;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.util.DateTimeFormatter;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import java.util.Iterator;
import java.util.Locale;
import com.honeywell.mobile.android.totalComfort.model.ChangeSource;
import android.content.Context;
import android.util.TypedValue;
import com.honeywell.mobile.android.totalComfort.util.FragmentController;




/**
 * The host must implement the four listener interfaces that onAttach casts to, and must be a
 * ThermostatDisplayActivity, because several handlers cast getActivity() to that class to write
 * holdStatus or tag analytics events.
 */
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
     * Set by the cancel-hold handler and cleared in doSubmitActions. On a tablet, together with an
     * active offset DR event, it sends every set point step through
     * checkForSettingSetPointsInTabForOffsetEventAfterCancelHold instead of the plain step
     * methods.
     */
    public boolean isCancelHoldClicked = false;
    /**
     * Formatted hold-until time shown in the editor and appended to the hold text. It is
     * recomputed whenever a next period changes: in the time buttons, after a cancel, in
     * setHoldTimeForSystemStatus and in displayHoldData.
     */
    private String _holdUntilTimeHours;
    /**
     * Millisecond timestamp of the first edit since the last submit, with 0 meaning no edit is
     * being timed. The temperature and options handlers stamp it only while it is 0, and
     * doSubmitActions turns it into the analytics duration and resets it to 0.
     */
    private Long startTime;

    /**
     * One-shot guard for the tablet cancel-hold path: under a single-side offset event the first
     * qualifying change snaps the set point to the DR limit and sets this flag, later changes step
     * normally. doSubmitActions clears it.
     */
    public boolean isSetpointSetToDEEventLimit = false;
    /**
     * Holds either the zone text from HoldStatusHelper or the literal "Non Programmable", which
     * many branches compare against. The cancel handler, doSubmitActions and
     * showFragmentsOnTempChange call methods on it, so setCurrentHoldType must have run before any
     * of them.
     */
    private String currentHoldType;
    /**
     * True after an opt-out call was reported as successful; while set, the energy-savings text
     * stays hidden even though the event still reports an active phase.
     * setVisiblityForEnergySavingsEventTextView clears it once the event no longer qualifies.
     */
    private boolean optOutDREventSuccessfullyCalled;
    /**
     * Opens the rebate screen unless the thermostat has lost communication or, on a phone, the
     * selected location cannot be controlled; each blocked case tags an analytics event with its
     * reason and shows an OK prompt instead.
     */
    public View.OnClickListener onFindRebatesButtonClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Timber.v("Clicked Find Rebates button");
            // Lost communication blocks the rebate screen on both device types, and the return
            // keeps the general analytics event below from also being sent.
            if(isCommunicationLost) {
                HashMap<String, String> eventAttributes = new HashMap<String, String>();
                eventAttributes.put("screenType", "Dashboard Tile");
                eventAttributes.put("Device Communication lost", "true");
                LocalyticsUtils.tagEventWithAttributes("Selected Rebate Finder", eventAttributes);
                PromptManager.showPromptWithOkButton(getString(R.string.rebates_thermostat_alert_title), getString(R.string.rebates_thermostat_alert_communication_message), getActivity());
                return;
            }
            // The control check only runs on a phone; on a tablet this branch is empty, so a
            // tablet goes straight to the analytics tag and the rebate screen.
            if (TotalComfortApp.getSharedApplication().isTab()) {
            } else {
                ArrayList<LocationInfo> locations = LocationListHelper.getLocationList();
                if (locations != null && !locations.isEmpty()) {
                    // The selected location position comes from the data handler and must be a
                    // valid index into the non-empty list, otherwise get throws.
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

            // Reached only when no block applied; this event carries just the screen type, which
            // tells it apart from the two blocked events above.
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

    /**
     * Forwards to the host activity's forecast listener, which onAttach assigns; the listener
     * field is null until the fragment is attached.
     */
    public View.OnClickListener onFiveDayForecastClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            _fiveDayForecastClickListner.fiveDayForecastLinkClicked();

        }
    };

    /**
     * Host callback that is called only when running on a tablet, to show, hide, enable or disable
     * the submit button through changeSubmitButtonVisibility and enableButton.
     */
    private EditHoldButtonStateListener onEditButtonStateChangeListner;
    /**
     * Refreshed by checkForThermostatUpgrading from the thermostat data; when true all edit
     * controls are disabled.
     */
    private boolean isThermostatUpgrading = false;
    /**
     * Set to true by every edit handler and cleared in doSubmitActions and
     * refreshThermostatDisplayView; other classes read it through isModeChanged.
     */
    private boolean modeChanged = false;

    /**
     * The tapped text is disabled before the alert opens and stays disabled until
     * setEnableEnergySavingsEventTextViews turns both texts back on, so repeated taps cannot open
     * the alert again meanwhile.
     */
    public View.OnClickListener onEnergySavingsEventClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Timber.v("Clicked energySavingsEvent");
            v.setEnabled(false);
            showEnergySavingsEventAlert();
        }
    };

    /**
     * Toggles the editor between temporary and permanent hold. Status 1 goes with the temporary
     * editor and 2 with the permanent one; with dual set points only the side of the current mode
     * changes (cool for positions 3 and 6, heat otherwise), with a single set point both sides
     * change. The button label is set to offer the other kind of hold, and the edit-buttons panel
     * is shown in either direction.
     */
    public View.OnClickListener switchHold = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Timber.v("Clicked switchHold");
            // Phone and tablet keep separate unsubmitted-change flags on the shared application
            // object.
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
                // Visibility of the temporary editor decides the direction; if neither editor is
                // visible, the else branch runs and the temporary editor is shown.
                if(_editTempFragment.isVisible())
                {
                    ft.hide(_editTempFragment);
                    ft.show(_editPermFragment);
                    _followingText.setText(getString(R.string.permenant_hold));
                    _help.setVisibility(View.GONE);
                    // Positions 3 and 6 keep their hold on the cool side, so only the cool status
                    // becomes 2; any other position sets the heat status.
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
                    // Commercial units never get the switch button when the temporary editor
                    // opens; residential units keep it visible.
                    if(isCommercial)
                    {
                        _switchHold.setVisibility(View.GONE);
                    }else
                    {
                        _switchHold.setVisibility(View.VISIBLE);
                    }
                    ft.hide(_editPermFragment);
                    ft.show(_editTempFragment);
                    // Shows the time last stored in _holdUntilTimeHours rather than recomputing
                    // it, so the editor reopens with the period chosen before.
                    _holdTimeHours.setText(""+ _holdUntilTimeHours);
                    if(thermostatDataSession.getCurrentUIData().isDualSetpointStatus())
                    {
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
                ft.show(_editButtonFragment);
                // On a tablet the submit button is outside this fragment's views, so the host is
                // told to show it.
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    onEditButtonStateChangeListner.changeSubmitButtonVisibility(true);
                }
                ft.commit();
            }catch (Exception ex)
            {
                // Any failure while toggling is logged; a tablet is also logged out, and on both
                // device types the activity is closed when still attached.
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

    /**
     * Moves the hold end one period later and passes the result through
     * TimeHelper.loopNextPeriodWithMinAndMax before storing it. Example: a heat next period of 40
     * becomes 41, which the helper then bounds, and the label is rebuilt from the bounded value.
     */
    public View.OnClickListener onIncreaseTime = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Stays 0 when the dual set point branch below matches none of the listed positions,
            // and that 0 is what the label is then built from.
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
                // Positions 3 and 6 move the cool period, positions 0 and 1 the heat period; other
                // dual positions change nothing in the session.
                if (thermostatDataSession.getNewSystemSwitchPosition() == 3 ||
                        thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                    nextPeriod = thermostatDataSession.getNewCoolNextPeriod();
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
                // Single set point: the heat period is stepped and the cool period is given the
                // same value, so both sides end together.
                nextPeriod = thermostatDataSession.getNewHeatNextPeriod();
                nextPeriod = nextPeriod + 1;
                nextPeriod = TimeHelper.loopNextPeriodWithMinAndMax(nextPeriod);
                thermostatDataSession.setNewHeatNextPeriod(nextPeriod);
                thermostatDataSession.setNewCoolNextPeriod(nextPeriod);
            }

            // The label field is refreshed as well as the view, because later code such as
            // doSubmitActions and switchHold reads the field.
            _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(nextPeriod);
            _holdTimeHours.setText(""+ _holdUntilTimeHours);
        }
    };
    /**
     * Mirror of onIncreaseTime: steps one period earlier and applies the same position rules,
     * bounding helper and label update.
     */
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
                if (thermostatDataSession.getNewSystemSwitchPosition() == 3 ||
                        thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                    nextPeriod = thermostatDataSession.getNewCoolNextPeriod();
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

            _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(nextPeriod);
            _holdTimeHours.setText(""+ _holdUntilTimeHours);
        }
    };
    /**
     * Last equipment-status event sent to analytics. setEquipmentStatus only tags an event when
     * its tag differs from this one, so a status is tagged once per change. It starts as "Auto",
     * which matches none of the tags set there.
     */
    private String localyticsEventTag = "Auto";

    /**
     * Shows a help dialog whose layout depends on the screen type and whose message depends on the
     * current following text. Any failure closes the activity, and outside demo mode a tablet is
     * also logged out.
     */
    public View.OnClickListener onHelpButtonClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            Timber.v("Clicked helpButton");
            LinearLayout help_alert_layout;
            try {
                // PauseDialog is the dialog style; the title is the hold help string.
                final Dialog help_alert = new Dialog(getActivity(), R.style.PauseDialog);
                help_alert.setTitle(getString(R.string.hold_help));
                // Galaxy Note and low-resolution 7-inch tablets get dedicated layouts; every other
                // device uses the default help layout.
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
                // Wrap-content parameters size the dialog to the inflated help content.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                help_alert.setContentView(help_alert_layout, params);
                TextView helpContent = (TextView) help_alert_layout.findViewById(R.id.help_content);
                String followingText = _followingText.getText().toString();
                // Away text gets a commercial or residential message depending on the UI data, and
                // the commercial one when there is no UI data. Dehumidifier text gets its own
                // message. Any other following text leaves the layout's own help content in place.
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
                
                // The OK button is looked up on the dialog after setContentView, so every help
                // layout must contain it or the click listener call below throws.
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
                // Unlike most other handlers here, demo mode skips the logout even on a tablet.
                Timber.e(ex);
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

    private static final int IOS_DATA = 1;
    private static final int CURRENT_WEATHER_DATA = 2;
    private static final int INVALID_ZIP_CODE = 3;
    /**
     * Shared session holding the current UI data and the pending new set points, statuses, next
     * periods and switch positions. It is reassigned in onCreateView, initData,
     * refreshThermostatDisplayView and systemModeSelected.
     */
    private ThermostatDataSession thermostatDataSession;

    /**
     * Weather for the selected location; it is the outdoor source when the thermostat's own
     * outdoor reading is not usable.
     */
    private CurrentWeatherInfo _currentWeatherInfo = null;
    /**
     * Set when valid weather is the outdoor source. With isOASavailable and isInvalidZipCOde it
     * picks the weather backgrounds in setBackGround and starts the forecast button animation in
     * onStart.
     */
    private boolean isCurrentWeatherAvailable = false;
    /**
     * Set when neither an outdoor reading nor valid weather exists, so placeholders are shown; it
     * still counts as an outdoor source for the background and animation choices.
     */
    private boolean isInvalidZipCOde = false;
    /**
     * Last known thermostat values. Edits leave it unchanged until doSubmitActions, or a phone
     * cancel, copies the session's new values into it.
     */
    private UiInfo _currentUIData;
    private FiveDayForecastClickListener _fiveDayForecastClickListner;

    /**
     * True when the thermostat's own outdoor reading passes
     * TemperatureHelper.outdoorSensorIsAvailable; a tablet's onCreateView resets it to false.
     */
    private boolean isOASavailable = false;
    /**
     * Copied from the UI data in setHoldStatus; commercial units hide the switch-hold button.
     */
    private boolean isCommercial = false;
    /**
     * Set by checkForCommunicationLostError. While true, enableButtonClicks leaves the controls as
     * they are, setEquipmentStatus hides the status and the rebate button shows a prompt.
     */
    private boolean isCommunicationLost = false;
    /**
     * Cached thermostat info, refreshed from the session whenever a lower panel is shown and read
     * when deciding the energy-savings text visibility.
     */
    private ThermostatInfo currentThermostatInfo = null;

    /**
     * Cancels the pending hold. For programmable thermostats both editors are hidden, the
     * following-schedule panel is shown and scheduled (or DR-adjusted) set points return; a phone
     * then reports the cancel to the host. For "Non Programmable" a phone outside demo restarts
     * the refresh timer, the last known set points return and editing ends.
     */
    public View.OnClickListener onCancelButtonClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {

            Timber.v("Clicked cancelButton");
            // Editing stays on for the programmable path; only the Non Programmable branch below
            // turns it off.
            thermostatDataSession.setEditing(true);
            isCancelHoldClicked = true;
            // A phone clears its unsubmitted flag here, while a tablet sets its own flag to true.
            if(!TotalComfortApp.getSharedApplication().isTab()) {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
            }else
            {
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
            }
            ((ThermostatDisplayActivity) getActivity()).tagThermostatViewedEvent("Cancel hold");
            try{
                // The edit-buttons panel is hidden in both branches.
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.hide(_editButtonFragment);
                
                // Throws when currentHoldType is still null, which the catch below turns into
                // closing the activity.
                if (!currentHoldType.equalsIgnoreCase("Non Programmable"))
                {
                    fragmentTransaction.hide(_editTempFragment);
                    fragmentTransaction.hide(_editPermFragment);
                    showFollowingScheduleFragment(fragmentTransaction);
                    _followingText.setText(getString(R.string.following_schedule));
                    changeUIDataafterCancelHold();
                    if(!TotalComfortApp.getSharedApplication().isTab())
                    {
                        _cancelListener.cancelButtonPressed(thermostatDataSession);
                    }

                } else
                {
                    // The refresh timer is restarted only on a phone outside demo mode; the timer
                    // call assumes the shared timer exists.
                    if (!TotalComfortApp.getSharedApplication().isDemo() && !TotalComfortApp.getSharedApplication().isTab()) {
                        TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                    }
                    changeUIDataafterCancel();
                    thermostatDataSession.setEditing(false);
                }
                // Committing after the UI data changes above lets the panel swap and the restored
                // values land together.
                fragmentTransaction.commit();
                // On a phone the restored new values become the last known values, so a later
                // submit compares against them.
                if(!TotalComfortApp.getSharedApplication().isTab())
                {
                    _currentUIData.setCoolNextPeriod(thermostatDataSession.getNewCoolNextPeriod());
                    _currentUIData.setHeatNextPeriod(thermostatDataSession.getNewHeatNextPeriod());
                    _currentUIData.setStatusHeat(thermostatDataSession.getNewStatusHeat());
                    _currentUIData.setStatusCool(thermostatDataSession.getNewStatusCool());
                    _currentUIData.setHeatSetpoint(thermostatDataSession.getNewHeatSetPoint());
                    _currentUIData.setCoolSetpoint(thermostatDataSession.getNewCoolSetPoint());
                }
                // In demo mode the displayed indoor temperature is set to the cool set point for
                // position 3 and the heat set point for position 1, then redrawn through
                // getDisplayTemp.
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
                // A failure logs out on a tablet and closes the activity when it is still
                // attached.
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

    public TextView getEnergySavingsEventTextForFollowingFragment(){
        Timber.v("getEnergySavingsEventTextForFollowingFragment() => %s", _energySavingsEventTextForFollowingScheduleFragment);
        return _energySavingsEventTextForFollowingScheduleFragment;
    }

    public TextView getEnergySavingsEventTextForHoldFragment(){
        Timber.v("getEnergySavingsEventTextForHoldFragment() => %s", _energySavingsEventTextForHoldFragment);
        return _energySavingsEventTextForHoldFragment;
    }

	public String getCurrentHoldType(){
		Timber.v("getCurrentHoldType() => %s", currentHoldType);
		return currentHoldType;
	}

	/**
	 * Overwrites the hold type directly, bypassing the derivation in the no-argument
	 * setCurrentHoldType.
	 */
	public void setCurrentHoldType(String currentHoldType){
		Timber.v("setCurrentHoldType(currentHoldType: %s)", currentHoldType);
		this.currentHoldType = currentHoldType;
	}


	/**
	 * Builds the view. A phone loads the session data and inflates its layout through setLayout; a
	 * tablet inflates a layout chosen by screen type. Views and child fragments are then looked
	 * up, listeners attached and all panels hidden, and only a phone fills the views now. The
	 * returned view can be null when an exception struck before a layout was inflated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        Timber.v("onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);

		try {
			// With no locations result, the data handler is rebuilt before the session and
			// location list are read below.
			if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
				restoreDataHandler();
			}

			// Zero marks that no edit is being timed yet.
			this.startTime = 0L;
			this.thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

			// For a phone
			if (!TotalComfortApp.getSharedApplication().isTab()) {
				// initData must run first: setLayout reads _currentUIData and _currentWeatherInfo,
				// which initData fills.
				initData();
				setLayout(inflater, container);
			}

			// For a tablet
			else {
				// Galaxy Note and low-resolution 7-inch tablets have dedicated layouts; every
				// other tablet uses the standard one.
				if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
					this._viewer = (RelativeLayout) inflater.inflate(
							R.layout.tab_home_indoor_outdoor_800x1280, container, false);
				}
				else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
					this._viewer = (RelativeLayout) inflater.inflate(
							R.layout.tab_home_indoor_outdoor_low_res_7_inch, container, false);
				}
				else {
					this._viewer = (RelativeLayout) inflater.inflate(
							R.layout.tab_home_indoor_outdoor, container, false);
				}

				// The tablet path never marks the outdoor reading as available here;
				// refreshThermostatDisplayView decides the outdoor source later.
				isOASavailable = false;
			}

			// initViews reads from _viewer, so it can only run after one of the layouts above was
			// inflated.
			initViews();
			initClickListeners();
			// Every panel starts hidden; setViews on a phone, or the refresh methods later, show
			// the right ones.
			hideAllFragments();

			// A tablet is filled later by refreshThermostatDisplayView rather than here.
			if (!TotalComfortApp.getSharedApplication().isTab()) {
				setViews();
			}


		}
		catch (NullPointerException e) {
			// A null during setup logs the user out and opens the login screen when an activity is
			// still attached.
			Timber.e(e);
			GlobalLogout.logoutBlind(getActivity(), "Exception");
			if (getActivity() != null) {
				NavigationManager.getInstance().pushLoginActivity(getActivity());
			}
		}

		catch (InflateException e) {
		    // A layout that fails to inflate leaves the panels hidden and closes the activity.
		    Timber.e(e);
			hideAllFragments();
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
		return _viewer;
	}

	/**
	 * Picks the outdoor data source, then inflates the phone layout. A usable outdoor reading sets
	 * isOASavailable; otherwise valid, defined weather sets isCurrentWeatherAvailable; otherwise
	 * isInvalidZipCOde is set so placeholders are shown. The flags are only set to true here,
	 * never reset, except in the no-weather case.
	 */
	public void setLayout(LayoutInflater inflater, ViewGroup container) {
	    Timber.v("setLayout()");
		// The outdoor reading is checked as an integer; a null reading would throw here.
		if(TemperatureHelper.outdoorSensorIsAvailable(_currentUIData.getOutdoorTemp().intValue()))
		{
			isOASavailable = true;
		}
		else {
			//Check for valid current weather data.
			if(_currentWeatherInfo != null && _currentWeatherInfo.isValid() && _currentWeatherInfo.isDefined()) {
				isCurrentWeatherAvailable = true;
			} else {
				isCurrentWeatherAvailable = false;
				isOASavailable = false;
				isInvalidZipCOde = true;
			}
		}
		// Replaces _viewer with the phone layout; setBackGround later switches the background of
		// the layout found below.
		this._viewer = (RelativeLayout) inflater.inflate(
				R.layout.tab_home_indoor_outdoor_new, container, false);
		_tabhostLayout = (ConstraintLayout) _viewer
				.findViewById(R.id.tabhost_layout);
	}


	/**
	 * Loads the session and its UI data, reads the selected location's weather, copies the new
	 * system and fan switch positions into the data handler, and precomputes the hold-until label.
	 */
	private void initData() {
		Timber.v("initData()");
		this.thermostatDataSession = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession();

		this._currentUIData = this.thermostatDataSession.getCurrentUIData();
		this.thermostatDataSession.initDisplayData();
		
		// The selected position must be a valid index into the list; the null checks below do not
		// guard against an index out of range.
		int selectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
		ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
		if(locationList != null && locationList.get(selectedLocationPosition) != null) {
			this._currentWeatherInfo = locationList.get(selectedLocationPosition).getCurrentWeather();
		}
		
		// The data handler mirrors the session's pending switch positions so other screens read
		// the same selection.
		TotalComfortApp.getSharedApplication().getDataHandler().setSelectedSystemMode(thermostatDataSession.getNewSystemSwitchPosition());
		TotalComfortApp.getSharedApplication().getDataHandler().setSelectedFanMode(thermostatDataSession.getNewFanSwitchPosition());

		setHoldTimeForSystemStatus();
	}

	/**
	 * Positions 3 and 6 build the label from the cool next period; every other position, listed or
	 * default, uses the heat next period.
	 */
	private void setHoldTimeForSystemStatus() {
	    Timber.v("setHoldTimeForSystemStatus()");
        int systemStatus = thermostatDataSession.getNewSystemSwitchPosition();

        switch(systemStatus) {
            case 0:
            case 1:
                this._holdUntilTimeHours = TimeHelper
                        .getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewHeatNextPeriod());
                break;
            case 2:
            case 4:
            case 5:
            default:
                this._holdUntilTimeHours = TimeHelper
                        .getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewHeatNextPeriod());
                break;
            case 3:
            case 6:
                this._holdUntilTimeHours = TimeHelper
                        .getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewCoolNextPeriod());
                break;
        }
	}

	/**
	 * Adds the hold panel to the caller's transaction without committing; the caller commits. It
	 * also refreshes the cached thermostat info and updates the energy-savings text under the hold
	 * panel. A null transaction does nothing.
	 */
	private void showTemporaryHoldFragment(FragmentTransaction transaction) {
	    Timber.v("showTemporaryHoldFragment()");
        if (transaction != null) {
            transaction.show(_tempHoldFragment);
            if (null != thermostatDataSession) {
                currentThermostatInfo = thermostatDataSession.getCurrentThermostatInfo();
            }
            setVisiblityForEnergySavingsEventTextView(currentThermostatInfo, _energySavingsEventTextForHoldFragment);
        }
    }

	/**
	 * Adds the following-schedule panel to the caller's transaction without committing, refreshes
	 * the cached thermostat info and updates the energy-savings text under this panel. A null
	 * transaction does nothing.
	 */
	private void showFollowingScheduleFragment(FragmentTransaction transaction) {
	    Timber.v("showFollowingScheduleFragment()");
        if (transaction != null) {
            transaction.show(_followingFragment);
            if (null != thermostatDataSession) {
                currentThermostatInfo = thermostatDataSession.getCurrentThermostatInfo();
            }
            setVisiblityForEnergySavingsEventTextView(currentThermostatInfo, _energySavingsEventTextForFollowingScheduleFragment);
        }
    }

	/**
	 * Looks up the child fragments by id through the child fragment manager and every button and
	 * text view in _viewer. Views absent from a layout come back null; only _fiveDayForecast, and
	 * _outdoorTempFragment in hideAllFragments and destroyChildFragments, are null-checked before
	 * use.
	 */
	private void initViews() {
	    Timber.v("initViews()");
		_indoorTempFragment = (IndoorTempFragment) getChildFragmentManager()
				.findFragmentById(R.id.indoor_temp_fragment);

		_outdoorTempFragment = (OutdoorTempFragment) getChildFragmentManager()
				.findFragmentById(R.id.outdoor_temp_fragment);

		_setPointFragment = (SetPointFragment) getChildFragmentManager()
				.findFragmentById(R.id.set_fragment);

		_setPointAutoFragment = (SetPointAutoFragment) getChildFragmentManager()
				.findFragmentById(R.id.set_fragment_auto);

		_followingFragment = (FollowingScheduleFragment) getChildFragmentManager()
				.findFragmentById(R.id.following_fragment);

		_tempHoldFragment = (TemporaryHoldFragment) getChildFragmentManager()
				.findFragmentById(R.id.hold_fragment);

		_editTempFragment = (EditTempHoldFragment) getChildFragmentManager()
				.findFragmentById(R.id.edit_temp_hold_fragment);

		_editPermFragment = (EditPermHoldFragment) getChildFragmentManager()
				.findFragmentById(R.id.edit_perm_hold_fragment);

		_editButtonFragment = (EditHoldButtonsFragment) getChildFragmentManager()
				.findFragmentById(R.id.edit_hold_button_fragment);

		// The plain buttons serve the single set point panel and the heat and cool buttons the
		// auto panel; both sets are always looked up.
		_increaseTemp = (Button) _viewer.findViewById(R.id.increase_temp_button);
		_decreaseTemp = (Button) _viewer.findViewById(R.id.decrease_temp_button);

		_increaseHeatTemp = (Button)_viewer.findViewById(R.id.increase_temp_button_heat);
		_decreaseHeatTemp = (Button)_viewer.findViewById(R.id.decrease_temp_button_heat);
		_increaseCoolTemp = (Button)_viewer.findViewById(R.id.increase_temp_button_cool);
		_decreaseCoolTemp = (Button)_viewer.findViewById(R.id.decrease_temp_button_cool);

		_increaseTime = (Button) _viewer.findViewById(R.id.increase_time_button);
		_decreaseTime = (Button) _viewer.findViewById(R.id.decrease_time_button);
		_switchHold = (Button) _viewer.findViewById(R.id.switch_button);
		_submit = (Button) _viewer.findViewById(R.id.submit_button);
		_cancel = (Button) _viewer.findViewById(R.id.cancel_hold);
		_options = (Button) _viewer.findViewById(R.id.press_options_button);
		_help = (Button) _viewer.findViewById(R.id.help_button);

		_findRebates = (Button) _viewer.findViewById(R.id.find_rebates);

		// Initialize the TextViews
		_indoorTemperature = (TextView) _viewer.findViewById(R.id.indoor_temperature_text);
		_indoorhumidity = (TextView) _viewer.findViewById(R.id.humidity_value_text);
		_indoorHumidityText = (TextView) _viewer.findViewById(R.id.humidity_text);
		_indoorHumidityPercentage = (TextView) _viewer.findViewById(R.id.humidity_percentage_text);

		_outdoorTemperature = (TextView) _viewer.findViewById(R.id.outdoor_temp_text);
		_outdoorhumidity = (TextView) _viewer.findViewById(R.id.outdoor_humidity_value_text);
		_outdoorHumidityPercentage = (TextView) _viewer.findViewById(R.id.outdoor_humidity_percentage_text);
		_outdoorHumidityText = (TextView) _viewer.findViewById(R.id.outdoor_humidity_text);

		_followingText = (TextView) _viewer.findViewById(R.id.following_text);

		_setTemperature = (TextView) _viewer.findViewById(R.id.setpoint_temp_text);
		_setHeatTemp = (TextView)_viewer.findViewById(R.id.setpoint_temp_text_heat);
		_setCoolTemp = (TextView)_viewer.findViewById(R.id.setpoint_temp_text_cool);

		_setPointText = (TextView) _viewer.findViewById(R.id.setpoint_text);
		_belowFollowingText = (TextView) _viewer.findViewById(R.id.below_following_text);
		_belowHoldText = (TextView) _viewer.findViewById(R.id.below_hold_text);
		_holdText = (TextView) _viewer.findViewById(R.id.hold_text);
		_holdTextEdit = (TextView) _viewer.findViewById(R.id.hold_text_edit);
		_holdTimeHours = (TextView) _viewer.findViewById(R.id.hold_time_hours_text);

		_fiveDayForecast = (TextView) _viewer.findViewById(R.id.five_day_forecast);

		_currentWeatherImageView = (ImageView) _viewer.findViewById(R.id.outdoor_weather_indicator);

		_getWeatherForecastButton = (Button) _viewer.findViewById(R.id.weather_forecast_button);

        _energySavingsEventTextForFollowingScheduleFragment =
                _viewer.findViewById(R.id.energy_savings_event_text);
        _energySavingsEventTextForHoldFragment =
                _viewer.findViewById(R.id.energy_savings_event_text_hold_fragment);

		_equipmentStatusImageView = (ImageView) _viewer.findViewById(R.id.equipment_status);
		_equipmentStatusText = (TextView) _viewer.findViewById(R.id.equipment_status_text);
	}

	/**
	 * Wires every control to its handler field; all button fields from initViews are used without
	 * checks.
	 */
	public void initClickListeners() {
	    Timber.v("initClickListeners()");
		_increaseTemp.setOnClickListener(onTempIncrease);
		_decreaseTemp.setOnClickListener(onTempDecrease);

		_increaseHeatTemp.setOnClickListener(onTempHeatIncrease);
		_increaseCoolTemp.setOnClickListener(onTempCoolIncrease);

		_decreaseHeatTemp.setOnClickListener(onTempHeatDecrease);
		_decreaseCoolTemp.setOnClickListener(onTempCoolDecrease);

		_increaseTime.setOnClickListener(onIncreaseTime);
		_decreaseTime.setOnClickListener(onDecreaseTime);
		_switchHold.setOnClickListener(switchHold);
		_submit.setOnClickListener(onSubmitButtonClick);
		_cancel.setOnClickListener(onCancelButtonClick);
		_options.setOnClickListener(onOptionsButtonClick);
		_help.setOnClickListener(onHelpButtonClick);
		// The rebate button gets its listener only on a phone.
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			_findRebates.setOnClickListener(onFindRebatesButtonClick);
		}

		// The forecast link is the one control checked for null, since a layout may not contain
		// it.
		if(_fiveDayForecast != null) {
			_fiveDayForecast.setOnClickListener(onFiveDayForecastClick);
		}

        // Both energy-savings texts share one handler, which reads the event from the session
        // rather than from the tapped view.
        _energySavingsEventTextForFollowingScheduleFragment.setOnClickListener(onEnergySavingsEventClick);
        _energySavingsEventTextForHoldFragment.setOnClickListener(onEnergySavingsEventClick);
	}


	/**
	 * Starts an edit session: stamps the edit start, flags an unsubmitted change, marks the
	 * session as editing and stops the periodic data refresh timer when one exists. It then shows
	 * the edit-buttons panel, lets showFragmentsOnTempChange pick the editor and hides the hold
	 * panel.
	 */
	public View.OnClickListener onOptionsButtonClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked optionsButton");
			
			// Only the first edit since the last submit stamps the start time.
			if(HomeTabFragment.this.startTime == 0) {
				HomeTabFragment.this.startTime = System.currentTimeMillis();
			}
			if (!TotalComfortApp.getSharedApplication().isTab()) {
				TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
			}
			else {
				TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
			}
			HomeTabFragment.this.setModeChanged(true);
			HomeTabFragment.this.thermostatDataSession.setEditing(true);
			// The shared timer may be absent, so it is checked before stopping.
			if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
				TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
			}

			try {
				FragmentTransaction fragmentTransaction = HomeTabFragment.this
						.getChildFragmentManager().beginTransaction();

				fragmentTransaction.show(_editButtonFragment);
				if (TotalComfortApp.getSharedApplication().isTab()) {
					onEditButtonStateChangeListner.changeSubmitButtonVisibility(true);
				}
				// showFragmentsOnTempChange commits its own transaction first; this transaction's
				// hide of the hold panel is committed after it.
				showFragmentsOnTempChange();
				fragmentTransaction.hide(_tempHoldFragment);
				fragmentTransaction.commit();
			} catch (Exception e) {
			    Timber.e(e);
                // Outside demo mode a tablet is logged out; the activity closes in every failure
                // case when still attached.
                if (!TotalComfortApp.getSharedApplication().isDemo() &&
                        TotalComfortApp.getSharedApplication().isTab()) {
                    GlobalLogout.logoutBlind(getActivity(), "Exception");
                }
                if (getActivity() != null) {
					getActivity().finish();
				}
			}

		}
	};

	/**
	 * Clears the unsubmitted-change flag before the submit work runs, so it is cleared even when
	 * doSubmitActions only shows the no-network prompt; the analytics tag follows the submit work.
	 */
	public View.OnClickListener onSubmitButtonClick=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked submitButton");
			if (!TotalComfortApp.getSharedApplication().isTab()) {
				TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
			}
			else {
				TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(false);
			}
			doSubmitActions();
			((ThermostatDisplayActivity) getActivity()).tagThermostatViewedEvent("Submit hold"); // Analytics
		}
	};


	/**
	 * The six temperature handlers share this shape: stamp startTime only for the first edit, then
	 * pass the pressed button and direction to increaseOrDecreaseTempOnClick. The button is passed
	 * on because the auto modes tell heat from cool by button identity.
	 */
	public View.OnClickListener onTempIncrease = new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempIncrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_increaseTemp, true);
		}
	};

	/**
	 * Single set point decrease; the button passed on matters only in the auto modes.
	 */
	public View.OnClickListener onTempDecrease = new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempDecrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_decreaseTemp, false);
		}
	};

	/**
	 * Heat raise button of the auto panel; increaseTemperatureForSystemMode compares against
	 * _increaseHeatTemp to route it.
	 */
	public View.OnClickListener onTempHeatIncrease=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempHeatIncrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_increaseHeatTemp, true);
		} 
	};

	/**
	 * Cool raise button of the auto panel; routed by comparing against _increaseCoolTemp.
	 */
	public View.OnClickListener onTempCoolIncrease=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempCoolIncrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_increaseCoolTemp, true);
		} 
	};	

	/**
	 * Heat lower button of the auto panel; decreaseTemperatureForSystemMode compares against
	 * _decreaseHeatTemp.
	 */
	public View.OnClickListener onTempHeatDecrease=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempHeatDecrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_decreaseHeatTemp, false);
		} 
	};	


	/**
	 * Cool lower button of the auto panel; routed by comparing against _decreaseCoolTemp.
	 */
	public View.OnClickListener onTempCoolDecrease=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempCoolDecrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_decreaseCoolTemp, false);
		} 
	};

    /**
     * Initializes all views.
     */
    public void setViews() {
        // Order matters: the button state from enableButtonsForCurrentSessionState is applied
        // again after setHoldStatus, because displayHoldData may enable buttons, and the
        // communication check runs before setEquipmentStatus, which reads isCommunicationLost.
        Timber.v("setViews()");
        _cancel.setVisibility(View.VISIBLE);

        // Starts with the lower panels hidden; setHoldStatus later shows the one that fits the
        // hold type.
        hideAllLowerFragments();

        if (!TotalComfortApp.getSharedApplication().isTab()) {
            // A phone picks its background and set point panel from the last known switch
            // position.
            setBackGround();
        }

        boolean colorStatus = true;

        if (!TotalComfortApp.getSharedApplication().isTab()) {
            // A tablet skips the session-state check and keeps colorStatus true.
            colorStatus = enableButtonsForCurrentSessionState();
        }

        // The temperature, humidity and set point steps read _currentUIData and the session, so
        // these must already be loaded.
        setTemperatureData();

        setHumidityData();

        setSetPointFragmentData();

        // Derives the hold type, shows the matching lower panel and may enable or disable the
        // buttons.
        setHoldStatus();

        hideEquipmentStatus();

        // displayHoldData may have enabled the buttons, so a disallowed session state disables
        // them again here.
        if (!colorStatus) {
            disableButtonClicks();
        }

        if (!TotalComfortApp.getSharedApplication().isTab()) {
            // A phone checks alerts from the session's thermostat info; a tablet already did so
            // inside setHoldStatus.
            checkForCommunicationLostError(thermostatDataSession.getCurrentThermostatInfo().getThermostatAlerts());
            setEquipmentStatus();
        } else {
            setEquipmentStatus();
        }

        // Shows the label that displayHoldData computed during setHoldStatus.
        _holdTimeHours.setText(_holdUntilTimeHours + "");

        try {
            _fragmentTransaction = getChildFragmentManager().beginTransaction();

            // The outdoor panel is shown in every branch; the number passed to the setters picks
            // the source: 1 for the thermostat reading, 2 for weather, 3 for placeholders.
            if (isOASavailable) {
                _fragmentTransaction.show(_outdoorTempFragment);
                setOutdoorTemperature(1);
                setOutdoorHumidity(1);
                setCurrentWeatherIndicator(true);

            } else if (isCurrentWeatherAvailable) {
                _fragmentTransaction.show(_outdoorTempFragment);
                setOutdoorTemperature(2);
                setOutdoorHumidity(2);
                setCurrentWeatherIndicator(true);
            } else {
                // No usable source: placeholders are shown and the weather icon is hidden.
                _fragmentTransaction.show(_outdoorTempFragment);
                setOutdoorTemperature(3);
                setOutdoorHumidity(3);
                setCurrentWeatherIndicator(false);
            }

            _fragmentTransaction.commit();

        } catch (Exception e) {
            Timber.e(e);
            if (TotalComfortApp.getSharedApplication().isTab())
                GlobalLogout.logoutBlind(getActivity(), "Exception");
            if (getActivity() != null)
                getActivity().finish();
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout.
     */
    private void hideEquipmentStatus() {
        Timber.v("hideEquipmentStatus()");

        _equipmentStatusImageView.setVisibility(View.INVISIBLE);
        _equipmentStatusText.setText("");
    }

    /**
     * Set the picture and the comment of the equipment status.
     */
    private void setEquipmentStatus() {
        // Status strings are matched case-insensitively against string resources. Off with the fan
        // running shows the fan icon; off without it, or an unknown status, hides the status. An
        // empty or null status leaves the icon and text as they were, which setViews has already
        // hidden.
        Timber.v("setEquipmentStatus()");

        boolean isFanRunning = thermostatDataSession.getCurrentThermostatInfo().getFan().isFanRunning();
        String equipmentStatus = thermostatDataSession.getCurrentThermostatInfo().getEquipmentStatus();

        // Lost communication hides the status whatever value the thermostat reported.
        if (!isCommunicationLost) {

            if (equipmentStatus != null && equipmentStatus.trim().length() > 0) {
                _equipmentStatusImageView.setVisibility(View.VISIBLE);
                if (equipmentStatus.equalsIgnoreCase(getActivity().getString(R.string.equipment_off))) {
                    if (isFanRunning) {
                        _equipmentStatusImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fan_on));
                        _equipmentStatusText.setText(R.string.fan_is_on);
                        // The tag guard means a refresh showing the same status does not tag the
                        // event again; a different status resets the tag.
                        if (!getLocalyticsEventTag().equals("Fan is on")) {
                            LocalyticsUtils.tagEvent("Fan is on");
                            setLocalyticsEventTag("Fan is on");
                        }
                    } else {
                        hideEquipmentStatus();
                    }
                } else if (equipmentStatus.equalsIgnoreCase(getActivity().getString(R.string.equipment_heating))) {
                    _equipmentStatusImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.furnace_on));
                    _equipmentStatusText.setText(R.string.furnace_is_on);
                    if (!getLocalyticsEventTag().equals("Heat is on")) {
                        LocalyticsUtils.tagEvent("Heat is on");
                        setLocalyticsEventTag("Heat is on");
                    }
                } else if (equipmentStatus.equalsIgnoreCase(getActivity().getString(R.string.equipment_cooling))) {
                    _equipmentStatusImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ac_on));
                    _equipmentStatusText.setText(R.string.ac_is_on);
                    if (!getLocalyticsEventTag().equals("Cool is on")) {
                        LocalyticsUtils.tagEvent("Cool is on");
                        setLocalyticsEventTag("Cool is on");
                    }
                } else
                    hideEquipmentStatus();
            }
        } else {
            hideEquipmentStatus();
        }
    }

    /**
     * Spins the forecast button when any outdoor source flag is set.
     */
    @Override
    public void onStart() {
        Timber.v("onStart()");
        super.onStart();
        // The animation is loaded from the application context, so it does not depend on the
        // activity.
        if (isOASavailable || isCurrentWeatherAvailable || isInvalidZipCOde) {
            Animation rotationAnimation = AnimationUtils.loadAnimation(TotalComfortApp.getSharedApplication().getApplicationContext(), R.anim.rotate);

            if ((_getWeatherForecastButton != null)) {
                // The button is looked up again in the activity's view tree, and only when
                // initViews found one in this fragment's layout.
                _getWeatherForecastButton = getActivity().findViewById(R.id.weather_forecast_button);
                _getWeatherForecastButton.startAnimation(rotationAnimation);
                _getWeatherForecastButton.setEnabled(true);
            }
        }
    }


    /**
     * With showWeather true the icon is set only for valid, defined weather whose thumbnail id is
     * neither -1 nor 0; in every other case with showWeather true the icon's visibility stays as
     * it was.
     */
    private void setCurrentWeatherIndicator(Boolean showWeather) {
        Timber.v("setCurrentWeatherIndicator(showWeather: %s)", showWeather);

        if (showWeather) {
            int selectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
            // Requires the location list to be present and the selected position to be a valid
            // index.
            LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(selectedLocationPosition);
            CurrentWeatherInfo cwi = locationInfo.getCurrentWeather();

            if (cwi != null && cwi.isValid() && cwi.isDefined()) {
                int weatherThumbImageResId = WeatherThumbnailFactory.returnWeatherThumbnail(cwi.getCondition());

                // -1 and 0 both mean no thumbnail; the id is then fetched a second time for the
                // image.
                if ((weatherThumbImageResId != -1) && (weatherThumbImageResId != 0)) {
                    _currentWeatherImageView.setImageResource(WeatherThumbnailFactory.returnWeatherThumbnail(cwi.getCondition()));
                    _currentWeatherImageView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            _currentWeatherImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A phone re-shows the activity's header each time this screen resumes; the activity layout
     * must contain header_layout.
     */
    @Override
    public void onResume() {
        Timber.v("onResume()");
        super.onResume();
        if (!TotalComfortApp.getSharedApplication().isTab()) {//not shown on tablet
            RelativeLayout header = getActivity().findViewById(R.id.header_layout);
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables or disables button clicks for the current session state.
     *
     * @return whether the buttons were enabled
     */
    private boolean enableButtonsForCurrentSessionState() {
        // States 1, 2 and 5 enable the controls and return true; 0, 3, 4 and any other value
        // disable them and return false.
        Timber.v("enableButtonsForCurrentSessionState()");
        int state = thermostatDataSession.getCurrentState();

        switch (state) {

            case 0:
                disableButtonClicks();
                return false;

            case 1:
            case 2:
                enableButtonClicks();
                return true;

            case 3:
            case 4:
                disableButtonClicks();
                return false;
            case 5:
                enableButtonClicks();
                return true;
            default:
                disableButtonClicks();
                return false;
        }
    }

    /**
     * Sets the background and shows the set point fragment that fits the system switch position.
     *
     */
    public void setBackGround() {
        // Positions 4 and 5 use the auto set point panel and the second background; all other
        // positions use the single set point panel and the first. Each background has a weather
        // variant chosen when any outdoor source flag is set. Example: position 5 with weather
        // available gives background_2_thermo_weather and shows the auto panel.
        Timber.v("setBackGround()");
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            int switchPosition = _currentUIData.getSystemSwitchPosition();
            if (switchPosition == 5 || switchPosition == 4) {//positions 4 and 5 use the auto set point fragment
                // All three flags lead to the weather variant, including the placeholder case.
                if (isOASavailable || isCurrentWeatherAvailable || isInvalidZipCOde) {
                    _tabhostLayout.setBackgroundResource(R.drawable.background_2_thermo_weather);
                } else {
                    _tabhostLayout.setBackgroundResource(R.drawable.background_2_thermo);
                }

                transaction.show(_setPointAutoFragment);
                transaction.hide(_setPointFragment);
            } else {//Setpoint fragment
                if (isOASavailable || isCurrentWeatherAvailable || isInvalidZipCOde) {
                    _tabhostLayout.setBackgroundResource(R.drawable.background_1_thermo_weather);
                } else {
                    _tabhostLayout.setBackgroundResource(R.drawable.background_1_thermo);
                }

                transaction.show(_setPointFragment);
                transaction.hide(_setPointAutoFragment);
            }
            transaction.commit();
        } catch (Exception e) {
            Timber.e(e);
            getActivity().finish();
        }
    }

    /**
     * Method to increase or decrease the temperature and print the changed values on the screen.
     */
    private void increaseOrDecreaseTempOnClick(Button view, boolean increase) {

        // Every set point step flags unsubmitted work and switches the lower area to the editing
        // panels before the value changes.
        Timber.v("increaseOrDecreaseTempOnClick(increase: %s)", increase);

        if (!TotalComfortApp.getSharedApplication().isTab()) {
            TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
        } else {
            TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
        }

        setModeChanged(true);

        // Also stops the refresh timer, marks the session as editing and re-derives the hold type
        // before the step reads it.
        showFragmentsOnTempChange();

        if (increase)
            increaseTemperatureForSystemMode(view);
        else
            decreaseTemperatureForSystemMode(view);
    }

    /**
     * This method hides all shown fragments.
     */
    public void hideAllFragments() {
        // Hides the upper panels in one transaction and then the lower panels in a second one
        // through hideAllLowerFragments.
        Timber.v("hideAllFragments()");

        try {

            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

            // Only a tablet hides the indoor and both set point panels here; on a phone those stay
            // as the layout declares them.
            if (TotalComfortApp.getSharedApplication().isTab()) {
                transaction.hide(_indoorTempFragment);
                transaction.hide(_setPointFragment);
                transaction.hide(_setPointAutoFragment);
            }

            // The outdoor panel may be absent from a layout, hence the null check.
            if (_outdoorTempFragment != null)
                transaction.hide(_outdoorTempFragment);

            transaction.commit();

        } catch (Exception e) {
            Timber.e(e);
            if (TotalComfortApp.getSharedApplication().isTab())
                GlobalLogout.logoutBlind(getActivity(), "Exception");

            getActivity().finish();
        }

        // Runs even after the catch above has closed the activity.
        hideAllLowerFragments();
    }

    /**
     * This method hides all bottom fragments.
     */
    private void hideAllLowerFragments() {
        // Hides all five lower panels in one transaction; on a tablet the host is also told to
        // hide its submit button.
        Timber.v("hideAllLowerFragments()");
        try {
            _fragmentTransaction = getChildFragmentManager().beginTransaction();
            _fragmentTransaction.hide(_followingFragment);

            _fragmentTransaction.hide(_tempHoldFragment);

            _fragmentTransaction.hide(_editTempFragment);
            _fragmentTransaction.hide(_editPermFragment);

            _fragmentTransaction.hide(_editButtonFragment);

            // On a tablet the host's submit button is hidden together with the edit panels.
            if (TotalComfortApp.getSharedApplication().isTab()) {
                onEditButtonStateChangeListner.changeSubmitButtonVisibility(false);
            }

            _fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            // IllegalStateException is what a commit after the activity saved its state throws; it
            // closes the activity, and a tablet is also logged out.
            Timber.e(e);
            if (TotalComfortApp.getSharedApplication().isTab())
                GlobalLogout.logoutBlind(getActivity(), "Exception");
            getActivity().finish();
        } catch (NullPointerException e) {
            Timber.e(e);
            if (TotalComfortApp.getSharedApplication().isTab())
                GlobalLogout.logoutBlind(getActivity(), "Exception");
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    /*
     * Restores the scheduled set points and hold status after a hold is cancelled.
     */
    public void changeUIDataafterCancelHold() {
        // Sets hold status back to 0 and the next period back to the last known one, then returns
        // set points to the schedule. With dual set points only the side for the current mode
        // changes; with a single set point both sides and both auto texts change. During an active
        // offset DR event the schedule is shifted by setSetPointsInCaseOfDREvent instead.
        Timber.v("changeUIDataafterCancelHold()");
        if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
            // Positions 3 and 6 act on the cool side, all others on the heat side.
            if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                thermostatDataSession.setNewStatusCool(0);
                thermostatDataSession.setNewCoolNextPeriod(_currentUIData.getCoolNextPeriod());
                _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewCoolNextPeriod());

                // The early return keeps the DR-shifted value from being overwritten by the plain
                // schedule value below.
                if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode()) {
                    setSetPointsInCaseOfDREvent();
                    return;
                }

                // No offset event: the scheduled cool set point is stored and shown in the single
                // set point text.
                thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getSchedCoolSp());
                setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getSchedCoolSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            } else {
                thermostatDataSession.setNewStatusHeat(0);
                thermostatDataSession.setNewHeatNextPeriod(_currentUIData.getHeatNextPeriod());
                _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewHeatNextPeriod());

                if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode()) {
                    setSetPointsInCaseOfDREvent();
                    return;
                }
                thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getSchedHeatSp());
                setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getSchedHeatSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            }
        } else {
            // Single set point: the shown value follows the mode side, but both sides are reset
            // further down.
            if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                // The schedule value is stored first; the DR branch then replaces it, while the
                // else branch stores it again.
                thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getSchedCoolSp());
                if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode())
                    setSetPointsInCaseOfDREvent();
                else {
                    thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getSchedCoolSp());
                    setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getSchedCoolSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                }

            } else {
                thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getSchedHeatSp());
                if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode())
                    setSetPointsInCaseOfDREvent();
                else {
                    thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getSchedHeatSp());
                    setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getSchedHeatSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                }
            }
            //hold status
            thermostatDataSession.setNewStatusHeat(0);
            thermostatDataSession.setNewStatusCool(0);
            thermostatDataSession.setNewCoolNextPeriod(_currentUIData.getCoolNextPeriod());
            thermostatDataSession.setNewHeatNextPeriod(_currentUIData.getHeatNextPeriod());

            // Single set point: the label is built from the heat next period.
            _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewHeatNextPeriod());
            // Both sides are then set either from the DR-shifted schedule or from the plain
            // schedule, and the auto texts follow.
            if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode())
                setSetPointsInCaseOfDREvent();
            else {
                thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getSchedCoolSp());
                thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getSchedHeatSp());
                setChangedTemperature(_setHeatTemp, thermostatDataSession.getCurrentUIData().getSchedHeatSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                setChangedTemperature(_setCoolTemp, thermostatDataSession.getCurrentUIData().getSchedCoolSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            }
        }
    }

    /**
     * Method for calculation of setpoints and offset in energy mode on DR event
     */
    private void setSetPointsInCaseOfDREvent() {
        // The code treats the interval deltas as Celsius and adds them to the scheduled set
        // points. A Fahrenheit display converts the schedule to Celsius, adds the delta, converts
        // back and rounds half up. Example: two intervals with heat deltas -1.0 and -0.5 sum to
        // -1.5; a 68 °F schedule is 20.0 °C, 18.5 °C is about 65.3 °F, which rounds to 65.
        Timber.v("setSetPointsInCaseOfDREvent()");
        Number coolDeltaValue = 0;
        Number heatDeltaValue = 0;
        Number newHeatSetpoint;
        Number newCoolSetpoint;
        DREventResponseInfo dREvent = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo();

        // a single interval gives the delta directly, several intervals are summed
        for (DREventInterval interval : dREvent.get_DREventIntervalList()) {

            // With one interval its deltas are taken directly; with several, non-null deltas are
            // summed as floats and null ones add nothing. A delta left unset stays 0.
            if (dREvent.get_DREventIntervalList().size() == 1) {
                if (interval.getHeatDeltaC() != null) {
                    heatDeltaValue = interval.getHeatDeltaC();
                }

                if (interval.getCoolDeltaC() != null) {
                    coolDeltaValue = interval.getCoolDeltaC();
                }
            } else {
                if (interval.getHeatDeltaC() != null) {
                    heatDeltaValue = heatDeltaValue.floatValue() + interval.getHeatDeltaC().floatValue();
                }
                if (interval.getCoolDeltaC() != null) {
                    coolDeltaValue = coolDeltaValue.floatValue() + interval.getCoolDeltaC().floatValue();
                }
            }

        }

        // Celsius adds the delta straight to the schedule without rounding.
        if (TemperatureHelper.isCelsius(thermostatDataSession.getCurrentUIData().getDisplayedUnits())) {
            newHeatSetpoint = thermostatDataSession.getCurrentUIData().getSchedHeatSp().floatValue() + getValidDeltaCValue(heatDeltaValue);
            newCoolSetpoint = thermostatDataSession.getCurrentUIData().getSchedCoolSp().floatValue() + getValidDeltaCValue(coolDeltaValue);
        } else//fahrenheit
        {
            // The Celsius conversion is done without rounding so the delta is added to the exact
            // value before the final rounding.
            float heatSetPoint = TemperatureHelper.fahrenheitToCelsiusWithoutRounding(thermostatDataSession.getCurrentUIData().getSchedHeatSp().floatValue()).floatValue();
            float coolSetPoint = TemperatureHelper.fahrenheitToCelsiusWithoutRounding(thermostatDataSession.getCurrentUIData().getSchedCoolSp().floatValue()).floatValue();

            newHeatSetpoint = TemperatureHelper.celsiusToFahrenheit(heatSetPoint + getValidDeltaCValue(heatDeltaValue));
            newCoolSetpoint = TemperatureHelper.celsiusToFahrenheit(coolSetPoint + getValidDeltaCValue(coolDeltaValue));

            newHeatSetpoint = getRoundedSetPointsInCaseOfDREvent(newHeatSetpoint);
            newCoolSetpoint = getRoundedSetPointsInCaseOfDREvent(newCoolSetpoint);
        }
        // Dual set points: only the side for the current mode is shown and stored. Single set
        // point: both sides are stored and all three texts are updated.
        if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
            if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                setChangedTemperature(_setTemperature, newCoolSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                thermostatDataSession.setNewCoolSetPoint(newCoolSetpoint);
            } else {
                setChangedTemperature(_setTemperature, newHeatSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                thermostatDataSession.setNewHeatSetPoint(newHeatSetpoint);
            }
        } else {// if single set point

            // The single text shows the side for the current mode, while both values are stored.
            if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                setChangedTemperature(_setTemperature, newCoolSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            } else {
                setChangedTemperature(_setTemperature, newHeatSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            }

            thermostatDataSession.setNewCoolSetPoint(newCoolSetpoint);
            thermostatDataSession.setNewHeatSetPoint(newHeatSetpoint);
            setChangedTemperature(_setHeatTemp, newHeatSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            setChangedTemperature(_setCoolTemp, newCoolSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
        }
    }

	/**
	 * A null delta counts as zero offset.
	 */
	private float getValidDeltaCValue(Number temp){
		Timber.v("getValidDeltaCValue(temperature: %s)", temp);

		if(temp != null)
		return temp.floatValue();

		return 0f;
	}

	/**
	 * True when the event is in Phase1 to Phase3 and its first interval has no duty cycle; an
	 * event with a duty cycle gets the absolute-temperature message template elsewhere in this
	 * class. Callers check the event for null first, because it is dereferenced here.
	 */
	private boolean checkIfThermostatIsInOffsetEnergyMode()
	{
		Timber.v("checkIfThermostatIsInOffsetEnergyMode()");

		DREventResponseInfo drEventResponseInfo = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo();
		if(isDREventInSavings(drEventResponseInfo))
		{
			Iterator<DREventInterval> iterator = drEventResponseInfo.get_DREventIntervalList().iterator();
			// An empty interval list counts as not in offset mode.
			if (iterator.hasNext())
			{
				return (iterator.next().getDutyCycle() == null);
			}
		}

		return false;
	}

	/**
	 * Returns the session's new set points and the set point texts to the last known set points,
	 * not to the schedule. The cancel handler uses it on the Non Programmable path. The same dual
	 * versus single rules as changeUIDataafterCancelHold decide which sides and texts change.
	 */
	public void changeUIDataafterCancel() {
		Timber.v("changeUIDataafterCancel()");

		if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
			if((thermostatDataSession.getNewSystemSwitchPosition() == 3) || (thermostatDataSession.getNewSystemSwitchPosition() == 6)) {
				thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getCoolSetpoint());
				setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getCoolSetpoint(), thermostatDataSession.getCurrentUIData()
						.getDisplayedUnits());
			}else{
				thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getHeatSetpoint());
				setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getHeatSetpoint(), thermostatDataSession.getCurrentUIData()
						.getDisplayedUnits());
			}
		} else {
			if((thermostatDataSession.getNewSystemSwitchPosition() == 3) || (thermostatDataSession.getNewSystemSwitchPosition() == 6)) {
                thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getCoolSetpoint());
                setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getCoolSetpoint(), thermostatDataSession.getCurrentUIData()
                        .getDisplayedUnits());
            }else {
                thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getHeatSetpoint());
                setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getHeatSetpoint(), thermostatDataSession.getCurrentUIData()
                        .getDisplayedUnits());
            }
			// Single set point: both sides are reset and both auto texts redrawn, in addition to
			// the mode-side text above.
			thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getCoolSetpoint());
			thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getHeatSetpoint());
			setChangedTemperature(_setHeatTemp, thermostatDataSession.getCurrentUIData().getHeatSetpoint(), thermostatDataSession.getCurrentUIData()
					.getDisplayedUnits());
			setChangedTemperature(_setCoolTemp, thermostatDataSession.getCurrentUIData().getCoolSetpoint(), thermostatDataSession.getCurrentUIData()
					.getDisplayedUnits());
		}
	}
	
	/**
	 * Re-enables or disables both energy-savings texts together; this is how the disable done in
	 * onEnergySavingsEventClick is undone.
	 */
	public void setEnableEnergySavingsEventTextViews(boolean enable)
	{
		Timber.v("setEnableEnergySavingsEventTextViews(enable: %s)", enable);

		_energySavingsEventTextForFollowingScheduleFragment.setEnabled(enable);
		_energySavingsEventTextForHoldFragment.setEnabled(enable);
	}

	/**
	 * No event does nothing. A non-opt-outable event gets the plain alert; an opt-outable one gets
	 * the opt-out alert only while not yet opted out, so an opted-out event shows nothing.
	 */
	private void showEnergySavingsEventAlert()
	{
		Timber.v("showEnergySavingsEventAlert()");

		DREventResponseInfo drEventResponseInfo = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo();
		if(drEventResponseInfo == null)
			return;

		// The second check repeats isOptoutable, so only the opted-out state decides between the
		// opt-out alert and nothing.
		if(!drEventResponseInfo.isOptoutable())
		{
			showNonOptOutablePromptForEnergySavingsAlert();
		}
		else if(drEventResponseInfo.isOptoutable() && !drEventResponseInfo.isOptedOut())
		{
			showOptOutablePromptForEnergySavingsAlert();
		}
	}

	/**
	 * If thermostat's DREventResponseInfo returns an optoutable event then this method is called to show appropriate alert message
	 */
	private void showOptOutablePromptForEnergySavingsAlert()
	{
		// When the interval list exists its first entry is read, so a non-null list must not be
		// empty. The chosen template is filled by createEnergySavingsEventMessage.
		Timber.v("showOptOutablePromptForEnergySavingsAlert()");

		DREventIntervalList drEventEventList = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo().get_DREventIntervalList();
		String energySavingsEventMessage;

		// A duty cycle on the first interval selects the absolute-temperature template; otherwise
		// the standard opt-out template is used.
		if (drEventEventList != null && drEventEventList.get(0).getDutyCycle() != null) {
			energySavingsEventMessage = getResources().getString(R.string.opt_outable_energy_event_message_template_for_absolute_temperature_drevents);
			energySavingsEventMessage = createEnergySavingsEventMessage(energySavingsEventMessage);
		} else {
			energySavingsEventMessage = getResources().getString(R.string.opt_outable_energy_event_message_template);
			energySavingsEventMessage = createEnergySavingsEventMessage(energySavingsEventMessage);
		}

		// The prompt receives the thermostat id, the event id and this fragment, so it can act on
		// the event and call back here.
		PromptManager.showOptOutablePromptForEnergySavingsAlert(getResources().getString(R.string.energy_savings_event),
																energySavingsEventMessage,
																getActivity(),
																thermostatDataSession.getCurrentThermostatInfo().getThermostatID(),
																thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo().getDREventId(),
																this);
	}

	/**
	 * Splits the event end time at "T" into its date and time parts, has DateTimeFormatter format
	 * the time, and fills the {Time} and {TimeZone} placeholders. The time zone text comes from
	 * the selected location. A null end time throws.
	 */
	private String createEnergySavingsEventMessage(String energySavingsEventMessage) {
		Timber.v("createEnergySavingsEventMessage(energySavingsEventMessage: %s)", energySavingsEventMessage);

		String dREventEndTime = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo().getEndTime();
		// An end time in the form date "T" time gives a two-element array; the formatter receives
		// the whole array.
		String[] dREventEndTimeArray = dREventEndTime.split("T");
		DateTimeFormatter dateTimeFormatter = new DateTimeFormatter(dREventEndTimeArray);
		String energyEventTime = dateTimeFormatter.getTimeFormat();

		energySavingsEventMessage = energySavingsEventMessage.replace("{Time}", energyEventTime);

		// The selected position must be a valid index into a non-null location list.
		int selectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
		LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(selectedLocationPosition);
		String tzOffsetText = TimeHelper.getTimezoneFullText(getActivity(), locationInfo.getTimeZone());
		energySavingsEventMessage = energySavingsEventMessage.replace("{TimeZone}", tzOffsetText);

		return energySavingsEventMessage;
	}


	/**
	 * If thermostat's DREventResponseInfo returns non-optoutable event then this non-optoutable alert message is shown
	 */
	private void showNonOptOutablePromptForEnergySavingsAlert()
	{
		// Non-opt-outable events use one template with the same time and time zone placeholders;
		// the prompt receives this fragment as well.
		Timber.v("showNonOptOutablePromptForEnergySavingsAlert()");

		String energySavingsEventMessage = getResources().getString(R.string.non_opt_outable_energy_event_message_template);
		energySavingsEventMessage = createEnergySavingsEventMessage(energySavingsEventMessage);
		PromptManager.showNonOptOutablePromptForEnergySavingsAlert(getResources().getString(R.string.energy_savings_event), energySavingsEventMessage, getActivity(), this);
	}

	/**
	 * Without network, outside demo mode, only an error prompt appears and nothing else happens.
	 * Otherwise it tags an analytics event, resets the edit flags, swaps the editor for the hold
	 * or schedule panel, copies the new values into _currentUIData and passes the session to the
	 * host's submit listener.
	 */
	public void doSubmitActions() {
		Timber.v("doSubmitActions()");

		// Demo mode submits even without a network connection.
		if (!Utilities.isNetworkAvailable(getActivity()) && !TotalComfortApp.getSharedApplication().isDemo()) {
			PromptManager.showPromptWithOkButton(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
		} else {
			HashMap<String, String> localyticsTags = new HashMap<String, String>();

			// Set points are truncated to integers before comparison and reporting.
			int oldHeatSetPoint = thermostatDataSession.getCurrentUIData().getHeatSetpoint().intValue();
			int newHeatSetPoint = thermostatDataSession.getNewHeatSetPoint().intValue();
			int oldCoolSetPoint = thermostatDataSession.getCurrentUIData().getCoolSetpoint().intValue();
			int newCoolSetPoint = thermostatDataSession.getNewCoolSetPoint().intValue();
			String tempScale = thermostatDataSession.getCurrentUIData().getDisplayedUnits();

			// Celsius values are converted so analytics always records Fahrenheit. Example: 21 °C
			// converts to 69.8 and is truncated to 69.
			if (tempScale.equals("C")) {
				oldHeatSetPoint = TemperatureHelper.celsiusToFahrenheit(oldHeatSetPoint).intValue();
				newHeatSetPoint = TemperatureHelper.celsiusToFahrenheit(newHeatSetPoint).intValue();
				oldCoolSetPoint = TemperatureHelper.celsiusToFahrenheit(oldCoolSetPoint).intValue();
				newCoolSetPoint = TemperatureHelper.celsiusToFahrenheit(newCoolSetPoint).intValue();
			}
			int heatChangeDegrees = newHeatSetPoint - oldHeatSetPoint;
			int coolChangeDegrees = newCoolSetPoint - oldCoolSetPoint;
			// Heat wins when both sides changed; "Both" is also recorded when neither side
			// changed.
			String setpointLabel = heatChangeDegrees != 0 ? "Heat" : coolChangeDegrees != 0 ? "Cool" : "Both";
			int holdStatusChange;
			// The new hold status is derived from the pending values; the old one is
			// currentHoldType as it stood before submit.
			String newHoldStatus = HoldStatusHelper.getZoneTextForHoldStatus(thermostatDataSession.getCurrentUIData().isDualSetpointStatus(), thermostatDataSession.getNewSystemSwitchPosition(), thermostatDataSession.getNewStatusHeat(), thermostatDataSession.getNewStatusCool(), 
					thermostatDataSession.getCurrentUIData().isCommercial(), thermostatDataSession.getCurrentUIData().isScheduleCapable(), thermostatDataSession.getCurrentUIData().getVacationHold());

			// Hold change is the difference between the new and last known next period on the
			// active side; dual positions other than 0, 1, 3 and 6 record 0.
			if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
				if((thermostatDataSession.getNewSystemSwitchPosition() == 3) || (thermostatDataSession.getNewSystemSwitchPosition() == 6)) {
					holdStatusChange = thermostatDataSession.getNewCoolNextPeriod() - thermostatDataSession.getCurrentUIData().getCoolNextPeriod();
				}else if((thermostatDataSession.getNewSystemSwitchPosition() == 1) || (thermostatDataSession.getNewSystemSwitchPosition() == 0)) {
					holdStatusChange = thermostatDataSession.getNewHeatNextPeriod() - thermostatDataSession.getCurrentUIData().getHeatNextPeriod();
				}else {
                    holdStatusChange = 0;
                }
			} else {
				holdStatusChange = thermostatDataSession.getNewHeatNextPeriod() - thermostatDataSession.getCurrentUIData().getHeatNextPeriod();
			}

			// Integer division: a 10-period change records 2, and a 3-period change records 0.
			holdStatusChange = holdStatusChange / 4;

			// Mode and indoor temperature come from the last known values, not the pending ones.
			String mode = SystemModeHelper.getSystemStatus(thermostatDataSession.getCurrentUIData().getSystemSwitchPosition());
			String fanMode = thermostatDataSession.getCurrentThermostatInfo().getFan().getPossition();
			int indoorTemp = thermostatDataSession.getCurrentUIData().getDispTemperature().intValue();

			localyticsTags.put("Old Heat setpoint", String.valueOf(oldHeatSetPoint));
			localyticsTags.put("New Heat setpoint", String.valueOf(newHeatSetPoint));
			localyticsTags.put("Old Cool setpoint", String.valueOf(oldCoolSetPoint));
			localyticsTags.put("New Cool setpoint", String.valueOf(newCoolSetPoint));
			localyticsTags.put("Heat Change in degrees", String.valueOf(heatChangeDegrees));
			localyticsTags.put("Cool Change in degrees", String.valueOf(coolChangeDegrees));
			localyticsTags.put("Temp Scale", tempScale);
			localyticsTags.put("Set points changed", setpointLabel);
			localyticsTags.put("Old hold status", currentHoldType);
			localyticsTags.put("New hold status", newHoldStatus);
			localyticsTags.put("Hold Duration in hours", String.valueOf(holdStatusChange));
			localyticsTags.put("Mode", mode);
			localyticsTags.put("Fan Mode", fanMode);
			localyticsTags.put("Indoor Temp", String.valueOf(indoorTemp));
			localyticsTags.put("Outdoor Temp", String.valueOf(TotalComfortApp.outdoorTempForLocalytics));
			localyticsTags.put("Thermostat Name", thermostatDataSession.getCurrentThermostatInfo().getUserDefinedDeviceName());
			localyticsTags.put("Model Type ID", thermostatDataSession.getCurrentThermostatInfo().getModelTypeName());
			localyticsTags.put("Language", Locale.getDefault().getLanguage().equals("fr")? "French":"English");

			// Seconds since the first edit. When no edit stamped startTime it is 0, so the
			// difference is the whole clock value in seconds, far above the cap below, which turns
			// it into 0.
			long endTime = System.currentTimeMillis();
			long duration = (endTime - startTime) / 1000;
			startTime = 0L;

			// Durations above 10,000,000 seconds are reported as 0.
			if (duration > 10000000) {
				duration = 0;
			}
			localyticsTags.put("Duration", String.valueOf(duration));


			LocalyticsUtils.tagEventWithAttributes("Setpoint Change submitted", localyticsTags);

			// Clears the cancel and DR snap flags and the mode-changed flag so the next edit
			// starts from a plain state.
			isCancelHoldClicked = false;
			isSetpointSetToDEEventLimit = false;
			setModeChanged(false);
			thermostatDataSession.setEditing(true);

			try {
				FragmentManager manager = getChildFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.hide(_editButtonFragment);

				// On a tablet the host's submit button is hidden along with the edit panel.
				if (TotalComfortApp.getSharedApplication().isTab())
					onEditButtonStateChangeListner.changeSubmitButtonVisibility(false);

				// Non Programmable has no hold panel to show, so only the edit panel is hidden.
				if (!currentHoldType.equalsIgnoreCase("Non Programmable")) {
					// A visible temporary editor becomes the hold panel with the end time.
					// Otherwise, when the following text no longer reads following schedule, the
					// permanent editor was in use and the hold panel shows permanent hold.
					if (_editTempFragment.isVisible()) {
						trans.hide(_editTempFragment);
						showTemporaryHoldFragment(trans);
						if (isCommercial)
							_holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
						else
							_holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
					} else if (!_followingText.getText().toString().equalsIgnoreCase(getString(R.string.following_schedule))) {
						trans.hide(_editPermFragment);
						showTemporaryHoldFragment(trans);
						_holdText.setText(getString(R.string.permenant_hold));
					}
				}

				trans.commit();

				// The last known values now match what was submitted, so the next edit and the
				// next submit compare against them.
				_currentUIData.setCoolNextPeriod(thermostatDataSession.getNewCoolNextPeriod());
				_currentUIData.setHeatNextPeriod(thermostatDataSession.getNewHeatNextPeriod());
				_currentUIData.setStatusHeat(thermostatDataSession.getNewStatusHeat());
				_currentUIData.setStatusCool(thermostatDataSession.getNewStatusCool());
				_currentUIData.setHeatSetpoint(thermostatDataSession.getNewHeatSetPoint());
				_currentUIData.setCoolSetpoint(thermostatDataSession.getNewCoolSetPoint());

				// The host listener receives the session last, after the panels and last known
				// values reflect the submit.
				_submitListener.submitButtonPressed(thermostatDataSession);

			} catch (Exception ex) {
				Timber.e(ex);
				if (TotalComfortApp.getSharedApplication().isTab())
					GlobalLogout.logoutBlind(getActivity(), "Exception");
				if (getActivity() != null)
					getActivity().finish();
			}
		}
	}

	public boolean isOptOutDREventSuccessfullyCalled() {
		Timber.v("isOptOutDREventSuccessfullyCalled() => %s", optOutDREventSuccessfullyCalled);

		return optOutDREventSuccessfullyCalled;
	}

	/**
	 * Also sets the following text back to following schedule, since the energy-savings text had
	 * cleared it.
	 */
	public void setOptOutDREventSuccessfullyCalled(boolean optOutDREventSuccessfullyCalled) {
		Timber.v("setOptOutDREventSuccessfullyCalled(optOutDREventSuccessfullyCalled: %s)", optOutDREventSuccessfullyCalled);

		this.optOutDREventSuccessfullyCalled = optOutDREventSuccessfullyCalled;
		_followingText.setText(getString(R.string.following_schedule));
	}

	/**
	 * A tablet shows the indoor panel first. The indoor text turns red for a temperature alert and
	 * is black otherwise. A phone showing Celsius moves the indoor block's margins and rounds to
	 * one decimal; a tablet in Celsius truncates to an integer. Fahrenheit values are passed on
	 * unchanged.
	 */
	private void setTemperatureData() {
		Timber.v("setTemperatureData()");

		Number indoorTemp = _currentUIData.getDispTemperature();

		// Only a tablet shows the indoor panel here; a failure logs out and closes the activity.
		if (TotalComfortApp.getSharedApplication().isTab()) {

			try {
				FragmentManager manager = getChildFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();

				trans.show(_indoorTempFragment);
				trans.commit();

			} catch (Exception ex) {
				Timber.e(ex);
				if (TotalComfortApp.getSharedApplication().isTab())
					GlobalLogout.logoutBlind(getActivity(), "Exception");
				if (getActivity() != null)
					getActivity().finish();
			}

		}

		// Reset to black first, so a cleared alert no longer leaves the text red.
		_indoorTemperature.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

		// Alerts are read from the application's thermostat data for the session's thermostat id,
		// not from the session itself.
		ArrayList<ThermostatAlerts> thermostatAlerts = 
				TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
				.getThermostatInfo().getThermostatAlerts();
		if (thermostatAlerts != null) {
			for (ThermostatAlerts thStatAlert : thermostatAlerts) {
				String alertMessageID = thStatAlert.getAlertMessageID();
				if (alertMessageID.equals("TempHigherThan") || alertMessageID.equals("TempLowerThan")) 
					_indoorTemperature.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_red));
			}
		}

		// The inner tablet check always passes here, because the outer condition already excludes
		// tablets.
		if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits()) && !TotalComfortApp.getSharedApplication().isTab()) {
			if(!TotalComfortApp.getSharedApplication().isTab()) {
				LinearLayout indoorTempLayout = (LinearLayout) _viewer.findViewById(R.id.indoor_layout);
				ConstraintLayout.LayoutParams indoorTempLayoutParams = 
						(ConstraintLayout.LayoutParams) indoorTempLayout.getLayoutParams();

				indoorTempLayoutParams.setMargins(0, 20, 5, 0);
				indoorTempLayout.setLayoutParams(indoorTempLayoutParams);
			}
			indoorTemp = Utilities.Round(indoorTemp.floatValue(), 1);
		}else {
			if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits())) {
				// A tablet in Celsius shows the integer part only.
				indoorTemp = indoorTemp.intValue();
			}
		}
		
		// setHumidityData later rewrites this text through setTemperature, so its formatting is
		// what ends up on screen after setViews.
		_indoorTemperature.setText(getDisplayTemp(indoorTemp, _currentUIData.getDisplayedUnits()));
	}

	/**
	 * Source 1 reads the thermostat's outdoor reading, source 2 the location weather converted to
	 * the display unit, and anything else shows a dashed placeholder. Celsius keeps one decimal;
	 * Fahrenheit is rounded with no decimals and shown as an integer.
	 */
	private void setOutdoorTemperature(int isOutDoorTempPresent) {
		Number outdoorTemp;

		Timber.v("setOutdoorTemperature(weatherType: %d)",isOutDoorTempPresent);

		// The thermostat reading is already in the display unit, so it is only rounded.
		if (isOutDoorTempPresent == 1) {
			outdoorTemp = _currentUIData.getOutdoorTemp();

			if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits())) {
				outdoorTemp = Utilities.Round(outdoorTemp.floatValue(), 1);
			} else if (TemperatureHelper.isFahrenheit(_currentUIData.getDisplayedUnits())) {
				outdoorTemp = Float.valueOf(Utilities.Round(outdoorTemp.floatValue(), 0)).intValue();
			}

			_outdoorTemperature.setText(outdoorTemp + "\u00B0");

		} else if ((null!=_currentWeatherInfo) && (isOutDoorTempPresent == 2)) {
			// Source 2 also requires weather data; without it the placeholder branch runs.
			outdoorTemp = _currentWeatherInfo.getTemperature();
			String outdoorTempUnit = _currentWeatherInfo.getTempUnit();

			// Weather may arrive in the other unit; it is converted and its unit label switched,
			// so the rounding below follows the converted unit.
			if(TemperatureHelper.isUnitDifferent(_currentUIData.getDisplayedUnits(), _currentWeatherInfo.getTempUnit())){
				outdoorTemp = TemperatureHelper.convertTemperature(outdoorTempUnit, outdoorTemp);
				outdoorTempUnit = TemperatureHelper.getChangedUnit(outdoorTempUnit);
			}

			if (TemperatureHelper.isCelsius(outdoorTempUnit)) {
				outdoorTemp = Utilities.Round(outdoorTemp.floatValue(), 1);
			} else if (TemperatureHelper.isFahrenheit(outdoorTempUnit)) {
				outdoorTemp = Float.valueOf(Utilities.Round(outdoorTemp.floatValue(), 0)).intValue();
			}

			_outdoorTemperature.setText(outdoorTemp + "\u00B0");

		} else {
			// The placeholder keeps the decimal layout of the display unit: "--.-" for Celsius,
			// "--" otherwise.
			if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits())) {
				_outdoorTemperature.setText("--.-\u00B0");
			} else {
				_outdoorTemperature.setText("--\u00B0");
			}
			return;
		}
		// Only a real value reaches this line, so placeholders leave the previous analytics value
		// in place.
		TotalComfortApp.outdoorTempForLocalytics = outdoorTemp;
	}

	/**
	 * Sets the indoor humidity and temperature, highlighting humidity alerts
	 * 
	 */
	private void setHumidityData() {
		// Valid indoor humidity is shown with its labels; an invalid value clears the text and
		// hides both labels. Humidity alerts turn the value and percentage red.
		Timber.v("setHumidityData()");
		_indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
		_indoorHumidityPercentage.setTextColor(ContextCompat
				.getColor(getActivity(), R.color.black));

		// Set Indoor Humidity
		if (TemperatureHelper.isHumidityValid(_currentUIData
				.getIndoorHumidity().intValue())) {
			_indoorhumidity.setText("" + _currentUIData.getIndoorHumidity());
			_indoorHumidityPercentage.setVisibility(View.VISIBLE);
			_indoorHumidityText.setVisibility(View.VISIBLE);

		} else {
			_indoorhumidity.setText("");
			_indoorHumidityPercentage.setVisibility(View.INVISIBLE);
			_indoorHumidityText.setVisibility(View.INVISIBLE);
		}

		// Alerts come from the application's thermostat data for the session's thermostat id.
		ArrayList<ThermostatAlerts> currentAlertList = TotalComfortApp.getSharedApplication()
				.getThermostatData(
						thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
				.getThermostatInfo().getThermostatAlerts();
		
		// Rewrites the indoor temperature text that setTemperatureData set earlier in setViews.
		setTemperature(_indoorTemperature, thermostatDataSession.getCurrentUIData().getDispTemperature(),
				thermostatDataSession.getCurrentUIData().getDisplayedUnits());		

		// Colors are reset to black above, so only current alerts leave the text red.
		if (currentAlertList != null) {
			for (ThermostatAlerts alerts : currentAlertList) {
				String alertID = alerts.getAlertMessageID();
				if (alertID.equals("HumidityHigherThan")
						|| alertID.equals("HumidityLowerThan")) {
					_indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_red));
					_indoorHumidityPercentage.setTextColor(ContextCompat
							.getColor(getActivity(), R.color.alert_red));
				}
			}
		}
	}

	/**
	 * Sets the Outdoor Humidity from either weatherData or weatherInfo
	 * 
	 * @param weatherDataType
	 *            weatherType preference
	 */
	private void setOutdoorHumidity(int weatherDataType) {
		// Source 1 uses the thermostat's outdoor humidity, source 2 the weather humidity; an
		// invalid value clears the text and hides the labels.
		Timber.v("setOutdoorHumidity(weatherDataType: %d)", weatherDataType);
		if (weatherDataType == 1) {

			// Set Outdoor Humidity
			if (TemperatureHelper.isHumidityValid(_currentUIData
					.getOutdoorHumidity().intValue())) {
				_outdoorhumidity.setText(""
						+ _currentUIData.getOutdoorHumidity());
				_outdoorHumidityPercentage.setVisibility(View.VISIBLE);
				_outdoorHumidityText.setVisibility(View.VISIBLE);

			} else {
				_outdoorhumidity.setText("");
				_outdoorHumidityPercentage.setVisibility(View.INVISIBLE);
				_outdoorHumidityText.setVisibility(View.INVISIBLE);

			}
		}

		else if (_currentWeatherInfo != null && weatherDataType == 2) {

			// Set Outdoor Humidity
			if (TemperatureHelper.isHumidityValid(_currentWeatherInfo
					.getHumidity().intValue())) {
				_outdoorhumidity.setText("" + _currentWeatherInfo.getHumidity());
				_outdoorHumidityPercentage.setVisibility(View.VISIBLE);
				_outdoorHumidityText.setVisibility(View.VISIBLE);

			} else {
				_outdoorhumidity.setText("");
				_outdoorHumidityPercentage.setVisibility(View.INVISIBLE);
				_outdoorHumidityText.setVisibility(View.INVISIBLE);
			}

		} else {
			// Source 3, or source 2 without weather, shows "--" with the labels visible, unlike
			// the invalid-value case, which hides them.
			_outdoorhumidity.setText("--");
			_outdoorHumidityPercentage.setVisibility(View.VISIBLE);
			_outdoorHumidityText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the setpoint as per the operation mode selected
	 */
	public void setSetPointFragmentData() {
		// Shows the set point panel that fits the new switch position and, on a phone, fills the
		// single, cool and heat texts. Position 2 hides both panels and reports device off to the
		// activity; 4 and 5 show the auto panel; 0, 1, 3 and 6 show the single panel with the
		// matching set point.
		Timber.v("setSetPointFragmentData()");
		// Stays 0 for positions 2, 4, 5 and unknown values, and is then passed as 0 to the single
		// set point text.
		Number setpoint = 0;
		try {
			_fragmentTransaction = getChildFragmentManager().beginTransaction();
			switch (thermostatDataSession.getNewSystemSwitchPosition()) {

			// Off hides both set point panels and writes device off into the activity's
			// holdStatus.
			case 2:
				_fragmentTransaction.hide(_setPointAutoFragment);
				_fragmentTransaction.hide(_setPointFragment);
				_followingText.setText(getString(R.string.device_off));
				_help.setVisibility(View.GONE);
				((ThermostatDisplayActivity)getActivity()).holdStatus= getString(R.string.device_off);
				break;

			case 1:
				_fragmentTransaction.hide(_setPointAutoFragment);
				_fragmentTransaction.show(_setPointFragment);
				setpoint = thermostatDataSession.getNewHeatSetPoint();

				if (!TotalComfortApp.getSharedApplication().isTab()) {
					_setPointText.setText(getString(R.string.heat_set_point));
				}
				_followingText.setText(getString(R.string.following_schedule));
				_help.setVisibility(View.GONE);
				break;

			case 3:
			case 6:
				_fragmentTransaction.hide(_setPointAutoFragment);
				_fragmentTransaction.show(_setPointFragment);
				setpoint = thermostatDataSession.getNewCoolSetPoint();

				if (!TotalComfortApp.getSharedApplication().isTab()) {
					_setPointText.setText(getString(R.string.cool_set_point));
				}
				_followingText.setText(getString(R.string.following_schedule));
				_help.setVisibility(View.GONE);
				break;

			// Auto positions leave the single set point value at 0 and rely on the cool and heat
			// texts below.
			case 4:		
			case 5:				
				_fragmentTransaction.show(_setPointAutoFragment);
				_fragmentTransaction.hide(_setPointFragment);
				_followingText.setText(getString(R.string.following_schedule));
				_help.setVisibility(View.GONE);
				break;

			// Position 0 uses the heat set point with its own label.
			case 0:
				_fragmentTransaction.hide(_setPointAutoFragment);
				_fragmentTransaction.show(_setPointFragment);
				setpoint = thermostatDataSession.getNewHeatSetPoint();

				if (!TotalComfortApp.getSharedApplication().isTab()) {
					_setPointText.setText(getString(R.string.emheat_setpoint));
				}
				_followingText.setText(getString(R.string.following_schedule));
				_help.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			// Committed before the texts are filled; displayHoldData may change the following text
			// again later in setViews.
			_fragmentTransaction.commit();
			if (!TotalComfortApp.getSharedApplication().isTab()) {

				// The single text and the two auto texts use separate short and tall size
				// resources.
				TemperatureHelper.setTemperatureForTemperatureUnit(setpoint,
						_currentUIData.getDisplayedUnits(), _setTemperature,
						getResources().getInteger(R.integer.setpoint_short_text),
						getResources().getInteger(R.integer.setpoint_tall_text));

				TemperatureHelper.setTemperatureForTemperatureUnit(
						thermostatDataSession.getNewCoolSetPoint(),
						_currentUIData.getDisplayedUnits(), _setCoolTemp,
						getResources().getInteger(R.integer.setpoint_auto_short_text),
						getResources().getInteger(R.integer.setpoint_auto_tall_text));

				TemperatureHelper.setTemperatureForTemperatureUnit(
						thermostatDataSession.getNewHeatSetPoint(),
						_currentUIData.getDisplayedUnits(), _setHeatTemp,
						getResources().getInteger(R.integer.setpoint_auto_short_text),
						getResources().getInteger(R.integer.setpoint_auto_tall_text));
			}

			updateThirdPartyMessage();

		} catch (Exception e) {
			Timber.e(e);
			if (TotalComfortApp.getSharedApplication().isTab()) {
				GlobalLogout.logoutBlind(getActivity(), "Exception");
			}
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	/**
	 * An empty partner name or "TCC" hides both partner messages; any other name fills the
	 * template in both texts and shows them.
	 */
	private void updateThirdPartyMessage() {
		String thirdPartyName = getCurrentPartnerName();
		// Position 2 yields an empty name, so the messages are hidden when the thermostat is off.
		if (thirdPartyName.isEmpty() || thirdPartyName.equals("TCC")) {
			_belowFollowingText.setVisibility(View.GONE);
			_belowHoldText.setVisibility(View.GONE);
		} else {
			String message = getString(R.string.third_party_temperature_set_by,
					thirdPartyName);
			_belowFollowingText.setText(message);
			_belowHoldText.setText(message);
			_belowFollowingText.setVisibility(View.VISIBLE);
			_belowHoldText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Positions 0, 1 and 4 read the heat change source, 3, 5 and 6 the cool one; any other
	 * position gives an empty name.
	 */
	private String getCurrentPartnerName() {
		int operationMode = thermostatDataSession.getNewSystemSwitchPosition();
		switch (operationMode) {
			case 0:
			case 1:
			case 4:
				return getHeatTempPartnerName();
			case 3:
			case 5:
			case 6:
				return getCoolTempPartnerName();
		}
		return "";
	}

	/**
	 * The change source must be present on the UI data, as it is dereferenced directly.
	 */
	private String getHeatTempPartnerName() {
		return _currentUIData.getHeatSetPointChangeSource().getPartnerName();
	}

	private String getCoolTempPartnerName() {
		return _currentUIData.getCoolSetPointChangeSource().getPartnerName();
	}

	private void setCoolChangeSourcePartnerAsInternal() {
		setChangeSourcePartnerAsInternal(_currentUIData.getCoolSetPointChangeSource());
	}

	private void setHeatChangeSourcePartnerAsInternal() {
		setChangeSourcePartnerAsInternal(_currentUIData.getHeatSetPointChangeSource());
	}

	/**
	 * Marks the source as "TCC" after a local change, which the check in updateThirdPartyMessage
	 * treats as no partner, so the partner message disappears at once.
	 */
	private void setChangeSourcePartnerAsInternal(ChangeSource changeSource) {
		String partnerName = "TCC";
		changeSource.setPartnerName(partnerName);		
		updateThirdPartyMessage();
	}

	/**
	 * Sets current hold type like Schedule capable or not. If not schedule
	 * capable then its type will be "Non Programmable".
	 */
	public void setCurrentHoldType() {
		// Also publishes the type to the host activity's holdStatus field, so the activity reads
		// the same value as this fragment.
		Timber.v("setCurrentHoldType()");
		currentHoldType = HoldStatusHelper.getZoneTextForHoldStatus(
				_currentUIData.isDualSetpointStatus(),
				thermostatDataSession.getNewSystemSwitchPosition(),
				thermostatDataSession.getNewStatusHeat(),
				thermostatDataSession.getNewStatusCool(),
				_currentUIData.isCommercial(), _currentUIData.isScheduleCapable(),
				_currentUIData.getVacationHold());

		// A thermostat that is not schedule capable always gets the "Non Programmable" sentinel,
		// whatever the helper returned.
		if (!_currentUIData.isScheduleCapable()) {
			currentHoldType = "Non Programmable";
			((ThermostatDisplayActivity)getActivity()).holdStatus = "Non Programmable";
		}
		else {
			((ThermostatDisplayActivity)getActivity()).holdStatus= currentHoldType;
		}
	}

	/**
	 * Resets the hold mode as per the existing hold selected
	 */
	public void setHoldStatus() {
		// Re-derives the hold type and rebuilds the lower area: hides every lower panel, computes
		// the next period for the mode, sets the switch and cancel buttons, lets displayHoldData
		// show the right panel, checks tablet alerts and updates the energy-savings text.
		Timber.v("setHoldStatus()");		
		// Hides the lower panels in its own committed transaction before displayHoldData starts a
		// new one.
		hideAllLowerFragments();
		setCurrentHoldType();

		// The helper picks the heat or cool next period from the mode and the dual set point flag.
		int lowPeriod = HoldStatusHelper.getNextPeriodWithSystemMode(
				thermostatDataSession.getNewSystemSwitchPosition(),
				thermostatDataSession.getNewHeatNextPeriod(),
				thermostatDataSession.getNewCoolNextPeriod(),
				_currentUIData.isDualSetpointStatus());

		// Refreshed here so displayHoldData and the switch-hold handler read the current value.
		isCommercial = _currentUIData.isCommercial();

		// Residential programmable units show the hold-until label and the switch button;
		// displayHoldData may append the time to this label.
		if (!isCommercial
				&& !currentHoldType.equalsIgnoreCase("Non Programmable")) {
			_holdText.setText(R.string.hold_until);
			_switchHold.setVisibility(View.VISIBLE);
		}

		else {
			_switchHold.setVisibility(View.GONE);
			// A tablet with a Non Programmable thermostat also hides cancel.
			if (TotalComfortApp.getSharedApplication().isTab()
					&& currentHoldType.equalsIgnoreCase("Non Programmable"))
				_cancel.setVisibility(View.GONE);

		}

		displayHoldData(thermostatDataSession.getNewSystemSwitchPosition(),
				currentHoldType, lowPeriod, isCommercial);

		// A tablet checks alerts here; a phone does so later in setViews.
		if (TotalComfortApp.getSharedApplication().isTab()) {
			checkForCommunicationLostError(TotalComfortApp.getSharedApplication()
					.getThermostatData(
							thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
					.getThermostatInfo().getThermostatAlerts());
		}

		// Uses the cached thermostat info, which the show methods inside displayHoldData refresh;
		// the method below handles a null value.
		setVisiblityForEnergySavingsEventTextView(currentThermostatInfo,
				_energySavingsEventTextForFollowingScheduleFragment);
	}

	/**
	 * Sets the visibility of energy saving event text for following schedule
	 */
	private void setVisiblityForEnergySavingsEventTextView(
			ThermostatInfo currentThermostatInfo,
			TextView energySavingsEventTextForFollowingScheduleFragment) {
		// The text is shown when the event exists, is not opted out and is in Phase1, Phase2 or
		// Phase3, unless an opt-out call has already succeeded; showing it clears the following
		// text. Otherwise a visible text is hidden and following schedule comes back.
		Timber.v("setVisiblityForEnergySavingsEventTextView()");
		if (currentThermostatInfo != null
				&& currentThermostatInfo.getDREventResponseInfo() != null
				&& !currentThermostatInfo.getDREventResponseInfo()
				.isOptedOut()
				&& (currentThermostatInfo.getDREventResponseInfo()
						.getPhase().equalsIgnoreCase("Phase1")
						|| currentThermostatInfo.getDREventResponseInfo()
						.getPhase().equalsIgnoreCase("Phase2") || currentThermostatInfo
						.getDREventResponseInfo().getPhase()
						.equalsIgnoreCase("Phase3"))) {

			// A successful opt-out keeps the text hidden while the event data still reports an
			// active phase.
			if (!isOptOutDREventSuccessfullyCalled()) {
				energySavingsEventTextForFollowingScheduleFragment
				.setVisibility(View.VISIBLE);
				_followingText.setText("");
			}
		} else {
			// Only a visible text is hidden, so the following text is restored just when the
			// energy-savings text had replaced it.
			if (energySavingsEventTextForFollowingScheduleFragment
					.getVisibility() == View.VISIBLE) {
				energySavingsEventTextForFollowingScheduleFragment
				.setVisibility(View.INVISIBLE);
				_followingText.setText(getString(R.string.following_schedule));

			}

			// Once the event no longer qualifies, the opt-out flag is cleared so a later event
			// shows its text again.
			if (isOptOutDREventSuccessfullyCalled())
				optOutDREventSuccessfullyCalled = false;
		}
	}

	/**
	 * Displays the hold Data as per the operation mode
	 */
	private void displayHoldData(int switchPos, String holdType, int lowPeriod,
			boolean isCommercial) {
		// Sets the following or hold text, shows the matching lower panel and enables or disables
		// the controls for the hold type. The first matching branch wins, so off and dehumidify
		// positions are handled before any hold-type text.
		Timber.v("displayHoldData(switchPosition: %d, status: %s, nextPeriod: %d, isCommercial: %s)",
				switchPos, holdType, lowPeriod, isCommercial);
		// The label is recomputed from lowPeriod, replacing the one from initData or the time
		// buttons.
		_holdUntilTimeHours = TimeHelper
				.getStringTimeWithUnitsFromMidnight(lowPeriod);
		_holdTimeHours.setText("" + _holdUntilTimeHours);
		try {
			// Sets the data according to the hold type
			_fragmentTransaction = getChildFragmentManager().beginTransaction();
			// Off with a vacation or holiday hold still shows the away text and help; any other
			// off state shows device off. Controls are disabled either way.
			if (switchPos == 2) {
				if (holdType.equalsIgnoreCase(getString(R.string.vacation_hold))
						|| holdType.equalsIgnoreCase(getString(R.string.holiday))) {

					// A positive vacation count shows a date that many days ahead; otherwise the
					// end time of lowPeriod is shown.
					if (_currentUIData.getVacationHold() > 0) {

						_followingText.setText(getString(R.string.away_until)
								+ " "
								+ Utilities
								.getDateByAddingDayInterval(_currentUIData
										.getVacationHold()));
						_help.setVisibility(View.VISIBLE);
					} else {
						_followingText.setText(getString(R.string.away_until)
								+ " " + TimeHelper
								.getStringTimeWithUnitsFromMidnight(lowPeriod));
						_help.setVisibility(View.VISIBLE);
					}

				} else {
					_followingText.setText(getString(R.string.device_off));
					_help.setVisibility(View.GONE);
					((ThermostatDisplayActivity)getActivity()).holdStatus= getString(R.string.device_off);
				}

				// Off states always show the following-schedule panel and hide the hold panel.
				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);
				disableButtonClicks();
			}

			// Sets the data for dehumidifier is on.
			else if (switchPos == 6) {

				// Position 6 shows the dehumidifier text with help and locks the controls.
				_followingText.setText(getString(R.string.dehumid_active));
				_help.setVisibility(View.VISIBLE);

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);
				disableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.dehum_away))) {
				// A dehumidify-away hold type is treated like position 6.
				_followingText.setText(getString(R.string.dehumid_active));
				_help.setVisibility(View.VISIBLE);

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);
				disableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase("Non Programmable")) {
				// Non Programmable shows no following text unless the dehumidify-away flag below
				// applies.
				_followingText.setText("");
				_help.setVisibility(View.GONE);

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);

				// The static flag in HoldStatusHelper overrides the Non Programmable display with
				// the dehumidifier text and locks the controls.
				if (HoldStatusHelper._isDehumAway) {
					_followingText.setText(getString(R.string.dehumid_active));
					_help.setVisibility(View.VISIBLE);

					disableButtonClicks();
				} else {
					enableButtonClicks();
				}
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.vacation_hold))
					|| holdType.equalsIgnoreCase(getString(R.string.holiday))) {

				// Vacation and holiday holds use the same away-until rule as the off case above,
				// and lock the controls.
				if (_currentUIData.getVacationHold() > 0) {

					_followingText.setText(getString(R.string.away_until)
							+ " "
							+ Utilities.getDateByAddingDayInterval(_currentUIData.getVacationHold()));
					_help.setVisibility(View.VISIBLE);
				} else {
					_followingText.setText(getString(R.string.away_until) + " "
							+ TimeHelper.getStringTimeWithUnitsFromMidnight(lowPeriod));
					_help.setVisibility(View.VISIBLE);

				}

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);
				disableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.following_schedule))) {

				// Following schedule shows the type itself, offers permanent hold and unlocks the
				// controls.
				_followingText.setText(holdType);
				_help.setVisibility(View.GONE);

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);

				// From following schedule the switch button offers permanent hold.
				_switchHold.setText(getString(R.string.switch_permenant_hold));
				enableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.temp_hold))
					|| holdType
					.equalsIgnoreCase(getString(R.string.temp_override))) {

				// Commercial units set both hold labels here; residential units had the label set
				// in setHoldStatus.
				if (isCommercial) {
					_holdText.setText(getString(R.string.hold_until));
					_holdTextEdit.setText(R.string.hold_until);
					showTemporaryHoldFragment(_fragmentTransaction);
					_fragmentTransaction.hide(_followingFragment);
				}

				else {

					showTemporaryHoldFragment(_fragmentTransaction);
					_fragmentTransaction.hide(_followingFragment);
				}
				_switchHold.setText(getString(R.string.switch_permenant_hold));
				// Appends to the label set by setHoldStatus or the commercial branch above, so
				// _holdText must hold only that label when this runs.
				_holdText.append(" " + _holdUntilTimeHours);
				enableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.permenant_hold))) {
				// A permanent hold offers a switch to temporary hold and shows the permanent label
				// with no time.
				_switchHold.setText(getString(R.string.switch_temp_hold));
				_holdText.setText(getString(R.string.permenant_hold));

				_fragmentTransaction.hide(_followingFragment);

				showTemporaryHoldFragment(_fragmentTransaction);

				enableButtonClicks();
			}

			else {
				// Any other hold type shows its text, hides the hold panel and locks the controls.
				_followingText.setText(holdType);
				_help.setVisibility(View.GONE);

				_fragmentTransaction.hide(_tempHoldFragment);

				disableButtonClicks();
			}

			// A single commit applies every show and hide chosen above, including those added by
			// the show helpers.
			_fragmentTransaction.commit();

		} catch (Exception e) {
			Timber.e(e);
			if (TotalComfortApp.getSharedApplication().isTab()) {
				GlobalLogout.logoutBlind(getActivity(), "Exception");
			}
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Disables Button clicks
	 */
	public void disableButtonClicks() {
		// Disables every edit control and swaps in the disabled backgrounds.
		Timber.v("disableButtonClicks()");
		_increaseTemp.setEnabled(false);
		_decreaseTemp.setEnabled(false);
		_increaseHeatTemp.setEnabled(false);
		_increaseCoolTemp.setEnabled(false);
		_decreaseHeatTemp.setEnabled(false);
		_decreaseCoolTemp.setEnabled(false);

		_increaseTime.setEnabled(false);
		_decreaseTime.setEnabled(false);
		_options.setEnabled(false);
		_switchHold.setEnabled(false);
		_submit.setEnabled(false);
		// On a tablet the host's submit button is disabled too.
		if (TotalComfortApp.getSharedApplication().isTab()) {
			onEditButtonStateChangeListner.enableButton(false);
		}
		_cancel.setEnabled(false);

		// The background swap is needed because the disabled drawables replace the selectors set
		// by enableButtonBackground.
		disableButtonBackground();
	}

	/**
	 * Static disabled images replace the pressed-state selectors on the step and time buttons.
	 */
	private void disableButtonBackground() {
		Timber.v("disableButtonBackground()");
		_increaseTemp
				.setBackgroundResource(R.drawable.increase_phone_disabled);
		_decreaseTemp
				.setBackgroundResource(R.drawable.decrease_phone_disabled);

		_increaseHeatTemp.setBackgroundResource(R.drawable.button_up_short_disabled);
		_increaseCoolTemp.setBackgroundResource(R.drawable.button_up_short_disabled);

		_decreaseHeatTemp.setBackgroundResource(R.drawable.button_down_short_disabled);
		_decreaseCoolTemp.setBackgroundResource(R.drawable.button_down_short_disabled);

		_increaseTime.setBackgroundResource(R.drawable.button_up_disabled);
		_decreaseTime.setBackgroundResource(R.drawable.button_down_disabled);

	}

	/**
	 * Enable Button clicks
	 */
	public void enableButtonClicks() {
		// While data is being sent, outside demo mode, it disables the controls instead. With
		// communication lost it changes nothing, so the controls keep whatever state they had.
		Timber.v("enableButtonClicks()");
		if (TotalComfortApp._isDataSending
				&& !TotalComfortApp.getSharedApplication().isDemo()) {
			disableButtonClicks();
			return;
		}

		// Enabling also restores the selector backgrounds, undoing disableButtonBackground.
		if (!isCommunicationLost) {
			_increaseTemp.setEnabled(true);
			_decreaseTemp.setEnabled(true);
			_increaseHeatTemp.setEnabled(true);
			_increaseCoolTemp.setEnabled(true);
			_decreaseHeatTemp.setEnabled(true);
			_decreaseCoolTemp.setEnabled(true);
			_increaseTime.setEnabled(true);
			_decreaseTime.setEnabled(true);
			_options.setEnabled(true);
			_switchHold.setEnabled(true);
			_submit.setEnabled(true);
			if (TotalComfortApp.getSharedApplication().isTab()) {
				onEditButtonStateChangeListner.enableButton(true);
			}
			_cancel.setEnabled(true);

			enableButtonBackground();
		}
	}


    /**
     * Restores the pressed-state selectors on the step and time buttons.
     */
    private void enableButtonBackground() {
        Timber.v("enableButtonBackground()");
        _increaseTemp.setBackgroundResource(R.drawable.increase_button_selector_phone);
        _decreaseTemp.setBackgroundResource(R.drawable.decrease_button_selector_phone);
        _increaseHeatTemp.setBackgroundResource(R.drawable.increase_button_selector_phone_short);
        _increaseCoolTemp.setBackgroundResource(R.drawable.increase_button_selector_phone_short);
        _decreaseHeatTemp.setBackgroundResource(R.drawable.decrease_button_selector_phone_short);
        _decreaseCoolTemp.setBackgroundResource(R.drawable.decrease_button_selector_phone_short);
        _increaseTime.setBackgroundResource(R.drawable.increase_button_selector_phone);
        _decreaseTime.setBackgroundResource(R.drawable.decrease_button_selector_phone);
    }

    /**
     * Default step of 1; the value is only logged.
     */
    private void increaseTemperatureForSystemMode(Button button) {
        increaseTemperatureForSystemMode(button, 1);
    }
    /**
     * Raises the set point for the pending system position. Positions 0 and 1 raise heat in the
     * single text, with DR limit checks; position 3 raises cool without them; 4 and 5 route by
     * button to auto heat (checked) or auto cool; any other position goes through
     * setHeatTemperature.
     */
    private void increaseTemperatureForSystemMode(Button button, float value) {
        Timber.v("increaseTemperatureForSystemMode(value: %f)", value);
        // The DR event is read from the application's thermostat data for the session's device id.
        DREventResponseInfo drResponseInfo = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getDeviceID()).getThermostatInfo().getDREventResponseInfo();
        int systemSwitchPosition = thermostatDataSession.getNewSystemSwitchPosition();
        if (systemSwitchPosition == 0 || systemSwitchPosition == 1) {
            // A tablet that cancelled a hold during an offset event takes the dedicated path
            // before any other check.
            if (checkForTabCancelHoldClickedOffsetDREventCombination(drResponseInfo)) {
                checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drResponseInfo, "heat", "increase");
            } else if (drResponseInfo == null) {
                setIncreaseHeatTemperature(_setTemperature);
            } else if (!isDREventInSavings(drResponseInfo) || drResponseInfo.isOptedOut()) {
                setIncreaseHeatTemperature(_setTemperature);
            } else if (drResponseInfo.getHeatSetpointLimit() == null) {
                setIncreaseHeatTemperature(_setTemperature);
            } else if (drResponseInfo.getHeatSetpointLimit().floatValue() <= 0.0f || !isHeatSetPointLimitReached(drResponseInfo, "increase") || drResponseInfo.get_DREventIntervalList() == null || drResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() != null) {
                setIncreaseHeatTemperature(_setTemperature);
            } else if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                showEnergySavingAlert();
            }
        } else if (systemSwitchPosition == 3) {
            if (checkForTabCancelHoldClickedOffsetDREventCombination(drResponseInfo)) {
                checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drResponseInfo, "cool", "increase");
            } else {
                setIncreaseCoolTemperature(_setTemperature);
            }
        } else if (systemSwitchPosition == 4 || systemSwitchPosition == 5) {
            // Auto modes tell heat from cool by comparing the pressed button with the auto panel's
            // fields; the single set point buttons match neither and do nothing.
            if (button == _increaseHeatTemp) {
                if (checkForTabCancelHoldClickedOffsetDREventCombination(drResponseInfo)) {
                    checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drResponseInfo, "autoheat", "increase");
                } else if (drResponseInfo == null) {
                    setIncreaseHeatTemperatureModeAuto();
                } else if (!isDREventInSavings(drResponseInfo) || drResponseInfo.isOptedOut()) {
                    setIncreaseHeatTemperatureModeAuto();
                } else if (drResponseInfo.getHeatSetpointLimit() == null) {
                    setIncreaseHeatTemperatureModeAuto();
                } else if (drResponseInfo.getHeatSetpointLimit().floatValue() <= 0.0f || !isHeatSetPointLimitReached(drResponseInfo, "increase") || drResponseInfo.get_DREventIntervalList() == null || drResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() != null) {
                    setIncreaseHeatTemperatureModeAuto();
                } else if (!PromptManager._isPromptShown) {
                    PromptManager._isPromptShown = true;
                    showEnergySavingAlert();
                }
            } else if (button == _increaseCoolTemp) {
                // Raising auto cool needs no DR limit check, only the tablet cancel-hold path.
                if (checkForTabCancelHoldClickedOffsetDREventCombination(drResponseInfo)) {
                    checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drResponseInfo, "autocool", "increase");
                } else {
                    setIncreaseCoolTemperature(_setCoolTemp);
                }
            }
        } else {
            // Positions such as 2 and 6 step heat through setHeatTemperature, which applies its
            // own tablet DR rule.
            setHeatTemperature(drResponseInfo);
        }
    }

    /**
     * DR limits are treated as Celsius; a display in any other unit gets them converted. Example:
     * a limit of 20 becomes 68.
     */
    private float getDRSetPointBasedonUnit(float currentDRSetPoint) {
        Timber.v("getDRSetPointBasedonUnit(currentDRSetPoint: %f)", currentDRSetPoint);
        if (TemperatureHelper.isCelsius(this.thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits()))
            return currentDRSetPoint;

        currentDRSetPoint = (Float) TemperatureHelper.celsiusToFahrenheit(currentDRSetPoint);

        return currentDRSetPoint;
    }


    /**
     * True when the new heat set point is above the limit, or equal to it unless the change is a
     * decrease. In Fahrenheit the limit is converted and rounded half up first. Example: a 20 °C
     * limit is 68; a heat set point of 68 with an increase returns true.
     */
    private boolean isHeatSetPointLimitReached(DREventResponseInfo _drEventResponseInfo, String ChangeSource) {
        Timber.v("isHeatSetPointLimitReached(change: %s)", ChangeSource);
        float heatSetpointValue = thermostatDataSession.getNewHeatSetPoint().floatValue();
        float heatSetpointLimit = _drEventResponseInfo.getHeatSetpointLimit().floatValue();

        // Converting and rounding the limit makes it comparable with whole-degree Fahrenheit set
        // points.
        if (!TemperatureHelper.isCelsius(this.thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits()))
            heatSetpointLimit = getRoundedSetPointsInCaseOfDREvent(((Float) TemperatureHelper.celsiusToFahrenheit(heatSetpointLimit)).floatValue()).floatValue();

        // Equality blocks an increase but lets a decrease through, so the set point can move back
        // from the limit.
        if (heatSetpointValue > heatSetpointLimit)
            return true;
        else if (heatSetpointValue == heatSetpointLimit)
            return !ChangeSource.equalsIgnoreCase("decrease");
        else
            return false;
    }


    /**
     * Default step of 1; the value is only logged.
     */
    private void decreaseTemperatureForSystemMode(Button button) {
        decreaseTemperatureForSystemMode(button, 1);
    }
    /**
     * Lowers the set point for the pending system position. Lowering heat has no DR limit check,
     * while lowering cool, in position 3 or with the auto cool button, is checked against the DR
     * cool limit. Positions other than 0, 1, 3, 4 and 5 lower heat in the single text.
     */
    private void decreaseTemperatureForSystemMode(Button button, float value) {
        Timber.v("decreaseTemperatureForSystemMode(value: %f)", value);
        // The DR event is read from the application's thermostat data for the session's device id.
        DREventResponseInfo drEventResponseInfo = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getDeviceID()).getThermostatInfo().getDREventResponseInfo();
        int systemSwitchPosition = thermostatDataSession.getNewSystemSwitchPosition();
        if (systemSwitchPosition == 0 || systemSwitchPosition == 1) {
            if (checkForTabCancelHoldClickedOffsetDREventCombination(drEventResponseInfo)) {
                checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drEventResponseInfo, "heat", "decrease");
            } else {
                setDecreaseHeatTemperature(_setTemperature);
            }
        } else if (systemSwitchPosition != 3) {
            // Auto modes route by the pressed button; the single set point buttons match neither
            // and do nothing.
            if (systemSwitchPosition == 4 || systemSwitchPosition == 5) {
                if (button == _decreaseHeatTemp) {
                    if (checkForTabCancelHoldClickedOffsetDREventCombination(drEventResponseInfo)) {
                        checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drEventResponseInfo, "autoheat", "decrease");
                    } else {
                        setDecreaseHeatTemperature(_setHeatTemp);
                    }
                } else if (button == _decreaseCoolTemp) {
                    if (checkForTabCancelHoldClickedOffsetDREventCombination(drEventResponseInfo)) {
                        checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drEventResponseInfo, "autocool", "decrease");
                    } else if (drEventResponseInfo == null) {
                        setDecreaseCoolTemperatureModeAuto();
                    } else if (!isDREventInSavings(drEventResponseInfo) || drEventResponseInfo.isOptedOut()) {
                        setDecreaseCoolTemperatureModeAuto();
                    } else if (drEventResponseInfo.getCoolSetpointLimit() == null) {
                        setDecreaseCoolTemperatureModeAuto();
                    } else if (drEventResponseInfo.getCoolSetpointLimit().floatValue() <= 0.0f || !isNewCoolSetPointLimitReached(drEventResponseInfo, "decrease") || drEventResponseInfo.get_DREventIntervalList() == null || drEventResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() != null) {
                        setDecreaseCoolTemperatureModeAuto();
                    } else if (!PromptManager._isPromptShown) {
                        PromptManager._isPromptShown = true;
                        showEnergySavingAlert();
                    }
                }
            } else {
                // Positions such as 2 and 6 lower heat within the heat limits and show it in the
                // single text, without the deadband or change-source steps of the other heat
                // methods.
                Number newHeatSetPoint1 = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(
                        this.thermostatDataSession.getNewHeatSetPoint(),
                        this._currentUIData.getHeatlowerSetptLimit(),
                        this._currentUIData.getHeatUpperSetptLimit(),
                        this._currentUIData.getDisplayedUnits());
                setChangedTemperature(this._setTemperature, newHeatSetPoint1, this._currentUIData.getDisplayedUnits());
                this.thermostatDataSession.setNewHeatSetPoint(newHeatSetPoint1);
            }
        } else if (checkForTabCancelHoldClickedOffsetDREventCombination(drEventResponseInfo)) {
            // Position 3 on a tablet after cancel hold during an offset event takes the dedicated
            // path.
            checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drEventResponseInfo, "cool", "decrease");
        } else if (drEventResponseInfo == null) {
            setDecreaseCoolTemperature(_setTemperature);
        } else if (!isDREventInSavings(drEventResponseInfo) || drEventResponseInfo.isOptedOut()) {
            setDecreaseCoolTemperature(_setTemperature);
        } else if (drEventResponseInfo.getCoolSetpointLimit() == null) {
            setDecreaseCoolTemperature(_setTemperature);
        } else if (drEventResponseInfo.getCoolSetpointLimit().floatValue() <= 0.0f || !isNewCoolSetPointLimitReached(drEventResponseInfo, "decrease") || drEventResponseInfo.get_DREventIntervalList() == null || drEventResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() != null) {
            // A normal step is taken when the cool limit is not positive, not yet reached, the
            // list is missing or the event has a duty cycle; only a reached cool limit under an
            // offset event blocks the step.
            setDecreaseCoolTemperature(_setTemperature);
        } else if (!PromptManager._isPromptShown) {
            // The shared prompt flag allows one alert at a time; the step is dropped either way.
            PromptManager._isPromptShown = true;
            showEnergySavingAlert();
        }
    }

    /**
     * Phase names are compared case-insensitively; the phase must be non-null.
     */
    private boolean isDREventInSavings(DREventResponseInfo _drEventResponseInfo) {
        Timber.v("isDREventInSavings()");
        return _drEventResponseInfo.getPhase().equalsIgnoreCase("Phase1") || _drEventResponseInfo.getPhase().equalsIgnoreCase("Phase2") || _drEventResponseInfo.getPhase().equalsIgnoreCase("Phase3");
    }

    /**
     * Cool mirrors heat: below the limit counts as reached, and equal counts as reached unless the
     * change is an increase. Example: a 26 °C limit converts to 78.8 and rounds to 79; a cool set
     * point of 79 with a decrease returns true.
     */
    private boolean isNewCoolSetPointLimitReached(DREventResponseInfo _drEventResponseInfo, String ChangeSource) {
        Timber.v("isNewCoolSetPointLimitReached(change: %s)", ChangeSource);
        float coolSetpointValue = thermostatDataSession.getNewCoolSetPoint().floatValue();
        float coolSetpointLimit = _drEventResponseInfo.getCoolSetpointLimit().floatValue();
        // In Fahrenheit the limit is converted and rounded half up so it matches whole-degree set
        // points.
        if (!TemperatureHelper.isCelsius(this.thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits()))
            coolSetpointLimit = getRoundedSetPointsInCaseOfDREvent(((Float) TemperatureHelper.celsiusToFahrenheit(coolSetpointLimit)).floatValue()).floatValue();

        if (coolSetpointValue < coolSetpointLimit)
            return true;
        else if (coolSetpointValue == coolSetpointLimit)
            return !ChangeSource.equalsIgnoreCase("increase");
        else
            return false;
    }

    /**
     * Stores the stepped value before the deadband check, because changeCoolForDeadBand reads the
     * session's new set points. The change source is then marked internal.
     */
    private void setIncreaseHeatTemperatureModeAuto() {
        Timber.v("setIncreaseHeatTemperatureModeAuto()");
        Number temperature = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getHeatlowerSetptLimit(), _currentUIData.getHeatUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        setChangedTemperature(_setHeatTemp, temperature, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewHeatSetPoint(temperature);
        // Raising heat can close the gap to cool, so cool may be pushed up.
        changeCoolForDeadBand();
        setHeatChangeSourcePartnerAsInternal();
    }

    /**
     * On a tablet during an active, not opted-out offset event with a positive heat limit, a heat
     * set point already above the limit is replaced by the limit itself; otherwise heat rises one
     * unit within its limits. The result is shown, stored and the deadband checked.
     */
    private void setHeatTemperature(DREventResponseInfo _drEventResponseInfo) {
        Timber.v("setHeatTemperature()");
        Number newtemp = Integer.valueOf(0);
        // The event's interval list must be non-empty when present, since its first entry is read.
        if (_drEventResponseInfo != null && TotalComfortApp.getSharedApplication().isTab() && isDREventInSavings(_drEventResponseInfo) && !_drEventResponseInfo.isOptedOut() && _drEventResponseInfo.getHeatSetpointLimit().floatValue() > 0.0f && _drEventResponseInfo.get_DREventIntervalList() != null && _drEventResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() == null) {

            if (checkIfHeatSetPointGreaterThanDRHeatSetPoint(_drEventResponseInfo.getHeatSetpointLimit(), thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getDisplayedUnits()))
                newtemp = _drEventResponseInfo.getHeatSetpointLimit();
            else
                newtemp = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getHeatlowerSetptLimit(), _currentUIData.getHeatUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        } else {
            // Without a qualifying event this is the plain one-unit raise within the heat limits.
            Number heatTemp = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getHeatlowerSetptLimit(), _currentUIData.getHeatUpperSetptLimit(), _currentUIData.getDisplayedUnits());
            newtemp = heatTemp;
        }
        setChangedTemperature(_setTemperature, newtemp, this._currentUIData.getDisplayedUnits());
        this.thermostatDataSession.setNewHeatSetPoint(newtemp);
        changeCoolForDeadBand();
    }

    /**
     * One-unit raise within the heat limits, shown in the given text; the deadband push and
     * change-source reset follow the store.
     */
    private void setIncreaseHeatTemperature(TextView heatTV) {
        Timber.v("setIncreaseHeatTemperature()");
        Number temperature = Integer.valueOf(0);
        temperature = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getHeatlowerSetptLimit(), _currentUIData.getHeatUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        setChangedTemperature(heatTV, temperature, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewHeatSetPoint(temperature);
        changeCoolForDeadBand();
        setHeatChangeSourcePartnerAsInternal();
    }

    /**
     * One-unit drop of auto cool within the cool limits; lowering cool can close the gap to heat,
     * so heat may be pushed down.
     */
    private void setDecreaseCoolTemperatureModeAuto() {
        Timber.v("setDecreaseCoolTemperatureModeAuto()");
        Number temperature = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewCoolSetPoint(), _currentUIData.getCoolLowerSetptLimit(), _currentUIData.getCoolUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        setChangedTemperature(_setCoolTemp, temperature, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewCoolSetPoint(temperature);
        changeHeatForDeadBand();
        setCoolChangeSourcePartnerAsInternal();
    }

    /**
     * One-unit drop of cool within the cool limits, shown in the given text; the heat deadband
     * push and change-source reset follow.
     */
    private void setDecreaseCoolTemperature(TextView coolTV) {
        Timber.v("setDecreaseCoolTemperature()");
        Number temperature = Integer.valueOf(0);
        temperature = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewCoolSetPoint(), _currentUIData.getCoolLowerSetptLimit(), _currentUIData.getCoolUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        setChangedTemperature(coolTV, temperature, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewCoolSetPoint(temperature);
        changeHeatForDeadBand();
        setCoolChangeSourcePartnerAsInternal();
    }


    /**
     * Compares in Celsius: a set point in any other display unit is converted, while the limit is
     * used as is.
     */
    private boolean checkIfHeatSetPointGreaterThanDRHeatSetPoint(Number heatSetpointLimit, Number heatSetpointValue, String displayedUnits) {
        Timber.v("checkIfHeatSetPointGreaterThanDRHeatSetPoint(heatSetpointLimit: %s, heatSetpointValue: %s, displayedUnits: %s)", heatSetpointLimit, heatSetpointValue, displayedUnits);
        float heatTempUnitConverted = heatSetpointLimit.floatValue();

        float heatTemp = heatSetpointValue.floatValue();
        if (!TemperatureHelper.isCelsius(displayedUnits))
            heatTemp = ((Float) TemperatureHelper.fahrenheitToCelsius(heatTemp)).floatValue();

        if (heatTemp > heatTempUnitConverted)
            return true;
        else
            return false;
    }


    /**
     * Delegates to showEnergySavingsEventAlert, which decides between the opt-out and plain alert.
     */
    private void showEnergySavingAlert() {
        Timber.v("showEnergySavingAlert()");
        showEnergySavingsEventAlert();
    }

    /* ************* Change Cool for Deadband ************* */
    public void changeCoolForDeadBand() {
        // Only thermostats that allow auto mode keep a deadband. When the helper reports the pair
        // at the deadband limit, cool becomes heat plus deadband, using integers outside Celsius.
        // Example: heat raised to 75 with a deadband of 3 sets cool to 78.
        Timber.v("changeCoolForDeadBand()");
        if (this._currentUIData.isCanSetSwitchAuto() && TemperatureHelper.isAtDeadbandLimit(this._currentUIData.getDeadband(), this.thermostatDataSession.getNewCoolSetPoint(), this.thermostatDataSession.getNewHeatSetPoint())) {
            if (TemperatureHelper.isCelsius(this._currentUIData.getDisplayedUnits()))
                this.thermostatDataSession.setNewCoolSetPoint(Float.valueOf(this.thermostatDataSession.getNewHeatSetPoint().floatValue() + this._currentUIData.getDeadband().floatValue()));
            else
                this.thermostatDataSession.setNewCoolSetPoint(Integer.valueOf(this.thermostatDataSession.getNewHeatSetPoint().intValue() + this._currentUIData.getDeadband().intValue()));

            setChangedTemperature(this._setCoolTemp, this.thermostatDataSession.getNewCoolSetPoint(), this._currentUIData.getDisplayedUnits());
        }
    }

    /* ************* Change Heat for Deadband ************* */
    public void changeHeatForDeadBand() {
        // Mirror of changeCoolForDeadBand: heat becomes cool minus deadband. Example: cool lowered
        // to 70 with a deadband of 3 sets heat to 67.
        Timber.v("changeHeatForDeadBand()");
        if (this._currentUIData.isCanSetSwitchAuto() && TemperatureHelper.isAtDeadbandLimit(this._currentUIData.getDeadband(), this.thermostatDataSession.getNewCoolSetPoint(), this.thermostatDataSession.getNewHeatSetPoint())) {
            if (TemperatureHelper.isCelsius(this._currentUIData.getDisplayedUnits()))
                this.thermostatDataSession.setNewHeatSetPoint(Float.valueOf(this.thermostatDataSession.getNewCoolSetPoint().floatValue() - this._currentUIData.getDeadband().floatValue()));
            else
                this.thermostatDataSession.setNewHeatSetPoint(Integer.valueOf(this.thermostatDataSession.getNewCoolSetPoint().intValue() - this._currentUIData.getDeadband().intValue()));

            setChangedTemperature(this._setHeatTemp, this.thermostatDataSession.getNewHeatSetPoint(), this._currentUIData.getDisplayedUnits());
        }
    }
    public void showFragmentsOnTempChange() {
        // Switches the lower area to the editors on the first edit. Editing is marked, the refresh
        // timer stopped and the hold type re-derived; then the edit-buttons panel is shown and,
        // for programmable units, the editor matching the hold type, setting the hold status to 1
        // or 2 like switchHold.
        Timber.v("showFragmentsOnTempChange()");
        thermostatDataSession.setEditing(true);
        if(TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() !=null) {
            TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
        }
        setCurrentHoldType();

        try {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.show(_editButtonFragment);
            if (TotalComfortApp.getSharedApplication().isTab()) {
                onEditButtonStateChangeListner.changeSubmitButtonVisibility(true);
            }

            // Switch hold starts hidden and the cancel button plainly labelled, which is what Non
            // Programmable keeps.
            _switchHold.setVisibility(View.GONE);
            _cancel.setText(getString(R.string.cancel));
            // Programmable units hide the schedule panel, relabel cancel as cancel hold and show
            // the switch button.
            if (!currentHoldType.equalsIgnoreCase("Non Programmable")) {
                fragmentTransaction.hide(_followingFragment);
                _cancel.setText(getString(R.string.cancel_hold));

                _switchHold.setVisibility(View.VISIBLE);
                // The hold panel is hidden only when visible.
                if (_tempHoldFragment.isVisible())
                    fragmentTransaction.hide(_tempHoldFragment);

                    // An existing permanent hold opens the permanent editor unless the temporary
                    // one is already up; any other type opens the temporary editor unless the
                    // permanent one is up. An editor already open is left as it is.
                    if (currentHoldType.equalsIgnoreCase(getString(R.string.permenant_hold))) {
                        // With the temporary editor already up only the labels are refreshed, and
                        // commercial units lose the switch button.
                        if (!_editTempFragment.isVisible()) {
                            fragmentTransaction.show(_editPermFragment);
                            // switch positions 3 and 6 set the cool status, all others the heat status
                            if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
                                if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6)
                                    thermostatDataSession.setNewStatusCool(2);
                                else
                                    thermostatDataSession.setNewStatusHeat(2);
                            } else {
                                thermostatDataSession.setNewStatusHeat(2);
                                thermostatDataSession.setNewStatusCool(2);
                            }
                            _switchHold.setText(getString(R.string.switch_temp_hold));
                        } else {
                            if(isCommercial) {
                                _switchHold.setVisibility(View.GONE);
                                _holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
                                _holdTextEdit.setText(R.string.hold_until);
                            }
                            else {
                                _switchHold.setVisibility(View.VISIBLE);
                                _holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
                                _holdTextEdit.setText(R.string.hold_until);
                            }
                        }
                    } else {
                        // The permanent editor already being up means the user switched to it, so
                        // nothing changes.
                        if (!_editPermFragment.isVisible()) {
                            if (isCommercial) {
                                _switchHold.setVisibility(View.GONE);
                                _holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
                                _holdTextEdit.setText(R.string.hold_until);
                            } else {
                                _switchHold.setVisibility(View.VISIBLE);
                                _holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
                                _holdTextEdit.setText(R.string.hold_until);
                            }
                            fragmentTransaction.show(_editTempFragment);
                            if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
                                if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6)
                                    thermostatDataSession.setNewStatusCool(1);
                                else
                                    thermostatDataSession.setNewStatusHeat(1);
                            } else {
                                thermostatDataSession.setNewStatusHeat(1);
                                thermostatDataSession.setNewStatusCool(1);
                            }
                            _switchHold.setText(getString(R.string.switch_permenant_hold));
                            _holdTimeHours.setText("" + _holdUntilTimeHours);
                        }
                    }
            }

            fragmentTransaction.commit();
        }catch(Exception e){
            Timber.e(e);
            if(TotalComfortApp.getSharedApplication().isTab()) {
                GlobalLogout.logoutBlind(getActivity(),"Exception");
            }
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }
    /**
     * Removes every child panel in one transaction; on a tablet the host also hides its submit
     * button. A failure only closes the activity, without logout.
     */
    public void destroyChildFragments() {
        Timber.v("destroyChildFragments()");
        try {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.remove(_indoorTempFragment);
            if (_outdoorTempFragment != null)
                fragmentTransaction.remove(_outdoorTempFragment);

            fragmentTransaction.remove(_setPointFragment);
            fragmentTransaction.remove(_setPointAutoFragment);
            fragmentTransaction.remove(_followingFragment);
            fragmentTransaction.remove(_editTempFragment);
            fragmentTransaction.remove(_editPermFragment);
            fragmentTransaction.remove(_editButtonFragment);
            if (TotalComfortApp.getSharedApplication().isTab()) {
                onEditButtonStateChangeListner.changeSubmitButtonVisibility(false);
            }
            fragmentTransaction.remove(_tempHoldFragment);

            fragmentTransaction.commit();
        }catch (Exception e){
            Timber.e(e);
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }
    /**
     * Stores a bundle with isTempHoldShown false in FragmentController before the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        Timber.v("onDestroyView()");
        Bundle mSaveBundle = new Bundle();
        mSaveBundle.putBoolean("isTempHoldShown", false);
        FragmentController.setSaveInstanceBundle(mSaveBundle);
        super.onDestroyView();
    }

    /**
     * Reloads the UI data from the application's thermostat data, rebuilds the session's display
     * data, reloads the selected location's weather and refills the views through setViews. Any
     * failure closes the activity.
     */
    public void refreshViews() {
        Timber.v("refreshViews()");
        try {
            // The session's UI data is replaced before initDisplayData runs, so the new values are
            // prepared from the fresh data.
            thermostatDataSession.setCurrentUIData(TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID()).getThermostatInfo().getThermostatUI());
            thermostatDataSession.initDisplayData();
            _currentUIData = thermostatDataSession.getCurrentUIData();

            int selectedLocation = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
            ArrayList<LocationInfo> aLocatinonsInfoList = LocationListHelper.getLocationList();
            // Weather is reloaded only when the list and its entry exist; otherwise the previous
            // weather stays.
            if(aLocatinonsInfoList!=null)
                if(aLocatinonsInfoList.get(selectedLocation) != null)
                    _currentWeatherInfo = aLocatinonsInfoList.get(selectedLocation).getCurrentWeather();

            setViews();
        } catch (NullPointerException npe) {
            Timber.e(npe);
            if(getActivity()!=null){
                getActivity().finish();
            }
        }catch(Exception ex){
            Timber.e(ex);
            if(getActivity()!=null){
                getActivity().finish();
            }
        }

    }

    /**
     * The host context must implement all four listener interfaces; each failed cast is logged and
     * rethrown with a message naming the missing one.
     */
    @Override
    public void onAttach(Context context) {
        Timber.v("onAttach()");

        super.onAttach(context);

        try {
            _submitListener  = (SubmitButtonListener) context;
        } catch (ClassCastException cce) {
            Timber.e(cce);
            throw new ClassCastException(context + " must implement SubmitButtonListener");
        }

        try {
            onEditButtonStateChangeListner = (EditHoldButtonStateListener) context;
        } catch (ClassCastException cce) {
            Timber.e(cce);
            throw new ClassCastException(context + " must implement editbuttonstatechangelistner");
        }

        try {
            _cancelListener = (CancelButtonListener) context;
        } catch (ClassCastException cce) {
            Timber.e(cce);
            throw new ClassCastException(context + " must implement CancelButtonListener");
        }

        try {
            _fiveDayForecastClickListner = (FiveDayForecastClickListener) context;
        } catch (ClassCastException cce) {
            Timber.e(cce);
            throw new ClassCastException(context + " must implement FiveDayForecastClickListener");
        }
    }

    /**
     * Full tablet-style refresh: reloads data like refreshViews, runs setViews, then redraws the
     * indoor and outdoor blocks, picks the outdoor source, colors alerts, rebuilds the hold status
     * and checks communication. The edit-changed flag is cleared first.
     */
    public void refreshThermostatDisplayView() {
        Timber.v("refreshThermostatDisplayView()");
        setModeChanged(false);
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        if(thermostatDataSession != null) {
            currentThermostatInfo = thermostatDataSession.getCurrentThermostatInfo();
        }
        // The session must exist here, since it is used without a check.
        thermostatDataSession.setCurrentUIData(TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID()).getThermostatInfo().getThermostatUI());
        _currentUIData = thermostatDataSession.getCurrentUIData();
        thermostatDataSession.initDisplayData();

        int selectedLocation = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
        ArrayList<LocationInfo> aLocatinonsInfoList = LocationListHelper.getLocationList();
        if(aLocatinonsInfoList != null && aLocatinonsInfoList.get(selectedLocation) != null)
            _currentWeatherInfo = aLocatinonsInfoList.get(selectedLocation).getCurrentWeather();
        setViews();

        try {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // The indoor panel is shown, the outdoor one hidden until a source is chosen, and the
            // indoor humidity and auto set point texts hidden.
            fragmentTransaction.show(_indoorTempFragment);

            fragmentTransaction.hide(_outdoorTempFragment);
            _indoorhumidity.setVisibility(View.INVISIBLE);
            _indoorHumidityPercentage.setVisibility(View.INVISIBLE);
            _indoorHumidityText.setVisibility(View.INVISIBLE);

            _setHeatTemp.setVisibility(View.INVISIBLE);
            _setCoolTemp.setVisibility(View.INVISIBLE);

            // Same three-way choice as setLayout: the thermostat's outdoor reading first, then
            // valid weather, then placeholders. Placeholders use a 40 sp text size, real values 60
            // sp.
            if (!TemperatureHelper.outdoorSensorIsAvailable(thermostatDataSession.getCurrentUIData().getOutdoorTemp().intValue())) {

                // Missing, undefined or invalid weather shows dashed placeholders with "--"
                // humidity.
                if (_currentWeatherInfo == null || !_currentWeatherInfo.isDefined() || !_currentWeatherInfo.isValid()) {
                    isInvalidZipCOde = true;
                    fragmentTransaction.show(_outdoorTempFragment);
                    _outdoorTemperature.setVisibility(View.VISIBLE);
                    _outdoorhumidity.setVisibility(View.INVISIBLE);
                    _outdoorHumidityPercentage.setVisibility(View.VISIBLE);

                    _outdoorTemperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

                    if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits()))
                        _outdoorTemperature.setText("--.-°");
                    else
                        _outdoorTemperature.setText("--°");

                    _outdoorhumidity.setText("--");
                    _outdoorhumidity.setVisibility(View.VISIBLE);
                    _outdoorHumidityText.setVisibility(View.VISIBLE);
                    setCurrentWeatherIndicator(false);
                } else {
                    isCurrentWeatherAvailable = true;
                    fragmentTransaction.show(_outdoorTempFragment);
                    _outdoorTemperature.setVisibility(View.VISIBLE);
                    _outdoorhumidity.setVisibility(View.INVISIBLE);
                    _outdoorHumidityPercentage.setVisibility(View.INVISIBLE);
                    _outdoorHumidityText.setVisibility(View.INVISIBLE);
                    // Humidity labels stay hidden unless the weather humidity is valid.
                    _outdoorTemperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);

                    Number outdoorAirTemperature = _currentWeatherInfo.getTemperature();
                    String outdoorAirTempUnit = _currentWeatherInfo.getTempUnit();
                    // Weather in the other unit is converted and its unit label switched before
                    // display.
                    if (TemperatureHelper.isUnitDifferent(_currentUIData.getDisplayedUnits(), _currentWeatherInfo.getTempUnit())) {
                        outdoorAirTemperature = TemperatureHelper.convertTemperature(outdoorAirTempUnit, outdoorAirTemperature);
                        outdoorAirTempUnit = TemperatureHelper.getChangedUnit(outdoorAirTempUnit);
                    }
                    setTemperature(_outdoorTemperature, outdoorAirTemperature, outdoorAirTempUnit);

                    if (TemperatureHelper.isHumidityValid(_currentWeatherInfo.getHumidity().intValue())) {
                        _outdoorhumidity.setText("" + _currentWeatherInfo.getHumidity().intValue());
                        _outdoorhumidity.setVisibility(View.VISIBLE);
                        _outdoorHumidityPercentage.setVisibility(View.VISIBLE);
                        _outdoorHumidityText.setVisibility(View.VISIBLE);
                    }
                    setCurrentWeatherIndicator(true);
                }
            } else {

                // The thermostat's outdoor reading is usable: its temperature and, when valid, its
                // humidity are shown.
                isOASavailable = true;

                fragmentTransaction.show(_outdoorTempFragment);
                _outdoorTemperature.setVisibility(View.VISIBLE);
                _outdoorTemperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);

                _outdoorhumidity.setVisibility(View.INVISIBLE);
                _outdoorHumidityPercentage.setVisibility(View.INVISIBLE);
                _outdoorHumidityText.setVisibility(View.INVISIBLE);

                setTemperature(_outdoorTemperature, thermostatDataSession.getCurrentUIData().getOutdoorTemp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                if (TemperatureHelper.isHumidityValid(thermostatDataSession.getCurrentUIData().getOutdoorHumidity().intValue())) {
                    _outdoorhumidity.setText("" + thermostatDataSession.getCurrentUIData().getOutdoorHumidity());
                    _outdoorhumidity.setVisibility(View.VISIBLE);
                    _outdoorHumidityPercentage.setVisibility(View.VISIBLE);
                    _outdoorHumidityText.setVisibility(View.VISIBLE);
                }
                setCurrentWeatherIndicator(true);
            }

            // Reset to black first so a cleared alert no longer leaves the text red.
            _indoorTemperature.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            ArrayList<ThermostatAlerts> aAlertList = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo().getThermostatAlerts();
            setTemperature(_indoorTemperature, thermostatDataSession.getCurrentUIData().getDispTemperature(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            if (aAlertList != null) {
                for (ThermostatAlerts alert : aAlertList) {
                    String currentAlertID = alert.getAlertMessageID();
                    if (currentAlertID.equalsIgnoreCase("TempHigherThan") || currentAlertID.equals("TempLowerThan")) {
                        _indoorTemperature.setTextColor(ContextCompat.getColor(getActivity(),R.color.alert_red));
                    }
                }
            }

            // Indoor humidity stays hidden when invalid; when valid its colors are reset and
            // humidity alerts turn them red.
            _indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            _indoorHumidityPercentage.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            if (TemperatureHelper.isHumidityValid(thermostatDataSession.getCurrentUIData().getIndoorHumidity().intValue())) {
                _indoorhumidity.setText("" + thermostatDataSession.getCurrentUIData().getIndoorHumidity());
                _indoorhumidity.setVisibility(View.VISIBLE);
                _indoorHumidityPercentage.setVisibility(View.VISIBLE);
                _indoorHumidityText.setVisibility(View.VISIBLE);

                _indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                _indoorHumidityPercentage.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                if (aAlertList != null) {
                    for (ThermostatAlerts alert : aAlertList) {
                        String currentAlertID = alert.getAlertMessageID();
                        if (currentAlertID.equals("HumidityHigherThan") || currentAlertID.equals("HumidityLowerThan")) {
                            _indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(),R.color.alert_red));
                            _indoorHumidityPercentage.setTextColor(ContextCompat.getColor(getActivity(),R.color.alert_red));
                        }
                    }
                }
            }

            // The commit comes before setHoldStatus, which opens and commits its own transactions.
            fragmentTransaction.commit();

            // setHoldStatus hides the lower panels itself before showing the one for the hold
            // type.
            setHoldStatus();

            // Checked last, so lost communication disables the controls after setHoldStatus may
            // have enabled them.
            checkForCommunicationLostError(aAlertList);

        } catch (Exception e) {
            Timber.e(e);
            if(TotalComfortApp.getSharedApplication().isTab()) {
                GlobalLogout.logoutBlind(getActivity(), "Exception");
            }
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }

    /**
     * Celsius rounds to one decimal and other units truncate. Only the indoor text goes through
     * getDisplayTemp's range check; other texts get the degree sign appended directly.
     */
    public void setTemperature(TextView temperatureTxtView, Number temperature, String unit) {
        Timber.v("setTemperature(temp: %s, unit: %s)", temperature, unit);
        Number temperatureToBeDisplayed;
        if (TemperatureHelper.isCelsius(unit)) {
            temperatureToBeDisplayed = Utilities.Round(temperature.floatValue(), 1);
        } else
            temperatureToBeDisplayed = temperature.intValue();
        // The view is compared by identity with the indoor text field.
        if(temperatureTxtView == _indoorTemperature)
            temperatureTxtView.setText(getDisplayTemp(temperatureToBeDisplayed, unit));
        else
            temperatureTxtView.setText(temperatureToBeDisplayed+"°");

    }
    /**
     * Null, or an integer part of 128 or more, or -128 or less, shows the dashed placeholder for
     * the unit. Example: 128 in Fahrenheit gives "--°", while 127 gives "127°".
     */
    private String getDisplayTemp(Number temperature, String unit){
        Timber.v("getDisplayTemp(temp: %s, unit: %s)", temperature, unit);
        if(temperature == null || temperature.intValue() >= 128 || temperature.intValue() <= -128)
            return (TemperatureHelper.isCelsius(unit) ? "--.-°" : "--°");
        else
            return temperature +("°");

    }

    /**
     * Example: Fahrenheit 71.9 shows "71°" because intValue truncates; Celsius 21.46 goes through
     * Utilities.Round to one decimal.
     */
    public void setChangedTemperature(TextView temperatureTxtView, Number temperature, String unit) {
        Timber.v("setChangedTemperature(temp: %s, unit: %s)", temperature, unit);
        // Object casts keep the integer value from being widened to a float
        String temperatureToBeDisplayed = String.valueOf((TemperatureHelper.isCelsius(unit))? (Object) Utilities.Round(temperature.floatValue(), 1) : (Object) temperature.intValue());
        temperatureTxtView.setText(temperatureToBeDisplayed + "°");
    }

    /**
     * Tablet only: closes the editing panels and shows the set point panel for the mode selected
     * in SystemFragment. A failure logs out and closes the activity; the partner message is
     * updated afterwards.
     */
    public void systemModeSelected() {
        Timber.v("systemModeSelected()");
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        // A phone does nothing here beyond refreshing the session reference.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            try {
                FragmentTransaction trans = getChildFragmentManager().beginTransaction();

                trans.hide(_followingFragment);

                trans.hide(_editButtonFragment);

                if (TotalComfortApp.getSharedApplication().isTab()) {
                    //This informs parent that tab edit mode needs to be terminated
                    onEditButtonStateChangeListner.changeSubmitButtonVisibility(false);
                }


                //Hide the editors for the set points
                trans.hide(_tempHoldFragment);
                if (_editTempFragment.isVisible()) {
                    trans.hide(_editTempFragment);
                } else {
                    trans.hide(_editPermFragment);
                }

                // Demo mode fills missing new set points from the last known ones before they are
                // displayed.
                if (thermostatDataSession.getNewCoolSetPoint() == null) {
                    if (TotalComfortApp.getSharedApplication().isDemo()) {
                        thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getCoolSetpoint());
                    }
                }
                if (thermostatDataSession.getNewHeatSetPoint() == null) {
                    if (TotalComfortApp.getSharedApplication().isDemo()) {
                        thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getHeatSetpoint());
                    }
                }
                //let the respective UI be shown
                if (SystemFragment._selected == 5 ||
                        SystemFragment._selected == 4) {
                    // The selection is read from SystemFragment's static field, not from the
                    // session; 4 and 5 show both auto texts.
                    trans.hide(_setPointFragment);
                    trans.show(_setPointAutoFragment);
                    _setHeatTemp.setVisibility(View.VISIBLE);
                    _setCoolTemp.setVisibility(View.VISIBLE);
                    setTemperature(_setCoolTemp, thermostatDataSession.getNewCoolSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                    setTemperature(_setHeatTemp, thermostatDataSession.getNewHeatSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                } else if (SystemFragment._selected == 2) {
                    // Off hides both set point panels, shows the schedule panel with device off
                    // and tells the activity.
                    trans.hide(_setPointFragment);
                    trans.hide(_setPointAutoFragment);
                    _followingText.setText(getString(R.string.device_off));
                    _help.setVisibility(View.GONE);
                    showFollowingScheduleFragment(trans);
                    ((ThermostatDisplayActivity) getActivity()).holdStatus = getString(R.string.device_off);
                } else if (SystemFragment._selected == 1) {
                    trans.hide(_setPointAutoFragment);
                    trans.show(_setPointFragment);
                    setTemperature(_setTemperature, thermostatDataSession.getNewHeatSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                } else if (SystemFragment._selected == 3) {
                    trans.hide(_setPointAutoFragment);
                    trans.show(_setPointFragment);
                    setTemperature(_setTemperature,
                            thermostatDataSession.getNewCoolSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                } else if (SystemFragment._selected == 0) {
                    trans.hide(_setPointAutoFragment);
                    trans.show(_setPointFragment);
                    setTemperature(_setTemperature, thermostatDataSession.getNewHeatSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                } else if (SystemFragment._selected == 6) {
                    // Position 6 shows the single set point panel with the cool set point and the
                    // dehumidifier text with help.
                    trans.hide(_setPointAutoFragment);
                    trans.show(_setPointFragment);
                    _followingText.setText(getString(R.string.dehumid_active));
                    _help.setVisibility(View.VISIBLE);
                    showFollowingScheduleFragment(trans);
                    setTemperature(_setTemperature,
                            thermostatDataSession.getNewCoolSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                }
                trans.commit();
            } catch (Exception e) {
                Timber.e( e);
                if(TotalComfortApp.getSharedApplication().isTab()){
                    GlobalLogout.logoutBlind(getActivity(), "Exception");
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            // Runs after the try, on both the success and the failure path.
            updateThirdPartyMessage();
        }

    }

    /**
     * Copies the fan selection from FanSettingsFragment's static field into the session.
     */
    public void fanModeSelected() {
        Timber.v("fanModeSelected()");
        thermostatDataSession.setNewFanSwitchPosition(FanSettingsFragment._selected);
    }
    /**
     * Ends with isCommunicationLost true only when some alert is CommunicationLost or DeviceLost,
     * compared case-insensitively: a match disables the controls and stops the loop, while each
     * non-matching alert before it sets the flag false. A null list sets false; an empty list
     * leaves the previous value. The upgrade check always follows.
     */
    private void checkForCommunicationLostError(ArrayList<ThermostatAlerts> thermostatAlerts)
    {
        String alertMessageID;
        Timber.v("fanModeSelected(thermostatAlerts: %s)", thermostatAlerts);
        if(thermostatAlerts!=null){
            for(ThermostatAlerts thermostatAlert:thermostatAlerts){
                alertMessageID=thermostatAlert.getAlertMessageID();
                // Breaking on the first match keeps a later non-matching alert from resetting the
                // flag.
                if(alertMessageID.equalsIgnoreCase("CommunicationLost") || alertMessageID.equalsIgnoreCase("DeviceLost")) {
                    isCommunicationLost = true;
                    disableButtonClicks();
                    break;
                }
                else {
                    isCommunicationLost=false;
                    continue;
                }
            }
        }else{
            isCommunicationLost=false;
        }
        // Runs whether or not communication was lost, so an upgrading thermostat also disables the
        // controls.
        checkForThermostatUpgrading();
    }
    /**
     * Reads the upgrade state from the application's thermostat data for the session's thermostat
     * id and disables the controls while it is true.
     */
    private void checkForThermostatUpgrading()
    {
        Timber.v("checkForThermostatUpgrading()");
        isThermostatUpgrading = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
                .getThermostatInfo().isUpgrading();
        if(isThermostatUpgrading)
        {
            disableButtonClicks();
        }
    }
    /**
     * Delegates to Utilities with the current activity; onCreateView calls it when no locations
     * result is loaded.
     */
    public void restoreDataHandler()
    {
        Timber.v("restoreDataHandler()");
        Utilities.restoreDataHandler(getActivity());
    }
    /**
     * Read by other classes to learn whether an edit is pending.
     */
    public boolean isModeChanged() {
        Timber.v("isModeChanged() => %s", modeChanged);
        return modeChanged;
    }

    public void setModeChanged(boolean modeChanged) {
        Timber.v("setModeChanged(modeChanged: %s)", modeChanged);
        this.modeChanged = modeChanged;
    }
    /**
     * Rounds half up on the fractional part. Example: 78.8 gives 79 and 78.4 gives 78. For
     * negatives the fraction is negative, so -2.7 gives -2.
     */
    private Number getRoundedSetPointsInCaseOfDREvent(Number setPoint) {
        Timber.v("getRoundedSetPointsInCaseOfDREvent(setpoint: %s)", setPoint);
        if (setPoint != null) {
            // The fraction is measured against the truncated integer part.
            double diff = setPoint.doubleValue() - setPoint.intValue();
            if (diff >= .5) {
                return setPoint.intValue() + 1;
            }
        }
        // A null set point reaches this line and throws.
        return setPoint.intValue();
    }

    /**
     * Sets the cool set point to the DR cool limit, converted to the display unit and rounded half
     * up, shows it in the given text, stores it, then applies the deadband rule for the change.
     */
    private void setCoolSetPointToDREventCoolsetPointLimit(TextView setpoint, String localyticsEventSource, String change) {
        Timber.v("setCoolSetPointToDREventCoolsetPointLimit(mode: %s, change: %s)", localyticsEventSource, change);
        float setPoint = getRoundedSetPointsInCaseOfDREvent(getDRSetPointBasedonUnit(TotalComfortApp.getSharedApplication()
                .getThermostatData(thermostatDataSession.getDeviceID()).getThermostatInfo().getDREventResponseInfo()
                .getCoolSetpointLimit().floatValue())).floatValue();

        setChangedTemperature(setpoint, setPoint, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewCoolSetPoint(setPoint);
        adjustDeadBand(localyticsEventSource, change);
    }

    /**
     * Mirror of the cool version: sets heat to the converted and rounded DR heat limit, shows and
     * stores it, then applies the deadband rule.
     */
    private void setHeatSetPointToDREventHeatsetPointLimit(TextView setpoint, String localyticsEventSource, String change) {
        Timber.v("setHeatSetPointToDREventHeatsetPointLimit(mode: %s, change: %s)", localyticsEventSource, change);
        float setPoint = getRoundedSetPointsInCaseOfDREvent(getDRSetPointBasedonUnit(TotalComfortApp.getSharedApplication()
                .getThermostatData(thermostatDataSession.getDeviceID()).getThermostatInfo().getDREventResponseInfo()
                .getHeatSetpointLimit().floatValue())).floatValue();
        setChangedTemperature(setpoint, setPoint, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewHeatSetPoint(setPoint);
        adjustDeadBand(localyticsEventSource, change);
    }

    /**
     * Tablet step after cancel hold during an offset event. For a cool change: a heat-only event
     * snaps heat to its limit, then steps cool; a cool-only event on an increase snaps cool to its
     * limit once; otherwise a reached positive cool limit alerts and snaps, else a normal step
     * follows. Heat changes mirror this with the sides swapped.
     */
    private void checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(DREventResponseInfo dREventResponseInfo, String localyticsEventSource, String change) {
        Timber.v("checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(mode: %s, change: %s)", localyticsEventSource, change);
        // Re-checks the same condition the callers tested, so this method does nothing when called
        // without it.
        if (checkForTabCancelHoldClickedOffsetDREventCombination(dREventResponseInfo)) {
            if (localyticsEventSource.equalsIgnoreCase("cool")
                    || localyticsEventSource.equalsIgnoreCase("autocool")) {
                // The heat set point shown beside the cool one
                String heatMode = localyticsEventSource.equalsIgnoreCase("cool") ? "heat" : "autoheat";
                // Heat-only event: heat is snapped to its limit in the text beside the cool one,
                // then cool takes a normal step.
                if (checkForHeatOnlyOffset(dREventResponseInfo)) {
                    setHeatSetPointToDREventHeatsetPointLimit(getSetPointTextView(heatMode), localyticsEventSource, change);
                    changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                } else if (change.equalsIgnoreCase("increase") && checkForCoolOnlyOffset(dREventResponseInfo)) {
                    // The first qualifying increase snaps cool to its limit unless it already
                    // equals the limit; later ones step normally.
                    if (isSetpointSetToDEEventLimit == false) {
                        isSetpointSetToDEEventLimit = true;
                        if (!checkCoolDRLimitsToCurrentSetpointEqual(dREventResponseInfo)) {
                            setCoolSetPointToDREventCoolsetPointLimit(getSetPointTextView(localyticsEventSource),
                                    localyticsEventSource, change);
                        } else {
                            changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                        }
                    } else {
                        changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                    }
                } else {
                    // A reached positive cool limit shows the alert once and snaps cool to the
                    // limit instead of stepping past it.
                    if (dREventResponseInfo.getCoolSetpointLimit() != null &&
                            dREventResponseInfo.getCoolSetpointLimit().floatValue() > 0 &&
                            isNewCoolSetPointLimitReached(dREventResponseInfo, change)) {
                        if (!PromptManager._isPromptShown) {
                            PromptManager._isPromptShown = true;
                            showEnergySavingAlert();
                        }
                        setCoolSetPointToDREventCoolsetPointLimit(getSetPointTextView(localyticsEventSource),
                                localyticsEventSource, change);
                    } else {
                        changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                    }
                }
            } else if (localyticsEventSource.equalsIgnoreCase("heat")
                    || localyticsEventSource.equalsIgnoreCase("autoheat")) {
                // The cool set point shown beside the heat one
                String coolMode;
                // The cool text beside the heat one is the single text for heat and the auto cool
                // text for auto heat.
                if (localyticsEventSource.equalsIgnoreCase("heat")) {
                    coolMode = "cool";
                } else {
                    coolMode = "autocool";
                }
                // Cool-only event: cool is snapped to its limit in the text beside the heat one,
                // then heat takes a normal step.
                if (checkForCoolOnlyOffset(dREventResponseInfo)) {
                    setCoolSetPointToDREventCoolsetPointLimit(getSetPointTextView(coolMode),
                            localyticsEventSource, change);
                    changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                } else if (change.equalsIgnoreCase("decrease") && checkForHeatOnlyOffset(dREventResponseInfo)) {
                    // The first qualifying decrease snaps heat to its limit unless it already
                    // equals the limit; later ones step normally.
                    if (isSetpointSetToDEEventLimit == false) {
                        isSetpointSetToDEEventLimit = true;
                        if (!checkWheatherHeatDRLimitsToCurrentSetpointsEqual(dREventResponseInfo)) {
                            setHeatSetPointToDREventHeatsetPointLimit(getSetPointTextView(localyticsEventSource),
                                    localyticsEventSource, change);
                        } else {
                            changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                        }
                    } else {
                        changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                    }
                } else {
                    // A reached positive heat limit shows the alert once and snaps heat to the
                    // limit instead of stepping past it.
                    if (dREventResponseInfo.getHeatSetpointLimit() != null &&
                            dREventResponseInfo.getHeatSetpointLimit().floatValue() > 0 &&
                            isHeatSetPointLimitReached(dREventResponseInfo, change)) {
                        if (!PromptManager._isPromptShown) {
                            PromptManager._isPromptShown = true;
                            showEnergySavingAlert();
                        }
                        setHeatSetPointToDREventHeatsetPointLimit(getSetPointTextView(localyticsEventSource),
                                localyticsEventSource, change);
                    } else {
                        changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                    }
                }
            }
        }
    }

    /**
     * Heat-only means a negative cool limit and a positive heat limit; a null limit on either side
     * gives false.
     */
    private boolean checkForHeatOnlyOffset(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkForHeatOnlyOffset()");
        boolean isHeatOnlyDREvent = false;
        if (dREventResponseInfo.getCoolSetpointLimit() != null && dREventResponseInfo.getCoolSetpointLimit().floatValue() < 0 && dREventResponseInfo.getHeatSetpointLimit() != null &&
                dREventResponseInfo.getHeatSetpointLimit().floatValue() > 0) {
            isHeatOnlyDREvent = true;
        }
        return isHeatOnlyDREvent;
    }

    /**
     * Cool-only means a positive cool limit and a negative heat limit; a null limit on either side
     * gives false.
     */
    private boolean checkForCoolOnlyOffset(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkForCoolOnlyOffset()");
        boolean isCoolOnlyDREvent = false;
        if (dREventResponseInfo.getCoolSetpointLimit() != null && dREventResponseInfo.getCoolSetpointLimit().floatValue() > 0 && dREventResponseInfo.getHeatSetpointLimit() != null &&
                dREventResponseInfo.getHeatSetpointLimit().floatValue() < 0) {
            isCoolOnlyDREvent = true;
        }
        return isCoolOnlyDREvent;
    }

    /**
     * True only on a tablet, during an offset DR event, after cancel hold was pressed and before
     * the next submit.
     */
    private boolean checkForTabCancelHoldClickedOffsetDREventCombination(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkForTabCancelHoldClickedOffsetDREventCombination()");
        boolean isTabAndCancelHoldAndOffsetDREvent = false;
        if (TotalComfortApp.getSharedApplication().isTab() && checkForOffsetDREvent(dREventResponseInfo) && isCancelHoldClicked
                ) {
            isTabAndCancelHoldAndOffsetDREvent = true;
        }
        return isTabAndCancelHoldAndOffsetDREvent;
    }

    /**
     * True for an event in Phase1 to Phase3 that is not opted out and whose non-null interval list
     * has a first entry without a duty cycle; the list must not be empty when present.
     */
    private boolean checkForOffsetDREvent(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkForOffsetDREvent()");
        boolean isOffsetDREvent = false;
        if (dREventResponseInfo != null && isDREventInSavings(dREventResponseInfo) && !dREventResponseInfo.isOptedOut()
                && dREventResponseInfo.get_DREventIntervalList() != null && dREventResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() == null) {
            isOffsetDREvent = true;
        }
        return isOffsetDREvent;
    }

    /**
     * One-unit raise of cool within its limits; raising cool widens the gap to heat, so no
     * deadband push follows.
     */
    private void setIncreaseCoolTemperature(TextView view) {
        Timber.v("setIncreaseCoolTemperature()");
        Number increasedSetpoint = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewCoolSetPoint(),
                _currentUIData.getCoolLowerSetptLimit(),
                _currentUIData.getCoolUpperSetptLimit(),
                _currentUIData.getDisplayedUnits());
        setChangedTemperature(view, increasedSetpoint, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewCoolSetPoint(increasedSetpoint);
        setCoolChangeSourcePartnerAsInternal();

    }

    /**
     * One-unit drop of heat within its limits; lowering heat widens the gap to cool, so no
     * deadband push follows.
     */
    private void setDecreaseHeatTemperature(TextView view) {
        Timber.v("setDecreaseHeatTemperature()");
        Number decreasedSetpoint = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(),
                _currentUIData.getHeatlowerSetptLimit(),
                _currentUIData.getHeatUpperSetptLimit(),
                _currentUIData.getDisplayedUnits());
        setChangedTemperature(view, decreasedSetpoint, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewHeatSetPoint(decreasedSetpoint);
        setHeatChangeSourcePartnerAsInternal();
    }

    /**
     * Normal one-unit step for the side named by the mode string, shown in the text that
     * getSetPointTextView maps that string to.
     */
    private void changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(String localyticsEventSource, String change) {
        Timber.v("changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(mode: %s, change: %s)", localyticsEventSource, change);
        TextView setpoint = getSetPointTextView(localyticsEventSource);
        if (localyticsEventSource.equalsIgnoreCase("cool")
                || localyticsEventSource.equalsIgnoreCase("autocool")) {
            if (change.equalsIgnoreCase("increase")) {
                setIncreaseCoolTemperature(setpoint);
            } else {
                setDecreaseCoolTemperature(setpoint);
            }
        } else if (localyticsEventSource.equalsIgnoreCase("heat")
                || localyticsEventSource.equalsIgnoreCase("autoheat")) {
            if (change.equalsIgnoreCase("increase")) {
                setIncreaseHeatTemperature(setpoint);
            } else {
                setDecreaseHeatTemperature(setpoint);
            }
        }
    }

    /**
     * Only a change toward the other side can close the gap: a cool decrease may push heat down
     * and a heat increase may push cool up.
     */
    private void adjustDeadBand(String localyticsEventSource, String change) {
        Timber.v("adjustDeadBand(mode: %s, change: %s)", localyticsEventSource, change);
        if (localyticsEventSource.equalsIgnoreCase("cool")
                || localyticsEventSource.equalsIgnoreCase("autocool")) {
            if (change.equalsIgnoreCase("decrease")) {
                changeHeatForDeadBand();
            }
        } else if (localyticsEventSource.equalsIgnoreCase("heat")
                || localyticsEventSource.equalsIgnoreCase("autoheat")) {
            if (change.equalsIgnoreCase("increase")) {
                changeCoolForDeadBand();
            }
        }
    }

    /**
     * "cool" and "heat" map to the single text, "autocool" to the auto cool text, and any other
     * string to the auto heat text.
     */
    private TextView getSetPointTextView(String localyticsEventSource) {
        Timber.v("getSetPointTextView(mode: %s)", localyticsEventSource);
        return (localyticsEventSource.equalsIgnoreCase("cool")
                || localyticsEventSource.equalsIgnoreCase("heat")) ? _setTemperature :
                (localyticsEventSource.equalsIgnoreCase("autocool")) ? _setCoolTemp :
                        _setHeatTemp;
    }

    /**
     * True when the new cool set point equals the limit exactly, after a Fahrenheit limit is
     * converted and rounded half up; the limit must be non-null.
     */
    private boolean checkCoolDRLimitsToCurrentSetpointEqual(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkCoolDRLimitsToCurrentSetpointEqual()");
        float currentSetpoint = thermostatDataSession.getNewCoolSetPoint().floatValue();
        float coolSetpointLimit = dREventResponseInfo.getCoolSetpointLimit().floatValue();
        if (!TemperatureHelper.isCelsius(thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits())) {
            coolSetpointLimit = getRoundedSetPointsInCaseOfDREvent((Float) TemperatureHelper.celsiusToFahrenheit(coolSetpointLimit)).floatValue();
        }
        // Exact float equality works here because both sides are whole degrees in Fahrenheit.
        if (currentSetpoint == coolSetpointLimit) {
            return true;
        }
        return false;
    }

    /**
     * Mirror of the cool check for the heat set point and the heat limit, with the same conversion
     * and rounding.
     */
    private boolean checkWheatherHeatDRLimitsToCurrentSetpointsEqual(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkWheatherHeatDRLimitsToCurrentSetpointsEqual()");
        float currentSetPoint = thermostatDataSession.getNewHeatSetPoint().floatValue();
        float heatSetPointLimit = dREventResponseInfo.getHeatSetpointLimit().floatValue();
        if (!TemperatureHelper.isCelsius(thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits())) {
            heatSetPointLimit = getRoundedSetPointsInCaseOfDREvent((Float) TemperatureHelper.celsiusToFahrenheit(heatSetPointLimit)).floatValue();
        }
        if (currentSetPoint == heatSetPointLimit) {
            return true;
        }
        return false;
    }

    public String getLocalyticsEventTag() {
        Timber.v("getLocalyticsEventTag() => %s", localyticsEventTag);
        return localyticsEventTag;
    }

    public void setLocalyticsEventTag(String localyticsEventTag) {
        Timber.v("setLocalyticsEventTag(%s)", localyticsEventTag);
        this.localyticsEventTag = localyticsEventTag;
    }
}
