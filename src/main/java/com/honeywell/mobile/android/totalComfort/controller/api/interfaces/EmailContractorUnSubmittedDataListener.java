/*
 * Reports, as a boolean, whether the email contractor form holds unsubmitted changes.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface EmailContractorUnSubmittedDataListener {

    public void emailContractorHasUnSubmittedData(boolean isChanged);
}
