/*
 * Inflates the following-schedule layout chosen by device checks: Galaxy Note first, then
 * low-resolution 7-inch tablet, otherwise the default layout. Each branch logs the chosen layout
 * at verbose level through Timber before inflating. The inflated root is stored and returned
 * without further setup.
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

/**
 * FollowingScheduleFragment inflates the following schedule
 * layout that fits the current screen size.
 */

public class FollowingScheduleFragment extends Fragment implements Serializable
{
    /**
     * Fixed serial version identifier required for the Serializable declaration to stay stable.
     */
    private static final long serialVersionUID = 5928698385711094059L;

    RelativeLayout viewer = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // Check order matters: a device that passes both checks gets the Galaxy Note layout.
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            Timber.v("inflate(R.layout.following_schedule_fragment_800x1280)");
            viewer = (RelativeLayout) inflater.inflate(R.layout.following_schedule_fragment_800x1280, container, false);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            Timber.v("inflate(R.layout.following_schedule_fragment_low_res_7_inch)");
            viewer = (RelativeLayout) inflater.inflate(R.layout.following_schedule_fragment_low_res_7_inch, container,
                    false);
        } else {
            Timber.v("inflate(R.layout.following_schedule_fragment)");
            viewer = (RelativeLayout) inflater.inflate(R.layout.following_schedule_fragment, container, false);
        }

        return viewer;
    }

}
