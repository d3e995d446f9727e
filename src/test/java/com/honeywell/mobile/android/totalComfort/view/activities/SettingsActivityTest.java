/*
 * Flips the auto-login, crash-log consent and analytics consent toggles twice. After each
 * reopening of settings it checks that the toggles, the saved preference, and the crash and
 * analytics SDKs all agree.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ToggleButton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;
import com.localytics.androidx.Localytics;

import org.junit.Test;

public class SettingsActivityTest extends AppTestCase {
    /**
     * Order matters: assertSettings pairs these toggles with the auto-login flag first, then with
     * consent twice.
     */
    private static final int[] TOGGLES = {R.id.settings_auto_login_toggle_button,
            R.id.settings_data_consent_crash_logs_toggle_button, R.id.settings_data_consent_analytics_toggle_button};

    @Test
    public void autoLogInAndConsentsTurnOnAndOffAreKeptAndTakeEffect() {
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        tap(R.id.settings_button);
        // A fresh account starts with auto-login off and both consents on.
        assertSettings(false, true);

        for (int toggle : TOGGLES) {
            tap(toggle);
        }
        // Reopening the screen means the toggles show what was kept, not just what was tapped.
        reopenSettings();
        assertSettings(true, false);

        for (int toggle : TOGGLES) {
            tap(toggle);
        }
        reopenSettings();
        assertSettings(false, true);
    }

    private void reopenSettings() {
        tap(R.id.back_button);
        host.current(LocationActivity.class);
        tap(R.id.settings_button);
    }

    /** What the screen shows and what the app and the analytics and crash-report SDKs now hold. */
    private void assertSettings(boolean autoLogIn, boolean consent) {
        SettingsActivity screen = host.current(SettingsActivity.class);
        boolean[] checked = {autoLogIn, consent, consent};
        for (int i = 0; i < TOGGLES.length; i++) {
            assertEquals(host.visibleText(), checked[i], ((ToggleButton) screen.findViewById(TOGGLES[i])).isChecked());
        }
        // Auto-login is kept under this key in the private myPrefs file, with false as the
        // default.
        assertEquals(autoLogIn, screen.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("rememeber password", false));
        // Without consent, analytics is opted out and its uploading is paused; crash collection
        // follows consent directly.
        assertEquals(!consent, Localytics.isPrivacyOptedOut());
        assertEquals(!consent, Localytics.isDataUploadingPaused());
        assertEquals(consent, FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
    }
}
