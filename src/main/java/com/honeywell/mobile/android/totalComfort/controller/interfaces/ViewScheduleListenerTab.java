package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Tablet version of the view schedule callbacks. It adds an edit schedule action to the submit and
 * cancel actions.
 */
public interface ViewScheduleListenerTab {


    /**
     * When edit schedule button is clicked from view schedule fragment.
     */
    void onEditScheduleButtonClicked();

    /**
     * When cancel button is clicked in view schedule fragment.
     */
    void onCancelButtonClicked();

    /**
     * When submit button is clicked in view schedule fragment.
     */
    void onSubmitButtonClicked();
}
