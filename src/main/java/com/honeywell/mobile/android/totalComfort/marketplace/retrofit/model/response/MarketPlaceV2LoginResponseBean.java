/*
 * Response for a version 2 marketplace login, adding a login data object to the fields inherited
 * from MarketplaceBaseResponseBean.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.MarketPlaceV2LoginData;

public class MarketPlaceV2LoginResponseBean extends MarketplaceBaseResponseBean {

	private MarketPlaceV2LoginData data;

	public MarketPlaceV2LoginData getData() {
		return data;
	}

	public void setData(MarketPlaceV2LoginData data) {
		this.data = data;
	}
}
