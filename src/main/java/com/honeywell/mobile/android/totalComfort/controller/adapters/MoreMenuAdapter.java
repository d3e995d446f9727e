/*
 * Binds MoreMenuItem rows into the more_menu_item layout for a list, reusing rows the list hands
 * back. The badge count is fixed when the adapter is built, so showing a new count needs a new
 * adapter. For each row, getView decides whether the count appears by matching the row's title
 * against the marketplace string.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.model.MoreMenuItem;

import java.util.ArrayList;

/**
 * List adapter for the More tab: each row shows the item's icon and title. The marketplace row,
 * when the list has one, also shows the badge count if it is above zero.
 */
public class MoreMenuAdapter extends ArrayAdapter<MoreMenuItem> {

    private final Context context;
    /**
     * Fixed for the adapter's lifetime; a value of 0 or less hides every badge.
     */
    private final int badgeCount;

    public MoreMenuAdapter(Context context, ArrayList<MoreMenuItem> objects, int badgeCount) {
        super(context, R.layout.more_menu_item, objects);
        this.context = context;
        this.badgeCount = badgeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // A row is inflated only when the list has no recycled row to reuse; attachToRoot is
            // false because the list adds the row itself.
            row = LayoutInflater.from(context).inflate(R.layout.more_menu_item, parent, false);
        }

        MoreMenuItem moreMenuItem = getItem(position);
        ((ImageView) row.findViewById(R.id.more_menu_item_icon)).setImageDrawable(moreMenuItem.getImage());
        ((TextView) row.findViewById(R.id.more_menu_item_title)).setText(moreMenuItem.getTitle());

        TextView badge = (TextView) row.findViewById(R.id.more_menu_item_badge);
        // The marketplace row is found by comparing titles with the marketplace string of the
        // current resources; with badgeCount 3, only that row shows "3", and a null title never
        // matches.
        if (badgeCount > 0 && context.getString(R.string.marketplace).equals(moreMenuItem.getTitle())) {
            badge.setText(String.valueOf(badgeCount));
            badge.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still show the badge from the marketplace row it held before, so
            // the badge has to be hidden here explicitly.
            badge.setVisibility(View.GONE);
        }

        return row;
    }
}
