/*
 * Button callbacks for a short location list step, one going back and one going forward.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface ShortLocationListButtonClickListener {

	public void onShortLocationListBackButtonClicked();

	public void onShortLocationListNextButtonClicked();

}
