package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Lets a screen turn off its buttons after a connection error.
 */
public interface ConnectionErrorListener {
    /**
     * This interface will control disabling of the buttons
     */
    void disableButtons();
}
