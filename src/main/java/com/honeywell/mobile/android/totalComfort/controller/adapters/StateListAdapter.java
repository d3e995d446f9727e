/*
 * Supplies state names to a spinner, using the platform's simple spinner layouts for the closed
 * view and the drop-down rows. The count, the items and both views read the adapter's own states
 * reference, which setStates can replace; ArrayAdapter keeps the list passed to its constructor.
 * In the closed view, entry 0 is grey and every other entry black, while drop-down rows keep the
 * layout's default color.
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
import com.honeywell.mobile.android.totalComfort.model.State;

import java.util.List;

import timber.log.Timber;

public class StateListAdapter  extends ArrayAdapter<State> {

    private final Context context;
    private List<State> states;

    public StateListAdapter(Context context, int textViewResourceId, List<State> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.states = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        // The platform layout's root is a TextView, which is why the row is cast straight to
        // TextView below.
        if (row == null) {
            row = inflater.inflate(
                    android.R.layout.simple_spinner_dropdown_item, null);
        }
        State state = states.get(position);
        // A null entry returns the row with whatever text it had when recycled.
        if (state != null) {
            TextView stateText = (TextView) row;
            if (stateText != null) {
                stateText.setText(state.getName());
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


        State state = null;
        // An out-of-range position is logged and leaves state null, so the row is returned without
        // new text instead of throwing.
        try {
            state = states.get(position);
        } catch (Exception e) {
            Timber.e(e);
        }
        if (state != null) {
            TextView stateText = (TextView) row;
            if (stateText != null) {
                stateText.setText(state.getName());
                stateText.setEllipsize(TextUtils.TruncateAt.END);
                // The color is set on every bind so that a recycled row does not keep position 0's
                // grey.
                if(position==0){
                    stateText.setTextColor((ContextCompat.getColor(context, R.color.grey)));
                }else{
                    stateText.setTextColor((ContextCompat.getColor(context, R.color.black)));
                }
            }
        }

        return row;
    }


    /**
     * Replaces the list used by getCount, getItem and the views.
     */
    public void setStates(final List<State> states) {
        // The spinner redraws with the new list only after notifyDataSetChanged is called.
        this.states = states;
    }

    @Override
    public int getCount() {
        return states.size();
    }

    @Override
    public State getItem(int position) {
        return states.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // Only defers to ArrayAdapter.
        super.notifyDataSetChanged();
    }
}
