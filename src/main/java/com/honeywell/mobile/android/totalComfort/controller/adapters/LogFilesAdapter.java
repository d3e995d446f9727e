/*
 * Shows strings one per row by filling in the hooks of the project's generic BaseAdapter: the item
 * layout id, a holder built from an inflated view, and a bind step that puts the string into the
 * holder's text view.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.honeywell.mobile.android.totalComfort.R;

public class LogFilesAdapter extends BaseAdapter<String, LogFilesAdapter.LogFilesViewHolder> {

    /**
     * Constructor with OnClickListener param.
     *
     * @param onClickListener Listener to handle item click event of the list item
     */
    public LogFilesAdapter(OnClickListener<String> onClickListener) {
        // The click listener is typed to String items; the second base argument is null.
        super(onClickListener, null);
    }

    @Override
    protected LogFilesViewHolder createViewHolder(View view) {
        return new LogFilesViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(String dataItem, LogFilesViewHolder holder, int position) {
        holder.itemText.setText(dataItem);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.log_item;
    }

    public static class LogFilesViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder, so binding only has to set text.
         */
        TextView itemText;

        public LogFilesViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.text);
        }
    }
}
