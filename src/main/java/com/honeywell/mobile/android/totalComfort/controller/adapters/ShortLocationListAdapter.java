/*
 * Lists short location records, each with a checkbox, edit and delete buttons, and text for the
 * name, thermostat count and address, using one of three layouts chosen by device type. Each bind
 * styles the row by the record's contractor ID. A null ID or 0 keeps the text black with the
 * controls shown. Any other value greys the text, hides the edit button and checkbox, and shows
 * the old-contractor line. Clicks go through the app's data handler before they reach the
 * fragment, which must implement ShortLocationListAdapterListener. Edit and delete store the
 * clicked position, and delete also stores the location ID. Checkbox clicks keep a shared list of
 * selected records in step with each record's selected flag.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.view.fragments.ShortLocationListFragment;

import java.util.ArrayList;

import timber.log.Timber;

public class ShortLocationListAdapter extends android.widget.BaseAdapter {
    private final ArrayList<ShortLocationInfo> mShortLocationInfoList;
    /**
     * The checkbox handler also uses this fragment to enable its next button.
     */
    ShortLocationListFragment fragment;
    private final Activity activity;

    public ShortLocationListAdapter(Activity a, ArrayList<ShortLocationInfo> shortLocationInfoArrayList, ShortLocationListFragment shortLocationListFragment) {
        activity = a;
        mShortLocationInfoList = shortLocationInfoArrayList;
        fragment = shortLocationListFragment;
        // The cast is checked here, so a fragment without the interface fails when the adapter is
        // built rather than at the first click.
        try {
            mListener = (ShortLocationListAdapterListener) shortLocationListFragment;
        } catch (final ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity.toString() + " must implement ShortLocationListAdapterListener");
        }

    }

    /**
     * The same object as fragment, seen through the listener interface.
     */
    private final ShortLocationListAdapterListener mListener;

    public int getCount() {
        return mShortLocationInfoList.size();
    }

    public Object getItem(int position) {
        return mShortLocationInfoList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {

        // A new holder is made on each call, but it is filled only for a freshly inflated row; a
        // recycled row's holder is taken from its tag.
        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();

        if (vi == null) {
            if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
                vi = inflater.inflate(R.layout.thermostat_location_list_single_raw_800x1280, null);
            } else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
                vi = inflater.inflate(R.layout.thermostat_location_list_single_raw_low_res_7_inch, null);
            } else {
                vi = inflater.inflate(R.layout.thermostat_location_list_single_raw, null);
            }

            holder.header = vi.findViewById(R.id.headerTV);
            holder.name = vi.findViewById(R.id.NameTV);
            holder.address = vi.findViewById(R.id.addressTV);
            holder.oldcontractorTV = vi.findViewById(R.id.oldcontractorTV);
            holder.oldcontractorLL = vi.findViewById(R.id.oldcontractorLL);
            holder.editButton = vi.findViewById(R.id.editButton);
            holder.shortLocationCB = vi.findViewById(R.id.checkbox);
            holder.deleteButton = vi.findViewById(R.id.deleteButton);
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Set from the model on every bind, because a recycled checkbox may still show another
        // record's state.
        holder.shortLocationCB.setChecked(mShortLocationInfoList.get(position).isSelected());

        // The ID arrives as a numeric string and null counts as 0: null and "0" both give the
        // black, selectable styling, while "42" gives the greyed one.
        String old_contractorId =mShortLocationInfoList.get(position).getContractorId();
        int contractorId;
        if (old_contractorId != null) {
             contractorId = Integer.parseInt(old_contractorId);
        } else {
             contractorId = 0;
        }

        if (contractorId ==0){
            holder.oldcontractorLL.setVisibility(View.GONE);
            holder.editButton.setVisibility(View.VISIBLE);
            holder.shortLocationCB.setVisibility(View.VISIBLE);
            holder.header.setTextColor(ContextCompat.getColor(activity,R.color.black));
            holder.name.setTextColor(ContextCompat.getColor(activity,R.color.black));
            holder.address.setTextColor(ContextCompat.getColor(activity,R.color.black));

        }else{
            holder.oldcontractorLL.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the controls' space, so the row layout does not shift
            // between the two stylings.
            holder.editButton.setVisibility(View.INVISIBLE);
            holder.shortLocationCB.setVisibility(View.INVISIBLE);
            holder.header.setTextColor(ContextCompat.getColor(activity,R.color.grey));
            holder.name.setTextColor(ContextCompat.getColor(activity,R.color.grey));
            holder.address.setTextColor(ContextCompat.getColor(activity,R.color.grey));

        }


        holder.header.setText(mShortLocationInfoList.get(position).getName());
        // The count is joined directly to the thermostat string, so 2 becomes "2" followed by that
        // resource text.
        holder.name.setText(mShortLocationInfoList.get(position).getThermostatCount()+activity.getResources().getString(R.string.thermostat));
        holder.oldcontractorTV.setText(activity.getResources().getString(R.string.sponsored_old_contactor)+ mShortLocationInfoList.get(position).getContractorCompanyName());
        // Builds two lines: the street address, then the state, a comma, the space resource, the
        // country code, the space resource and the zip code.
        holder.address.setText(mShortLocationInfoList.get(position).getStreetAddress()+"\n"+mShortLocationInfoList.get(position).getState()+","+ activity.getResources().getString(R.string.space)+mShortLocationInfoList.get(position).getCountryCode()+ activity.getResources().getString(R.string.space)+mShortLocationInfoList.get(position).getZipCode());

        // The handlers read the position back from the clicked view's tag, so they act on
        // whichever record the row holds at click time.
        holder.editButton.setTag(position);
        holder.deleteButton.setTag(position);
        holder.shortLocationCB.setTag(position);
        holder.header.setTag(position);

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // The position is stored in the data handler before the listener is called, so it
                // is available when the listener runs.
                TotalComfortApp.getSharedApplication().getDataHandler().setEditLocationButtonPosition(position);
                mListener.onShortLocationListItemEditButtonClicked();

            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                // The location ID and the position are both stored before the remove-access
                // listener is called.
                TotalComfortApp.getSharedApplication().getDataHandler().setDeleteLocationId(mShortLocationInfoList.get(position).getLocationID());
                TotalComfortApp.getSharedApplication().getDataHandler().setDeleteLocationPosition(position);
                if (TotalComfortApp.getSharedApplication().isDemo()) {
                    TotalComfortApp.getSharedApplication().getDataHandler().setDeleteLocationPosition(position);
                }
                mListener.onShortLocationListItemRemoveAccessButtonClicked();

            }
        });
        holder.shortLocationCB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                ShortLocationInfo mShortLocationInfo = mShortLocationInfoList.get(position);

                // Toggles the flag and mirrors it in the shared selected list: selecting adds the
                // record and deselecting removes it.
                if (mShortLocationInfo.isSelected()) {
                    mShortLocationInfo.setSelected(false);
                    TotalComfortApp.getSharedApplication().getDataHandler().
                            getSelectedShortLocations().remove(mShortLocationInfo);
                } else {
                    mShortLocationInfo.setSelected(true);
                    TotalComfortApp.getSharedApplication().getDataHandler().
                            getSelectedShortLocations().add(mShortLocationInfo);

                }
                // Next stays enabled only while something is selected; deselecting the last record
                // brings the size to 0 and turns the button off.
                fragment.getNextBtn().setEnabled(TotalComfortApp.getSharedApplication().getDataHandler().
                        getSelectedShortLocations().size() > 0);
                // After each toggle, the whole list with its updated flags is handed to the data
                // handler.
                TotalComfortApp.getSharedApplication().getDataHandler().setOwnedShortLocationInfo
                        (mShortLocationInfoList);

                TotalComfortApp.getSharedApplication().getDataHandler().getOwnedShortLocationInfo();

                ShortLocationInfo mShortLocInfo =  mShortLocationInfoList.get(0);

            }
        });

        return vi;
    }

    /**
     * Called by the click handlers after the data handler holds the clicked row's details.
     */
    public interface ShortLocationListAdapterListener {
        void onShortLocationListItemEditButtonClicked();
        void onShortLocationListItemRemoveAccessButtonClicked();

    }

    public class ViewHolder {
        private TextView address;
        private TextView header;
        private TextView name;
        private Button editButton;
        private Button deleteButton;
        private CheckBox shortLocationCB;
        private TextView oldcontractorTV;
        private RelativeLayout oldcontractorLL;


    }
}
