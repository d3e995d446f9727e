/*
 * Request bean for accepting an invitation. It declares getters as well as setters, so code
 * building the request body can read its values back.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;

import java.util.ArrayList;

/**
 * Request accepting a dealer invitation; sent as XML by AcceptInvitationXmlUtils.
 */
public class AcceptInvitationRequest extends BaseRequestBean {

    private String sessionID;
    private String token;
    /**
     * Stored by reference as given, and null when never set. If toMap is called, these
     * java.util.ArrayList values are outside the model package, so each goes in as one whole-list
     * entry instead of being flattened.
     */
    private ArrayList<LocationLevelOfAccess> locationsLevelAccess;
    private ArrayList<DealerInfoContact> contacts;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ArrayList<LocationLevelOfAccess> getLocationsLevelAccess() {
        return locationsLevelAccess;
    }

    public void setLocationsLevelAccess(ArrayList<LocationLevelOfAccess> locationsLevelAccess) {
        this.locationsLevelAccess = locationsLevelAccess;
    }

    public ArrayList<DealerInfoContact> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<DealerInfoContact> contacts) {
        this.contacts = contacts;
    }
}
