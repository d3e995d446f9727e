/*
 * Email contractor button callbacks. Submit hands over the loading layout and image together with
 * the EmailContractorRequest, and cancel takes no arguments.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.model.request.EmailContractorRequest;

public interface EmailContractorButtonClickListener {

    void onEmailContractorSubmittButtonClicked(LinearLayout loadingProgressbarLayout, ImageView loadingProgressBarView, final EmailContractorRequest
            requestObj);

    void onEmailContractorCancelButtonClicked();


}
