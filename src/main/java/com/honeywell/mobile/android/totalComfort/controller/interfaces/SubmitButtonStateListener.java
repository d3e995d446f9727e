package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * interface which is used to change  the status of the SubmitButton in View  System data
 */
public interface SubmitButtonStateListener {

    /**
     * Enable Or Disable the Button based on the values.
     *
     * @param isEnabled Passing the isEnabled for enabling button.
     */
    public void enableSubmitButton(boolean isEnabled);
}
