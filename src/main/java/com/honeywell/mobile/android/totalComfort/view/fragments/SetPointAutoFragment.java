/*
 * Inflates the auto-mode set point layout, choosing a variant for Galaxy Note, for low-resolution
 * 7-inch tablets, or a default, and returns it without binding any data.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;

import java.io.Serializable;

import timber.log.Timber;

public class SetPointAutoFragment extends Fragment implements Serializable{

	private static final long serialVersionUID = -3429746375784711490L;
    private RelativeLayout viewer;

    public SetPointAutoFragment() {
		viewer = null;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        super.onCreateView(inflater, container, savedInstanceState);

		// The device checks run in order, so a device reporting both conditions gets the Galaxy
		// Note layout; each choice is logged at verbose level.
		if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
			Timber.v("inflate(R.layout.setpoint_fragment_auto_800x1280)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.setpoint_fragment_auto_800x1280, container, false);
		} else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
			Timber.v("inflate(R.layout.setpoint_fragment_auto_low_res_7_inch)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.setpoint_fragment_auto_low_res_7_inch, container, false);
		} else {
			Timber.v("inflate(R.layout.setpoint_fragment_auto)");
			viewer = (RelativeLayout) inflater.inflate(R.layout.setpoint_fragment_auto, container, false);
		}

        return viewer;
    }
}
