/*
 * Shows a splash layout sized for the device, stores the device's screen-class flags on the shared
 * application object, and after a delay moves on to the login screen. onResume posts the
 * splashFinished runnable with a splashTime delay. onPause sets _isSentToBackground, so a run that
 * fires while the activity is paused does nothing, and the next onResume posts a fresh one. When
 * the delay ends, onSplashFinish checks whether the device is rooted using the Crashlytics
 * CommonUtils helper. A rooted device gets a warning dialog wired to listener, and any other
 * device goes straight to LoginActivity.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

/**
 * The loading screen which will be displayed when the app is started.
 */
public class LoadingDisplayActivity extends Activity {

    /**
     * Passed to the rooted-device dialog. Continue takes the same login path as an unrooted
     * device, while close only finishes this activity without starting login.
     */
    private final RootAlertDialogButtonClickListener listener = new RootAlertDialogButtonClickListener() {

        @Override
        public void onContinueClick() {
            launchLoginActivity();
        }

        @Override
        public void onCloseAppClick() {
            finish();
        }

    };

    /**
     * Variable to delay the time.
     */
    protected int splashTime = 2000;
    /**
     * Handler object.
     */

    Handler handler = new Handler();
    /**
     * Boolean flag for sendtobackground.
     */

    boolean _isSentToBackground = false;

    /**
     * Setup view.
     *
     * @param icicle The parameters required while performing the initialization.
     */
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        setRequestedOrientation(Utilities.getOrientation(this));
        // Clears the badge count held by the shared data handler each time the app starts here.
        TotalComfortApp.getSharedApplication().getDataHandler().setBadgeCount(0);
        // When this activity is not the root of its task yet was started from the launcher with
        // ACTION_MAIN, the app already has a running task, for example when the launcher icon is
        // tapped again. Finishing returns the user to that task, and the return skips all setup
        // below, including setContentView.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null
                    && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // These device-class flags are computed once here and read later by other screens, such as
        // LocationActivity choosing its layout from isGalaxyNote and isLowRes7InchTablet.
        TotalComfortApp.getSharedApplication().setHighResolutionPhone(Utilities.isHighResolutionPhone(this));
        TotalComfortApp.getSharedApplication().setGalaxyNote(Utilities.isGalaxyNote(this));
        TotalComfortApp.getSharedApplication().setLowRes7InchTablet(Utilities.isLowResolutionTab(this));
        TotalComfortApp.getSharedApplication().setVeryHighResolutionPhone(Utilities.isVeryHighResolutionPhone(this));
        TotalComfortApp.getSharedApplication().setLowResolutionPhone(Utilities.isLowResolutionPhone(this));
        TotalComfortApp.getSharedApplication().setFullHDPhone(Utilities.isFullHDPhone(this));
        TotalComfortApp.getSharedApplication().setQHDPhone(Utilities.isQHDPhone(this));
        TotalComfortApp.getSharedApplication().setHasApplicationVariables(true);
        Utilities.setApplicationID();
        // Galaxy Note devices and low-resolution 7-inch tablets share the 800x1280 layout, and
        // every other device gets the default one.
        if (Utilities.isGalaxyNote(this)) {
            setContentView(R.layout.loading_display_800x1280);
        } else if (Utilities.isLowResolutionTab(this)) {
            setContentView(R.layout.loading_display_800x1280);
        } else {
            setContentView(R.layout.loading_display);
        }
    }

    private void onSplashFinish() {
        if (CommonUtils.isRooted()) {
            Utilities.showDialogForRootedDevice(listener, this);
        } else {
            launchLoginActivity();
        }
    }

    private void launchLoginActivity() {
        // Resets the app's flags and timer before login starts, then finishes so that back from
        // login does not return to the splash.
        TotalComfortApp.getSharedApplication().resetFlagsAndTimer();
        final Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Removes the pending delayed run so it cannot start login a second time. The root check
        // and launch path then runs at once instead of waiting out the delay.
        handler.removeCallbacks(splashFinished);
        onSplashFinish();
        finish();
    }


    /**
     * Called when activity becomes not visible; marks it as sent to background.
     */
    @Override
    protected void onPause() {
        _isSentToBackground = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalyticsUtils.tagScreen("Connect");
        _isSentToBackground = false;
        // Every resume posts a new run with the full delay. For example, pausing 1000 ms in and
        // then resuming waits another 2000 ms from the resume.
        handler.postDelayed(splashFinished, splashTime);
    }

    Runnable splashFinished = new Runnable() {
        @Override
        public void run() {
            // The flag is read when the run fires, so a run that fires while the activity is
            // paused is dropped rather than delayed.
            if (!_isSentToBackground) {
                onSplashFinish();
            }
        }
    };

    /**
     * This listener listens for the response from the customer
     * for the root detection feature.
     */
    public interface RootAlertDialogButtonClickListener {
        /**
         * When the customer clicks on continue button
         */
        void onContinueClick();

        /**
         * When the customer clicks on close button
         */
        void onCloseAppClick();
    }
}
