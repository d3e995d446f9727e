/*
 * Stores a single CommTaskID, spelled with a capital D here, unlike the fan response.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

public class ChangeThermostatUIResult extends BaseResponseBean {

	private int CommTaskID;

	public int getCommTaskID() {
		return CommTaskID;
	}

	public void setCommTaskID(int commTaskID) {
		CommTaskID = commTaskID;
	}
}
