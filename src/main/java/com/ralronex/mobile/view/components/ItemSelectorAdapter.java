/*
 * Touch listener for a RecyclerView whose adapter must be a SelectableDelegateAdapter. It ignores
 * child clicks and resolves items by position through that adapter.
 */
package com.ralronex.mobile.view.components;

import android.view.View;

public class ItemSelectorAdapter extends RecyclerTouchListener {
    public ItemSelectorAdapter(Integer[] clickableIds, ItemTouchCallback callback) {
        super(clickableIds, callback);
    }

    @Override
    public void onChildClicked(View view, View host, int position) {

    }

    public Object getItem(int position) {
        return getRecordAdapter().getItem(position);
    }

    public SelectableDelegateAdapter getRecordAdapter() {
        // Any other adapter type makes this cast throw ClassCastException.
        return ((SelectableDelegateAdapter) recyclerView.getAdapter());
    }
}
