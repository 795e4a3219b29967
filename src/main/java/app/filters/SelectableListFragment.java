/*
 * Base for filter lists of ColumnWrapper rows that can be both selected and pinned. The subclass's
 * createAdapter must assign columnAdapter. onCreateView then switches that adapter to
 * multi-selection and observes it, so the apply button is enabled only while a key is selected.
 * ColumnSelectionAdapter stores selection and pins as keys rather than positions, so both survive
 * rows being moved. Pinned rows form a leading block, and an unpinned row returns to its place in
 * the original column order. Row taps toggle selection, and taps on the pin child view toggle
 * pinning.
 */
package app.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.ui.items.PinnableItemView;
import app.adapter.AdapterFactory;

public abstract class SelectableListFragment<Result> extends BaseDetailFragment<Result> {

    public ColumnSelectionAdapter columnAdapter;
    /**
     * notifyItemChanged with a payload, as setSelected sends, arrives in onItemRangeChanged, and
     * notifyDataSetChanged arrives in onChanged. Moves are not observed because they leave the
     * selection unchanged.
     */
    public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            applyButton.setEnabled(columnAdapter.hasSelection());
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            applyButton.setEnabled(columnAdapter.hasSelection());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super, where createAdapter assigned columnAdapter; before that call the field
        // is null.
        columnAdapter.setSelectionEnabled(true);
        columnAdapter.registerAdapterDataObserver(adapterObserver);
        return v;
    }

    @Override
    public void onDestroyView() {
        columnAdapter.unregisterAdapterDataObserver(adapterObserver);
        super.onDestroyView();
    }

    @Override
    public ItemSelectorAdapter createTouchListener() {
        // Passes R.id.pinned as the child id that onChildClicked checks for.
        return new ItemSelectorAdapter(new Integer[]{R.id.pinned}, new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemLongPress(View view, int position, MotionEvent motionEvent) {

            }

            @Override
            public void onItemClick(View v, int position) {
                boolean select = !columnAdapter.isSelected(position);
                columnAdapter.setSelected(position, select);
            }
        }) {
            @Override
            public void onChildClicked(View v, View originalView, int position) {
                if (originalView.getId() == R.id.pinned) {
                    ColumnWrapper column = columnAdapter.getItem(position);
                    // The new state is read from the adapter's pinnedKeys and written in two
                    // places: to the wrapper, which getSelection and the row binder read, and to
                    // the adapter, which moves the row.
                    boolean newPinState = !((ColumnSelectionAdapter) getRecordAdapter()).isPinned(column);
                    column.setPinned(newPinState);
                    ((ColumnSelectionAdapter) getRecordAdapter()).updatePinned(column, position, newPinState);
                }
            }
        };
    }

    public static class ColumnSelectionAdapter extends FiltersListFragment.FilterAdapter<ColumnWrapper> {

        /**
         * Maps a column to the key stored in selectedKeys and pinnedKeys; keys are compared with
         * equals, and the HashSet also relies on hashCode.
         */
        public final KeyExtractor keyExtractor;
        public final Set<Object> selectedKeys = new HashSet<>();
        /**
         * Original column order as loaded, read only by indexOfKey. It must be a list separate
         * from the displayed items, which moves reorder.
         */
        public List<ColumnWrapper> columns = new ArrayList<>();
        /**
         * updatePinned takes the size of this list as the length of the leading pinned block.
         */
        public final List<Object> pinnedKeys = new ArrayList<>();

        public ColumnSelectionAdapter(KeyExtractor extractor) {
            keyExtractor = extractor;
        }

        @Override
        public boolean hasSelection() {
            return !selectedKeys.isEmpty();
        }

        @Override
        public boolean isSelected(int position) {
            ColumnWrapper column = getItem(position);
            return selectedKeys.contains(keyExtractor.keyOf(column));
        }

        @Override
        public void setSelected(int position, boolean select) {
            ColumnWrapper column = getItem(position);
            Object key = keyExtractor.keyOf(column);

            Object payload;

            // Notifies only on a real change, with a Boolean payload. Selecting an already
            // selected row, or clearing an unselected one, returns without a notification.
            if (selectedKeys.contains(key) && !select) {
                selectedKeys.remove(key);
                payload = false;
            } else if (!selectedKeys.contains(key) && select) {
                selectedKeys.add(key);
                payload = true;
            } else {
                return;
            }

            notifyItemChanged(position, payload);
        }

        /**
         * Linear search in the original order; a key that is not found yields 0, as if it belonged
         * to the first column.
         */
        public final int indexOfKey(Object key) {
            for (int i = 0; i < columns.size(); i++) {
                if (Objects.equals(keyExtractor.keyOf(columns.get(i)), key)) {
                    return i;
                }
            }

            return 0;
        }

        public boolean isPinned(ColumnWrapper column) {
            return pinnedKeys.contains(keyExtractor.keyOf(column));
        }

        /**
         * Expects pinned to be the opposite of the current state, as the pin toggle passes it.
         * First pinnedKeys and the pin icon are updated through a PinState payload, then the row
         * is moved.
         */
        public void updatePinned(ColumnWrapper column, int position, boolean pinned) {
            if (isPinned(column) && !pinned) {
                pinnedKeys.remove(keyExtractor.keyOf(column));
                notifyItemChanged(position, new PinState(false));
            } else if (!isPinned(column)) {
                pinnedKeys.add(keyExtractor.keyOf(column));
                notifyItemChanged(position, new PinState(true));
            }

            if (pinned) {
                // Move the pinned column to the end of the pinned block
                if (position > 0) {
                    // After the add, the last pinned slot is size minus one; for example, with two
                    // rows already pinned, pinning the row at 5 moves it to 2. A row at position 0
                    // is left in place.
                    int newPosition = Math.max(pinnedKeys.size() - 1, 0);
                    AdapterFactory.move(getItems(), position, newPosition);
                    notifyItemMoved(position, newPosition);
                }
            } else {
                // Move the unpinned column back among the unpinned ones, following the original column order
                int insertionIndex = indexOfKey(keyExtractor.keyOf(column));
                // maxIndex counts the rows still pinned and is the first slot the row may take.
                // The loop takes the slot just before the first later row with a larger original
                // index, because the row leaves an earlier slot. For example, with order A,B,C,D,E
                // shown as E,C,A,B,D and E and C pinned, unpinning C at 1 gives insertionIndex 2.
                // The loop stops at D, original index 3 at slot 4, so C moves to 3, giving
                // E,A,B,C,D.
                int maxIndex = pinnedKeys.size();
                for (int i = maxIndex; i < getItemCount(); i++) {
                    if (indexOfKey(keyExtractor.keyOf(getItem(i))) > insertionIndex) {
                        insertionIndex = Math.max(i - 1, 0);
                        break;
                    }
                }

                // If no later row has a larger original index, the target stays the row's original
                // index, and never before the pinned block.
                int newPosition = Math.max(insertionIndex, maxIndex);
                AdapterFactory.move(getItems(), position, newPosition);
                notifyItemMoved(position, newPosition);
            }
        }

        /**
         * Adds keys only for columns not yet pinned, so a repeated load adds no duplicates, and
         * redraws only when something changed.
         */
        public void addPinnedColumns(List<ColumnWrapper> columns) {
            boolean hasChanges = false;
            for (ColumnWrapper column : columns) {
                if (!isPinned(column)) {
                    pinnedKeys.add(keyExtractor.keyOf(column));
                    hasChanges = true;
                }
            }
            if (hasChanges) {
                notifyDataSetChanged();
            }
        }

        /**
         * Duplicate keys collapse in the set, and the full redraw reaches the observer's
         * onChanged, which refreshes the apply button.
         */
        public void addSelectedKeys(List<?> keys) {
            selectedKeys.addAll(keys);
            notifyDataSetChanged();
        }

        public void setColumns(List<ColumnWrapper> columns) {
            this.columns = columns;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // A full bind restores the pin icon from pinnedKeys, for PinnableItemView rows only.
            if (holder.itemView instanceof PinnableItemView) {
                ColumnWrapper column = getItem(position);
                ((PinnableItemView) holder.itemView).setPinned(isPinned(column));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            super.onBindViewHolder(holder, position, payloads);

            if (!payloads.isEmpty()) {
                // When several payloads are queued, only the last is used, so the newest pin state
                // wins; payloads other than PinState are not handled here.
                Object payload = payloads.get(0);
                if (payloads.size() > 1) {
                    payload = payloads.get(payloads.size() - 1);
                }

                if (payload instanceof PinState) {
                    ((PinnableItemView) holder.itemView).setPinned(((PinState) payload).pinned);
                }
            }
        }

        public interface KeyExtractor {
            Object keyOf(ColumnWrapper column);
        }

        public static class PinState {

            public boolean pinned;

            public PinState(boolean pinned) {
                this.pinned = pinned;
            }
        }
    }
}
