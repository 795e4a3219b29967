package com.ralronex.mobile.view.components;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * RecyclerView adapter whose rows come from delegates. The view type of a row is the index of the
 * first delegate, in the order they were added, that matches its item. Keeps a set of selected
 * positions; RecyclerItemBinder delegates draw it. Items are read only through getItem, getItems
 * and getItemCount, so subclasses may keep them elsewhere.
 */
public abstract class SelectableDelegateAdapter<D> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<ItemDelegate<D>> delegates = new ArrayList<>();
    public List<D> items = new ArrayList<>();
    public final TreeSet<Integer> selectedPositions = new TreeSet<>();

    /**
     * Selected positions follow an item moved by any caller that notifies the move, setItems'
     * diff included.
     */
    public SelectableDelegateAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                boolean selected = selectedPositions.remove(fromPosition);
                shiftSelection(fromPosition + 1, -1);
                shiftSelection(toPosition, 1);
                if (selected) {
                    selectedPositions.add(toPosition);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void addDelegates(ItemDelegate<?>... delegates) {
        for (ItemDelegate<?> delegate : delegates) {
            this.delegates.add((ItemDelegate<D>) delegate);
        }
    }

    public void setDelegates(ItemDelegate<?>... delegates) {
        this.delegates.clear();
        addDelegates(delegates);
    }

    public ItemDelegate<D> getDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public ItemDelegate<D> getDelegateForHolder(RecyclerView.ViewHolder holder) {
        return getDelegate(holder.getItemViewType());
    }

    public List<D> getItems() {
        return items;
    }

    public D getItem(int position) {
        return getItems().get(position);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The callback compares against the current items, so the diff runs before they are replaced.
     * The list given becomes the adapter's, so getItems is the caller's own list; a null list counts
     * as empty. Selected positions follow their items through the diff.
     */
    public void setItems(List<D> items, DiffUtil.Callback callback) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback);
        this.items = items != null ? items : new ArrayList<>();
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                shiftSelection(position, count);
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                selectedPositions.subSet(position, position + count).clear();
                shiftSelection(position + count, -count);
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position, count, payload);
            }
        });
    }

    /**
     * Moves every selected position at or after from by delta.
     */
    public final void shiftSelection(int from, int delta) {
        List<Integer> moved = new ArrayList<>(selectedPositions.tailSet(from));
        selectedPositions.removeAll(moved);
        for (Integer position : moved) {
            selectedPositions.add(position + delta);
        }
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    public void setSelected(int position, boolean selected) {
        boolean changed = selected ? selectedPositions.add(position) : selectedPositions.remove(position);
        if (changed) {
            notifyItemChanged(position, selected);
        }
    }

    public boolean hasSelection() {
        return !selectedPositions.isEmpty();
    }

    public Collection<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public boolean isAllSelected() {
        return getItemCount() > 0 && selectedPositions.size() == getItemCount();
    }

    /**
     * Leaves only the given position selected.
     */
    public void selectSingle(int position) {
        for (Integer selected : new ArrayList<>(selectedPositions)) {
            if (selected != position) {
                setSelected(selected, false);
            }
        }
        setSelected(position, true);
    }

    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            setSelected(i, true);
        }
    }

    public void clearSelection(boolean notify) {
        List<Integer> cleared = new ArrayList<>(selectedPositions);
        selectedPositions.clear();
        if (notify) {
            for (Integer position : cleared) {
                notifyItemChanged(position, false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        D item = getItem(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).matches(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No delegate for " + item + " at " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getDelegate(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemDelegate<D> delegate = getDelegateForHolder(holder);
        D item = getItem(position);
        delegate.bindViewHolder(holder, position, item);
        bindSelection(holder, delegate, item, position);
    }

    /**
     * A Boolean payload, as setSelected sends, redraws only the selection; anything else binds the
     * whole row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && payloads.get(payloads.size() - 1) instanceof Boolean) {
            bindSelection(holder, getDelegateForHolder(holder), getItem(position), position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    public final void bindSelection(RecyclerView.ViewHolder holder, ItemDelegate<D> delegate, D item, int position) {
        if (delegate instanceof RecyclerItemBinder) {
            ((RecyclerItemBinder<D>) delegate).bindItem(holder, item, isSelected(position));
        }
    }
}
