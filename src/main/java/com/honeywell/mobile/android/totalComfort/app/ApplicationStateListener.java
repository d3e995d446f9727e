/*
 * Callbacks that ApplicationStateHandler makes when the app goes to background or foreground.
 */
package com.honeywell.mobile.android.totalComfort.app;

public interface ApplicationStateListener {
    
    public void applicationDidEnterBackground();
    public void applicationDidEnterForeground();
}
