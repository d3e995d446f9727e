/*
 * Reports, as a boolean, whether a contacts list holds unsubmitted changes.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface ContactsListAdapterUnSubmittedDataListener {

    public void contactsListHasUnSubmittedData(boolean isChanged);
}
