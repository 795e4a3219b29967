/*
 * Lets the user choose and order which columns appear on a card, and returns the result as a
 * FieldLayout. Visible columns load through DetailFolderViewModel. onColumnsLoaded then marks the
 * folder view's saved ids as checked and lists checked columns first. ColumnAdapter keeps the
 * checked ids and the columns' loaded order. ColumnTouchListener toggles a row on tap and starts a
 * drag when its handle is touched, and ColumnDragCallback clamps drops to the checked block.
 * Tapping moves a row to the end of the checked rows at the top, or back among the unchecked ones
 * below them.
 */
package app.filters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.ui.items.DraggableCheckBox;

import app.items.ChipLabel;
import app.items.ColumnItemMapper;
import app.items.DefaultColumnItemMapper;

import app.ui.PaletteColors;

import app.adapter.AdapterFactory;

public class CardLayoutFragment extends BaseDetailFragment<DetailFolderView.FieldLayout> {

    /**
     * Created once by createAdapter and reused, so every method here works on the same instance.
     */
    public ColumnAdapter adapter3;

    @Override
    public FilterAdapter createAdapter() {
        if (adapter3 == null) {
            adapter3 = new ColumnAdapter();
        }
        return adapter3;
    }

    @Override
    public ItemSelectorAdapter createTouchListener() {
        // Long-press drags are off in ColumnDragCallback, so a drag starts only from
        // ColumnTouchListener when a row's handle is touched.
        final ItemTouchHelper touchHelper = new ItemTouchHelper(new ColumnDragCallback());
        touchHelper.attachToRecyclerView(recyclerView);
        return new ColumnTouchListener(touchHelper);
    }

    @Override
    public int getTitleRes() {
        return R.string.card_layout;
    }

    @Override
    public DetailFolderView.FieldLayout getSelection() {
        DetailFolderView.FieldLayout fieldLayout = new DetailFolderView.FieldLayout();
        List<ColumnWrapper> columns = new ArrayList<>(0);
        // No checked ids gives an empty column list. Otherwise the checked columns come back in
        // their current display order, so a reordered checked block is saved in that order.
        if (!ColumnAdapter.getSelectedIds(adapter3).isEmpty()) {
            columns = adapter3.getCheckedColumns();
        }
        fieldLayout.columns = columns;
        return fieldLayout;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // adapter3 must exist once super.onCreateView returns, because these lines use it
        // directly.
        adapter3.setSelectionEnabled(true);
        adapter3.addDelegates(new ColumnViewDelegate(new DefaultColumnItemMapper(), true));
        viewModel.getVisibleColumnsLive().observe(getViewLifecycleOwner(), this::onColumnsLoaded);
        // getDetailFolderId needs the detail folder already loaded in the shared view model.
        viewModel.loadVisibleColumns(getFolderId(), getDetailFolderId());
        return view;
    }

    private void onColumnsLoaded(List<ColumnWrapper> columns) {
        if (columns != null) {
            // columns keeps the loaded order, which indexOfColumn uses when toggleColumn puts an
            // unchecked row back. The displayed list is a separate copy that gets sorted.
            adapter3.setColumns(new ArrayList<>(columns));
            final ArrayList<ColumnWrapper> sortedColumns = new ArrayList<>(columns);
            DetailFolderView.FieldLayout fieldLayout = getFolderView().fieldLayout;
            if (fieldLayout != null) {
                String[] ids = fieldLayout.getIds();
                if (ids != null) {
                    adapter3.addSelectedIds(Arrays.asList(ids));
                    // Collections.sort is stable, so checked columns move to the top while each
                    // group keeps its loaded order. Example: loaded A, B, C, D with saved ids C
                    // and A is shown as A, C, B, D.
                    Collections.sort(sortedColumns, this::compareByChecked);
                }
            }
            adapter3.submitList(sortedColumns);
        }
    }

    private int compareByChecked(ColumnWrapper o1, ColumnWrapper o2) {
        // o2 is compared before o1, so that checked (true) sorts ahead of unchecked.
        return Boolean.compare(adapter3.isChecked(o2.getColumnId()), adapter3.isChecked(o1.getColumnId()));
    }

    public static class ColumnAdapter extends FilterAdapter<ColumnWrapper> {

        /**
         * Checked column ids. ColumnDragCallback reorders it together with the rows, and its size
         * marks where the checked block ends.
         */
        public final List<String> selectedIds = new ArrayList<>();
        /**
         * Columns in loaded order, set by setColumns; indexOfColumn searches this list, not the
         * displayed one.
         */
        public List<ColumnWrapper> columns = new ArrayList<>();

        public static List getSelectedIds(ColumnAdapter adapter) {
            return adapter.selectedIds;
        }

        public static int getLastPosition(ColumnAdapter adapter) {
            return adapter.getLastIndex();
        }

        /**
         * Walks the displayed rows, so the result follows the on-screen order rather than the
         * order of selectedIds.
         */
        public List<ColumnWrapper> getCheckedColumns() {
            List<ColumnWrapper> checked = new ArrayList<>();
            for (int i = 0; i < getItemCount(); i++) {
                final ColumnWrapper item = getItem(i);
                if (isChecked(item.getColumn().getId())) {
                    checked.add(item);
                }
            }
            return checked;
        }

        public boolean isChecked(String columnId) {
            return selectedIds.contains(columnId);
        }

        /**
         * checked is the new state. Checking an id that is already present changes no selection
         * but still moves the row. Checking appends the id and moves the row to the last checked
         * index. Example: with A and B checked, tapping C at position 2 makes the last index 2, so
         * the row stays where it is. A row at position 0 is never moved when checked.
         */
        public void toggleColumn(String columnId, int position, boolean checked) {
            if (selectedIds.contains(columnId) && !checked) {
                selectedIds.remove(columnId);
                notifyItemChanged(position, false);
            } else if (!selectedIds.contains(columnId)) {
                selectedIds.add(columnId);
                notifyItemChanged(position, true);
            }
            if (checked) {
                final int newPosition = getLastIndex();
                if (position > 0) {
                    AdapterFactory.move(getItems(), position, newPosition);
                    notifyItemMoved(position, newPosition);
                }
            } else {
                // An unchecked column goes back below the checked ones, before the first column that originally followed it
                final int currentIndex = indexOfColumn(columnId);
                int desiredIndex = currentIndex;
                // Number of checked rows after the removal, which is also the first position of
                // the unchecked block.
                final int defaultLastIndex = selectedIds.size();
                // Looks for the first unchecked row whose loaded index comes after this column's,
                // and places the row just before it. Example: loaded A, B, C, D, shown as A, C, B,
                // D with A and C checked. Unchecking C at position 1 leaves one checked,
                // currentIndex is 2, D at i 3 matches, and desiredIndex becomes 2.
                loop:
                for (int i = defaultLastIndex; i < getItemCount(); i++) {
                    final ColumnWrapper wrapper = getItem(i);
                    final int targetIndex = indexOfColumn(wrapper.getColumn().getId());
                    if (targetIndex > currentIndex) {
                        desiredIndex = Math.max(i - 1, 0);
                        break loop;
                    }
                }
                // The unchecked row never lands inside the checked block. When no later column is
                // found, desiredIndex keeps the loaded index and is still clamped here.
                if (desiredIndex < defaultLastIndex) {
                    desiredIndex = defaultLastIndex;
                }
                AdapterFactory.move(getItems(), position, desiredIndex);
                notifyItemMoved(position, desiredIndex);
            }
        }

        public final int getLastIndex() {
            // Index of the last checked row. It is 0 when one column is checked and also 0 when
            // none is.
            return Math.max(selectedIds.size() - 1, 0);
        }

        /**
         * Returns 0, not -1, for an id that is not in columns.
         */
        public final int indexOfColumn(String id) {
            for (int i = 0; i < columns.size(); i++) {
                if (Objects.equals(columns.get(i).getColumn().getId(), id)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Ids that are already present are skipped, and the list is redrawn only when at least one
         * id was added.
         */
        public void addSelectedIds(List<String> ids) {
            boolean changed = false;
            for (String id : ids) {
                if (!selectedIds.contains(id)) {
                    selectedIds.add(id);
                    changed = true;
                }
            }
            if (changed) {
                notifyDataSetChanged();
            }
        }

        public void setColumns(List<ColumnWrapper> columns) {
            this.columns = columns;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ColumnWrapper item = getItem(position);
            final ItemDelegate<ColumnWrapper> delegate = getDelegateForHolder(holder);
            delegate.bindViewHolder(holder, position, item);
            // Only delegates that implement RecyclerItemBinder get the checked state, and it is
            // applied after the regular bind.
            if (delegate instanceof RecyclerItemBinder) {
                RecyclerItemBinder selectableDelegate = (RecyclerItemBinder) delegate;
                selectableDelegate.bindItem(holder, item, isChecked(item.getColumn().getId()));
            }
        }
    }

    /**
     * Renders each column as a DraggableCheckBox row that is 56dp tall.
     */
    public class ColumnViewDelegate implements RecyclerItemBinder<ColumnWrapper> {

        public final ColumnItemMapper mapper;
        public final boolean enableDragAndDrop;

        public ColumnViewDelegate(ColumnItemMapper mapper, boolean enableDragAndDrop) {
            this.mapper = mapper;
            this.enableDragAndDrop = enableDragAndDrop;
        }

        @Override
        public boolean matches(Object data) {
            return data instanceof ColumnWrapper;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            final Context context = parent.getContext();
            DraggableCheckBox view = new DraggableCheckBox(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            view.setEnableDragAndDrop(enableDragAndDrop);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ColumnWrapper model) {
            DraggableCheckBox itemView = (DraggableCheckBox) holder.itemView;
            final ChipLabel chipLabel = mapper.map(model.getColumn());
            // The folder icon and colors replace the mapper's look only when both icon and color
            // are present; otherwise the mapped label is shown as is.
            if (model.getFolderIcon() != null && model.getFolderColor() != null) {
                chipLabel.icon = ViewUtils.getTintedDrawable(model.getFolderIcon(), PaletteColors.toDarkColor(model.getFolderColor()));
                chipLabel.color = PaletteColors.toLightColor(model.getFolderColor());
            }
            itemView.setEnableDragAndDrop(enableDragAndDrop);
            itemView.bind(chipLabel);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, ColumnWrapper model, boolean checked) {
            DraggableCheckBox itemView = (DraggableCheckBox) holder.itemView;
            itemView.setChecked(checked);
        }
    }

    public static class ColumnTouchListener extends ItemSelectorAdapter {

        public ItemTouchHelper touchHelper;

        public ColumnTouchListener(ItemTouchHelper touchHelper) {
            super(null, null);
            this.touchHelper = touchHelper;
        }

        public static RecyclerView getRecyclerView(ColumnTouchListener listener) {
            return listener.recyclerView;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
            // The superclass runs first. When the touched row is a DraggableCheckBox and the touch
            // hits its handle, a drag starts on touchedHolder and false is returned, so the event
            // is not intercepted.
            boolean result = super.onInterceptTouchEvent(rv, event);
            if (childView != null && childView instanceof DraggableCheckBox) {
                DraggableCheckBox checkBox = (DraggableCheckBox) childView;
                if (checkBox.isHandleTouched(event)) {
                    touchHelper.startDrag(touchedHolder);
                    return false;
                }
            }
            return result;
        }

        @Override
        public RecyclerTouchListener.ItemTouchCallback getCallback() {
            return new RecyclerTouchListener.ItemTouchCallback() {
                @Override
                public void onItemClick(View view, int index) {
                    final RecyclerView recyclerView = getRecyclerView(ColumnTouchListener.this);
                    ColumnAdapter adapter = (ColumnAdapter) recyclerView.getAdapter();
                    final ColumnWrapper item = adapter.getItem(index);
                    // The tap flips the row's checked state; toggleColumn then updates selectedIds
                    // and moves the row.
                    boolean check = !adapter.isChecked(item.getColumn().getId());
                    adapter.toggleColumn(item.getColumn().getId(), index, check);
                }

                @Override
                public void onItemLongPress(View view, int index, MotionEvent e) {

                }
            };
        }
    }

    /**
     * Allows only vertical drags started by ColumnTouchListener. Swiping and long-press drags are
     * off, so onSwiped has nothing to do.
     */
    public static final class ColumnDragCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            final ColumnAdapter adapter = (ColumnAdapter) recyclerView.getAdapter();
            final int fromPosition = source.getAdapterPosition();
            // The drop target is clamped to the last checked index. Example: with 3 checked rows,
            // a drop at position 5 lands at 2.
            final int toPosition = Math.min(target.getAdapterPosition(), ColumnAdapter.getLastPosition(adapter));
            AdapterFactory.move(adapter.getItems(), fromPosition, toPosition);
            // selectedIds is moved by the same positions so that its order tracks the checked
            // rows. This relies on the checked rows holding the top positions.
            AdapterFactory.move(ColumnAdapter.getSelectedIds(adapter), fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }
    }

}
