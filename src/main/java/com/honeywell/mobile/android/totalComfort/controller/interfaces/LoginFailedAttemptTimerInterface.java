package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Notifies the listener once the lockout after failed logins has run out.
 */
public interface LoginFailedAttemptTimerInterface {

    /** Called when the login failed attempt timer has finished.*/
    void LoginFailedAttemptTimerIsFinished();

}
