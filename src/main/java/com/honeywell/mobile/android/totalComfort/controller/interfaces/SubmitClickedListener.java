package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Callback for when the submit button is clicked.
 */
public interface SubmitClickedListener {
    /**
     * onSubmitButtonClicked is An API to notify submit button click event.
     */
    void onSubmitButtonClicked();

}
