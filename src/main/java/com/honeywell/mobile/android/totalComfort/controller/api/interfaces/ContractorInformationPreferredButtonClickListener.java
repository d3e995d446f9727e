/*
 * No-argument click callbacks for a preferred contractor's information screen: the edit, email,
 * level-of-access and back buttons.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface ContractorInformationPreferredButtonClickListener {

    void contractorInformationPreferredEditButtonClicked();
    void contractorInformationPreferredEmailButtonClicked();
    void contractorInformationPreferredLevelOfAccessButtonClicked();
    void contractorInformationPreferredBackButtonClicked();

}
