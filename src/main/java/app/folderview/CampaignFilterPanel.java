/*
 * Campaign folders get a filter panel with two rows, sort and owner, which are created and added
 * to the shared filters layout each time the panel resumes. Tapping a row opens a picker fragment
 * through showNavigationFragment. The picker's result callback edits the working copy from
 * getFolderView() and hands it to saveFolder, which stores it only when it now differs from the
 * loaded state. bindFolder draws both rows from the folder it is given and keeps the save button
 * hidden.
 */
package app.folderview;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.view.fragment.filters.LabelFilterLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

import app.common.ResultCallback;

import app.filters.UserPickerFragment;
import app.filters.BaseDetailFragment;
import app.filters.ColumnItemFragment;

public class CampaignFilterPanel extends FolderPanelBase {

    public LabelFilterLayout sortFilter;
    public LabelFilterLayout ownerFilter;


    public CampaignFilterPanel(View rootView, FragmentManager fragmentManager) {
        super(rootView, fragmentManager);
    }

    private void onCancelClicked(View v) {
        resetTitleEdit();
    }

    private void onSaveEdited(View v) {
        onLabelEdited();
    }

    private void onSaveAsClicked(View v) {
        onSaveClicked();
    }

    @Override
    public void resume() {
        super.resume();
        sortFilter = new LabelFilterLayout(getContext());
        ownerFilter = new LabelFilterLayout(getContext());
        addFilter(sortFilter);
        addFilter(ownerFilter);

        sortFilter.setClickListener(new LabelFilterLayout.SortListener() {

            // Swaps in the picked SortBy but carries over the old direction: with asc false on the
            // old column, picking a new column leaves asc false.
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
                // Column picking is skipped for folders whose isCompletedTaskId() is true, but the
                // direction toggle above still applies.
                if (!getFolderView().isCompletedTaskId()) {
                    BaseDetailFragment fragment = new ColumnItemFragment();
                    fragment.setResultCallback((ResultCallback<DetailFolderView.SortBy>) this::updateSort);
                    showNavigationFragment(fragment);
                }
            }

        });

        ownerFilter.setClickListener(new LabelFilterLayout.SortListener() {

            // The picked list replaces the owner list as a whole before saving.
            private void updateUsers(List users) {
                getFolderView().users = users;
                saveFolder(getFolderView());
            }

            @Override
            public void onSortChanged(boolean ascending) {

            }

            @Override
            public void onChipSelected() {
                BaseDetailFragment fragment = UserPickerFragment.newInstance(R.string.campaign_owner);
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
        getTitleView().setCancelClickListener(this::onCancelClicked);
        getTitleView().setSaveClickListener(this::onSaveEdited);

        getSaveButton().setOnClickListener(this::onSaveAsClicked);

        sortFilter.showSingleColumn(R.string.sort_by, folderView.sortBy.column, true, folderView.sortBy.asc);
        ownerFilter.showUsers(R.string.campaign_owner, folderView.users);

        ViewUtils.setVisible(getSaveButton(), false);

        // Every visible row's divider is turned on, then turned off only for the last visible row,
        // so the owner row at the bottom has no divider.
        expandFilters();
        collapseFilters();
    }
}
