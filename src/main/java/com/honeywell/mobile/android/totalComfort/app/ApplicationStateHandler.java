/*
 * Turns activity pause and resume calls into app background and foreground events for an
 * ApplicationStateListener. Pausing stamps the time and posts a check that reposts itself every
 * 500 ms while the activity stays paused. Once 500 ms have passed since the last pause, the check
 * reports background. Resuming clears the paused flag, which makes a pending check do nothing, and
 * reports foreground only if background was reported.
 */
package com.honeywell.mobile.android.totalComfort.app;

import android.os.Handler;
import android.os.Looper;

public class ApplicationStateHandler extends Handler {

    
    private static final int ACTIVITY_BACKGROUND_TIMEOUT = 500;
    private boolean _activityPaused = false;
    private ApplicationStateListener _listener = null;
    private long _lastPausedts;
    /**
     * Starts true, so the first resume also reports foreground.
     */
    private boolean _appDidEnterBackground = true;
    
    public ApplicationStateHandler(Looper looper, ApplicationStateListener listener) {
        super(looper);
        _listener = listener;
    }
    
    private final Runnable _activityTimer = new Runnable() {
        public void run() {
            long diff = System.currentTimeMillis() - _lastPausedts;
            
            if (_activityPaused) {
                if (diff < ACTIVITY_BACKGROUND_TIMEOUT) {
                    // Example: pause at 0, the check runs at once with a diff of 0, then again
                    // near 500 ms, where it reports background. A resume at 300 ms stops it.
                    ApplicationStateHandler.this.postDelayed(this, ACTIVITY_BACKGROUND_TIMEOUT);
                }
                else {
                    // Background the application
                    
                    _listener.applicationDidEnterBackground();
                    _appDidEnterBackground = true;
                }
            }
        };
    };
    
    /**
     * Call this on Activity.onPause
     */
    public void setActivityPaused() {
        
        _lastPausedts = System.currentTimeMillis();
        _activityPaused = true;
        this.post(_activityTimer);
    }
    
    /**
     * Call this on Activity.onResume
     */
    public void setActivityResumed() {
        
        _activityPaused = false;
        
        // Foreground the application if it was backgrounded.
        if (_appDidEnterBackground) {
            _listener.applicationDidEnterForeground();
            _appDidEnterBackground = false;
        }
    }
    
    public boolean isAppDidEnterBackground() {
    	return _appDidEnterBackground;
    }
}
