/*
 * Holds the result of opting out of a DR event: one int task ID behind a plain getter and setter.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import java.io.Serializable;

/**
 * Success (HTTP Code = 200),
 * {
    "CommTaskID": 0
   }

 */
public class OptOutDREventResult  extends BaseResponseBean implements Serializable {

	/**
	 * Kept at 1; changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private int CommTaskID;
	
	public int getCommTaskID() {
		return CommTaskID;
	}

	public void setCommTaskID(int commTaskID) {
		CommTaskID = commTaskID;
	}
}
