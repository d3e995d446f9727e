/*
 * Shows help text for fan settings. onCreateView restores the data handler if needed, records the
 * location as commercial ("C") or residential ("R") from the current UI data, and inflates the
 * layout. refreshViews appends the HTML help texts, including the circulate text only for
 * residential locations, and sets the title. refreshViews relies on onCreateView having set the
 * views and the location type. Each call appends again, so a second call repeats the text.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

public class ScheduleHelpFragment extends Fragment {

    private RelativeLayout _viewer;
    private TextView helpTitleTV, helpTextTV;
    /**
     * Set only in onCreateView, to "C" or "R", and read by refreshViews.
     */
    String locationType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The restore runs before the lines below read the current thermostat session.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

		/*
         * Location type decides which fan help texts are shown
		 */
        if (TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData().isCommercial()) {
            locationType = "C";
        } else {
            locationType = "R";
        }


        if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            _viewer = (RelativeLayout) inflater.inflate(R.layout.schedule_help_fragment, container, false);
        } else {
            _viewer = (RelativeLayout) inflater.inflate(R.layout.schedule_help_fragment, container, false);
        }
        initViews();
        return _viewer;
    }

    private void initViews() {
        helpTitleTV = (TextView) _viewer.findViewById(R.id.helpTitleTV);
        helpTextTV = (TextView) _viewer.findViewById(R.id.helpTextTV);
    }

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

    public void refreshViews() {
        // The On and Auto texts are always appended, in that order.
        helpTextTV.append(Utilities.fromHtml(getString(R.string.fan_help_text_on)));
        helpTextTV.append(Utilities.fromHtml(getString(R.string.fan_help_text_auto)));
        // The case-insensitive comparison means "r" matches the "R" set for non-commercial
        // locations.
        if (locationType.equalsIgnoreCase("r")) {
            helpTextTV.append(Utilities.fromHtml(getString(R.string.fan_help_text_circulate)));
        }

        helpTitleTV.setText(getActivity().getResources().getString(R.string.help_topic_title));
    }
}
