/*
 * Shows toggles for auto login, crash logs and analytics and keeps them in step with stored
 * preferences and the crash and analytics SDKs. onCreateView inflates a layout chosen by device,
 * binds the rows, attaches click listeners and sets the toggle states. onResume sets the title and
 * reads the states again. In demo mode all three rows are hidden. Auto login is kept directly in
 * the "myPrefs" shared preferences, while the two consent flags go through PreferencesUtil.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.PreferencesUtil;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.localytics.androidx.Localytics;

/**
 * The Class SettingsFragment is a fragment which holds the settings of the application
 * like auto login, crash logs and analytics consent.
 */
public class SettingsFragment extends Fragment {

    private ViewGroup viewer;
    private ToggleButton autoLoginToggleButton;
    private ToggleButton crashLogsToggleButton;
    private ToggleButton analyticsToggleButton;
    private ViewGroup autoLoginContainer;
    private ViewGroup crashLogsContainer;
    private ViewGroup analyticsContainer;

    public SettingsFragment(){
        viewer = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
            viewer = (ViewGroup) inflater.inflate(R.layout.settings_fragment_low_res_7inch, container, false);
        } else {
            viewer = (ViewGroup) inflater.inflate(R.layout.settings, container, false);
        }

        autoLoginContainer = viewer.findViewById(R.id.settings_auto_login_container);
        crashLogsContainer = viewer.findViewById(R.id.settings_data_consent_crash_logs_container);
        analyticsContainer = viewer.findViewById(R.id.settings_data_consent_analytics_container);

        autoLoginToggleButton = viewer.findViewById(R.id.settings_auto_login_toggle_button);
        crashLogsToggleButton = viewer.findViewById(R.id.settings_data_consent_crash_logs_toggle_button);
        analyticsToggleButton = viewer.findViewById(R.id.settings_data_consent_analytics_toggle_button);

        // Click listeners are used instead of checked-change listeners, so the setChecked calls in
        // setSettingsState do not write preferences back.
        autoLoginToggleButton.setOnClickListener(view -> setAutoLogin(((ToggleButton) view).isChecked()));

        // The crash-log choice is saved first. Turning it on sends pending reports, and turning it
        // off deletes them, before collection is switched to match the choice.
        crashLogsToggleButton.setOnClickListener(view -> {
            boolean isChecked = ((ToggleButton) view).isChecked();
            PreferencesUtil.setCrashLogs(getActivity(), isChecked);
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            if (isChecked) {
                crashlytics.sendUnsentReports();
            } else {
                crashlytics.deleteUnsentReports();
            }
            crashlytics.setCrashlyticsCollectionEnabled(isChecked);
        });

        // The opt-out and the upload pause are both the inverse of the toggle, so unchecking opts
        // out and stops uploads.
        analyticsToggleButton.setOnClickListener(view -> {
            boolean isChecked = ((ToggleButton) view).isChecked();
            PreferencesUtil.setAnalytics(getActivity(), isChecked);
            Localytics.setPrivacyOptedOut(!isChecked);
            Localytics.pauseDataUploading(!isChecked);
        });

        // The initial states are set here so the toggles are correct before the first resume.
        setSettingsState();

        return viewer;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeader();
        setSettingsState();
    }

    /**
     * The host activity must be a BaseActivity, or this cast fails.
     */
    private void setHeader() {
        ((BaseActivity) getActivity()).setTitleFromActivityLabel (R.id.title_text, getActivity().getResources().getString(R.string.settings));
    }

    private void setSettingsState() {
        // In demo mode the toggles are not read from storage; their rows are only hidden.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            autoLoginToggleButton.setChecked(isAutoLoginEnabled());
            crashLogsToggleButton.setChecked(PreferencesUtil.isCrashLogsEnabled(getActivity()));
            analyticsToggleButton.setChecked(PreferencesUtil.isAnalyticsEnabled(getActivity()));
            autoLoginContainer.setVisibility(View.VISIBLE);
            crashLogsContainer.setVisibility(View.VISIBLE);
            analyticsContainer.setVisibility(View.VISIBLE);
        } else {
            autoLoginContainer.setVisibility(View.GONE);
            crashLogsContainer.setVisibility(View.GONE);
            analyticsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the key has never been written; the key spelling must match the one used
     * in setAutoLogin.
     */
    private boolean isAutoLoginEnabled() {
        return getActivity()
                .getSharedPreferences("myPrefs", Activity.MODE_PRIVATE)
                .getBoolean("rememeber password", false);
    }

    private void setAutoLogin(boolean autoLoginEnabled) {
        SharedPreferences.Editor loginPrefsEditor =
                getActivity().getSharedPreferences("myPrefs",
                        Activity.MODE_PRIVATE).edit();
        // The old value is removed and the new one put in the same edit; commit writes
        // synchronously, and its boolean result is not checked.
        loginPrefsEditor.remove("rememeber password");
        loginPrefsEditor.putBoolean("rememeber password", autoLoginEnabled);
        loginPrefsEditor.commit();
    }
}
