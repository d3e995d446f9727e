/*
 * Single callback that requests a contractor information fetch, passing along the loading layout
 * and image.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

public interface ContractorInformationFetchListener {

    void onContractorInformationFetchCalled(LinearLayout mLoadingProgressbarLayout, ImageView mLoadingProgressBar);

}
