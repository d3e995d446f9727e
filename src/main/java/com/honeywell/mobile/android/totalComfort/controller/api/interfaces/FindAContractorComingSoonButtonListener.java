/*
 * Single no-argument callback for the back button on a coming-soon screen.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface FindAContractorComingSoonButtonListener {

    void onFindAContractorComingSoonBackButtonClicked();

}
