/*
 * Task folders get a completed-tasks chip, a sort row and an assignee row, all added to the shared
 * layout when the panel resumes. The chip flips showCompletedTasks on the working copy, and the
 * rows open picker fragments whose callbacks edit that copy; every change goes through saveFolder.
 * bindFolder draws the chip and rows from the folder it is given, hides the chip for folders whose
 * isCompletedTaskId() is true, and keeps the save button hidden.
 */
package app.folderview;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.view.components.FilterChipWithCheckbox;
import com.ralronex.mobile.view.fragment.filters.LabelFilterLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

import app.common.ResultCallback;

import app.filters.UserPickerFragment;
import app.filters.BaseDetailFragment;
import app.filters.BaseColumnItemFragment;

public class TasksFilterPanel extends FolderPanelBase {

    public FilterChipWithCheckbox completedTasksChip;
    public LabelFilterLayout sortFilter;
    public LabelFilterLayout assigneeFilter;

    public TasksFilterPanel(View rootView, FragmentManager fragmentManager) {
       super(rootView, fragmentManager);
    }

    private void onCompletedTasksToggled(View v) {
        // Flips the flag and mirrors it on the chip before saving, so the chip shows the new value
        // even when saveFolder finds nothing changed.
        getFolderView().showCompletedTasks = !getFolderView().showCompletedTasks;
        completedTasksChip.setChecked(getFolderView().showCompletedTasks);
        saveFolder(getFolderView());
    }

    @Override
    public void resume() {
        super.resume();
        completedTasksChip = new FilterChipWithCheckbox(getContext());
        sortFilter = new LabelFilterLayout(getContext());
        assigneeFilter = new LabelFilterLayout(getContext());
        addFilter(completedTasksChip);
        addFilter(sortFilter);
        addFilter(assigneeFilter);
        completedTasksChip.setOnClickListener(this::onCompletedTasksToggled);

        sortFilter.setClickListener(new LabelFilterLayout.SortListener() {

            // Keeps the current direction when the column changes: ascending true on the old
            // column stays true for the new one.
            private void updateSort(DetailFolderView.SortBy sortBy) {
                boolean direction = getFolderView().sortBy.asc;
                getFolderView().sortBy = sortBy;
                getFolderView().sortBy.asc = direction;
                saveFolder(getFolderView());
            }

            @Override
            public void onSortChanged(boolean ascending) {
                getFolderView().sortBy.asc = ascending;
                saveFolder(getFolderView());
            }

            @Override
            public void onChipSelected() {
                // No column picker for folders whose isCompletedTaskId() is true.
                if (!getFolderView().isCompletedTaskId()) {
                    BaseDetailFragment fragment = new BaseColumnItemFragment();
                    fragment.setResultCallback((ResultCallback<DetailFolderView.SortBy>) this::updateSort);
                    showNavigationFragment(fragment);
                }
            }

        });

        assigneeFilter.setClickListener(new LabelFilterLayout.SortListener() {

            // The picked users replace the assignee list as a whole before saving.
            private void updateUsers(List users) {
                getFolderView().users = users;
                saveFolder(getFolderView());
            }

            @Override
            public void onSortChanged(boolean ascending) {

            }

            @Override
            public void onChipSelected() {
                BaseDetailFragment fragment = UserPickerFragment.newInstance(R.string.filter_by_assignee);
                fragment.setResultCallback((ResultCallback<List>) this::updateUsers);
                showNavigationFragment(fragment);
            }
        });

    }

    @Override
    public void bindMenu(DetailFolderView folderView) {

    }

    @Override
    public void bindFolder(DetailFolderView folderView) {
        getTitleView().setIconVisible(false);
        getTitleView().setText(folderView.label);
        ViewUtils.setVisible(completedTasksChip, !folderView.isCompletedTaskId());
        completedTasksChip.setChecked(folderView.showCompletedTasks);

        sortFilter.showSingleColumn(R.string.sort_by, folderView.sortBy.column, true, folderView.sortBy.asc);
        assigneeFilter.showUsers(R.string.filter_by_assignee, folderView.users);

        ViewUtils.setVisible(getSaveButton(), false);
        // The chip is not a LabelFilterLayout, so only the two rows get dividers, and the assignee
        // row, being last, ends up without one.
        expandFilters();
        collapseFilters();
    }
}
