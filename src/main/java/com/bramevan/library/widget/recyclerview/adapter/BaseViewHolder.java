/*
 * Each setter finds its view through getView and returns the holder so that calls can be chained;
 * the cache lives as long as the holder, which RecyclerView reuses for later rows of the same
 * layout.
 */
package com.bramevan.library.widget.recyclerview.adapter;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row holder of BaseQuickAdapter: finds the row's views by id (kept after the first lookup) and
 * sets their text, size, colours, images and visibility.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views found so far, keyed by id.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id gives null, and SparseArray.get cannot tell a stored null from no
            // entry, so such an id is searched again on every call.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a view of the wrong type fails with ClassCastException where the caller
        // uses it.
        return (V) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    /** The size in sp. */
    public BaseViewHolder setTextSize(@IdRes int viewId, float size) {
        ((TextView) getView(viewId)).setTextSize(size);
        return this;
    }

    /**
     * Works on any view type, unlike the setters that cast to TextView or ImageView.
     */
    public BaseViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /** Shown, or hidden keeping its place in the row. */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }
}
