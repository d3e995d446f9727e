/*
 * Adds the edited location's id and name to the Result fields of BaseResponseBean. Both are filled
 * through setters, and the class declares no getters for them.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

/**
 * Result of an edit-location request: the location's id and name.
 */
public class EditLocationResult extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int locationID;
    private String locationName;

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
