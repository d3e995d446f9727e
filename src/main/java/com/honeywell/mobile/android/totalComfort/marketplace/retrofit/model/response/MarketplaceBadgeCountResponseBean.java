/*
 * Response for a badge-count fetch, adding a data object with the badge count to the inherited
 * base fields; the fetch error event can carry it.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.MarketPlaceBadgeCountData;

public class MarketplaceBadgeCountResponseBean extends MarketplaceBaseResponseBean {

	private MarketPlaceBadgeCountData data;

	public MarketPlaceBadgeCountData getData() {
		return data;
	}

	public void setData(MarketPlaceBadgeCountData data) {
		this.data = data;
	}
}
