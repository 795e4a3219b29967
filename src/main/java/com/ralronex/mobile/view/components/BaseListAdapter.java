/*
 * Adapter whose list lives in an AsyncListDiffer: replaceItems submits a new list, the differ
 * computes the diff off the main thread and sends change notifications to this adapter, and
 * getItems reads the differ's current list.
 */
package com.ralronex.mobile.view.components;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public abstract class BaseListAdapter<D> extends SelectableDelegateAdapter<D> {

    public final AsyncListDiffer<D> differ;

    public BaseListAdapter(DiffUtil.ItemCallback<D> callback) {
        differ = new AsyncListDiffer<>(this, callback);
    }

    @Override
    public List<D> getItems() {
        return differ.getCurrentList();
    }

    @Override
    public void setItems(List<D> itemList, DiffUtil.Callback updateCallback) {
        // The list can only change through replaceItems, so the callback-based setter refuses
        // every call.
        throw new UnsupportedOperationException();
    }

    public void clearItems() {
        // Submitting null empties the differ's list.
        replaceItems(null);
        notifyDataSetChanged();
    }

    public void replaceItems(List<D> items) {
        differ.submitList(items);
    }
}
