/*
 * Single no-argument callback reporting that the view has been refreshed.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface ScheduleSavingChangeFragmentListener {
    public void viewRefreshed();
}
