package com.honeywell.mobile.android.totalComfort.controller.interfaces;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Contractor Information Regular Button Click Listener is an interface which is used to handle the button clicks for Contractor Information Fragment And Edit Contractor Information Fragment.
 */

public interface ContractorInformationRegularButtonClickListener {


    /**
     * On FindAccontractorButton clicked  In Contractor Information Regular Fragment
     */
    void findAContractorButtonForRegularFragmentClicked();

    /**
     * On Cancel button Fragment clicked In Contractor Information Regular fragment.
     */
    void cancelButtonForRegularContractorClicked();


    /**
     * On Submit button clicked In Edit Contractor Information Regular fragment.
     *
     * @param saveOrUpdateLayout Passsing the saveOrUpdateLayout Linear layout instance for this in this listener pasing the instance of it.
     * @param addressImage       passing the addressImage ImageView instance for this in this listener pasing the instance of it.
     * @param baseUrl            as parameter passing the baseUrl for this in this listener pasing the instance of it.
     */
    void submitButtonForRegularContractorClicked(LinearLayout saveOrUpdateLayout, ImageView addressImage,
                                                 String baseUrl);
}
