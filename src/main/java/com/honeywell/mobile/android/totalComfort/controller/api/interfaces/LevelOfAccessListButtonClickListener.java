/*
 * Button callbacks for a level of access list step, one going back and one going forward.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface LevelOfAccessListButtonClickListener {

	public void onLevelOfAccessListBackButtonClicked();

	public void onLevelOfAccessListNextButtonClicked();

}
