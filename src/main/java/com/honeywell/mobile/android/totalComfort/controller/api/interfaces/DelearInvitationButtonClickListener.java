/*
 * Button callbacks for a dealer invitation. Next takes no arguments, while no-thanks also receives
 * the loading layout and image.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

public interface DelearInvitationButtonClickListener {
    void onDelearInvitationNextButtonClicked();
    void onDelearInvitationNoThanksButtonClicked(LinearLayout mLoadingProgressbarLayout, ImageView mLoadingProgressBar);

}
