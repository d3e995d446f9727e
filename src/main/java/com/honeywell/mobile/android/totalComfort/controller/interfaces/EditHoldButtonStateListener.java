/*
 * Callbacks that pass a flag to enable a button or show submit.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface EditHoldButtonStateListener {
    public void enableButton(boolean isEnabled);
    public void changeSubmitButtonVisibility(boolean isVisible);


}
