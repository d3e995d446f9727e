/*
 * Holds the badge count from a badge-count response's data field; it stays zero until set.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model;

public class MarketPlaceBadgeCountData {

    private int badgeCount;

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}
