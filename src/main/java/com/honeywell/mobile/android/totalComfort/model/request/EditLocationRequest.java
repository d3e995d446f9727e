package com.honeywell.mobile.android.totalComfort.model.request;

import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;

/**
 * Request editing a location; the nested details are sent as editedLocationdetails.*
 * form keys.
 */
public class EditLocationRequest extends BaseRequestBean {

    private String sessionID;
    /**
     * The field name gives the editedLocationdetails.* key prefix, lower-case d included, so
     * renaming it changes the keys.
     */
    private ShortLocationInfo editedLocationdetails;

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setEditedLocationdetails(ShortLocationInfo editedLocationdetails) {
        this.editedLocationdetails = editedLocationdetails;
    }
}
