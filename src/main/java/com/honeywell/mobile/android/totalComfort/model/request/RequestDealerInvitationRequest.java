/*
 * Groups a session identifier, a location id, a portal id and a list of DealerInfoContact objects
 * into one request bean, with a getter and setter for each.
 */
package com.honeywell.mobile.android.totalComfort.model.request;

import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;

import java.util.ArrayList;

public class RequestDealerInvitationRequest extends BaseRequestBean {
	
	private String sessionID;
	private int LocationID;
	private String portalID;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show up here, and
	 * the getter hands back that same reference.
	 */
	private ArrayList<DealerInfoContact> DealerInfoContacts;
	
	public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public ArrayList<DealerInfoContact> getDealerInfoContacts() {
		return DealerInfoContacts;
	}
	public void setDealerInfoContacts(ArrayList<DealerInfoContact> dealerInfoContacts) {
		DealerInfoContacts = dealerInfoContacts;
	}
	public int getLocationID() {
		return LocationID;
	}
	public void setLocationID(int locationID) {
		LocationID = locationID;
	}
	public String getPortalID() {
		return portalID;
	}
	public void setPortalID(String portalID) {
		this.portalID = portalID;
	}
}
