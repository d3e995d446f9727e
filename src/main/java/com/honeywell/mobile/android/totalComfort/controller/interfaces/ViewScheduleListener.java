package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Callbacks for the submit and cancel buttons in the view schedule fragment.
 */
public interface ViewScheduleListener {

    /**
     * when submit button is clicked in view schedule  fragment.
     */
    void onSubmitButtonPressed();

    /**
     * when cancel button is clicked in view schedule fragment.
     */
    void onCancelButtonPressed();
}
