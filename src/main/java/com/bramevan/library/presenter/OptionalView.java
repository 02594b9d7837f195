package com.bramevan.library.presenter;

import android.support.annotation.Nullable;

/**
 * Wraps a possibly null view so it can travel as a stream value; two wrappers are equal when both
 * views are null or the views are equal.
 */
public class OptionalView<V> {
    @Nullable
    public final V view;
    public OptionalView(@Nullable V view) {
        this.view = view;
    }


    @Override
    public String toString() {
        return "OptionalView{view=" + view + '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OptionalView<?> that = (OptionalView<?>) o;

        // A null view equals only another null view.
        return view != null ? view.equals(that.view) : that.view == null;

    }


    @Override
    public int hashCode() {
        return view != null ? view.hashCode() : 0;
    }
}
