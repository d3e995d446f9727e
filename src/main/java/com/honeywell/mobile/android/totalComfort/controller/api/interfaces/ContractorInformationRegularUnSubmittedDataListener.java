/*
 * Reports, as a boolean, whether the regular contractor information form holds unsubmitted
 * changes.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface ContractorInformationRegularUnSubmittedDataListener {

    public void contractorInfoRegularHasUnSubmittedData(boolean isChanged);

}
