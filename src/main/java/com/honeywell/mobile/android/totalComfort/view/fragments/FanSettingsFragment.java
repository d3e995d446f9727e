/*
 * Shows up to four fan-mode buttons for the current thermostat, lets the user pick one and submits
 * it. onCreateView inflates a layout chosen by screen class, looks up the buttons and wires the
 * click handlers. On phones it also applies the session's fan data (visibility, selection, enabled
 * state), while tablets get that step only through refreshViews. Each mode click stores an index
 * 0–3 in mode and in the app's data handler; on phones it compares that index with initialFanMode
 * to enable or disable Submit and Cancel. Submit writes the index back into the session's fan info
 * as a position string and reports it to the host activity, which onAttach requires to implement
 * both FanSelectedListener and SubmitButtonStateListener.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.FanSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonStateListener;
import com.honeywell.mobile.android.totalComfort.model.FanInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Provides UI to change the fan mode for the current thermostat
 * Fan mode can be set to Auto, On, Circulate & Follow Schedule (not all thermostats support these fan modes)
 */
public class FanSettingsFragment extends Fragment {

  private Button auto;
  private Button on;
  private Button circulate;
  private Button followSchedule;
  private Button submit;
  private Button cancel;
  private Button help;
  private RelativeLayout _viewer;
  private FanSelectedListener _click;
  private SubmitButtonStateListener _subButtonStateListener;
  public static int _selected = 0;
  private ThermostatDataSession thermostatDataSession;
  /**
   * Index of the last clicked mode (0 Auto, 1 On, 2 Circulate, 3 Follow Schedule); it stays 0
   * until a mode button is clicked, and doSubmitActions submits it.
   */
  private int mode;
  /**
   * Baseline index read from the thermostat in setUiData (−1 when the position string is not
   * recognised); on phones it becomes mode after each submit.
   */
  private int initialFanMode;
  private boolean isThermostatUpgrading = false;
  /**
   * Set true by every mode click, cleared on view creation, in setUiData and on tablet submit.
   */
  private boolean modeChanged;

  /**
   * Disables the submit & cancel buttons for smartphones when the mode equals the initial mode,
   * otherwise enables them
   */
  private void UpdateSubmitBtnProperties(int mode) {
    // Phone-only effect, since both helpers return early on tablets. Example: initialFanMode 1 and
    // the user clicks On, so mode 1 matches, the buttons are disabled and the unsubmitted flag is
    // cleared; clicking Auto instead gives mode 0, which enables them.
    if(mode == initialFanMode) {
      disableSubmitAndCancelButtonsForPhone();
      TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
    } else {
      enableSubmitAndCancelButtonsForPhone();
    }
  }

	/**@see androidx.fragment.app.Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle) */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater,container,savedInstanceState);
    // With no locations result in the app, the shared data handler is restored from the activity
    // before the session is read on the next line.
    if(TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
      restoreDataHandler();
    }
    thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

    // The checks run in order and the first match picks the layout; the default layout is used
    // when none match.
    if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
      _viewer = (RelativeLayout) inflater
          .inflate(R.layout.fansettings_fragment_540x960, container, false);
    } else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone())
      _viewer = (RelativeLayout) inflater
          .inflate(R.layout.fansettings_fragment_320x480, container, false);
    else if (TotalComfortApp.getSharedApplication().isGalaxyNote())
      _viewer = (RelativeLayout) inflater
          .inflate(R.layout.fansettings_fragment_800x1280, container, false);
    else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
      _viewer = (RelativeLayout)inflater
              .inflate(R.layout.fansettings_fragment_low_res_7_inch, container, false);
    }
    else

      _viewer = (RelativeLayout) inflater.inflate(R.layout.fansettings_fragment, container, false);

    // Must run before setUiData and initClickListeners, which both dereference the button fields
    // it fills.
    initViews();

    // The screen starts with no pending change, so phone Submit and Cancel begin disabled.
    setModeChanged(false);
    disableSubmitAndCancelButtonsForPhone();
    // Tablets skip setUiData here, so on tablets the fan data is applied only when refreshViews is
    // called.
    if (!TotalComfortApp.getSharedApplication().isTab()) {
      setUiData();
    }
    initClickListeners();

    LocalyticsUtils.tagScreen("Fan");

    return _viewer;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!TotalComfortApp.getSharedApplication().isTab()) {
      // On phones the activity's header is made visible again each time this fragment resumes.
      RelativeLayout header = (RelativeLayout) getActivity().findViewById(R.id.header_layout);
      header.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Create the "fan viewed" event.
   * <p>
   * All code that must occur before tagging the event occurs here, such as state updates or collecting data
   * then a helper method is called to do the actual tagging.
   * </p>
   */
  public void tagFanViewedEvent(String action){
    //build the attributes
    HashMap<String,String> attributes = new HashMap<String,String>();
    // Both states are mapped through getMode, so any index outside 0–3 is reported as "Auto"; for
    // example an initialFanMode of −1 is tagged as "Auto". Called with "Submit" from
    // doSubmitActions and "Cancel" from the Cancel handler.
    ThermostatInfo thermostatInfo =
            TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
                    .getCurrentThermostatInfo();
    TotalComfortApp.getSharedApplication()
            .getCurrentThermostatDataSession().getCurrentUIData();
    //set starting state as current fan operating state
    //set ending state as selected fan setting
    attributes.put("Starting Fan State", getMode(initialFanMode));
    attributes.put("Ending Fan State", getMode(mode));
    attributes.put("Model Type ID", thermostatInfo.getModelTypeID());
    attributes.put("Model Type Name", thermostatInfo.getModelTypeName());
    attributes.put("Action Taken", action);
    //finally tag the event
    LocalyticsUtils.tagEventWithAttributes("Fan Viewed", attributes);

  }

  /**
   * findViewById returns null when a layout lacks an id, which is why submit and cancel are
   * null-checked in initClickListeners and disableButtons.
   */
  private void initViews() {
    on = (Button) _viewer.findViewById(R.id.fan_on);
    auto = (Button) _viewer.findViewById(R.id.fan_auto);
    circulate = (Button) _viewer.findViewById(R.id.fan_circulate);
    followSchedule = (Button) _viewer.findViewById(R.id.fan_follow_schedule);
    submit = (Button) _viewer.findViewById(R.id.submitBtn);
    cancel = (Button) _viewer.findViewById(R.id.cancelBtn);
    help = (Button) _viewer.findViewById(R.id.help_button);
  }

  /**
   * Based on the API response set the expected visibility to display the items / buttons spawning the screen
   * @param fanButton the fan mode button to check
   * @return the visibility for the button
   */
  private int getVisibility(FanInfo fanInfo, Button fanButton) {
    // The button for the thermostat's current position stays visible even when its capability flag
    // is false. The match compares the position string with the button's label text, ignoring
    // case. For example, position "On" with canSetOn false still returns VISIBLE for the On
    // button.
    if (fanInfo.getPossition().equalsIgnoreCase(fanButton.getText().toString())) {
      return View.VISIBLE;
    }
    if (fanButton == auto) {
      if (fanInfo.isCanSetAuto()) {
        return View.VISIBLE;
      } else {
        return View.GONE;
      }
    }
    if (fanButton == on) {
      if (fanInfo.isCanSetOn()) {
        return View.VISIBLE;
      } else {
        return View.GONE;
      }
    }
    if (fanButton == circulate) {
      if (fanInfo.isCanSetCirculate()) {
        return View.VISIBLE;
      } else {
        return View.GONE;
      }
    }
    if (fanButton == followSchedule) {
      if (fanInfo.isCanFollowSchedule()) {
        return View.VISIBLE;
      } else {
        return View.GONE;
      }
    }
    // Any button other than the four mode buttons is left visible.
    return View.VISIBLE;
  }

  private void initClickListeners() {
    if (submit != null) {
      // Phones clear the unsubmitted-change flag before submitting; tablets leave their flag
      // alone.
      submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          if (!TotalComfortApp.getSharedApplication().isTab())
            TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
          doSubmitActions();
        }
      });
    }

    if(cancel != null){
      // Cancel rebuilds the UI from the session's unchanged data through refreshViews and disables
      // phone Submit and Cancel again. Outside demo mode it also restarts the refresh timer that
      // the mode handlers stopped, if a timer exists.
      cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          if (!TotalComfortApp.getSharedApplication().isTab()) {
            TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
          }
          refreshViews();
          disableSubmitAndCancelButtonsForPhone();
          if (!TotalComfortApp.getSharedApplication().isDemo()) {
            if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
              TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer()
                  .startVolatileThermostatDataRefreshTimer();
            }
          }
          tagFanViewedEvent("Cancel");
        }
      });
    }

    // All four mode handlers run the same steps. Each marks an unsubmitted change (a separate flag
    // on tablets) and stops the volatile data refresh timer outside demo mode. It then stores the
    // index in the data handler, highlights the button and sets mode. Phones compare mode with the
    // baseline; tablets ask the host to enable its own submit button.
    auto.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (!TotalComfortApp.getSharedApplication().isTab()) {
          TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
        } else {
          TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
        }
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
          TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer()
              .stopVolatileThermostatDataRefreshTimer();
        }
        TotalComfortApp.getSharedApplication().getDataHandler().setSelectedFanMode(0);
        setSelection(auto);
        mode = 0;
        if (!TotalComfortApp.getSharedApplication().isTab())
          UpdateSubmitBtnProperties(mode);
        setModeChanged(true);
        if (TotalComfortApp.getSharedApplication().isTab())
          _subButtonStateListener.enableSubmitButton(true);
      }
    });
    // Same steps as Auto with index 1.
    on.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (!TotalComfortApp.getSharedApplication().isTab()) {
          TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
        } else {
          TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
        }
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
          TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer()
              .stopVolatileThermostatDataRefreshTimer();
        }
        TotalComfortApp.getSharedApplication().getDataHandler().setSelectedFanMode(1);
        setSelection(on);
        mode = 1;
        if (!TotalComfortApp.getSharedApplication().isTab())
          UpdateSubmitBtnProperties(mode);
        setModeChanged(true);
        if (TotalComfortApp.getSharedApplication().isTab())
          _subButtonStateListener.enableSubmitButton(true);
      }
    });
    // Same steps as Auto with index 2.
    circulate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (!TotalComfortApp.getSharedApplication().isTab()) {
          TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
        } else {
          TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
        }
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
          TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer()
              .stopVolatileThermostatDataRefreshTimer();
        }
        TotalComfortApp.getSharedApplication().getDataHandler().setSelectedFanMode(2);
        setSelection(circulate);
        mode = 2;
        if (!TotalComfortApp.getSharedApplication().isTab())
          UpdateSubmitBtnProperties(mode);
        setModeChanged(true);
        if (TotalComfortApp.getSharedApplication().isTab())
          _subButtonStateListener.enableSubmitButton(true);
      }
    });
    // Same steps as Auto with index 3.
    followSchedule.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (!TotalComfortApp.getSharedApplication().isTab()) {
          TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
        } else {
          TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
        }
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
          TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer()
              .stopVolatileThermostatDataRefreshTimer();
        }
        TotalComfortApp.getSharedApplication().getDataHandler().setSelectedFanMode(3);
        setSelection(followSchedule);
        mode = 3;
        if (!TotalComfortApp.getSharedApplication().isTab())
          UpdateSubmitBtnProperties(mode);
        setModeChanged(true);
        if (TotalComfortApp.getSharedApplication().isTab())
          _subButtonStateListener.enableSubmitButton(true);
      }
    });
    // The help dialog's layout is picked by device class, and its text lists only the modes whose
    // buttons are currently visible.
    help.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.setTitle(getString(R.string.help_title));
        dialog.setCancelable(true);

        LinearLayout ll = null;


        if(TotalComfortApp.getSharedApplication().isGalaxyNote()){
           ll =
          (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.help_content_800x1280,
              null);
        }
        else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
          ll = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.help_content_low_res_7_inch, null);
        }
        else{
           ll =
          (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.help_content, null);
        }
        // Help is disabled while the dialog is built, then re-enabled right after show() and again
        // by the OK button.
        help.setEnabled(false);
        TextView help_tv = (TextView) ll.findViewById(R.id.help_content);

        // Reads the buttons' current visibility, so it must run after setUiData has hidden
        // unsupported modes.
        getFanHelpText(help_tv);
        dialog.setContentView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = (Button) ll.findViewById(R.id.ok_button);
        ok.setText(getString(R.string.ok_unsubmitted_change));
        ok.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            help.setEnabled(true);
          }
        });
        dialog.show();
        help.setEnabled(true);
      }
    });
  }

  /**
   * Converts the index to a position string and stores it in the session's fan info, so
   * enableButtonBackgrounds and getVisibility then see the submitted mode. Example: 3 becomes
   * "FollowSchedule".
   */
  private void setFanMode(int mode) {
    String fanSwitchStatus = getFanSwitchStatus(mode);
    thermostatDataSession.getCurrentThermostatInfo().getFan().setPossition(fanSwitchStatus);
  }

  /**
   * Disable the Submit and Cancel buttons
   */
  private void disableSubmitAndCancelButtonsForPhone() {
    // Tablets have no Submit or Cancel handled here; their submit button is driven through
    // _subButtonStateListener.
    if (!TotalComfortApp.getSharedApplication().isTab()) {
      submit.setEnabled(false);
      cancel.setEnabled(false);
    }
  }

  /**
   * Enable the Submit and Cancel buttons
   */
  private void enableSubmitAndCancelButtonsForPhone() {
    if (!TotalComfortApp.getSharedApplication().isTab()) {
      submit.setEnabled(true);
      cancel.setEnabled(true);
    }
  }

  /**
   * Configure UI for the data returned by the API
   */
  private void setUiData() {
    // Visibility and enabled state are applied first; each later check can only disable. So a fan
    // that can't be controlled, a lost-communication alert, an upgrade in progress or a blocking
    // hold always overrides the enable done above.
    try {
      setModeChanged(false);
      thermostatDataSession =
          TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
      FanInfo fan = thermostatDataSession.getCurrentThermostatInfo().getFan();
      // The position string becomes both the session's new fan switch position and the baseline;
      // an unrecognised string yields −1.
      thermostatDataSession.setNewFanSwitchPosition(selectFanSwitchPosition(fan));
      initialFanMode = thermostatDataSession.getNewFanSwitchPosition();
      // On tablets −1 falls to the default branch of setSelection(int), which highlights Auto.
      if (TotalComfortApp.getSharedApplication().isTab()) {
        setSelection(selectFanSwitchPosition(fan));
      }

      // setButtonVisibility hides by capability only; the call after this block recomputes
      // visibility so the current position stays shown.
      if (fan != null) {
        setButtonVisibility(fan);
        if (!TotalComfortApp.getSharedApplication().isTab()) {
          // On phones a send in progress disables every button, including Submit and Cancel.
          if (TotalComfortApp._isDataSending) {
            disableButtons(null);
            disableSubmitAndCancelButtonsForPhone();
          } else {
            enableButtons();
          }
        } else {
          enableButtons();
        }
      }
      setFanButtonVisibilityAsPerApiResponse(thermostatDataSession.getCurrentThermostatInfo()
          .getFan());

      if (!thermostatDataSession.getCurrentThermostatInfo().getFan().isCanControl()) {
        disableButtons(null);
      }

      checkForCommunicationLostError(thermostatDataSession.getCurrentThermostatInfo()
          .getThermostatAlerts());

      UiInfo uiInfo = thermostatDataSession.getCurrentUIData();
      thermostatDataSession.initDisplayData();
      // The hold text is compared with localized strings; vacation hold, dehumidify away or
      // holiday disables the mode buttons, as does the helper's dehumidify-away flag.
      String holdStatus = HoldStatusHelper.getZoneTextForHoldStatus(uiInfo.isDualSetpointStatus(),
          uiInfo.getSystemSwitchPosition(), uiInfo.getStatusHeat(), uiInfo.getStatusCool(),
          uiInfo.isCommercial(), uiInfo.isScheduleCapable(), uiInfo.getVacationHold());

      if (uiInfo != null) {
       if(holdStatus.equalsIgnoreCase(getString(R.string.vacation_hold)) || holdStatus.equalsIgnoreCase(getString(R.string.dehum_away)) || holdStatus.equalsIgnoreCase(getString(R.string.holiday))){
          disableButtons(null);
        }
        else if (HoldStatusHelper._isDehumAway) {
          disableButtons(null);
        }
      }

    } catch (IllegalStateException e) {
      // getString and similar calls throw IllegalStateException when the fragment is detached; the
      // error is logged and the remaining setup is skipped.
      Timber.e(e);
      return;
    }
  }

  /**
   * Case-insensitive mapping from position string to index; for example "circulate" gives 2.
   * Anything else, including "Unknown", gives −1, whereas getFanSwitchPosition maps "Unknown" to
   * 4.
   */
  private int selectFanSwitchPosition(FanInfo fan) {
    String buttonName = fan.getPossition();
    if (buttonName.equalsIgnoreCase("Auto")) {
      return 0;
    }
    if (buttonName.equalsIgnoreCase("On")) {
      return 1;
    }
    if (buttonName.equalsIgnoreCase("Circulate")) {
      return 2;
    }
    if (buttonName.equalsIgnoreCase("FollowSchedule")) {
      return 3;
    }
    return -1;
  }

  /**
   * Sets the selected fan mode
   */
  private void callFanModeSelectedListeners(int fanMode) {
    // Forwards to the host activity captured in onAttach.
    _click.onFanItemSelected(fanMode);
  }

  private void callFanModeChangedListeners(int fanMode) {
    _click.onFantemItemChanged(fanMode);
  }

  /**
   * Method Attaches interface to the activities
   */
  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    // This makes sure that the container activity has implemented
    // the interface for Event Listener. If not, it throws an exception
    try {
      // The host context must implement both listener interfaces; otherwise attaching fails with a
      // ClassCastException naming the missing interface.
      _click = (FanSelectedListener) activity;
    } catch (ClassCastException e) {
      Timber.e(e);
      throw new ClassCastException(activity + " must implement FanSelectedListener");
    }
    // This makes sure that the container activity has implemented
    // the interface for submit button state Listener. If not, it throws an exception
    try {
      _subButtonStateListener = (SubmitButtonStateListener) activity;
    } catch (ClassCastException e) {
      Timber.e(e);
      throw new ClassCastException(activity + " must implement SubmitButtonStateListener");
    }
  }

  /**
   * Clears all four highlights, then selects the given button; null leaves every button
   * unselected.
   */
  public void setSelection(Button button) {
    auto.setSelected(false);
    on.setSelected(false);
    circulate.setSelected(false);
    followSchedule.setSelected(false);
    if (button != null) {
      button.setSelected(true);
    }
  }

  /**
   * Any value outside 0–3, such as −1 or 4, highlights Auto.
   */
  public void setSelection(int fanSwitchPosition) {
    switch (fanSwitchPosition) {
      case 0:
        setSelection(auto);
        break;
      case 1:
        setSelection(on);
        break;
      case 2:
        setSelection(circulate);
        break;
      case 3:
        setSelection(followSchedule);
        break;
      default:
        setSelection(auto);
        break;
    }

  }

  /**
   * Sets the visibility of buttons based on the responses from the thermostat Response tags
   * CanSetAuto CanSetOn CanSetCirculate CanFollowSchedule
   */
  public void setButtonVisibility(FanInfo fan) {
    // Resets all four buttons to visible first, so a button hidden on an earlier call reappears
    // when its capability returns.
    showAll();
    if (!fan.isCanSetOn())
      on.setVisibility(View.GONE);
    if (!fan.isCanSetAuto())
      auto.setVisibility(View.GONE);
    if (!fan.isCanSetCirculate())
      circulate.setVisibility(View.GONE);
    if (!fan.isCanFollowSchedule())
      followSchedule.setVisibility(View.GONE);
  }

  /**
   * Each button's visibility comes from getVisibility, which keeps the active position visible
   * whatever its capability flag says.
   */
  public void setFanButtonVisibilityAsPerApiResponse(FanInfo fanInfo) {
    auto.setVisibility(getVisibility(fanInfo, auto));
    on.setVisibility(getVisibility(fanInfo, on));
    circulate.setVisibility(getVisibility(fanInfo, circulate));
    followSchedule.setVisibility(getVisibility(fanInfo, followSchedule));
  }

  private void showAll() {
    auto.setVisibility(View.VISIBLE);
    on.setVisibility(View.VISIBLE);
    circulate.setVisibility(View.VISIBLE);
    followSchedule.setVisibility(View.VISIBLE);
  }

  /**
   * Disable completely the screen
   */
  public void disableButtons(Button except) {
    // Disables the four mode buttons and, when present, Submit and Cancel. Help is hidden when the
    // fan can't be controlled. Backgrounds are then swapped for the disabled drawables.
    auto.setEnabled(false);
    on.setEnabled(false);
    circulate.setEnabled(false);
    followSchedule.setEnabled(false);

    if (thermostatDataSession != null) {
      if (!thermostatDataSession.getCurrentThermostatInfo().getFan().isCanControl()) {
        help.setVisibility(View.INVISIBLE);
      }
    }

    if (submit != null) {
      submit.setEnabled(false);
    }
    if (cancel != null) {
      cancel.setEnabled(false);
    }
    disableButtonBackgrounds();
  }

  /**
   * Enable the screens
   * <p>
   */
  public void enableButtons() {
    // Help is re-enabled and shown only when the fan can be controlled. enableButtonBackgrounds
    // then restores the selectors and re-applies the highlight from the session.
    auto.setEnabled(true);
    on.setEnabled(true);
    circulate.setEnabled(true);
    followSchedule.setEnabled(true);
    help.setEnabled(true);

    if (thermostatDataSession != null) {
      if (thermostatDataSession.getCurrentThermostatInfo().getFan().isCanControl()) {
        help.setVisibility(View.VISIBLE);
      }
    }

    enableButtonBackgrounds();
  }

  /**
   * Refresh the fragment
   * <p>
   */
  public void refreshViews() {
    // Re-reads the current session and rebuilds visibility, selection and enabled state.
    setUiData();
  }

  @Override
  public void onDestroyView() {
    Bundle outState = new Bundle();
    outState
        .putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedFanMode());
    super.onDestroyView();
  }

  /**
   * Returns the display name of the given fan mode
   * <p>
   */
  public String getMode(int mode) {
    // Analytics names for the indexes; any other value returns "Auto".
    switch (mode) {
      case 0:
        return "Auto";
      case 1:
        return "On";
      case 2:
        return "Circulate";
      case 3:
        return "Follow Schedule";
      default:
        return "Auto";
    }
  }

  /**
   * Enables the background ui for the fan mode buttons
   * <p>
   */
  private void enableButtonBackgrounds() {
    // Replacing the background resources is followed by re-selecting the button for the session's
    // fan position. A position of "Unknown" maps to 4 and so highlights Auto. Nothing happens
    // while no session is set.
    if (thermostatDataSession != null) {
      if (TotalComfortApp.getSharedApplication().isTab()) {
        setEnabledSelectorTab();
        setSelection(getFanSwitchPosition(thermostatDataSession.getCurrentThermostatInfo().getFan()
            .getPossition()));
      } else {
        setEnabledSelectorPhone();
        setSelection(getFanSwitchPosition(thermostatDataSession.getCurrentThermostatInfo().getFan()
            .getPossition()));
      }
    }
  }

  /**
   * Based on the button string returns the fan switch position in int
   * 
   */
  private int getFanSwitchPosition(String position) {
    // Same mapping as selectFanSwitchPosition, except "Unknown" gives 4 and only unmatched strings
    // give −1.
    if (position.equalsIgnoreCase("Auto")) {
      return 0;
    }
    if (position.equalsIgnoreCase("On")) {
      return 1;
    }
    if (position.equalsIgnoreCase("Circulate")) {
      return 2;
    }
    if (position.equalsIgnoreCase("FollowSchedule")) {
      return 3;
    }
    if (position.equalsIgnoreCase("Unknown")) {
      return 4;
    }
    return -1;
  }

  /**
   * Disable the background ui for the fan mode buttons
   */
  private void disableButtonBackgrounds() {

    // Every mode button first gets the plain disabled drawable; the selector helpers then give the
    // current position's button its own disabled drawable.
    if (TotalComfortApp.getSharedApplication().isTab()) {
      auto.setBackgroundResource(R.drawable.button_mode_tab_disabled);
      on.setBackgroundResource(R.drawable.button_mode_tab_disabled);
      circulate.setBackgroundResource(R.drawable.button_mode_tab_disabled);
      followSchedule.setBackgroundResource(R.drawable.button_mode_tab_disabled);
      setDisabledSelectorTab();
    } else {
      auto.setBackgroundResource(R.drawable.button_mode_disabled);
      on.setBackgroundResource(R.drawable.button_mode_disabled);
      circulate.setBackgroundResource(R.drawable.button_mode_disabled);
      followSchedule.setBackgroundResource(R.drawable.button_mode_disabled);
      setDisabledSelectorPhone();
    }
  }

  /**
   * Disables the fan mode button background
   */
  private void setDisabledSelectorPhone() {
    // Reads the session's new fan switch position without a null check, so thermostatDataSession
    // must be set. Values outside 0–3 leave all buttons with the plain disabled drawable.
    int fanPosition = -1;
    fanPosition = thermostatDataSession.getNewFanSwitchPosition();
    switch (fanPosition) {
      case 0:
        auto.setBackgroundResource(R.drawable.button_mode_auto_disabled);
        break;
      case 1:
        on.setBackgroundResource(R.drawable.button_mode_auto_disabled);
        break;
      case 2:
        circulate.setBackgroundResource(R.drawable.button_mode_auto_disabled);
        break;
      case 3:
        followSchedule.setBackgroundResource(R.drawable.button_mode_auto_disabled);
        break;
    }
  }

  /**
   * Disables the fan mode button background
   */
  private void setDisabledSelectorTab() {
    // The tablet variant skips the marking when no session is set.
    int fanPosition = -1;
    if (thermostatDataSession != null) {
      fanPosition = thermostatDataSession.getNewFanSwitchPosition();
      switch (fanPosition) {
        case 0:
          auto.setBackgroundResource(R.drawable.button_mode_auto_tab_disabled);
          break;
        case 1:
          on.setBackgroundResource(R.drawable.button_mode_auto_tab_disabled);
          break;
        case 2:
          circulate.setBackgroundResource(R.drawable.button_mode_auto_tab_disabled);
          break;
        case 3:
          followSchedule.setBackgroundResource(R.drawable.button_mode_auto_tab_disabled);
          break;
      }
    }
  }

  /**
   * Enable background ui for Phone
   * <p>
   */
  private void setEnabledSelectorPhone() {
    auto.setBackgroundResource(R.drawable.fan_button_selector_phone);
    on.setBackgroundResource(R.drawable.fan_button_selector_phone);
    circulate.setBackgroundResource(R.drawable.fan_button_selector_phone);
    followSchedule.setBackgroundResource(R.drawable.fan_button_selector_phone);
  }

  /**
   * Enable background ui for Tab
   * <p>
   */
  private void setEnabledSelectorTab() {
    auto.setBackgroundResource(R.drawable.fan_button_selector_tab);
    on.setBackgroundResource(R.drawable.fan_button_selector_tab);
    circulate.setBackgroundResource(R.drawable.fan_button_selector_tab);
    followSchedule.setBackgroundResource(R.drawable.fan_button_selector_tab);
  }

  /**
   * Returns the fan switch status string based on the possition
   * <p>
   */
  private String getFanSwitchStatus(int possition) {
    // Inverse of getFanSwitchPosition for 0–3 and −1; for example 2 gives "Circulate". Any other
    // value gives an empty string.
    if (possition == 0) {
      return "Auto";
    }
    if (possition == 1) {
      return "On";
    }
    if (possition == 2) {
      return "Circulate";
    }
    if (possition == 3) {
      return "FollowSchedule";
    }
    if (possition == -1) {
      return "Unknown";
    }
    return "";
  }

  /**
   * The event is tagged first, while initialFanMode still holds the earlier mode, so Starting and
   * Ending differ. The mode is then written to the session, and the host is told twice: selected,
   * then changed. Phones then move the baseline to mode, so clicking the same mode again disables
   * Submit.
   */
  public void doSubmitActions() {
    tagFanViewedEvent("Submit");
    if (TotalComfortApp.getSharedApplication().isTab())
      setModeChanged(false);
    setFanMode(mode);
    callFanModeSelectedListeners(mode);
    callFanModeChangedListeners(mode);
    disableSubmitAndCancelButtonsForPhone();
    if (!TotalComfortApp.getSharedApplication().isTab())
      initialFanMode = mode;
  }

  private void getFanHelpText(TextView content) {
    // Clears the text, then appends help for each visible mode in the order On, Auto, Circulate,
    // Follow Schedule; the submit text is always appended last.
    content.setText("");
    if (on.getVisibility() == View.VISIBLE) {
      content.append(Utilities.fromHtml(getString(R.string.fan_help_text_on)));
    }
    if (auto.getVisibility() == View.VISIBLE) {
      content.append(Utilities.fromHtml(getString(R.string.fan_help_text_auto)));
    }
    if (circulate.getVisibility() == View.VISIBLE) {
      content.append(Utilities.fromHtml(getString(R.string.fan_help_text_circulate)));
    }
    if (followSchedule.getVisibility() == View.VISIBLE) {
      content.append(Utilities.fromHtml(getString(R.string.fan_help_text_follow_schedule)));
    }
    content.append(Utilities.fromHtml(getString(R.string.fan_help_text_submit)));
  }

  /**
   * A null alert list skips the scan. The first CommunicationLost or DeviceLost alert, matched
   * ignoring case, disables the buttons and ends the loop. The upgrade check runs in every case.
   */
  private void checkForCommunicationLostError(ArrayList<ThermostatAlerts> thermostatAlerts) {

    if (thermostatAlerts != null) {
      for (ThermostatAlerts alert : thermostatAlerts) {
        String alertMsgID = alert.getAlertMessageID();
        if (alertMsgID.equalsIgnoreCase("CommunicationLost")
            || alertMsgID.equalsIgnoreCase("DeviceLost")) {
          disableButtons(null);
          break;
        }
      }
    }

    checkForThermostatUpgrading();
  }

  private void checkForThermostatUpgrading() {
    // Looks up the app's stored data for the current thermostat ID; while it reports an upgrade,
    // the buttons are disabled.
    isThermostatUpgrading = TotalComfortApp
        .getSharedApplication()
        .getThermostatData(
            thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo()
        .isUpgrading();
    if (isThermostatUpgrading) {
      disableButtons(null);
    }
  }

  /**
   * True between a mode click and the next reset by setUiData or a tablet submit.
   */
  public boolean isModeChanged() {
    return modeChanged;
  }

  public void setModeChanged(boolean modeChanged) {
    this.modeChanged = modeChanged;
  }

  public void restoreDataHandler(){
    // Delegates to Utilities with the hosting activity.
    Utilities.restoreDataHandler(getActivity());
  }
}
