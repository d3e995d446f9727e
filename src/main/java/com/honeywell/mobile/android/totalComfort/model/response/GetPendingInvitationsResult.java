/*
 * Serializable result carrying a list of PendingInvitationInfo entries, neither sorted nor
 * filtered.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.PendingInvitationInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPendingInvitationsResult extends BaseResponseBean implements Serializable 
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Stored by reference from the setter; it is null until set, and the getter returns it without
	 * copying.
	 */
	private ArrayList<PendingInvitationInfo> PendingInvitations;

	public ArrayList<PendingInvitationInfo> getPendingInvitations() {
		return PendingInvitations;
	}

	public void setPendingInvitations(ArrayList<PendingInvitationInfo> pendingInvitations) {
		PendingInvitations = pendingInvitations;
	}
}
