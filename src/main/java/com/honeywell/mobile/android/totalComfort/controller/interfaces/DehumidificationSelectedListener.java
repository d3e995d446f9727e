package com.honeywell.mobile.android.totalComfort.controller.interfaces;

/**
 * Dehumidification Selected Listener is an interface that is used to handle the Dehumidification values selection.
 */
public interface DehumidificationSelectedListener {

    /**
     * When an item in the  Dehumidification  is selected.
     */
    void onDehumidificationItemSelected();
}
