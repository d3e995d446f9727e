package com.honeywell.mobile.android.totalComfort.model.request;

import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;

import java.util.ArrayList;

/**
 * Request that replaces the preferred dealer details for one location. LocationID defaults to 0 if
 * never set.
 */
public class EditPreferredDealerInformationRequest extends BaseRequestBean {
    private String sessionID;
    /**
     * Capitalized field names are kept as they are, because name-based mapping uses the field
     * name.
     */
    private String LevelOfAccess;
    private String Comments;
    private ArrayList<DealerInfoContact> DealerInfoContacts;
    private int LocationID;

    /**
     * This Property holds the Session ID value
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * @param sessionID
     */
    public void setSessionID(final String sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * This Property holds the value for Level Of Access
     */
    public String getLevelOfAccess() {
        return LevelOfAccess;
    }

    /**
     * @param levelOfAccess
     */
    public void setLevelOfAccess(final String levelOfAccess) {
        LevelOfAccess = levelOfAccess;
    }

    /**
     * This Property holds the value for Comments
     */
    public String getComments() {
        return Comments;
    }

    /**
     * @param comments
     */
    public void setComments(final String comments) {
        Comments = comments;
    }

    /**
     * This Property holds the list of Dealer Information Contacts.
     */
    public ArrayList<DealerInfoContact> getDealerInfoContacts() {
        // Returns the stored list itself, so changes the caller makes alter this request.
        return DealerInfoContacts;
    }

    /**
     * @param DealerInfoContacts
     */
    public void setDealerInfoContacts(final ArrayList<DealerInfoContact> DealerInfoContacts) {
        // Keeps the caller's list reference without copying it, and null is accepted.
        this.DealerInfoContacts = DealerInfoContacts;
    }

    /**
     * This Property holds the Location ID information
     */
    public int getLocationID() {
        return LocationID;
    }

    /**
     * @param locId
     */
    public void setLocationID(final int locId) {
        this.LocationID = locId;
    }
}
