/*
 * Inflates the indoor_temp_fragment_new layout and logs a verbose Timber message; it has no logic
 * of its own.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;

import timber.log.Timber;

public class IndoorTempFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.v("inflate(R.layout.indoor_temp_fragment_new)");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.indoor_temp_fragment_new, container, false);
    }
}
