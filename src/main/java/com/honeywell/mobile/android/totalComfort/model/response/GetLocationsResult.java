/*
 * Holds locations, site alerts and a DREventResponseInfo. setLocations sorts the list by name,
 * ignoring case, before storing it, so getLocations returns the list in that order.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.SiteAlertMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GetLocationsResult extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<LocationInfo> locations;
    private ArrayList<SiteAlertMessage> siteAlerts;
    private DREventResponseInfo DREventResponseInfo;

    public ArrayList<LocationInfo> getLocations() {
        return this.locations;
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered too, and the stored field
     * is that same list. A null list throws NullPointerException, as does a null name once it is
     * compared. Example: oak, Beach, attic becomes attic, Beach, oak.
     */
    public void setLocations(ArrayList<LocationInfo> locations) {

        Collections.sort(locations, new LocationsComparator());
        this.locations = locations;
    }

    public ArrayList<SiteAlertMessage> getSiteAlerts() {
        return siteAlerts;
    }

    public void setSiteAlerts(ArrayList<SiteAlertMessage> siteAlerts) {
        this.siteAlerts = siteAlerts;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing GetLocationsResult; names that
     * tie keep their original order because Collections.sort is stable.
     */
    public class LocationsComparator implements Comparator<LocationInfo> {
        @Override
        public int compare(LocationInfo o1, LocationInfo o2) {
            LocationInfo firstLocation = o1;
            LocationInfo secondLocation = o2;
            return firstLocation.getName().compareToIgnoreCase(
                    secondLocation.getName());
        }
    }

    public DREventResponseInfo getDREventResponseInfo() {
        return DREventResponseInfo;
    }

    public void setDREventResponseInfo(DREventResponseInfo DREventResponseInfo) {
        this.DREventResponseInfo = DREventResponseInfo;
    }
}
