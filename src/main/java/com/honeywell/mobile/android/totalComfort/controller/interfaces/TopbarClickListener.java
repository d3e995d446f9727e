package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * interface to handle click events in topbar.
 *
 */

public interface TopbarClickListener {

    /**
     * On location dropdown button clicked.
     */
    void onLocationButtonClicked();


    /**
     * When signout button clicked from settings dropdown .
     */
    void onSignoutButtonClicked();

    /**
     * when settings button clicked from settings dropdown.
     */
    void onSettingsButtonClicked();

    /**
     * When top bar is clicked.
     */
    void onTopBarClicked();

    /**
     * on zone drop down button clicked.
     */
    void onZoneButtonClicked();

}
