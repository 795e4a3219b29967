package com.ralronex.mobile.view.components;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One kind of row of a SelectableDelegateAdapter: builds its holder, says whether it handles an
 * item (the item may be null) and binds the item.
 */
public interface ItemDelegate<T> {
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    boolean matches(Object item);

    void bindViewHolder(RecyclerView.ViewHolder holder, int position, T item);
}
