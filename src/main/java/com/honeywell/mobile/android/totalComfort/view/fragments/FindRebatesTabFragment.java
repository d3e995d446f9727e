/*
 * Shows a single button that opens the rebates screen, gated by two public flags the host sets. On
 * click, lost communication is checked first, then the can-control flag. Each blocked case logs a
 * "Selected Rebate Finder" analytics event with an explaining attribute and shows an OK prompt.
 * Otherwise the event is logged with the screen type only, and RebatesActivity is started. The
 * enable and disable methods use the button assigned in onCreateView, so they must be called after
 * the view exists.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.view.activities.RebatesActivity;

import java.util.HashMap;

/**
 * Fragment use to display the Find Rebates Button.
 */
public class FindRebatesTabFragment extends Fragment
{
    private RelativeLayout view;

    private Button findRebates;

    /**
     * Defaults to true, so clicks open rebates until the host reports the device cannot be
     * controlled.
     */
    public boolean canControlThermostat = true;

    /**
     * Defaults to false and is checked before canControlThermostat, so lost communication wins
     * when both block.
     */
    public boolean isCommunicationLost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = (RelativeLayout) inflater.inflate(R.layout.find_rebates_fragment, container, false);

        initViews();
        initClickListeners();
        return view;
    }

    private void initClickListeners()
    {
        findRebates.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // If communication is lost and control is also false, only the communication
                // prompt and attribute are produced.
                if (isCommunicationLost)
                {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("screenType", "Dashboard Tile");
                    attributes.put("Device Communication lost", "true");
                    LocalyticsUtils.tagEventWithAttributes("Selected Rebate Finder", attributes);

                    PromptManager.showPromptWithOkButton(getString(R.string.rebates_thermostat_alert_title),
                            getString(R.string.rebates_thermostat_alert_communication_message), getActivity());
                }
                else if (canControlThermostat == false)
                {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("screenType", "Dashboard Tile");
                    attributes.put("Device can Control", "false");
                    LocalyticsUtils.tagEventWithAttributes("Selected Rebate Finder", attributes);

                    PromptManager.showPromptWithOkButton(getString(R.string.rebates_thermostat_alert_title),
                            getString(R.string.rebates_thermostat_alert_can_control_message), getActivity());
                }
                else
                {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("screenType", "Dashboard Tile");
                    LocalyticsUtils.tagEventWithAttributes("Selected Rebate Finder", attributes);

                    loadRebatesActivity();
                }
            }
        });
    }

    private void loadRebatesActivity()
    {
        // Started from the host activity, so the fragment must be attached when clicked.
        final Intent iRebates = new Intent(getActivity(), RebatesActivity.class);
        getActivity().startActivity(iRebates);
    }

    private void initViews()
    {
        findRebates = (Button)view.findViewById(R.id.find_rebates);
    }

    /**
     * Requires onCreateView to have run, because findRebates is assigned only in initViews.
     */
    public void disableFindRebatesButton()
    {
        findRebates.setEnabled(false);
    }

    public void enableFindRebatesButton() {
        findRebates.setEnabled(true);
    }
}
