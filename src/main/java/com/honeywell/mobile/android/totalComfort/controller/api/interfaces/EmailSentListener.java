/*
 * Single no-argument callback for the done button shown after an email is sent.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface EmailSentListener {
    void  onDoneButtonClicked();
}
