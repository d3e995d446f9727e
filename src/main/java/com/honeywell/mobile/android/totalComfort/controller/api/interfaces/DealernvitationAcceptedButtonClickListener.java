/*
 * Single no-argument callback for the done button after a dealer invitation is accepted.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface DealernvitationAcceptedButtonClickListener {

    void onDealernvitationAcceptedDoneButtonClicked();
}
