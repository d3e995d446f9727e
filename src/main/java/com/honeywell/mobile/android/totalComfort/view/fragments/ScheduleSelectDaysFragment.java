package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectDaysListener;
import com.honeywell.mobile.android.totalComfort.model.GroupedDaysSet;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Guide-me-through step where the user picks the days the new schedule is for. Any of the seven
 * days can be picked; the days the session holds as selected before the guide opened (the group in
 * view) are picked at the start. Every pick is reported to the listener. On
 * phones, Next stays disabled until at least one day is picked; tablets go on with their own
 * Continue button, so Next is hidden there.
 */
public class ScheduleSelectDaysFragment extends Fragment {

    private ScheduleSelectDaysListener _listener;
    private LinearLayout _viewer;
    /**
     * dayCBs[i] is the box for dayNames[i], with Monday at index 0. getSelectedDays relies on this
     * pairing.
     */
    private CheckBox[] dayCBs;
    private Button nextBtn;

    /**
     * Day names as ScheduleInfo.getDay() holds them, in the order of the check boxes.
     */
    private final String[] dayNames = {ScheduleConstants.kMonday, ScheduleConstants.kTuesday,
            ScheduleConstants.kWednesday, ScheduleConstants.kThursday, ScheduleConstants.kFriday,
            ScheduleConstants.kSaturday, ScheduleConstants.kSunday};

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            _listener = (ScheduleSelectDaysListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement ScheduleSelectDaysListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_select_days_fragment, container, false);
        // refreshViews reads the boxes and nextBtn that initViews looks up, so it must run after
        // it. It sets Next for the preselected days.
        initViews();
        refreshViews();
        // Listeners are added after the preselection. setChecked does not fire a click listener in
        // any case.
        initClickListeners();
        return _viewer;
    }

    private void initViews() {
        dayCBs = new CheckBox[]{(CheckBox) _viewer.findViewById(R.id.mondayCB),
                (CheckBox) _viewer.findViewById(R.id.tuesdayCB),
                (CheckBox) _viewer.findViewById(R.id.wednesdayCB),
                (CheckBox) _viewer.findViewById(R.id.thursdayCB),
                (CheckBox) _viewer.findViewById(R.id.fridayCB),
                (CheckBox) _viewer.findViewById(R.id.saturdayCB),
                (CheckBox) _viewer.findViewById(R.id.sundayCB)};
        GroupedDaysSet defaultDays = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession()
                .getDefaultSelectedDayList();
        for (int i = 0; i < dayCBs.length; i++) {
            dayCBs[i].setChecked(defaultDays != null && defaultDays.contains(dayNames[i]));
        }
        nextBtn = (Button) _viewer.findViewById(R.id.nextBtn);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            // The button is hidden but not removed, so refreshViews still sets its enabled state
            // on tablets.
            nextBtn.setVisibility(View.GONE);
        }
    }

    private void initClickListeners() {
        for (CheckBox dayCB : dayCBs) {
            dayCB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Next is updated before the listener hears of the change, so the listener
                    // sees the same state the user does.
                    refreshViews();
                    _listener.onDaySelected();
                }
            });
        }

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _listener.onSelectDaysNextBtnClicked();
            }
        });
    }

    /**
     * Returns the picked days, Monday first, as ScheduleConstants names them, for example
     * "Monday" and "Friday".
     */
    public ArrayList<String> getSelectedDays() {
        // Never null: when no box is checked, the result is an empty list.
        ArrayList<String> selectedDays = new ArrayList<>();
        for (int i = 0; i < dayCBs.length; i++) {
            if (dayCBs[i].isChecked()) {
                selectedDays.add(dayNames[i]);
            }
        }
        return selectedDays;
    }

    /**
     * Next is enabled only while at least one day is picked, since the wizard goes on with the
     * first picked day.
     */
    public void refreshViews() {
        // Call only after onCreateView, since it reads dayCBs and nextBtn.
        nextBtn.setEnabled(!getSelectedDays().isEmpty());
    }
}
