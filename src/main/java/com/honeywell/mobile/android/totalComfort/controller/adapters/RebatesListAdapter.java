/*
 * Lists rebates with a title, a short description and an optional icon fetched through the app's
 * Volley image loader. A tablet layout is inflated when isTab is true, and the row's child views
 * are kept in a ViewHolder stored as the row's tag. A download can finish after its row has been
 * reused for another position. For that reason the icon view is tagged with its position, and the
 * callback draws only while that tag still matches.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.util.VolleySingleton;

import java.util.ArrayList;

public class RebatesListAdapter extends android.widget.BaseAdapter {

    private final Activity activity;
    private final ArrayList<Rebate> rebates;

    public RebatesListAdapter(Activity a, ArrayList<Rebate> d) {
        activity = a;
        rebates = d;

    }

    public int getCount() {
        return rebates.size();
    }

    public Object getItem(int position) {
        return rebates.get(position);
    }

    /**
     * Every row reports ID 0, so rows cannot be told apart by ID.
     */
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        final ViewHolder holder;
        if (vi == null) {
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
            if (TotalComfortApp.getSharedApplication().isTab()) {
                vi = inflater.inflate(R.layout.rebate_list_cell_800x1280, null);
            } else {
                vi = inflater.inflate(R.layout.rebate_list_cell, null);
            }
            holder = new ViewHolder();
            holder.iconImage = vi.findViewById(R.id.icon_image);
            holder.titleText = vi.findViewById(R.id.title_text);
            holder.descriptionText = vi.findViewById(R.id.description_text);

            // With the holder stored on the row, a recycled row skips the three findViewById
            // lookups.
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        final Rebate rebate = (Rebate) getItem(position);
        holder.titleText.setText(rebate.getServiceTitle());
        holder.descriptionText.setText(rebate.getServiceShortDescription());
        // A null or empty URL hides the icon with GONE, so the text takes its space.
        if (rebate.getIconImage() != null && !rebate.getIconImage().isEmpty()) {
            holder.iconImage.setVisibility(View.VISIBLE);
            // The tag records which position this icon now serves; the image is cleared so that a
            // recycled row does not show the previous item's picture while loading.
            holder.iconImage.setTag(position);
            holder.iconImage.setImageDrawable(null);
            // 200 dp is converted to pixels for this display, for example 400 px at density 2.0,
            // and passed as the maximum width and height of the bitmap.
            int size = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().
                            getDisplayMetrics());
            VolleySingleton.getInstance(activity).getImageLoader().get(rebate.getIconImage(),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(final ImageLoader.ImageContainer response,

                                               boolean isImmediate) {
                            // Volley can answer at once, with a null bitmap when the image is not
                            // cached; that answer is skipped, and a later response with a bitmap
                            // fills the icon.
                            if ((int) holder.iconImage.getTag() == position &&
                                    response.getBitmap() != null) {
                                holder.iconImage.setImageBitmap(response.getBitmap());
                            }
                        }

                        // On failure the icon stays cleared.
                        @Override
                        public void onErrorResponse(final VolleyError error) {

                        }
                    }, size, size);
        } else {
            holder.iconImage.setVisibility(View.GONE);
        }

        return vi;
    }

    public static class ViewHolder {
        private ImageView iconImage;
        private TextView titleText;
        private TextView descriptionText;
    }
}
