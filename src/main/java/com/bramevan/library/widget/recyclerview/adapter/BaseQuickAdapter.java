/*
 * Adapter positions are the header count (0 or 1) followed by the data index: addData, the click
 * handler and onBindViewHolder all convert between the two with getHeaderLayoutCount.
 * addHeaderView creates the single header block when the first header is added, and
 * onCreateViewHolder either wraps that block or inflates a row with a click listener.
 */
package com.bramevan.library.widget.recyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list (the library's copy of the BRVAH 2.x adapter): each row is
 * inflated from the layout and bound by convert. Header views stack in one vertical block that is
 * row 0 while it has any; item clicks report the data position (headers not counted).
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * View type of the header row; data rows use 0, so the two never clash.
     */
    private static final int HEADER_VIEW = 0x00000111;

    /**
     * Taken from the parent each time a holder is created, so it is null until the first row is
     * made.
     */
    protected Context mContext;
    private final int layoutResId;
    /**
     * Holds the very list passed to setNewData.
     */
    private List<T> data = new ArrayList<>();
    private LinearLayout headerLayout;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(VH helper, T item);

    public T getItem(int position) {
        // Takes a data index (headers not counted) and returns null when it is out of range
        // instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> data) {
        // A null list becomes an empty one, so getItemCount and addData keep working.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        // Start of the inserted range. Example: with a header and 5 items, adding 3 makes the data
        // 8 long, so rows 6 to 8 are announced (1 + 8 - 3 = 6).
        notifyItemRangeInserted(getHeaderLayoutCount() + data.size() - newData.size(), newData.size());
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    public void addHeaderView(View header) {
        // Worked out before the header is added, so only the header that makes the block appear
        // announces a new row 0; later headers only grow the row that already exists.
        boolean first = headerLayout == null || headerLayout.getChildCount() == 0;
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (first) {
            notifyItemInserted(0);
        }
    }

    public int getHeaderLayoutCount() {
        // The block counts as one row however many headers it holds.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? HEADER_VIEW : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            // A new header holder can be asked for while the block still sits in an old row;
            // Android throws when a view that already has a parent is added, so the block is
            // detached first.
            if (headerLayout.getParent() != null) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return (VH) new BaseViewHolder(headerLayout);
        }
        final VH holder = (VH) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Layout position minus the header row; example: with a header, a tap on row 3
                    // reports data position 2.
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                            holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The header block is filled by addHeaderView, so only data rows go through convert.
        if (holder.getItemViewType() != HEADER_VIEW) {
            convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }
}
