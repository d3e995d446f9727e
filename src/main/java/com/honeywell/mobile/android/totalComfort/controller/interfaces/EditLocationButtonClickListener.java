/*
 * Callbacks for going back or forward from location editing; going forward passes the
 * ShortLocationInfo plus the next-button layout and its tick image.
 */
package com.honeywell.mobile.android.totalComfort.controller.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;

public interface EditLocationButtonClickListener {

    void onEditLocationBackButtonClicked();

    void onEditLocationNextButtonClicked(ShortLocationInfo locationInfo, LinearLayout nextButton, ImageView tick);
}
