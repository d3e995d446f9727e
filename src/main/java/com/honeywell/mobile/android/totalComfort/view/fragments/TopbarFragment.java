/*
 * Builds the top bar with location, zone, sign-out and settings buttons and forwards each tap to
 * the host's TopbarClickListener. The sign-out button doubles as a button for a partner app. When
 * that app's launch intent exists, the button is restyled with the partner drawable and no text;
 * otherwise it keeps sign-out styling. onCreateView picks the style only from whether the app is
 * installed. onResume repeats the choice but also requires the broadcast receiver's state to match
 * the partner launch action. In demo mode the settings button is hidden.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.TopbarClickListener;
import com.honeywell.mobile.android.totalComfort.util.THDBroadcastReceiver;

import timber.log.Timber;

public class TopbarFragment extends Fragment {

    RelativeLayout _topBarLayout;
    Button _locationButton;
    Button _zoneButton;
    Button _signoutButton;
    Button _settingsButton;
    /**
     * Set in onAttach; every click handler calls it, so the host must implement
     * TopbarClickListener.
     */
    TopbarClickListener _topbarclick;

    public TopbarFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout viewer = (RelativeLayout) inflater.inflate(
                R.layout.topbar_fragment, container, false);

        _topBarLayout = (RelativeLayout) viewer
                .findViewById(R.id.top_bar_layout);
        // Taps on the bar background itself are reported too, not just taps on the buttons.
        _topBarLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                _topbarclick.onTopBarClicked();
            }
        });
        _locationButton = (Button) viewer.findViewById(R.id.locationsButton);
        _locationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                _topbarclick.onLocationButtonClicked();
            }
        });
        _zoneButton = (Button) viewer.findViewById(R.id.zonesButton);
        _zoneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                _topbarclick.onZoneButtonClicked();
            }
        });
        _signoutButton = (Button) viewer.findViewById(R.id.signout_button);
        _settingsButton = (Button) viewer.findViewById(R.id.settings_button);

        Intent intent = null;
        // A null launch intent means the package is not installed or has no launchable activity.
        intent = getActivity().getPackageManager()
                .getLaunchIntentForPackage("com.thehomedepot");
        // Settings styling is applied first and anchors the settings button to the left of the
        // sign-out button.
        setSettingsButton();
        if (intent == null) {
            setSignOutButton();
        } else {
            setTHDButton();
        }


        _signoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The listener runs first. Afterwards all four buttons are disabled when the
                // partner app is absent and enabled when it is present.
                _topbarclick.onSignoutButtonClicked();
                String packageName = "com.thehomedepot";
                PackageManager pm = getActivity().getPackageManager();
                Intent tempIntent = pm.getLaunchIntentForPackage(packageName);
                if (tempIntent == null) {
                    disableClick();
                } else {
                    enableClick();
                }

            }
        });

        _settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                _topbarclick.onSettingsButtonClicked();
            }
        });

        // GONE removes the button from the layout entirely; its click listener stays set.
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            _settingsButton.setVisibility(View.GONE);
        }
        return viewer;
    }

    public void disableClick() {
        _zoneButton.setEnabled(false);
        _locationButton.setEnabled(false);
        _signoutButton.setEnabled(false);
        _settingsButton.setEnabled(false);

    }

    public void enableClick() {
        _zoneButton.setEnabled(true);
        _locationButton.setEnabled(true);
        _signoutButton.setEnabled(true);
        _settingsButton.setEnabled(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            _topbarclick = (TopbarClickListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context
                    + " must implement TopbarClickListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = null;
        intent = getActivity().getPackageManager()
                .getLaunchIntentForPackage("com.thehomedepot");
        setSettingsButton();
        if (intent == null) {
            setSignOutButton();
        } else {
            // For example, with the app installed but thdState null or holding another value, the
            // sign-out style is used; only a case-insensitive match of the launch action shows the
            // partner button.
            if (THDBroadcastReceiver.thdState != null && THDBroadcastReceiver.thdState.equalsIgnoreCase("com.thehomedepot.LAUNCH_PARTER_APP")) {
                setTHDButton();
            } else {
                setSignOutButton();
            }
        }
    }


    private void setSettingsButton() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) _settingsButton
                .getLayoutParams();
        // The width of 250 and the padding of 15 are raw pixels, since LayoutParams and setPadding
        // take pixel values.
        param.addRule(RelativeLayout.LEFT_OF, R.id.signout_button);
        param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        param.width = 250;

        _settingsButton.setLayoutParams(param);
        _settingsButton.setPadding(15, 15, 15, 15);
        _settingsButton
                .setBackgroundResource(R.drawable.settings_button_selector_tab);
        _settingsButton.setText(R.string.settings);

    }

    private void setSignOutButton() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) _signoutButton
                .getLayoutParams();
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        param.width = 250;
        _signoutButton.setLayoutParams(param);
        _signoutButton.setPadding(15, 15, 15, 15);
        _signoutButton
                .setBackgroundResource(R.drawable.signout_button_selector_tab);
        _signoutButton.setText(R.string.sign_out);
    }


    private void setTHDButton() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) _signoutButton
                .getLayoutParams();
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Unlike the sign-out styling, the width wraps the drawable and the text is cleared, so
        // only the drawable shows.
        param.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        _signoutButton.setBackgroundResource(R.drawable.thd_button);
        _signoutButton.setText("");
    }
}
