/*
 * An item delegate that also binds an item, together with its selected state, into a view holder.
 */
package com.ralronex.mobile.view.components;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItemBinder<D> extends ItemDelegate<D> {
    void bindItem(RecyclerView.ViewHolder viewHolder, D item, boolean isSelected);
}
