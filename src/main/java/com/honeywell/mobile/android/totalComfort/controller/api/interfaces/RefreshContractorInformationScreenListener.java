package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

/**
 * This interface is a listener interface for updating the contractor information screen
 */
public interface RefreshContractorInformationScreenListener {

	public void onRefreshContractorInformationScreen();
}
