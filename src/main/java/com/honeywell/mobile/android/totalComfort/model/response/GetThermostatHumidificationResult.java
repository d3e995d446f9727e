/*
 * Holds a single HumidificationInfo; the getter returns the stored reference, or null if the
 * setter never ran.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;

public class GetThermostatHumidificationResult extends BaseResponseBean {

	private HumidificationInfo humidificationInfo;

	public HumidificationInfo getHumidificationInfo() {
		return humidificationInfo;
	}

	public void setHumidificationInfo(HumidificationInfo humidificationInfo) {
		this.humidificationInfo = humidificationInfo;
	}
}
