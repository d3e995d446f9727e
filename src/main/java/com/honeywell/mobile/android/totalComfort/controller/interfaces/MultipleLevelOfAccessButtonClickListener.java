package com.honeywell.mobile.android.totalComfort.controller.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * MultipleLevelOfAccessButtonClickListener is an interface used for return the Click Is occured for corresponding Button In MultipleLevel
 * Of Access Fragment.
 *
 */

public interface MultipleLevelOfAccessButtonClickListener {


    /**
     * On Done button clicked In MultipleLevelOfAccessFragment.
     */
    void onMultipleLevelOfAccessDoneButtonClicked();


    /**
     * On Submit button clicked In MultipleLevelOfAccessFragment.
     *
     * @param submitLinearLayout LinearLayout as submitLinearLayout parameter.
     * @param tick               ImageView as tick parameter.
     * @param reason             String as reason parameter pasing the instance of it.
     */
    void onMultipleLevelOfAccessSubmitButtonClicked(LinearLayout submitLinearLayout, ImageView tick, String reason);
}
