/*
 * Shows a thermostat's dehumidification mode (Auto or Off) and its setpoint slider, and lets the
 * user stage changes that are passed to the hosting activity on submit. onCreateView inflates a
 * layout chosen by screen class and wires the listeners. onResume and refreshViews both run
 * setUiData, which reloads the current humidification info from the shared session, resets the
 * slider and buttons, then disables the controls when a hold status, device state, pending send,
 * missing control capability, lost-communication alert or firmware upgrade calls for it. Edits are
 * staged as the session's new dehumidification mode and the slider position. On phones they are
 * flagged as unsubmitted in the application object; on tablets they go through a listener. Submit
 * writes the chosen setpoints into static fields before notifying the activity.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.DehumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationItemChangedTabletListener;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.CustomSeekBar;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Overview: Fragment for displaying and setting the dehumidification
 * settings of a thermostat
 */
public class DehumidificationFragment extends Fragment {
	/**
	 * Set from the host activity in onAttach; the submit handler reaches it through
	 * callDehumidificationChangeListeners.
	 */
	private DehumidificationSelectedListener _click;
	private Button auto, off, increment, decrement, cancel, submit;
	private Button help;
	/**
	 * These three are static, so values written by the submit handler outlive this instance and
	 * are shared by every instance of the fragment.
	 */
	public static String _selectedmode;
	/**
	 * Starts at -1 and is written only on submit in Auto mode, when the deadband adjustment runs;
	 * otherwise it keeps its previous value.
	 */
	public static int _selectedHumidificationSetPoint = -1;
	public static int _selectedDehumidificationSetPoint;
	/**
	 * Assigned only in setUiData, so listeners that read it rely on setUiData having run (onResume
	 * calls it).
	 */
	private HumidificationInfo _humidificationInfo;
	private RelativeLayout _viewer;
	private CustomSeekBar customSeekBar;
	private RelativeLayout seekbarLayout;
	/**
	 * Only assigned on tablets in onAttach; every use sits in a tablet-only branch.
	 */
	private HumidificationItemChangedTabletListener _change;
	private TextView indoorHumidity;
	private ThermostatDataSession thermostatDataSession;
	/**
	 * Baseline values reported as the "Starting" attributes of the analytics event; they are reset
	 * to the submitted values after each submit.
	 */
	private String startingDeHumMode;
	private int startingDeHumSetPoint;
	private boolean isThermostatUpgrading = false;

	/**
	 * Restores the data handler first when no locations result is loaded, so the session read
	 * below has data. initViews must run before initClickListeners, because the listeners are
	 * attached to the views it looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		new IntentFilter("SliderSlided");

		if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
			restoreDataHandler();
		}
		thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
		// The screen checks are tried in order and the first match picks the layout; a device
		// matching none gets the default layout.
		if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
			_viewer = (RelativeLayout) inflater.inflate(R.layout.dehumidification_fragment_540x960, container, false);
		} else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
			_viewer = (RelativeLayout) inflater.inflate(R.layout.dehumidification_fragment_320x480, container, false);
		} else if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			_viewer = (RelativeLayout) inflater.inflate(R.layout.dehumidification_fragment_800x1280, container, false);
		} else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
			_viewer = (RelativeLayout) inflater.inflate(R.layout.dehumidification_fragment_low_res_7_inch, container, false);
		} else {
			_viewer = (RelativeLayout) inflater.inflate(R.layout.dehumidification_fragment, container, false);
		}

		initViews();
		initClickListeners();

		// The screen view is tagged here only on phones.
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			LocalyticsUtils.tagScreen("Dehumidification");
		}
		// Records the mode at creation so the first analytics event can report where the user
		// started.
		startingDeHumMode = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentHumidificationInfo()
				.getDehumidificationMode();
		return _viewer;

	}

	/**
	 * Sends one analytics event comparing the baseline mode and setpoint with the staged mode and
	 * the static humidification setpoint. Submit calls it before the baselines are overwritten;
	 * cancel calls it after the staged mode has been reverted, so the ending mode then equals the
	 * current mode.
	 */
	public void tagDeHumViewedEvent(String actionTaken) {
		HashMap<String, String> attributes = new HashMap<String, String>();
		ThermostatInfo thermostatInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo();
		TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData();
		attributes.put("Starting Dehum Mode", startingDeHumMode);
		attributes.put("Ending Dehum Mode", thermostatDataSession.getNewDehumidificationMode());
		attributes.put("Starting Dehum Set point", String.valueOf(startingDeHumSetPoint));
		attributes.put("Ending Dehum Set point", String.valueOf(_selectedHumidificationSetPoint));
		attributes.put("Model Type ID", thermostatInfo.getModelTypeID());
		attributes.put("Model Type Name", thermostatInfo.getModelTypeName());
		attributes.put("Action Taken", actionTaken);
		LocalyticsUtils.tagEventWithAttributes("Dehum Viewed", attributes);
	}

	/**
	 * indoorHumidity is looked up only on tablets and stays null on phones; setUiData writes to it
	 * only in a tablet branch.
	 */
	private void initViews() {
		auto = (Button) _viewer.findViewById(R.id.dehumidification_auto);
		off = (Button) _viewer.findViewById(R.id.dehumidification_off);
		increment = (Button) _viewer.findViewById(R.id.dehumidificationIncrBtn);
		decrement = (Button) _viewer.findViewById(R.id.dehumidificationDcrBtn);
		cancel = (Button) _viewer.findViewById(R.id.cancelBtn);
		submit = (Button) _viewer.findViewById(R.id.submitBtn);
		seekbarLayout = (RelativeLayout) _viewer.findViewById(R.id.hum_dehum_slider_layout);
		customSeekBar = (CustomSeekBar) _viewer.findViewById(R.id.seekBar);
		help = (Button) _viewer.findViewById(R.id.help_button);
		if (TotalComfortApp.getSharedApplication().isTab()) {
			indoorHumidity = (TextView) _viewer.findViewById(R.id.dehumidificationDescription);
		}
	}

	private void initClickListeners() {
		// The listener returns true, so it consumes every touch event on the slider. Only the
		// finger lift at ACTION_UP is handled, and the change is marked only when onUserTouch
		// returns true for that x position.
		customSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float x = event.getX();
					if (customSeekBar.onUserTouch(x)) {
						// Every edit handler uses the same split: phones set the app-wide
						// unsubmitted flag, while tablets tell the host activity through _change.
						if (!TotalComfortApp.getSharedApplication().isTab()) {
							TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
						} else {
							_change.changedHumidificationItem(true);
						}
						enableCancelSubmitBtns();
					}
				}
				return true;
			}

		});
		auto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the mode that is already selected does nothing, so nothing is flagged as
				// changed.
				if (!auto.isSelected()) {

					if (!TotalComfortApp.getSharedApplication().isTab()) {
						TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
					} else {
						_change.changedHumidificationItem(true);
					}

					enableCancelSubmitBtns();
					enableSlider();
					// The mode is only staged in the session here; nothing is applied until
					// submit.
					setDehumidificationMode("Auto");
					setSelection(auto);
				}
			}
		});

		off.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!off.isSelected()) {

					if (!TotalComfortApp.getSharedApplication().isTab()) {
						TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
					} else {
						_change.changedHumidificationItem(true);
					}

					enableCancelSubmitBtns();
					// The Off click disables the slider here. setSelection(off) then also disables
					// the increment and decrement buttons.
					disableSlider();
					setDehumidificationMode("Off");
					setSelection(off);
				}
			}
		});

		increment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Steps only while below the upper limit. For example, with an upper limit of 60
				// and progress at 60, the tap is ignored and nothing is marked changed.
				if (customSeekBar.getProgress() < _humidificationInfo.getDehumidificationUpperLimit()) {
					if (!TotalComfortApp.getSharedApplication().isTab()) {
						TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
					} else {
						_change.changedHumidificationItem(true);
					}

					enableCancelSubmitBtns();
					customSeekBar.inc();
				}
			}
		});
		decrement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is the mirror of the increment guard, checked against the lower limit.
				if (customSeekBar.getProgress() > _humidificationInfo.getDehumidificationLowerLimit()) {
					if (!TotalComfortApp.getSharedApplication().isTab()) {
						TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
					} else {
						_change.changedHumidificationItem(true);
					}
					enableCancelSubmitBtns();
					customSeekBar.dec();
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The event is tagged before the baselines are reset below, so it still carries
				// the values from before this submit.
				tagDeHumViewedEvent("Submit");
				if (!TotalComfortApp.getSharedApplication().isTab()) {
					TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
				} else {
					_change.changedHumidificationItem(false);
				}
				// The submitted mode is the one staged in the session, which may differ from what
				// the thermostat currently reports.
				_selectedmode = thermostatDataSession.getNewDehumidificationMode();
				if (_selectedmode.equalsIgnoreCase("Auto")) {
					_selectedDehumidificationSetPoint = customSeekBar.getProgress();
					// Only a deadband other than 0 or 255 is applied. When the dehumidification
					// setpoint sits less than one deadband above the humidification setpoint, the
					// humidification setpoint is pushed down.
					if (_humidificationInfo.getDeadband() != 0 && _humidificationInfo.getDeadband() != 255) {
						if ((_selectedDehumidificationSetPoint - _humidificationInfo.getHumidificationSetPoint()) < _humidificationInfo
								.getDeadband()) {
							// round the deadband up to the next multiple of 5
							int deadband = _humidificationInfo.getDeadband();
							// Worked example: deadband 7 gives 7 % 5 = 2, so deadband = 7 + (5 -
							// 2) = 10. With a dehumidification setpoint of 50 and a humidification
							// setpoint of 45, the gap of 5 is below 7, so the new humidification
							// setpoint becomes 50 - 10 = 40.
							if ((_humidificationInfo.getDeadband() % 5) != 0) {
								deadband = _humidificationInfo.getDeadband() + (5 - (_humidificationInfo.getDeadband() % 5));
							}
							_selectedHumidificationSetPoint = _selectedDehumidificationSetPoint - deadband;
							// The result is clamped to the humidification limits: first capped at
							// the upper limit, then raised to the lower limit if it fell below it.
							_selectedHumidificationSetPoint = Math.min(_selectedHumidificationSetPoint,
									_humidificationInfo.getHumidificationUpperLimit());
							_selectedHumidificationSetPoint = Math.max(_selectedHumidificationSetPoint,
									_humidificationInfo.getHumidificationLowerLimit());
						}
					}
				} else {
					// In Off mode the slider position is still stored, but the humidification
					// setpoint is left as it was.
					_selectedDehumidificationSetPoint = customSeekBar.getProgress();
				}
				// The baselines are moved to the submitted values, so the next analytics event
				// starts from this state.
				startingDeHumMode = _selectedmode;
				startingDeHumSetPoint = _selectedHumidificationSetPoint;
				disableCancelSubmitBtns();
				callDehumidificationChangeListeners(thermostatDataSession.getNewDehumidificationMode());
			}
		});
		// Reverts the staged mode to the thermostat's current mode and reloads the views from
		// session data, discarding slider edits as well.
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!TotalComfortApp.getSharedApplication().isTab()) {
					TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
				} else {
					_change.changedHumidificationItem(false);
				}
				thermostatDataSession.setNewDehumidificationMode(_humidificationInfo.getDehumidificationMode());
				refreshViews();
				disableCancelSubmitBtns();
				tagDeHumViewedEvent("Cancel");
			}
		});
		// The help button is disabled while the dialog is built and re-enabled right after show;
		// the OK handler also re-enables it when dismissing.
		help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				help.setEnabled(false);
				final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);

				// The dialog layout follows the same screen-class checks as onCreateView, falling
				// back to the default help layout.
				if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
					dialog.setContentView(R.layout.help_dialogue_800x1280);
				} else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
					dialog.setContentView(R.layout.help_dialogue_low_res_7_inch);
				} else {
					dialog.setContentView(R.layout.help_dialogue);
				}
				dialog.setTitle(getString(R.string.help_title));
				dialog.setCancelable(true);

				TextView text = (TextView) dialog.findViewById(R.id.TextView01);
				text.setText(Utilities.fromHtml(getString(R.string.dehumidification_help_text)));

				Button button = (Button) dialog.findViewById(R.id.Button01);
				button.setText(getText(R.string.ok_unsubmitted_change));
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dialog.dismiss();
						help.setEnabled(true);
					}
				});
				dialog.show();
				help.setEnabled(true);
			}
		});

		// Runs once after the first layout pass, then removes itself, and applies the slider
		// limits and setpoint once the layout has been measured. Any exception, such as one raised
		// while the humidification info is not yet loaded, is logged rather than thrown.
		seekbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				try {
					customSeekBar.setMax(_humidificationInfo.getDehumidificationUpperLimit());
					customSeekBar.setMin(_humidificationInfo.getDehumidificationLowerLimit());
					customSeekBar.setProgress(_humidificationInfo.getDehumidificationSetPoint());
					customSeekBar.invalidate();
				} catch (Exception e) {
					Timber.e(e);
				}
				seekbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		// Captures the baseline setpoint for analytics at the same time the listeners are wired.
		startingDeHumSetPoint = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentHumidificationInfo()
				.getDehumidificationSetPoint();
	}

	private void setDehumidificationMode(String mode) {
		thermostatDataSession.setNewDehumidificationMode(mode);
	}

	/**
	 * Calls the host's onDehumidificationItemSelected; the mode argument is not passed on.
	 */
	private void callDehumidificationChangeListeners(String mode) {
		_click.onDehumidificationItemSelected();
	}

	// setting the button selected as true
	public void setSelection(Button button) {
		if (button == off) {
			disableSlider();
			disableIncrDecrBtn();
		} else {
			enableSlider();
			enableIncrDecrBtn();
		}
		auto.setSelected(false);
		off.setSelected(false);
		if (button != null) {
			button.setSelected(true);
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		try {
			_click = (DehumidificationSelectedListener) activity;
		} catch (ClassCastException e) {
			Timber.e(e);
			throw new ClassCastException(activity + " must implement DehumSelectedListener");
		}
		if (TotalComfortApp.getSharedApplication().isTab()) {
			try {
				_change = (HumidificationItemChangedTabletListener) activity;
			} catch (ClassCastException e) {
				Timber.e(e);
				throw new ClassCastException(activity + " must implement HumidificationItemChangedTabletListener");
			}
		}
	}

	// setting button properties based on mode of thermostat
	public void setButtonProperties(HumidificationInfo _humidificationInfo) {
		showAll();
		disableCancelSubmitBtns();
		if (_humidificationInfo.getDehumidificationMode().equalsIgnoreCase("Off")) {
			disableIncrDecrBtn();
		} else {
			enableIncrDecrBtn();
		}
	}

	private void showAll() {
		auto.setVisibility(View.VISIBLE);
		off.setVisibility(View.VISIBLE);
	}

	/**
	 * On phones the session's UI data is first reloaded from the app's cached data for this
	 * thermostat and the display data is rebuilt; tablets skip straight to setUiData.
	 */
	public void refreshViews() {
		if (!TotalComfortApp.getSharedApplication().isTab()) {

			thermostatDataSession.setCurrentUIData(TotalComfortApp.getSharedApplication()
					.getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID()).getThermostatInfo().getThermostatUI());
			thermostatDataSession.initDisplayData();
		}
		setUiData();
	}

	/**
	 * Called after disableButtonBackgrounds has set a generic disabled drawable on both buttons,
	 * this marks the current mode's button with its own disabled drawable; any other mode leaves
	 * both generic.
	 */
	private void setDisabledSelectorPhone() {
		if (_humidificationInfo.getDehumidificationMode().equalsIgnoreCase("Auto")) {
			auto.setBackgroundResource(R.drawable.button_mode_auto_disabled);
		} else if (_humidificationInfo.getDehumidificationMode().equalsIgnoreCase("Off")) {
			off.setBackgroundResource(R.drawable.button_mode_off_disabled);
		}
	}

	private void setDisabledSelectorTab() {
		if (_humidificationInfo.getDehumidificationMode().equalsIgnoreCase("Auto")) {
			auto.setBackgroundResource(R.drawable.button_mode_auto_tab_disabled);
		} else if (_humidificationInfo.getDehumidificationMode().equalsIgnoreCase("Off")) {
			off.setBackgroundResource(R.drawable.button_mode_off_tab_disabled);
		}
	}

	private void setEnabledSelectorPhone() {
		auto.setBackgroundResource(R.drawable.auto_button_selector_phone);
		off.setBackgroundResource(R.drawable.off_button_selector_phone);
	}

	private void setEnabledSelectorTab() {
		auto.setBackgroundResource(R.drawable.auto_button_selector_tab);
		off.setBackgroundResource(R.drawable.off_button_selector_tab);
	}

	/**
	 * Matching ignores case, and any value other than "Off" resolves to the auto button, so the
	 * result is never null.
	 */
	private Button getDehumidificationButton(String newMode) {
		Button button = auto;

		if (newMode.equalsIgnoreCase("Off")) {
			button = off;
		} else if (newMode.equalsIgnoreCase("Auto")) {
			button = auto;
		}

		return button;
	}

	/**
	 * disableAutoOffButtons already applies the disabled backgrounds, so the last call repeats
	 * that step; the help button is left as it is.
	 */
	public void disableButtons() {
		disableAutoOffButtons(null);
		disableCancelSubmitBtns();
		disableSlider();
		disableIncrDecrBtn();
		disableButtonBackgrounds();
	}

	private void enableHelpButton() {
		help.setEnabled(true);
	}

	/**
	 * Order matters here. enableAutoOffButtons may disable the slider through setSelection when
	 * the mode is Off, the next two calls enable the controls again, and the final
	 * enableButtonBackgrounds runs setSelection once more. In Off mode the slider and step buttons
	 * therefore end up disabled.
	 */
	public void enableButtons() {
		enableAutoOffButtons();
		enableSlider();
		enableIncrDecrBtn();
		enableHelpButton();
		enableButtonBackgrounds();
	}

	public void disableAutoOffButtons(Button button) {
		auto.setEnabled(false);
		off.setEnabled(false);
		disableButtonBackgrounds();
	}

	public void enableAutoOffButtons() {
		auto.setEnabled(true);
		off.setEnabled(true);
		enableButtonBackgrounds();
	}

	/**
	 * The selection follows the thermostat's current mode from _humidificationInfo, not the staged
	 * mode; nothing happens while the session is null.
	 */
	private void enableButtonBackgrounds() {
		if (thermostatDataSession != null) {
			if (TotalComfortApp.getSharedApplication().isTab()) {
				setEnabledSelectorTab();
				setSelection(getDehumidificationButton(_humidificationInfo.getDehumidificationMode()));
			} else {
				setEnabledSelectorPhone();
				setSelection(getDehumidificationButton(_humidificationInfo.getDehumidificationMode()));
			}
		}
	}

	/*
	 * Function to enable the cancel and the submit buttons whenever there is
	 * a change in any of the options present
	 */
	private void enableCancelSubmitBtns() {
		cancel.setEnabled(true);
		submit.setEnabled(true);

	}

	private void disableCancelSubmitBtns() {
		cancel.setEnabled(false);
		submit.setEnabled(false);
	}

	private void disableSlider() {
		customSeekBar.setEnabled(false);
		disableSliderBG();
	}

	private void disableIncrDecrBtn() {
		increment.setEnabled(false);
		decrement.setEnabled(false);
	}

	private void enableIncrDecrBtn() {
		increment.setEnabled(true);
		decrement.setEnabled(true);
	}

	private void enableSlider() {
		customSeekBar.setEnabled(true);
		enableSliderBG();
	}

	/**
	 * Greys the slider background, using the large drawable on tablets.
	 */
	public void disableSliderBG() {
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			seekbarLayout.setBackgroundResource(R.drawable.background_humid_dehum_greyed);
		} else {
			seekbarLayout.setBackgroundResource(R.drawable.background_humid_dehum_greyed_large);
		}
	}

	public void enableSliderBG() {
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			seekbarLayout.setBackgroundResource(R.drawable.background_dehum);
		} else {
			seekbarLayout.setBackgroundResource(R.drawable.background_dehum_large);
		}
	}

	private void disableButtonBackgrounds() {

		if (TotalComfortApp.getSharedApplication().isTab()) {
			auto.setBackgroundResource(R.drawable.button_mode_tab_disabled);
			off.setBackgroundResource(R.drawable.button_mode_tab_disabled);
			setDisabledSelectorTab();
		} else {
			auto.setBackgroundResource(R.drawable.button_mode_disabled);
			off.setBackgroundResource(R.drawable.button_mode_disabled);
			setDisabledSelectorPhone();
		}
	}

	/**
	 * Behaves the same as refreshViews.
	 */
	public void onClickCancel() {
		refreshViews();
	}

	@Override
	public void onResume() {
		// The title is set only on phones; the activity's header layout is made visible on every
		// resume.
		super.onResume();
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			setTitle();
		}
		setUiData();
		RelativeLayout header = (RelativeLayout) getActivity().findViewById(R.id.header_layout);
		header.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the screen from the session, dropping any staged mode. Controls are first set from
	 * the data, then every later check can only disable them: a hold or away zone, the dehum-away
	 * flag, on phones a session state other than 1, 2 or 5 or a send in progress, missing control
	 * capability, a lost-communication alert, or an upgrade.
	 */
	private void setUiData() {
		try {
			thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
			_humidificationInfo = thermostatDataSession.getCurrentHumidificationInfo();
			// The staged mode is reset to the thermostat's reported mode, so an unsubmitted
			// Auto/Off change does not survive a refresh.
			thermostatDataSession.setNewDehumidificationMode(thermostatDataSession.getCurrentHumidificationInfo().getDehumidificationMode());
			setSliderProperties();
			setButtonProperties(_humidificationInfo);

			thermostatDataSession.initDisplayData();

			UiInfo userInterface = thermostatDataSession.getCurrentUIData();
			// The zone text derived from the UI status is compared with localized strings below to
			// detect vacation, dehumidification-away and holiday holds.
			String zone = HoldStatusHelper.getZoneTextForHoldStatus(userInterface.isDualSetpointStatus(), userInterface.getSystemSwitchPosition(),
					userInterface.getStatusHeat(), userInterface.getStatusCool(), userInterface.isCommercial(), userInterface.isScheduleCapable(), userInterface.getVacationHold());

			if (TotalComfortApp.getSharedApplication().isTab()) {
				// A leading space and a percent sign are added, so an indoor humidity of 45 shows
				// as " 45%".
				indoorHumidity.setText(" " + thermostatDataSession.getCurrentUIData().getIndoorHumidity() + "%");
			}

			// Dehumidification away status override
			if (userInterface != null) {
				if (zone.equalsIgnoreCase(getString(R.string.vacation_hold))) {
					disableButtons();
				} else if (zone.equalsIgnoreCase(getString(R.string.dehum_away))) {
					disableButtons();
				} else if (zone.equalsIgnoreCase(getString(R.string.holiday))) {
					disableButtons();
				} else {
					if (HoldStatusHelper._isDehumAway) {
						disableButtons();
					} else {
						// Tablets always enable the controls at this point; phones also require an
						// allowed session state and no data send in progress.
						if (!TotalComfortApp.getSharedApplication().isTab()) {
							if (thermostatDataSession.getCurrentState() != 2
									&& thermostatDataSession.getCurrentState() != 1
									&& thermostatDataSession.getCurrentState() != 5) {
								disableButtons();
							} else {

								if (TotalComfortApp._isDataSending) {
									disableButtons();
								} else {
									enableButtons();
								}
							}
						} else {
							enableButtons();
						}
					}
				}
			}

			disableCancelSubmitBtns();
			if (!_humidificationInfo.CanControlDehumidification()) {
				disableButtons();
			}
		} catch (IllegalStateException e) {
			Timber.e(e);
		}
		disableCancelSubmitBtns();

		// Runs outside the try block, so the alert and upgrade checks happen even when the block
		// above was cut short.
		checkForCommunicationLostError(thermostatDataSession.getCurrentThermostatInfo().getThermostatAlerts());
	}

	@Override
	public void onDestroyView() {

		final String SELECTED_MODE = "mode";
		Bundle outState = new Bundle();
		outState.putInt(SELECTED_MODE, TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode());
		super.onDestroyView();
	}

	private void setTitle() {
		final TextView title = (TextView) getActivity().findViewById(R.id.title_text);
		// Shows the user-defined name of the selected device as the activity title.
		title.setText(LocationListHelper.getDeviceInfoForSelectedDevice().getUserDefinedDeviceName());
	}

	/**
	 * Sets the same range and setpoint as the one-shot layout listener, but on every setUiData
	 * run.
	 */
	private void setSliderProperties() {
		customSeekBar.setMax(_humidificationInfo.getDehumidificationUpperLimit());
		customSeekBar.setMin(_humidificationInfo.getDehumidificationLowerLimit());
		customSeekBar.setProgress(_humidificationInfo.getDehumidificationSetPoint());
	}

	/**
	 * The first CommunicationLost or DeviceLost alert, matched ignoring case, disables the
	 * controls and ends the loop. The upgrade check runs afterwards in every case, including when
	 * the alert list is null.
	 */
	private void checkForCommunicationLostError(ArrayList<ThermostatAlerts> alerts) {
		if (alerts != null) {
			for (ThermostatAlerts thsAlert : alerts) {
				String alert = thsAlert.getAlertMessageID();

				if (alert.equalsIgnoreCase("CommunicationLost") || alert.equalsIgnoreCase("DeviceLost")) {
					disableButtons();
					break;
				}
			}
		}
		checkForThermostatUpgrading();
	}

	private void checkForThermostatUpgrading() {
		// Reads the upgrade flag from the app-level thermostat data looked up by this thermostat's
		// ID, and stores it on every call.
		isThermostatUpgrading = TotalComfortApp.getSharedApplication()
				.getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo().isUpgrading();
		if (isThermostatUpgrading) {
			disableButtons();
		}
	}

	/**
	 * Rebuilds the app-wide data handler from the host activity.
	 */
	public void restoreDataHandler() {
		Utilities.restoreDataHandler(getActivity());
	}
}
