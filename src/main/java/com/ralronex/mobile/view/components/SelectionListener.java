package com.ralronex.mobile.view.components;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A delegate told whether its row's item counts as selected.
 */
public interface SelectionListener<T> {
    void onSelectionChanged(RecyclerView.ViewHolder holder, T item, boolean isSelected);
}
