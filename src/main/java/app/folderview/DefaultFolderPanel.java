/*
 * Drives the filter panel for ordinary folders, which are shown either as a list or grouped.
 * resume adds six filter rows whose listeners open picker fragments, write each result into the
 * working copy and call saveFolder. bindFolder picks the visible rows from group mode and screen
 * orientation and fills them from the folder. For user folders, bindMenu installs favorite, share
 * and overflow toolbar actions; the overflow offers deletion, which calls closeFilters on the
 * FolderHost and then asks the view model to delete. Default folders get no menu, no title editing
 * and a save-as button.
 */
package app.folderview;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.host.FolderHost;

import app.ui.PaletteColors;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.fragment.filters.LabelFilterLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;

import java.util.List;

import app.common.ResultCallback;

import app.filters.ColumnsFragment;
import app.filters.DetailFolderViewModel;
import app.filters.BaseDetailFragment;
import app.filters.ColumnsFragment2;
import app.filters.GroupByFragment;
import app.filters.ColumnOrderFragment;
import app.filters.CardLayoutFragment;
import app.filters.BaseColumnItemFragment;

public class DefaultFolderPanel extends FolderPanelBase {

    /**
     * Host callback, used only to close the filters when the folder view is deleted from the
     * overflow sheet.
     */
    public final FolderHost folderActions;
    public LabelFilterLayout groupByFilter;
    public LabelFilterLayout groupSortFilter;
    public LabelFilterLayout sortFilter;
    public LabelFilterLayout fieldLayoutFilter;
    public LabelFilterLayout visibleValuesFilter;
    public LabelFilterLayout columnsFilter;
    /**
     * The same manager that is passed to the base class, used here to show the overflow menu
     * sheet.
     */
    public final FragmentManager fragmentManager2;

    public DefaultFolderPanel(FolderHost app, View rootView, FragmentManager fragmentManager) {
        super(rootView, fragmentManager);
        this.folderActions = app;
        this.fragmentManager2 = fragmentManager;
    }

    private void resetTitleEditAction(View v) {
        resetTitleEdit();
    }

    private void onLabelEditedAction(View v) {
        onLabelEdited();
    }

    /**
     * Tapping the title preview opens the editor only for user folders, so a default folder keeps
     * its fixed label.
     */
    private void onPreviewClicked(DetailFolderView folderView, View anchor) {
        if (!FolderView.isDefaultId(folderView.id))
            getTitleView().toggleEditor();
    }

    private void onSaveAsClicked(View v) {
        onSaveClicked();
    }

    /**
     * Only the remove entry is handled: the filters are closed first, then the view is deleted by
     * its own id and its folder's id.
     */
    private void onOverflowItemSelected(DetailFolderView folderView, int itemId) {
        if (itemId == R.id.menu_id_remove) {
            folderActions.closeFilters();
            getViewModel().deleteFolderView(folderView.id, folderView.folder.getId());
        }
    }

    /**
     * Favorite and share flip a flag on the working copy and go straight to the view model instead
     * of through saveFolder, so the changed flag is not set for them. Returning true marks every
     * click as handled, including ids that match no branch.
     */
    private boolean onItemClick(DetailFolderView folderView, MenuItem item) {
        if (item.getItemId() == R.id.favorite) {
            getFolderView().favorite = !getFolderView().isFavorite();
            getViewModel().createFolder(getFolderView());
        } else if (item.getItemId() == R.id.overflow) {
            MenuSheetFragment.showWithTag(fragmentManager2, folderView.label, MenuItemFactory.createDeleteItems(), itemId -> onOverflowItemSelected(folderView, itemId));
        } else if (item.getItemId() == R.id.share) {
            getFolderView().shared = !getFolderView().isShare();
            getViewModel().updateFolder(getFolderView());
        }
        return true;
    }

    /**
     * Does nothing when the id is absent, as after bindMenu cleared the menu for a default folder;
     * otherwise it picks checkDrawable when checked, so favorite true gives ic_favorite_on.
     */
    public final void setMenuIcon(int id, boolean checked, int checkDrawable, int uncheckDrawable) {
        MenuItem item = getToolbar().getMenu().findItem(id);
        if (item != null) {
            item.setIcon(checked ? checkDrawable : uncheckDrawable);
            ViewUtils.showWord(item);
        }
    }

    @Override
    public void resume() {
        super.resume();
        groupByFilter = new LabelFilterLayout(getContext());
        groupSortFilter = new LabelFilterLayout(getContext());
        sortFilter = new LabelFilterLayout(getContext());
        fieldLayoutFilter = new LabelFilterLayout(getContext());
        visibleValuesFilter = new LabelFilterLayout(getContext());
        columnsFilter = new LabelFilterLayout(getContext());
        // The order of these calls sets the top-to-bottom order of the rows and decides which
        // visible row collapseFilters treats as the last one.
        addFilter(groupByFilter);
        addFilter(groupSortFilter);
        addFilter(sortFilter);
        addFilter(fieldLayoutFilter);
        addFilter(visibleValuesFilter);
        addFilter(columnsFilter);

        groupByFilter.setClickListener(new LabelFilterLayout.SortListener() {

            private void updateGroupBy(Object result) {
                // A null result clears grouping; any other result must be a GroupBy or the cast
                // throws.
                if (result == null)
                    getFolderView().groupBy = null;
                else {
                    getFolderView().groupBy = (DetailFolderView.GroupBy) result;
                }
                saveFolder(getFolderView());
            }

            @Override
            public void onSortChanged(boolean ascending) {

            }

            @Override
            public void onChipSelected() {
                BaseDetailFragment fragment = new GroupByFragment();
                fragment.setResultCallback(this::updateGroupBy);
                showNavigationFragment(fragment);
            }
        });

        groupSortFilter.setClickListener(new LabelFilterLayout.SortListener() {

            private void updateSortOptions(ItemViewType result) {
                // Writes into the current groupBy object; bindFolder shows this row only in group
                // mode.
                getFolderView().groupBy.sortOptions = result;
                saveFolder(getFolderView());
            }

            @Override
            public void onSortChanged(boolean ascending) {
                // Stored inverted: ascending true saves desc false, and bindFolder passes !desc
                // back, so the chip shows ascending again.
                getFolderView().groupBy.desc = !ascending;
                saveFolder(getFolderView());
            }

            @Override
            public void onChipSelected() {
                BaseDetailFragment fragment = new ColumnOrderFragment();
                fragment.setResultCallback((ResultCallback<ItemViewType>) this::updateSortOptions);
                showNavigationFragment(fragment);
            }

        });

        sortFilter.setClickListener(new LabelFilterLayout.SortListener() {

            // Swaps in the picked column but keeps the current direction, so a descending sort
            // stays descending after the column changes.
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

        fieldLayoutFilter.setClickListener(new LabelFilterLayout.SortListener() {

            private void updateFieldLayout(DetailFolderView.FieldLayout result) {
                getFolderView().fieldLayout = result;
                saveFolder(getFolderView());
            }

            @Override
            public void onSortChanged(boolean ascending) {

            }

            @Override
            public void onChipSelected() {
                BaseDetailFragment fragment = new CardLayoutFragment();
                fragment.setResultCallback((ResultCallback<DetailFolderView.FieldLayout>) this::updateFieldLayout);
                showNavigationFragment(fragment);
            }
        });

        visibleValuesFilter.setClickListener(new LabelFilterLayout.SortListener() {

            private void updateVisibleValues(Pair result) {
                // The picker's Pair carries the visible values first and the pinned values second,
                // both stored on groupBy.
                getFolderView().groupBy.visibleValues = (List) result.first;
                getFolderView().groupBy.pinnedValues = (List) result.second;
                saveFolder(getFolderView());
            }

            @Override
            public void onSortChanged(boolean ascending) {

            }

            @Override
            public void onChipSelected() {
                BaseDetailFragment fragment = new ColumnsFragment();
                fragment.setResultCallback((ResultCallback<Pair>) this::updateVisibleValues);
                showNavigationFragment(fragment);
            }
        });

        columnsFilter.setClickListener(new LabelFilterLayout.SortListener() {

            private void updateColumns(Pair result) {
                // Same Pair layout as the group values, with visible columns first and pinned
                // columns second, but stored on the folder itself rather than on groupBy.
                getFolderView().visibleColumns = (List) result.first;
                getFolderView().pinnedColumns = (List) result.second;
                saveFolder(getFolderView());
            }

            @Override
            public void onSortChanged(boolean ascending) {

            }

            @Override
            public void onChipSelected() {
                BaseDetailFragment fragment = new ColumnsFragment2();
                fragment.setResultCallback((ResultCallback<Pair>) this::updateColumns);
                showNavigationFragment(fragment);
            }
        });

    }
    @Override
    public void bindMenu(DetailFolderView folderView) {
        // Default folders lose the whole menu. Other folders inflate it only while it is empty, so
        // repeated binds keep one copy and one listener, while the icons below are refreshed on
        // every call.
        if (folderView.isDefaultId()) {
            getToolbar().getMenu().clear();
        } else if (getToolbar().getMenu().size() == 0) {
            getToolbar().inflateMenu(R.menu.folder_view_menu);
            ViewUtils.showWords(getToolbar().getMenu());
            getToolbar().setOnMenuItemClickListener(item -> onItemClick(folderView, item));
        }
        setMenuIcon(R.id.favorite, folderView.isFavorite(), R.drawable.ic_favorite_on, R.drawable.ic_favorite_off);
        setMenuIcon(R.id.share, folderView.isShare(), R.drawable.ic_every_body, R.drawable.ic_only_me);
    }

    @Override
    public void bindFolder(DetailFolderView folderView) {
        // Default folders only offer save-as (see onSaveClicked), so their button reads save as
        // and their title hides the edit icon.
        getSaveButton().setText(folderView.isDefaultId() ? R.string.save_as : R.string.save);
        getTitleView().setIconVisible(!folderView.isDefaultId());
        getTitleView().setText(folderView.label);
        getTitleView().setCancelClickListener(this::resetTitleEditAction);
        getTitleView().setSaveClickListener(this::onLabelEditedAction);
        getTitleView().setPreviewClickListener(v -> onPreviewClicked(folderView, v));
        getSaveButton().setOnClickListener(this::onSaveAsClicked);
        ViewUtils.setVisible(groupSortFilter, folderView.isGroupMode());
        ViewUtils.setVisible(fieldLayoutFilter, folderView.isGroupMode());
        ViewUtils.setVisible(visibleValuesFilter, folderView.isGroupMode());
        // The columns row shows only in landscape list mode; a portrait list folder hides it even
        // when it has visible columns.
        ViewUtils.setVisible(columnsFilter, getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !folderView.isGroupMode());
        // Group mode fills the group, card-layout, values and column-order rows, with a none chip
        // when there is no layout or no visible values. List mode shows the grouping row as a list
        // and fills the columns row instead.
        if (folderView.isGroupMode()) {
            groupByFilter.showSingleColumn(R.string.view_as_by, folderView.groupBy.column, false, false);
            if (folderView.hasFieldLayout()) {
                fieldLayoutFilter.showColumns(R.string.card_layout, folderView.fieldLayout.columns, false, false);
            } else {
                fieldLayoutFilter.showNoneChip(R.string.card_layout);
            }
            if (folderView.groupBy.hasVisibleValues())
                visibleValuesFilter.showValueChips(R.string.columns, folderView.groupBy.visibleValues);
            else
                visibleValuesFilter.showNoneChip(R.string.columns);
            groupSortFilter.showTextChip(R.string.column_order_by, DetailFolderViewModel.getItemTitle(folderView.groupBy.sortOptions), true, !folderView.groupBy.desc);
            sortFilter.showSingleColumn(R.string.sort_by, folderView.sortBy.column, true, folderView.sortBy.asc);

        } else {

            groupByFilter.showViewAsList();
            sortFilter.showSingleColumn(R.string.sort_by, folderView.sortBy.column, true, folderView.sortBy.asc);
            if (folderView.hasVisibleColumns())
                columnsFilter.showColumns(R.string.columns, folderView.visibleColumns, false, false);
            else
                columnsFilter.showNoneChip(R.string.columns);
        }

        // Tints the save button with a darker shade of the folder color and shows it only when the
        // bound folder's changed flag is set; saveFolder is where that flag is set here.
        getSaveButton().setBackgroundTintList(ColorStateList.valueOf(PaletteColors.toDarkColor(folderView.folder.getColor())));
        ViewUtils.setVisible(getSaveButton(), folderView.changed);

        // Dividers end up on every visible row except the lowest one.
        expandFilters();
        collapseFilters();
    }
}
