package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * SingleLevelOfAccessButtonClickListener is an interface used for return the Click Is occured for corresponding Button In
 * SingleLevelOfAccess Fragment.
 *
 */

public interface SingleLevelOfAccessButtonClickListener {


    /**
     * On Next button clicked In SingleLevelOfAccess Fragment.
     */
    void onSingleLevelOfAccessNextButtonClicked();


    /**
     * On Back button clicked In SingleLevelOfAccess Fragment.
     */
    void onSingleLevelOfAccessBackButtonClicked();
}
