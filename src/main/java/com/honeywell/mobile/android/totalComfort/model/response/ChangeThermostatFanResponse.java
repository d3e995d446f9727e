/*
 * Returns the CommTaskId produced by a fan change, stored on top of BaseResponseBean.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

public class ChangeThermostatFanResponse extends BaseResponseBean
{
	private int CommTaskId;

	public int getCommTaskId() {
		return CommTaskId;
	}

	public void setCommTaskId(int commTaskId) {
		CommTaskId = commTaskId;
	}
}
