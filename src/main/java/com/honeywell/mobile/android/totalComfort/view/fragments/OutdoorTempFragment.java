/*
 * Inflates the outdoor temperature layout without attaching it to the container and returns it,
 * after a verbose log line; it adds no other behaviour.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;

import timber.log.Timber;

@SuppressWarnings("ConstantConditions")
public class OutdoorTempFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		Timber.v("inflate(R.layout.outdoor_temp_fragment_new)");
		View viewer = inflater.inflate(R.layout.outdoor_temp_fragment_new, container, false);
		return viewer;
	}
}
