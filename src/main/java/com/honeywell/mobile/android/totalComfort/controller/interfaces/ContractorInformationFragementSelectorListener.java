package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * ContractorInformationFragement Selector Listener is An interface used for handling the navigation between fragements.
 */

public interface ContractorInformationFragementSelectorListener {


    /**
     * To Show the particular Contractor Information Fragment for the corresponding fragment id.
     *
     * @param fragmentID passing the fragmentId  for displaying the corresponding fragment.
     */
    void showContractorInfoFragment(int fragmentID);

    /**
     * To Remove the loading fragment.
     */
    void removeLoadingFragment();
}
