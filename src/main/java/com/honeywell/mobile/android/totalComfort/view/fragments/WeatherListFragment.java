/*
 * Shows up to five weather entries in fixed section slots. onCreateView inflates a layout chosen
 * by screen class, collects the five section containers in order and creates the WeatherListItem
 * that builds each entry's view. A caller then sets the temperature unit and passes the weather
 * list to inflateViews, which adds entry i to section i.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.WeatherInfo;

import java.util.ArrayList;

import timber.log.Timber;

public class WeatherListFragment extends Fragment {

    private LinearLayout _viewer;
    private String thermostatTempUnit;
    private LinearLayout first_section;
    private LinearLayout second_section;
    private LinearLayout third_section;
    private LinearLayout fourth_section;
    private LinearLayout fifth_section;
    private ArrayList<LinearLayout> layoutArray;
    private WeatherListItem list;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The checks run in order, so the first matching device class wins; the default layout
        // covers every other device.
        try {
            if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.weather_list_fragment_540x960, container, false);
            } else if (TotalComfortApp.getSharedApplication().isVeryHighResolutionPhone()) {
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.weather_list_fragment_720x1280, container, false);
            } else if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.weather_list_fragment_800x1280, container, false);
            } else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.weather_list_fragment_320x480, container, false);
            } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.weather_list_fragment_low_res_7_inch, container, false);
            } else {
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.weather_list_fragment, container, false);
            }
        } catch (OutOfMemoryError e) {
            Timber.e(e);
            System.gc();
            _viewer = (LinearLayout) inflater.inflate(
                    R.layout.weather_list_fragment, container, false);
        }
        initViews(_viewer);
        list = new WeatherListItem(getActivity());
        return _viewer;
    }

    private void initViews(View view) {

        first_section = (LinearLayout) view.findViewById(R.id.first_section);
        second_section = (LinearLayout) view.findViewById(R.id.second_section);
        third_section = (LinearLayout) view.findViewById(R.id.third_section);
        fourth_section = (LinearLayout) view.findViewById(R.id.fourth_section);
        fifth_section = (LinearLayout) view.findViewById(R.id.fifth_section);

        // The order here fixes which slot each index maps to: index 0 goes to first_section and
        // index 4 to fifth_section.
        layoutArray = new ArrayList<>();
        layoutArray.add(first_section);
        layoutArray.add(second_section);
        layoutArray.add(third_section);
        layoutArray.add(fourth_section);
        layoutArray.add(fifth_section);

    }


    /**
     * Appends without clearing the sections, so a second call adds another view to each slot. A
     * list of more than five entries throws IndexOutOfBoundsException at index 5, and a shorter
     * list leaves the later sections empty. Needs onCreateView to have run first.
     */
    public void inflateViews(ArrayList<WeatherInfo> weatherInfoList) {
        for (int i = 0; i < weatherInfoList.size(); i++) {
            // Passes the unit last given to setThermostatTempUnit, or null if it was never set.
            View view = list.getView(weatherInfoList.get(i), i, thermostatTempUnit);
            layoutArray.get(i).addView(view);
        }
    }

    public String getThermostatTempUnit() {
        return thermostatTempUnit;
    }


    public void setThermostatTempUnit(String thermostatTempUnit) {
        this.thermostatTempUnit = thermostatTempUnit;
    }
}
