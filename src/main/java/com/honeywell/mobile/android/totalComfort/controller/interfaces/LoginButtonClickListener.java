package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * interface to handle login button click event.
 *
 */

public interface LoginButtonClickListener {

    /**
     * On login button clicked.
     */
    void onLoginButtonClicked();
}
