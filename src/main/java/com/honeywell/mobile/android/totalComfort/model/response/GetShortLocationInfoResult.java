/*
 * Serializable result carrying a list of ShortLocationInfo, kept in the order given; unlike the
 * full locations result, it does no sorting.
 */
package com.honeywell.mobile.android.totalComfort.model.response;

import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GetShortLocationInfoResult extends BaseResponseBean implements Serializable 
{

	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; the getter returns this same list.
	 */
	private ArrayList<ShortLocationInfo> shortLocationInfo;
	
	public ArrayList<ShortLocationInfo> getShortLocationInfo() {
		return this.shortLocationInfo;
	}
	public void setShortLocationInfo(ArrayList<ShortLocationInfo> shortLocationInfo) {
		this.shortLocationInfo = shortLocationInfo;
	}
}
