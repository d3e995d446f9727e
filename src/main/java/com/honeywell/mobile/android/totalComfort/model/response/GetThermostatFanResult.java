/*
 * Wraps one FanInfo object; getFanInfo returns null until setFanInfo stores one.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.FanInfo;

public class GetThermostatFanResult extends BaseResponseBean {

	private FanInfo fanInfo;

	public FanInfo getFanInfo() {
		return fanInfo;
	}

	public void setFanInfo(FanInfo fanInfo) {
		this.fanInfo = fanInfo;
	}
}
