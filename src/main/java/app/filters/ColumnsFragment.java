/*
 * Lets the user pick which summary columns of a folder view are shown and which are pinned.
 * onCreateView registers the row binder, observes the view model's summary columns and starts the
 * load. onColumnsLoaded seeds the inherited ColumnSelectionAdapter with the loaded order, the
 * pinned keys and the visible keys, then submits the rows with pinned ones first. getSelection
 * turns the adapter state back into a pair of selected columns and pinned column values, where
 * every key here is the column's getValue() result.
 */
package app.filters;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.ui.items.PinnableItemView;

import app.items.ColumnItemMapper;
import app.items.DefaultColumnItemMapper;

public class ColumnsFragment extends SelectableListFragment<Pair<List<ColumnWrapper>, List<Object>>> {

    public static Object columnKey(ColumnWrapper column) {
        return column.getColumn().getValue();
    }

    public static boolean matchesValue(ColumnWrapper column, Object key) {
        return Objects.equals(key, column.getColumn().getValue());
    }

    /**
     * Sets the wrapper's own pinned flag to whether any stored pinned value equals this column's
     * value; an empty list leaves it unpinned.
     */
    public static void applyPinned(List<?> pinnedColumns, ColumnWrapper column) {
        boolean isPinned = pinnedColumns.stream().anyMatch(key -> matchesValue(column, key));

        column.setPinned(isPinned);
    }

    public static Object pinnedValueOf(ColumnWrapper column) {
        return column.getColumn().getValue();
    }

    /**
     * Arguments are swapped so pinned columns sort first: a pinned column1 against an unpinned
     * column2 gives compare(false, true), a negative result. It reads the adapter's pinnedKeys,
     * not the wrapper flag.
     */
    private int comparePinned(ColumnWrapper column1, ColumnWrapper column2) {
        return Boolean.compare(columnAdapter.isPinned(column2), columnAdapter.isPinned(column1));
    }

    public static Object visibleValueOf(ColumnWrapper column) {
        return column.getColumn().getValue();
    }

    /**
     * A null list is ignored. Two copies are made: the adapter keeps one as the original order
     * used when unpinning, and the other is reordered and shown.
     */
    private void onColumnsLoaded(DetailFolderView folder, List<ColumnWrapper> columns) {
        if (columns != null) {

            List<ColumnWrapper> items = new ArrayList<>(columns);

            columnAdapter.setColumns(new ArrayList<>(columns));

            List<?> pinnedValues = folder.groupBy.pinnedValues;
            if (pinnedValues != null) {
                items.stream().forEach(column -> applyPinned(pinnedValues, column));
                // Must run before the sort, because comparePinned asks the adapter's pinnedKeys
                // rather than the wrapper flags.
                columnAdapter.addPinnedColumns(items.stream().filter(ColumnWrapper::isPinned).collect(Collectors.toList()));
                // Collections.sort is stable, so each group keeps its loaded order; for example,
                // A,B,C with C pinned becomes C,A,B.
                Collections.sort(items, this::comparePinned);
            }

            if (folder.groupBy.visibleValues != null) {
                // Visible columns become selected keys by value, the same keys columnKey produces
                // for rows.
                columnAdapter.addSelectedKeys(folder.groupBy.visibleValues.stream().map(ColumnsFragment::visibleValueOf).collect(Collectors.toList()));
            }

            columnAdapter.submitList(items);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // columnAdapter already exists here because the base onCreateView created it through
        // createAdapter.
        columnAdapter.addDelegates(new ColumnItemBinder());

        DetailFolderView f = getFolderView();

        viewModel.getSummaryColumns().observe(getViewLifecycleOwner(), columns -> onColumnsLoaded(f, columns));

        viewModel.loadSummaryColumns(f.id, f.folder.getId());
        return v;
    }

    @Override
    public int getTitleRes() {
        return R.string.columns;
    }

    @Override
    public ColumnSelectionAdapter createAdapter() {
        // Runs during the base onCreateView, so columnAdapter is set before SelectableListFragment uses
        // it right afterwards.
        return columnAdapter = new ColumnSelectionAdapter(ColumnsFragment::columnKey);
    }

    @Override
    public Pair<List<ColumnWrapper>, List<Object>> getSelection() {
        // Walks the rows in display order, so selected columns come out pinned first, in their
        // current row order.
        List<ColumnWrapper> selectedColumns = new ArrayList<>();

        for (int i = 0; i != columnAdapter.getItemCount(); i++) {
            if (columnAdapter.isSelected(i)) {
                selectedColumns.add(columnAdapter.getItem(i));
            }
        }

        // Pinned values come from each wrapper's flag, which applyPinned sets on load and the pin
        // toggle updates.
        List<Object> pinned = columnAdapter.getItems().stream().filter(ColumnWrapper::isPinned).map(ColumnsFragment::pinnedValueOf).collect(Collectors.toList());

        return Pair.create(selectedColumns, pinned);
    }

    public static class ColumnItemBinder implements RecyclerItemBinder<ColumnWrapper> {

        public final ColumnItemMapper labelProvider;

        public ColumnItemBinder() {
            labelProvider = new DefaultColumnItemMapper();
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            PinnableItemView columnItemView = new PinnableItemView(parent.getContext());
            // Rows are full width with a fixed height of 56 dp converted to pixels.
            columnItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
            return new RecyclerView.ViewHolder(columnItemView) {
            };
        }

        @Override
        public boolean matches(Object item) {
            return item instanceof ColumnWrapper;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, ColumnWrapper item) {
            PinnableItemView pinnableItemView = ((PinnableItemView) viewHolder.itemView);

            pinnableItemView.bind(labelProvider.map(item.getColumn()), item.isPinned());
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder viewHolder, ColumnWrapper item, boolean checked) {
            ((PinnableItemView) viewHolder.itemView).setChecked(checked);
        }
    }
}
