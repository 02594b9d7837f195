/*
 * Wraps an adapter so that header views come first. Positions below the header count are headers,
 * and a position p beyond them is inner row p minus that count. The inner adapter's change events
 * are repeated through an observer with the same shift, and clicks are turned back into inner
 * positions.
 */
package com.talrevel.stock.ui.component.lrecyclerview.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts header views above its rows. Changes announced by the inner
 * adapter are passed on, moved down by the number of headers; item clicks are reported with the
 * inner adapter's position (headers not counted).
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types are this base plus the header's index, so the inner adapter's own view
     * types must not fall in that range.
     */
    private static final int HEADER_TYPE_BASE = 10000000;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // E.g. with 2 headers, a change to inner rows 5 to 7 is announced for rows 7 to 9.
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are announced as a full refresh rather than shifted.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // The new header goes after the others, at its own index, pushing every row down by one.
        notifyItemInserted(headerViews.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // Each header has its own view type, so each gets its own holder around its single
            // view object.
            return HEADER_TYPE_BASE + position;
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headerViews.size()) {
            // The holder wraps the stored header view itself; ViewHolder is abstract, hence the
            // empty subclass.
            return new RecyclerView.ViewHolder(headerViews.get(viewType - HEADER_TYPE_BASE)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (position < headerViews.size()) {
            // Header views come ready-made, so there is nothing to bind.
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        // The click listener is attached at bind time, so it must be set before rows are bound to
        // reach them.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind time, so it
                // stays right after inserts above. A header, or a detached holder (NO_POSITION,
                // -1), is below the header count and is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition >= headerViews.size()) {
                    onItemClickListener.onItemClick(v, adapterPosition - headerViews.size());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
