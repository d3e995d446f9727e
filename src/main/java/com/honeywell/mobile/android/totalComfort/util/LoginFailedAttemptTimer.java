package com.honeywell.mobile.android.totalComfort.util;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Resets the failed-login count five minutes after the timer is started.
 */
public class LoginFailedAttemptTimer {
    Timer _timer;

    /**
     * Start timer to reset failed attempt count after 5 minutes of first attempt.
     */
    public void startLoginFailedAttemptTimer() {
        // Starting again cancels the pending reset, so the five minutes count from the latest
        // call.
        if (_timer != null) {
            _timer.cancel();
        }
        _timer = new Timer();
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                performTask();
            }
        }, 300000); // 5 minutes = 5 * 60 * 1000;
    }

    /**
     * Stop the login failed attempt timer.
     */
    public void stopLoginFailedAttemptTimer() {
        // Does nothing when no timer is active.
        if (_timer != null) {
            _timer.cancel();
            TotalComfortApp.getSharedApplication().setFailedAttempt(0);
            _timer = null;
        }
    }

    /**
     * Perform a function after the ending of the failed attempt timer.
     */
    private void performTask() {
        try {
            stopLoginFailedAttemptTimer();
            // Repeats the reset that stopLoginFailedAttemptTimer already made.
            TotalComfortApp.getSharedApplication().setFailedAttempt(0);

        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
