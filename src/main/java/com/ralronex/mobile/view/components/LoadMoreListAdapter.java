/*
 * Adapts a paged list to a RecyclerView and can append a loading footer after the last item. Items
 * come only from an AsyncPagedListDiffer fed by submitPagedList. While footerShown is set, the
 * item count grows by one, and positions past the differ's count map to the footer view type. That
 * footer is created by its own delegate and never bound.
 */
package com.ralronex.mobile.view.components;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.view.utils.ViewUtils;

import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.PagedList;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.items.LoadingDelegate;

public abstract class LoadMoreListAdapter<D> extends SelectableDelegateAdapter<D> {

    public final AtomicBoolean footerShown = new AtomicBoolean();
    public final LoadingDelegate<D> footerHolder = new LoadingDelegate<>();

    public final AsyncPagedListDiffer<D> differ;

    public LoadMoreListAdapter(DiffUtil.ItemCallback<D> diffCallback) {
        differ = new AsyncPagedListDiffer<>(this, diffCallback);
        differ.addPagedListListener(this::onCurrentListChanged);
    }

    public void onCurrentListChanged(PagedList<D> previousList, PagedList<D> currentList) {
    }

    @Override
    public ItemDelegate<D> getDelegate(int viewType) {
        // Integer.MAX_VALUE is the view type of the loading footer
        return viewType == Integer.MAX_VALUE ? footerHolder : super.getDelegate(viewType);
    }

    @Override
    public List<D> getItems() {
        return differ.getCurrentList();
    }

    @Override
    public D getItem(int position) {
        return differ.getItem(position);
    }

    @Override
    public void setItems(List<D> items, DiffUtil.Callback callback) {
        // Plain lists are rejected; data must arrive as a PagedList through submitPagedList.
        throw new UnsupportedOperationException();
    }

    public void clear() {
        // Submitting null empties the differ and also hides the footer.
        submitPagedList(null);
        notifyDataSetChanged();
    }

    public void hideFooter() {
        if(footerShown.compareAndSet(true, false)) {
            // Once the flag is cleared, getItemCount returns only the differ's count, which is the
            // footer's old position. With 20 items, position 20 is removed.
            notifyItemRemoved(getItemCount());
        }
    }

    public void submitPagedList(PagedList<D> pagedList) {
        hideFooter();
        differ.submitList(pagedList);
    }

    public void showFooter() {
        if(footerShown.compareAndSet(false, true)) {
            // Once the flag is set, the count includes the footer, so count minus one is its
            // position (20 with 20 items). compareAndSet makes repeated calls notify only once.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void showFooterIfLoading(NetworkState networkState, RecyclerView recyclerView) {
        // The footer appears only while a load is running and the list is scrolled to its end.
        if (networkState.status == NetworkState.Status.RUNNING && ViewUtils.isListAtEnd(recyclerView)) {
            showFooter();
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = differ.getItemCount();
        if (footerShown.get()) itemCount = itemCount + 1;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Any position at or past differ.getItemCount() can only be the footer.
        if (position < differ.getItemCount()) {
            viewType = super.getItemViewType(position);
        } else {
            viewType = Integer.MAX_VALUE;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no item to bind, so binding is skipped for it.
        if (getDelegateForHolder(holder) != footerHolder) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == Integer.MAX_VALUE) {
            return footerHolder.createViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
