/*
 * Shows a fixed hold screen with no behaviour of its own: onCreateView picks one of three layouts
 * by device class, logs which one it chose and returns it.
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

import timber.log.Timber;

public class TemporaryHoldFragment extends Fragment {


    public TemporaryHoldFragment() {
    }

    RelativeLayout viewer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The Galaxy Note check runs first, so a device that matches both checks gets the 800x1280
        // layout; every other device falls back to the default hold layout.
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            Timber.v("inflate(R.layout.hold_until_fragment_800x1280)");
            viewer = (RelativeLayout) inflater.inflate(R.layout.hold_until_fragment_800x1280, container, false);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            Timber.v("inflate(R.layout.hold_until_fragment_low_res_7_inch)");
            viewer = (RelativeLayout) inflater.inflate(R.layout.hold_until_fragment_low_res_7_inch, container, false);
        } else {
            Timber.v("inflate(R.layout.hold_until_fragment)");
            viewer = (RelativeLayout) inflater.inflate(R.layout.hold_until_fragment, container, false);
        }

        return viewer;
    }

}
