/*
 * Generic RecyclerView adapter over a list of TItem. A subclass supplies the row layout id, builds
 * its view holder from the inflated row, and binds one item to that holder. This class owns the
 * list, the item count and click routing. Click and long-click handlers are attached once per
 * holder when it is created. They look up the item by the holder's current adapter position, then
 * pass it through overridable hooks to the optional listeners given at construction.
 */
package com.honeywell.mobile.android.totalComfort.controller.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<TItem, TViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<TViewHolder> {

    private List<TItem> dataSet;
    private final OnClickListener<TItem> onClickListener;
    private final OnLongClickListener<TItem> onLongClickListener;

    protected BaseAdapter(OnClickListener<TItem> onClickListener, OnLongClickListener<TItem> onLongClickListener) {
        this(null, onClickListener, onLongClickListener);
    }

    protected BaseAdapter(List<TItem> dataSet, OnClickListener<TItem> onClickListener, OnLongClickListener<TItem> onLongClickListener) {
        // A null list becomes an empty ArrayList, so getItemCount and the binders never get a null
        // list from the constructor.
        this.dataSet = dataSet == null ? new ArrayList<>() : dataSet;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public TViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        TViewHolder viewHolder = createViewHolder(inflater.inflate(getItemLayoutId(), parent, false));
        viewHolder.itemView.setOnClickListener(view -> {
            // The position is read at click time rather than captured at creation, because the
            // holder is reused for other rows; NO_POSITION, for example while the item is being
            // removed, drops the click.
            int position = viewHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClicked(dataSet.get(position), view);
            }
        });
        viewHolder.itemView.setOnLongClickListener(view -> {
            int position = viewHolder.getAdapterPosition();
            // Short-circuit: without a valid position the long click returns false and is left
            // unconsumed; otherwise the hook's result decides.
            return position != RecyclerView.NO_POSITION && onItemLongClicked(dataSet.get(position), view);
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {
        onBindViewHolder(dataSet.get(position), holder, position);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setDataSet(List<TItem> dataSet) {
        // The caller's list becomes the backing list by reference, and every row is rebound.
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    protected void onItemClicked(TItem item, View view) {
        if (onClickListener != null) {
            onClickListener.onClick(item, view);
        }
    }

    /**
     * Returns false when no long-click listener was given, so the press counts as unhandled.
     */
    protected boolean onItemLongClicked(TItem item, View view) {
        if (onLongClickListener != null) {
            return onLongClickListener.onLongClick(item, view);
        }
        return false;
    }

    protected abstract TViewHolder createViewHolder(View view);

    protected abstract int getItemLayoutId();

    protected abstract void onBindViewHolder(TItem item, TViewHolder viewHolder, int position);

    public interface OnClickListener<TItem> {
        void onClick(TItem item, View view);
    }

    public interface OnLongClickListener<TItem> {
        boolean onLongClick(TItem item, View view);
    }
}
