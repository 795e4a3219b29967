package com.ralronex.mobile.view.components;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;

/**
 * A delegate that draws the required-field highlight of its column row.
 */
public interface SelectableItemDelegate {
    void bindSelection(RecyclerView.ViewHolder holder, Column column, boolean highlighted);
}
