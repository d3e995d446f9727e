/*
 * Three no-argument callbacks: one for cancel, two for a yes/no prompt's answers.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

public interface ContinueAndCancelButtonListener {

    public void onCancelButtonPressed();

    public void onPromptYesButtonPressed();

    public void onPromptNoButtonPressed();
}
