/*
 * Blocks login for a given number of milliseconds. Starting the timer sets the app's blocked flag
 * and the "isLoginBlocked" preference to true, then schedules a one-shot Timer task. When the
 * delay ends, or stop is called, the preference goes back to false and the failed-attempt count is
 * reset to 0. Only one Timer is held in _timer, so a new start replaces any pending one.
 */
package com.honeywell.mobile.android.totalComfort.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class LoginBlockTimer {
    Timer _timer;

    /**
     * Start timer to block the login.
     *
     * @param delay milliseconds to delay
     */
    public void startLoginBlockTimer(int delay) {
        // Cancelling first means a restart measures the new delay from now, and no earlier task
        // fires later.
        if (_timer != null) {
            _timer.cancel();
        }
        TotalComfortApp.getSharedApplication().setLoginBlocked(true);
        SharedPreferences loginSharedPreferences = TotalComfortApp.getSharedApplication().getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = loginSharedPreferences.edit();
        prefsEditor.putBoolean("isLoginBlocked", true);
        // commit writes synchronously, so the flag is stored before scheduling begins.
        prefsEditor.commit();
        _timer = new Timer();
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own background thread, not on the main thread.
                performTask();
            }
        }, delay);
    }

    /**
     * Stop the login block timer.
     */
    public void stopLoginBlockTimer() {
        // Does nothing when no timer is active. performTask relies on _timer still being set at
        // this point, so that the preference is cleared.
        if (_timer != null) {
            _timer.cancel();

            SharedPreferences loginSharedPreferences = TotalComfortApp.getSharedApplication().getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = loginSharedPreferences.edit();
            prefsEditor.putBoolean("isLoginBlocked", false);
            prefsEditor.commit();

            TotalComfortApp.getSharedApplication().setFailedAttempt(0);
            _timer = null;
        }
    }

    /**
     * Perform a function after the ending of the login block timer.
     */
    private void performTask() {
        try {
            stopLoginBlockTimer();
            TotalComfortApp.getSharedApplication().setFailedAttempt(0);

        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
