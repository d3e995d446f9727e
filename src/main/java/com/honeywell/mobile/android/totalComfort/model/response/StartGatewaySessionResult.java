package com.honeywell.mobile.android.totalComfort.model.response;

/**
 * {
    "locked": true,
    "lockedMessage": "In order to ensure a good user experience, the maximum number of connected installer users to an ONEB Wifi gateway is 1."
  }
 *
 */

public class StartGatewaySessionResult extends BaseResponseBean {

	/**
	 * The server sends false with an empty lockedMessage when the session is free.
	 */
	private boolean locked;
	/**
	 * May be an empty string rather than null when locked is false, so test locked, not this text.
	 */
	private String lockedMessage;
	
	public boolean isLocked() {
		return locked;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public String getLockedMessage() {
		return lockedMessage;
	}
	
	public void setLockedMessage(String lockedMessage) {
		this.lockedMessage = lockedMessage;
	}	
}

/*

(HTTP Code = 200),
{
    "locked": true,
    "lockedMessage": "In order to ensure a good user experience, the maximum number of connected installer users to an ONEB Wifi gateway is 1."
}


(HTTP Code = 200),
{
    "locked": false,
    "lockedMessage": ""
}

 */
