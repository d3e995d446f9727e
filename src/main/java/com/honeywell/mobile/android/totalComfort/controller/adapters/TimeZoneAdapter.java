/*
 * Supplies time zone labels to a spinner, built on the platform's simple spinner item and
 * drop-down layouts. getCount, getItem and both view methods read the local timeZone list, which
 * setTimeZones can replace. The closed spinner shows entry 0 in grey and the rest in black,
 * cutting long labels at the end, while drop-down rows only get their text.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.model.TimeZone;

import java.util.List;

public class TimeZoneAdapter extends ArrayAdapter<TimeZone> {

    private final Context context;
    private List<TimeZone> timeZone;

    public TimeZoneAdapter(Context context, int textViewResourceId, List<TimeZone> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.timeZone = objects;
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        // A recycled row is reused; a new one comes from the platform drop-down layout, whose root
        // is a TextView, so the cast below holds.
        if (row == null) {
            row = inflater.inflate(
                    android.R.layout.simple_spinner_dropdown_item, null);
        }
        final TimeZone time = timeZone.get(position);
        // A null entry returns the row without changing its text.
        if (time != null) {
            final TextView timeZoneText = (TextView) row;
            if (timeZoneText != null) {
                timeZoneText.setText(time.getTimeZone());
            }
        }

        return row;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(android.R.layout.simple_spinner_item, null);
        }


        // The position must lie within the list, since get throws an IndexOutOfBoundsException for
        // any other index.
        final TimeZone time = timeZone.get(position);
        if (time != null) {
            final TextView timeZoneText = (TextView) row;
            if (timeZoneText != null) {
                timeZoneText.setText(time.getTimeZone());
                timeZoneText.setEllipsize(TextUtils.TruncateAt.END);
                // The color is reset on each bind so that recycled rows do not keep the grey used
                // for entry 0.
                if(position==0){
                    timeZoneText.setTextColor((ContextCompat.getColor(context, R.color.grey)));
                }else{
                    timeZoneText.setTextColor((ContextCompat.getColor(context, R.color.black)));
                }
            }
        }

        return row;
    }



    /**
     * Only the local reference changes; the ArrayAdapter's own item list stays as it was, while the
     * count and items follow the local list.
     */
    public void setTimeZones(final List<TimeZone> timeZone) {
        // Call notifyDataSetChanged afterwards so the spinner rebinds from the new list.
        this.timeZone = timeZone;
    }

    @Override
    public int getCount() {
        return timeZone.size();
    }

    @Override
    public TimeZone getItem(int position) {
        return timeZone.get(position);
    }


    @Override
    public void notifyDataSetChanged() {
        // Simply calls the ArrayAdapter version.
        super.notifyDataSetChanged();
    }
}
