/*
 * Button callbacks for the step that confirms removing contractor access; the forward callback
 * also gets the loading progress layout and image view.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

public interface RemoveContractorAccessConfirmationButtonClickListener {

	public void onRemoveContractorAccessConfirmationBackButtonClicked();

	public void onRemoveContractorAccessConfirmationNextButtonClicked(LinearLayout loadingProgressbarLayout, ImageView loadingProgressBar);

}
