package com.honeywell.mobile.android.totalComfort.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;

/**
 * Shows the application settings (auto login, crash logs and analytics consent) of SettingsFragment,
 * which the layout holds, on its own screen, and leads to the stored logs.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds SettingsFragment itself, so no fragment transaction is needed here.
        setContentView(R.layout.settings_screen);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, because other screens replace it while they are shown.
        TotalComfortApp.getSharedApplication().setCurrentContext(this);
        LocalyticsUtils.tagScreen("Settings");
    }

    public void onBackClick(View view) {
        // Nothing is saved here; finishing is all that back does.
        finish();
    }

    public void onLoggingClick(View view) {
        startActivity(new Intent(this, LoggingActivity.class));
    }
}
