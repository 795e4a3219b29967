/*
 * Lets the user choose which of a folder's columns are visible and which are pinned. onCreateView
 * registers ColumnDelegate on columnAdapter, observes the view model's folder columns and asks it
 * to load them for the folder of getFolderView(). Each delivered list goes through applyColumns.
 * It flags wrappers as pinned by matching column ids against the folder view's pinned list,
 * registers the pinned ones with the adapter, sorts pinned columns to the top, preselects the
 * visible columns and submits the list. getSelection later reads the result back as a pair of
 * checked columns and pinned columns.
 */
package app.filters;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.ui.items.PinnableItemView;
import app.items.ChipLabel;

public class ColumnsFragment2 extends SelectableListFragment<Pair<List<ColumnWrapper>, List<ColumnWrapper>>> {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // columnAdapter is the field that createAdapter assigns, so it must exist by this point;
        // ColumnDelegate is the only delegate added here and matches any ColumnWrapper item.
        columnAdapter.addDelegates(
                new ColumnDelegate()
        );

        DetailFolderView folderView = getFolderView();

        // folderView is captured once, so every later emission is applied against the same pinned
        // and visible column lists.
        viewModel.getFolderColumns().observe(getViewLifecycleOwner(), columnWrappers -> applyColumns(folderView, columnWrappers));
        viewModel.loadFolderColumns(folderView.folder.getId());

        return view;
    }

    private void applyColumns(DetailFolderView folderView, List<ColumnWrapper> columnWrappers) {
        // A null list is ignored, leaving the adapter's current content in place.
        if (columnWrappers != null) {
            // Two shallow copies: the sort below reorders orderedColumns, while setColumns gets a
            // list that keeps the loaded order. Both hold the same wrapper objects, so the pinned
            // flags set below show through both.
            List<ColumnWrapper> orderedColumns = new ArrayList<>(columnWrappers);
            columnAdapter.setColumns(new ArrayList<>(columnWrappers));

            List<ColumnWrapper> pinnedColumnsValue = folderView.pinnedColumns;
            if (pinnedColumnsValue != null) {
                // Rewrites the pinned flag of every wrapper, so a column missing from
                // pinnedColumnsValue is reset to false rather than keeping an earlier flag.
                orderedColumns.stream().forEach(c -> updatePinned(pinnedColumnsValue, c));
                List<ColumnWrapper> result = orderedColumns
                        .stream()
                        .filter(ColumnWrapper::isPinned)
                        .collect(Collectors.toList());
                // This must run before the sort, because comparePinned reads columnAdapter.isPinned.
                // The sort is stable, so with only B pinned, A, B, C becomes B, A, C.
                columnAdapter.addPinnedColumns(result);

                // pinned above all
                Collections.sort(orderedColumns, this::comparePinned);
            }

            // Visible columns are handed over as column ids; a null list leaves the selection
            // untouched.
            Collection<ColumnWrapper> selectedColumns = folderView.visibleColumns;
            if (selectedColumns != null) {
                var visibleColumns = selectedColumns.stream().map(ColumnWrapper::getColumnId).
                        collect(Collectors.toList());
                columnAdapter.addSelectedKeys(visibleColumns);
            }

            // Submitted only after the pinned columns and selected keys have been registered with
            // the adapter.
            columnAdapter.submitList(orderedColumns);
        }
    }

    /**
     * Puts pinned before unpinned by swapping the arguments: with c1 pinned and c2 not,
     * Boolean.compare(false, true) is -1, so c1 comes first; two columns with the same pinned
     * state compare as 0 and keep their order.
     */
    private int comparePinned(ColumnWrapper c1, ColumnWrapper c2) {
        return Boolean.compare(columnAdapter.isPinned(c2), columnAdapter.isPinned(c1));
    }

    @Override
    public int getTitleRes() {
        return R.string.columns;
    }

    @Override
    public SelectableListFragment.ColumnSelectionAdapter createAdapter() {
        // Rows are keyed by the underlying column's id through getColumnKey.
        columnAdapter = new SelectableListFragment.ColumnSelectionAdapter(ColumnsFragment2::getColumnKey);
        return columnAdapter;
    }


    /**
     * Visible columns come from checked adapter positions. Pinned columns come from each wrapper's
     * own flag, not from columnAdapter.isPinned.
     */
    @Override
    public Pair<List<ColumnWrapper>, List<ColumnWrapper>> getSelection() {
        // Walks adapter positions, so checked columns come out in displayed order, which after
        // applyColumns has the pinned columns first.
        var selectedColumns = new ArrayList<ColumnWrapper>();
        for (int i = 0; i < columnAdapter.getItemCount(); i++) {
            if (columnAdapter.isSelected(i)) {
                selectedColumns.add(columnAdapter.getItem(i));
            }
        }
        var pinnedColumns = columnAdapter.getItems()
                .stream()
                .filter(ColumnWrapper::isPinned)
                .collect(Collectors.toList());

        // first holds the checked (visible) columns, second the pinned ones.
        return Pair.create(selectedColumns, pinnedColumns);
    }

    /**
     * Draws each ColumnWrapper as a full-width 56 dp PinnableItemView; bindViewHolder shows the
     * column label and the wrapper's pinned flag, while bindItem only updates the check state.
     */
    public static class ColumnDelegate implements RecyclerItemBinder<ColumnWrapper> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
            PinnableItemView columnView = new PinnableItemView(parent.getContext());
            columnView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            return new RecyclerView.ViewHolder(columnView) {
            };
        }

        @Override
        public boolean matches(@NonNull Object item) {
            return item instanceof ColumnWrapper;
        }

        @Override
        public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull ColumnWrapper item) {
            ((PinnableItemView) holder.itemView).bind(new ChipLabel(item.getColumn().getLabel()), item.isPinned());
        }

        @Override
        public void bindItem(@NonNull RecyclerView.ViewHolder holder,
                             @NonNull ColumnWrapper item,
                             boolean checked) {
            ((PinnableItemView) holder.itemView).setChecked(checked);
        }
    }

    public static Object getColumnKey(ColumnWrapper column) {
        return column.getColumn().getId();
    }

    public static void updatePinned(List<ColumnWrapper> pinnedColumns, ColumnWrapper c) {
            // The flag becomes true when any pinned entry has an equal column id, and false for an
            // empty pinned list.
            c.setPinned(pinnedColumns.stream().anyMatch(pc -> isSameColumn(c, pc)));
    }

    /**
     * Compares by column id alone with Objects.equals, so two wrappers whose ids are both null
     * count as the same column.
     */
    public static boolean isSameColumn(ColumnWrapper column, ColumnWrapper otherColumn) {
        return Objects.equals(otherColumn.getColumnId(), column.getColumnId());
    }

}
