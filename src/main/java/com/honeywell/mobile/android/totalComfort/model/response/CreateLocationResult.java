/*
 * Adds the new location's id and name to the inherited Result fields. Only the id has a getter,
 * and it stays 0 until setLocationID runs.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

/**
 * Result of a create-location request: the new location's id and name.
 */
public class CreateLocationResult extends BaseResponseBean implements Serializable {

    /**
     * Fixed, so Java serialization uses this value rather than one derived from the class.
     */
    private static final long serialVersionUID = 1L;

    private int locationID;
    private String locationName;

    public int getLocationID() {
        return locationID;
    }

    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
