/*
 * Lists the folder's columns as radio rows, marks the one the view sorts by now, and turns the
 * user's pick back into a SortBy. onCreateView asks the view model for the columns and observes
 * its LiveData for the result. getSelection reads the adapter's selected row and keeps the view's
 * existing direction.
 */
package app.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.DetailFolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.items.ColumnItemMapper;
import app.items.DefaultColumnItemMapper;

/**
 * Picks the column a folder view is sorted by, one of the folder's columns. The direction stays
 * as the view has it.
 */
public class BaseColumnItemFragment extends BaseDetailFragment<DetailFolderView.SortBy> {

    /**
     * Subclasses can override this to label rows differently; the radio delegate added in
     * onCreateView uses it.
     */
    public ColumnItemMapper createItemMapper() {
        return new DefaultColumnItemMapper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter.addDelegates(new GroupByFragment.ColumnRadioDelegate(createItemMapper()));
        viewModel.getAllColumnsLive().observe(getViewLifecycleOwner(), this::onColumnsLoaded);
        viewModel.loadAllColumns(getFolderId(), getDetailFolderId());
        return view;
    }

    /**
     * Null leaves the list unchanged. A copy is submitted, so later changes to the loaded list do
     * not reach the adapter. Rows are matched to the current sort by column id, and nothing is
     * selected when the view has no sortBy.
     */
    private void onColumnsLoaded(List<ColumnWrapper> columns) {
        if (columns != null) {
            adapter.submitList(new ArrayList<>(columns));
            DetailFolderView.SortBy sortBy = getFolderView().sortBy;
            for (int i = 0; i < columns.size(); i++) {
                if (sortBy != null && Objects.equals(columns.get(i).getColumnId(), sortBy.column.getColumnId())) {
                    adapter.setSelected(i, true);
                }
            }
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.sort_by;
    }

    /**
     * Returns the first selected row's column with the old direction, or asc true when the view
     * had no sort. With no row selected, the view's sortBy is returned unchanged, possibly null.
     * For example, if the view is sorted by A with asc false and the user picks B, the result is B
     * with asc false.
     */
    @Override
    public DetailFolderView.SortBy getSelection() {
        DetailFolderView.SortBy sortBy = getFolderView().sortBy;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.isSelected(i)) {
                return new DetailFolderView.SortBy((ColumnWrapper) adapter.getItem(i), sortBy == null || sortBy.asc);
            }
        }
        return sortBy;
    }
}
