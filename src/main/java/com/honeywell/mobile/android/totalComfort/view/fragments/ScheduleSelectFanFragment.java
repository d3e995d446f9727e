/*
 * Shows the fan setting (on, auto or circulate) for one period of a guided schedule setup and
 * writes the user's pick straight into that period's ScheduleInfo in the current thermostat
 * session. onCreateView picks a layout for the device and sets the location type from the
 * session's UI data. It then runs initViews, refreshViews and initClickListeners in that order,
 * because the later steps use the view references the first one finds. refreshViews works out the
 * period from the fragment tag, loads that period's ScheduleInfo, and styles the buttons. Enabled
 * and disabled states are shown by alpha 255 versus 60 on the buttons, panel and header.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

public class ScheduleSelectFanFragment extends Fragment {
	private RadioButton onRB, autoRB, circulateRB;
    private ImageView helpBtn, headerIV;
    /**
     * Position of this period in the session's default guide-me-through list, 0 to 3, set from the
     * fragment tag in InitInitialData.
     */
    private int listIndex;
    /**
     * "C" when the session's UI data is commercial, otherwise "R"; it decides whether circulate,
     * its help text and the period icon appear.
     */
    private String locationType;
    private TextView headerTV, headerTVPhone;
    private ScheduleInfo scheduleInfo;
    private ThermostatDataSession _currentDataSession;
    private LinearLayout _viewer, fanLayout;
    /**
     * While true on tablets, setUpViews paints all three buttons with the gray disabled
     * background; only setFirstLoadStatus clears it.
     */
    private boolean firstLoad = true;

	public ScheduleSelectFanFragment() {
	}
		
	@Override
	public void onAttach(Context activity) {
        super.onAttach(activity);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);

        // With no locations result, the session data is restored first, since the rest of this
        // method reads the current thermostat session.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

        if (TotalComfortApp.getSharedApplication().isGalaxyNote())
        	_viewer = (LinearLayout) inflater.inflate(R.layout.schedule_select_fan_frgament_800x1280, container, false);
        else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet())
        	_viewer = (LinearLayout) inflater.inflate(R.layout.schedule_select_fan_frgament_low_res_7_inch, container, false);
        else
			_viewer =(LinearLayout)inflater.inflate(R.layout.schedule_select_fan_frgament, container, false);
			
		_currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
		if (( (ThermostatDataSession) _currentDataSession).getCurrentUIData().isCommercial())
			locationType = "C";
		else
			locationType = "R";


        initViews();
        // Passing false makes refreshViews end with disableViews, so the panel starts disabled on
        // every device until enableViews is called.
        refreshViews(false);
        initClickListeners();
        // On phones this runs disableViews a second time, which also disables the help button.
        if (!TotalComfortApp.getSharedApplication().isTab())
            disableViews();
		return _viewer;	
    }

    public void restoreDataHandler(){
        Utilities.restoreDataHandler(getActivity());
    }

    private void initViews() {
        onRB = (RadioButton)_viewer.findViewById(R.id.onRB);
        autoRB = (RadioButton)_viewer.findViewById(R.id.autoRB);
        circulateRB = (RadioButton)_viewer.findViewById(R.id.circulateRB);
		fanLayout = (LinearLayout)_viewer.findViewById(R.id.fanLayout);
        headerIV = (ImageView)_viewer.findViewById(R.id.guideMethroughFanHeaderIV);
        headerTV = (TextView)_viewer.findViewById(R.id.guideMethroughFanHeaderTV);
        // The help button is looked up only on phones, so on tablets helpBtn stays null and every
        // use of it is guarded by the same isTab check.
        if (!TotalComfortApp.getSharedApplication().isTab())
            helpBtn = (ImageView) _viewer.findViewById(R.id.helpBtn);
		headerTVPhone = (TextView)_viewer.findViewById(R.id.fanLabelTV);
    }
    /**
     * Order matters: setUpFanPanel may enable the buttons, a cancelled schedule then disables
     * them, and on a tablet's first load the gray backgrounds replace the red/gray selectors set
     * just before.
     */
    private void setUpViews() {
    	setUpFanPanel(scheduleInfo);
        if (TotalComfortApp.getSharedApplication().isTab())
            setHeadingAndIcon();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            onRB.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.schedule_fan_button_red_gray_selector));
            autoRB.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.schedule_fan_button_red_gray_selector));
            circulateRB.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.schedule_fan_button_red_gray_selector));
        }
        if (scheduleInfo.isIsCancelled())
            disableViews();
        if (this.firstLoad && TotalComfortApp.getSharedApplication().isTab()) {
            onRB.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_disabled_gray));
            autoRB.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_disabled_gray));
            circulateRB.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_disabled_gray));

        }
    }

    private void setHeadingAndIcon() {
        // The header strings are indexed by listIndex, so index 2 selects the third period's text.
        String[] headerText = ScheduleSettingsHelper.getHeaderTextForPeriod(getActivity(), locationType, ScheduleConstants.kTemperature);
        // Residential periods get icons: wake for 0, return for 2 and sleep for 3. Commercial
        // hides the icon and shows only the text.
        if (locationType.equalsIgnoreCase("r")) {
            if (listIndex == 0) {
                headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kWakeOcc1, locationType));
                headerTV.setText(headerText[0]);
            }
            else if (listIndex == 1) {
                // With four periods a day, index 1 is the leave period; with any other count,
                // index 1 shows the sleep icon.
                if (((ThermostatDataSession) _currentDataSession).getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4)
                    headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kLeaveUnOcc1, locationType));
                else
                    headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kSleepUnOcc2, locationType));
                headerTV.setText(headerText[1]);
            }
            else if (listIndex == 2) {
                headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kReturnOcc2, locationType));
                headerTV.setText(headerText[2]);
            }
            else if (listIndex == 3) {
                headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kSleepUnOcc2, locationType));
                headerTV.setText(headerText[3]);
            }
        }
        else {
            headerIV.setVisibility(View.GONE);
            if (listIndex == 0)
                headerTV.setText(headerText[0]);
            else if (listIndex == 1)
                headerTV.setText(headerText[1]);
            else if (listIndex == 2)
                headerTV.setText(headerText[2]);
            else if (listIndex == 3)
                headerTV.setText(headerText[3]);
        }
    }
    private void initClickListeners() {
        autoRB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button writes its constant into scheduleInfo, the object held in the
                // session's default list, so the choice lands in the session without a separate
                // save.
                scheduleInfo.setFanSwitch(ScheduleConstants.kAuto);
            }
        });

        onRB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scheduleInfo.setFanSwitch(ScheduleConstants.kOn);
            }
        });

        circulateRB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scheduleInfo.setFanSwitch(ScheduleConstants.kCirculate);
            }
        });
        if (!TotalComfortApp.getSharedApplication().isTab())
            helpBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog;
                    dialog = new Dialog(getActivity(), R.style.PauseDialog);

                    if (TotalComfortApp.getSharedApplication().isGalaxyNote())
                        dialog.setContentView(R.layout.help_dialogue_800x1280);
                    else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet())
                        dialog.setContentView(R.layout.help_dialogue_low_res_7_inch);
                    else
                        dialog.setContentView(R.layout.help_dialogue);

                    // The help dialog is cancelable and is also closed by its OK button.
                    dialog.setTitle(getString(R.string.help_title));
                    dialog.setCancelable(true);

                    TextView text = (TextView) dialog.findViewById(R.id.TextView01);

                    text.setText("");
                    text.append(Utilities.fromHtml(getString(R.string.fan_help_text_on)));
                    text.append(Utilities.fromHtml(getString(R.string.fan_help_text_auto)));
                    // Circulate help is added only for residential locations, matching
                    // setUpFanSettingsButtons, which hides the circulate button otherwise.
                    if (locationType.equalsIgnoreCase("r"))
                        text.append(Utilities.fromHtml(getString(R.string.fan_help_text_circulate)));

                    final Button dialogResponseButton = (Button)dialog.findViewById(R.id.Button01);
                    dialogResponseButton.setText(getString(R.string.ok));

                    dialogResponseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    // display dialog box.
                    dialog.show();
                }
            });
    }

    /**
     * isEmpty true keeps whatever enabled state setUpViews left; false forces everything disabled
     * afterwards.
     */
    public void refreshViews(boolean isEmpty) {
		InitInitialData();
    	setUpViews();
        if (!isEmpty)
            disableViews();
    }

    /**
     * Maps the fragment tag to a period index. Third and fourth tags count only when the day has
     * four periods. Otherwise listIndex keeps its earlier value, 0 on the first call; for example,
     * "fanThirdFragment" in a day with fewer periods loads index 0. The fragment is expected to
     * carry a tag.
     */
    private void InitInitialData() {
        String tag = this.getTag();
        if ( tag.equalsIgnoreCase("fanSecondFragment"))
            listIndex = 1;
        else if (tag.equalsIgnoreCase("fanFirstFragment"))
            listIndex = 0;

        if (((ThermostatDataSession) _currentDataSession).getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4) {
            if ( tag.equalsIgnoreCase("fanThirdFragment"))
                listIndex = 2;
            else if ( tag.equalsIgnoreCase("fanFourthFragment"))
                listIndex = 3;
        }
        // scheduleInfo is the list's own element, so the click listeners change the session entry
        // directly.
        scheduleInfo = ((ThermostatDataSession) _currentDataSession).getDefaultInfoListForGuideMeThrough().get(listIndex);
    }
    private void updateScheduleInfoInDefaultList() {
        ((ThermostatDataSession) _currentDataSession).getDefaultInfoListForGuideMeThrough().set(listIndex, scheduleInfo);
    }

    /**
     * Disables the three fan buttons and dims them; on phones it also disables the help button.
     */
    public void disableViews() {
        onRB.setEnabled(false);
        autoRB.setEnabled(false);
        circulateRB.setEnabled(false);
        setAlphaForDisabledViews();
        if (!TotalComfortApp.getSharedApplication().isTab())
            helpBtn.setEnabled(false);
	}
	
	/**
	 * An alpha of 60 out of 255 is about a quarter of full opacity. mutate() keeps the alpha
	 * change from reaching other views that load the same drawable resource.
	 */
	private void setAlphaForDisabledViews() {
		onRB.getBackground().mutate().setAlpha(60);
		autoRB.getBackground().mutate().setAlpha(60);
		circulateRB.getBackground().mutate().setAlpha(60);
		fanLayout.getBackground().setAlpha(60);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            // Disabled header text is black at alpha 60, while setAlphaForEnabledViews uses opaque
            // gray (120,120,120).
            headerTV.setTextColor(Color.argb(60, 0, 0, 0));
            headerIV.setImageAlpha(60);
        }

		else {
            headerTVPhone.setTextColor(Color.argb(60, 0, 0, 0));
            helpBtn.getDrawable().mutate().setAlpha(60);
        }
            
	}

	/**
	 * Reverses disableViews: it enables the three buttons and restores full opacity; on phones it
	 * also enables the help button.
	 */
	public void enableViews() {
        onRB.setEnabled(true);
        autoRB.setEnabled(true);
        circulateRB.setEnabled(true);
        setAlphaForEnabledViews();
        if (!TotalComfortApp.getSharedApplication().isTab())
            helpBtn.setEnabled(true);
	}

	private void setAlphaForEnabledViews() {
		onRB.getBackground().mutate().setAlpha(255);
		autoRB.getBackground().mutate().setAlpha(255);
		circulateRB.getBackground().mutate().setAlpha(255);
		fanLayout.getBackground().setAlpha(255);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            headerTV.setTextColor(Color.argb(255, 120, 120, 120));

            headerIV.setImageAlpha(255);
        }

		else {
            headerTVPhone.setTextColor(Color.argb(255, 120, 120, 120));
            helpBtn.getDrawable().mutate().setAlpha(255);
        }

	}
    /**
     * The panel is set up only when the fan switch is non-blank. A null or whitespace-only value
     * makes fanLayout INVISIBLE, which keeps its space in the layout, and leaves the buttons'
     * state untouched.
     */
    private void setUpFanPanel(ScheduleInfo dailySchedule) {
        
            if ((dailySchedule.getFanSwitch() != null && dailySchedule.getFanSwitch().trim().length() > 0)) {
                setFanSwitch();
            } else {
            	
                hideFanPanel();
            }
        
    }
    private void hideFanPanel() {
        fanLayout.setVisibility(View.INVISIBLE);
    }

	/**
	 * Enables first, then disables again if the schedule is cancelled, so a cancelled period
	 * always ends up dimmed.
	 */
	private void setFanSwitch() {
        setUpFanSettingsButtons();
		enableViews();
        if (scheduleInfo.isIsCancelled())
            disableViews();
	}
	
	/**
	 * Circulate is shown only for "R". The stored fan value is matched case-insensitively to check
	 * one button; an unknown value checks none.
	 */
	private void setUpFanSettingsButtons() {
        if (!locationType.equalsIgnoreCase("R"))
            circulateRB.setVisibility(View.GONE);
        else
            circulateRB.setVisibility(View.VISIBLE);

        if (scheduleInfo.getFanSwitch().equalsIgnoreCase(ScheduleConstants.kOn))
            onRB.setChecked(true);
        else if (scheduleInfo.getFanSwitch().equalsIgnoreCase(ScheduleConstants.kAuto))
            autoRB.setChecked(true);
        else if (scheduleInfo.getFanSwitch().equalsIgnoreCase(ScheduleConstants.kCirculate))
            circulateRB.setChecked(true);
	}

    /**
     * Called from outside to end the first-load gray styling; the next setUpViews keeps the
     * red/gray selectors.
     */
    public void setFirstLoadStatus() {
        this.firstLoad = false;
    }

    public boolean isEnabled() {
        // True only when the period has a non-blank fan switch and the on button is enabled; a
        // blank or hidden panel counts as disabled.
        return !(scheduleInfo.getFanSwitch() == null || scheduleInfo.getFanSwitch().trim().length() <= 0) && onRB.isEnabled();
    }
	
}
