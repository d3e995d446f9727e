/*
 * Inflates the default how-many-periods layout without looking up any views or setting any
 * listeners. It restores the shared data handler first when the app has no locations result.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

public class ScheduleIHowManyPeriodsFragment extends Fragment{

    private LinearLayout _viewer;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        // Always uses the default layout, whatever the device class.
        _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_how_many_periods, container, false);
        return _viewer;
    }

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }
}
