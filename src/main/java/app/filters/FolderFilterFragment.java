/*
 * Shows a checkable list of folders with an "all" row at position 0 and stores the chosen folders
 * in the event filters of the activity-scoped DetailFolderViewModel. onCreateView reads the folder
 * color from saved state or arguments, adds the row delegates and observes the view model's event
 * filters. applyFolderFilters turns each emission into the list and its preselection.
 * FolderSelectionHelper keeps the "all" row in step on each tap, and applyFilters reads the
 * checked folders through FolderAdapter and saves them when they differ from the stored selection.
 */
package app.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.ListDividerDecoration;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.PaletteColors;
import app.ui.items.CheckBoxDelegate;
import app.ui.items.RecordChipRowView;
import app.ui.items.TitleIconView;
import app.ui.model.ChipContent;

public class FolderFilterFragment extends FiltersListFragment {

    /**
     * Folder color kept under "folder_color" in the arguments and in saved state; getApplyColor
     * uses its dark variant.
     */
    public int color;

    public DetailFolderViewModel viewModel;

    public static FolderFilterFragment newInstance(@ColorInt int color) {
        FolderFilterFragment fragment = new FolderFilterFragment();
        Bundle args = new Bundle();
        args.putInt("folder_color", color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved state takes priority over the arguments; with neither, color stays 0.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args != null) {
            color = args.getInt("folder_color");
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 0));
        // FolderDelegate draws the folder rows and CheckBoxDelegate draws the "all" row.
        adapter.addDelegates(
                new FolderDelegate(),
                new CheckBoxDelegate(R.string.all_folders, R.color.black_on_white_3));

        // Activity-scoped, so the event filters are shared with other fragments of the same
        // activity.
        viewModel = new ViewModelProvider(getActivity()).get(DetailFolderViewModel.class);

        viewModel.getEventFilters().observe(getViewLifecycleOwner(), this::applyFolderFilters);

        return view;
    }


    /**
     * Submits the folders, then checks each row whose folder id matches a selected folder; folders
     * are matched by id, not by equals. When getSelectedFolders is null, nothing is checked here.
     */
    private void applyFolderFilters(EventFilters filters) {
        if (filters != null) {
            adapter.submitList(filters.getFolders());
            if (filters.getSelectedFolders() != null) {
                for (int i = 1; i < adapter.getItemCount(); i++) {
                    for (Folder folder : filters.getSelectedFolders()) {
                        if (Objects.equals(((Folder) adapter.getItem(i)).getId(),
                                folder.getId())) {
                            adapter.setSelected(i, true);
                            break;
                        }
                    }
                }
                // Syncs the "all" row. With folders A, B and C and selected [A, B, C], rows 1 to 3
                // are checked, isAllSelected is true and row 0 is checked. With [A], row 0 stays
                // unchecked.
                adapter.setSelected(0, adapter.isAllSelected());
            }
        }
    }

    /**
     * The list stays null when nothing is checked. Otherwise it holds the checked folders in row
     * order, without the "all" row, so with every folder checked it lists all of them rather than
     * null.
     */
    @Override
    public void applyFilters() {
        List<Folder> selectedFolders = null;
        if (adapter.hasSelection()) {
            // adapter is already set at this point, so createAdapter only returns it typed as
            // FolderAdapter.
            FolderAdapter folderAdapter = createAdapter();
            selectedFolders = folderAdapter.getSelectedFolders();
        }

        EventFilters filters = viewModel.getEventFilters().getValue();
        // Saves only on a change; List.equals compares in order using Folder.equals.
        if (!Objects.equals(filters.getSelectedFolders(), selectedFolders)) {
            filters.setSelectedFolders(selectedFolders);
            viewModel.saveEventFilters(filters);
        }
    }

    /**
     * Creates the FolderAdapter once and returns the same instance on later calls.
     */
    @Override
    public FolderAdapter createAdapter() {
        if (adapter == null) {
            adapter = new FolderAdapter();
        }
        return (FolderAdapter) adapter;
    }

    @Override
    public int getApplyColor() {
        return PaletteColors.toDarkColor(color);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("folder_color", color);
    }

    @Override
    public int getTitleRes() {
        return R.string.show_related_events;
    }

    @Override
    public ItemSelectorAdapter createTouchListener() {
        return new FolderSelectionHelper();
    }

    /**
     * Draws each Folder as a full-width 56 dp chip row: the icon is tinted with the dark variant
     * of the folder color and the background uses the light variant.
     */
    public static class FolderDelegate implements RecyclerItemBinder<Folder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
            RecordChipRowView chipView = new RecordChipRowView(parent.getContext());
            chipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            return new RecyclerView.ViewHolder(chipView) {
            };
        }

        @Override
        public boolean matches(@NonNull Object item) {
            return item instanceof Folder;
        }

        @Override
        public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull Folder item) {
            RecordChipRowView chipView = (RecordChipRowView) holder.itemView;
            @ColorInt int color = item.getColor();
            ChipContent content = new ChipContent();
            content.text = item.getName();
            content.icon = ViewUtils.getTintedDrawable(item.getIcon(),
                    PaletteColors.toDarkColor(color));
            content.backgroundColor = PaletteColors.toLightColor(color);
            chipView.bind(content);
        }

        @Override
        public void bindItem(@NonNull RecyclerView.ViewHolder holder,
                             @NonNull Folder item,
                             boolean checked) {
            ((RecordChipRowView) holder.itemView).setChecked(checked);
        }
    }

    public static class FolderAdapter extends FilterAdapter {

        /**
         * Checks only rows 1 onward and ignores the "all" row; with no folder rows it returns
         * true.
         */
        @Override
        public boolean isAllSelected() {
            for (int i = 1; i < getItemCount(); i++) {
                if (!isSelected(i)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Collects checked folders from row 1 onward, so the "all" row never appears; the list is
         * empty when no folder row is checked.
         */
        public List<Folder> getSelectedFolders() {
            List<Folder> result = new ArrayList<>();
            for (int i = 1; i < getItemCount(); i++) {
                if (isSelected(i)) {
                    result.add((Folder) getItem(i));
                }
            }

            return result;
        }
    }

    /**
     * Turns row taps into selection changes; canTouch excludes rows whose view is a TitleIconView.
     */
    public static class FolderSelectionHelper extends ItemSelectorAdapter {

        public FolderSelectionHelper() {
            super(null, null);
        }

        @Override
        public RecyclerTouchListener.ItemTouchCallback getCallback() {
            return new RecyclerTouchListener.ItemTouchCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    FolderAdapter fa = (FolderAdapter) recyclerView.getAdapter();
                    // position 0 is the "all" item
                    if (position == 0) {
                        // Tapping an unchecked "all" row checks everything; tapping it while it is
                        // checked clears the selection.
                        if (!fa.isSelected(0)) {
                            fa.selectAll();
                        } else {
                            fa.clearSelection(true);
                        }
                    } else {
                        // Toggles the tapped folder and checks the "all" row only if this tap
                        // checked a row and every folder row is now checked. With folders A and B
                        // checked and C tapped, all three are checked and row 0 becomes checked.
                        boolean selected = !fa.isSelected(position);
                        fa.setSelected(position, selected);
                        fa.setSelected(0, selected && fa.isAllSelected());
                    }
                }

                @Override
                public void onItemLongPress(View view, int position, MotionEvent event) {
                }
            };
        }

        @Override
        public boolean canTouch(RecyclerView.ViewHolder holder, boolean enabled) {
            return !(holder.itemView instanceof TitleIconView);
        }
    }

}
