package com.honeywell.mobile.android.totalComfort.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the More tab's list: an icon and a title.
 */
public class MoreMenuItem {

    /**
     * MoreMenuAdapter compares this with the marketplace string to decide which row shows the
     * badge.
     */
    private String title;
    private Drawable image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
