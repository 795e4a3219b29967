/*
 * Shows the options a detail folder view can be sorted by and reports the chosen one as an
 * ItemViewType. Types load through DetailFolderViewModel.loadItemTypes. Header entries render
 * through HeaderRowDelegate, and every other entry renders as a radio row through
 * ItemTypeDelegate. When the list arrives, the row matching the view's current sort option is
 * selected, or the first row when none matches.
 */
package app.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

import app.ui.items.HeaderView;
import app.ui.items.RecordFieldView;

import app.items.ChipLabel;

public class ColumnOrderFragment extends BaseDetailFragment<ItemViewType> {

    @Override
    public int getTitleRes() {
        return R.string.column_order_by;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter.setSelectionEnabled(false);
        // getFolderView must already hold the detail folder, because its id and folder id are read
        // without null checks.
        DetailFolderView folderView = getFolderView();
        adapter.addDelegates(new HeaderRowDelegate(), new ItemTypeDelegate());
        viewModel.getItemTypes().observe(getViewLifecycleOwner(), this::onItemTypesLoaded);
        viewModel.loadItemTypes(folderView.id, folderView.folder.getId());
        return view;
    }

    private void onItemTypesLoaded(List<ItemViewType> itemViewTypes) {
        adapter.submitList(itemViewTypes);
        adapter.selectSingle(indexOfSortOption(itemViewTypes));
    }

    public int indexOfSortOption(List<ItemViewType> types) {
        // indexOf relies on ItemViewType.equals against the view's groupBy.sortOptions. A miss
        // gives -1, which is raised to 0 so that the first row is selected.
        return Math.max(types.indexOf(getFolderView().groupBy.sortOptions), 0);
    }

    @Override
    public ItemViewType getSelection() {
        // The first selected row decides the result, and the column-name row maps to null. No
        // selected row also yields null, so callers cannot tell the two cases apart.
        final int count = createAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            boolean selected = createAdapter().isSelected(i);
            if (selected) {
                final ItemViewType item = (ItemViewType) createAdapter().getItem(i);
                if (item.viewType == ItemViewType.COLUMN_NAME) {
                    return null;
                } else {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Matches only HEADER_TYPE entries and always shows the summarized-fields title, whatever the
     * model holds.
     */
    public static class HeaderRowDelegate implements ItemDelegate<ItemViewType> {

        @Override
        public boolean matches(Object data) {
            if (data instanceof ItemViewType) {
                final ItemViewType itemViewType = (ItemViewType) data;
                return itemViewType.viewType == ItemViewType.HEADER_TYPE;
            }
            return false;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            final HeaderView headerView = new HeaderView(parent.getContext());
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(layoutParams);
            return new RecyclerView.ViewHolder(headerView) {
            };
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType model) {
            final HeaderView headerView = (HeaderView) holder.itemView;
            headerView.setTitle(ViewUtils.getString(R.string.summarized_fields));
        }
    }

    /**
     * Matches every ItemViewType that is not a header, so the two delegates split the list between
     * them.
     */
    public static class ItemTypeDelegate implements RecyclerItemBinder<ItemViewType> {

        @Override
        public boolean matches(Object data) {
            if (data instanceof ItemViewType) {
                final ItemViewType itemViewType = (ItemViewType) data;
                return itemViewType.viewType != ItemViewType.HEADER_TYPE;
            }
            return false;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            // bindViewHolder and bindItem cast itemView back to RecordFieldView. That cast
            // relies on this creation.
            RadioButton view = new RecordFieldView(parent.getContext());
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56));
            view.setLayoutParams(layoutParams);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType model) {
            final RecordFieldView fieldView = (RecordFieldView) holder.itemView;
            // The title comes from DetailFolderViewModel.getItemTitle, which covers record count,
            // summary and the column-name fallback.
            final ChipLabel label = new ChipLabel(DetailFolderViewModel.getItemTitle(model));
            fieldView.bindChip(label);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, ItemViewType model, boolean checked) {
            final RecordFieldView fieldView = (RecordFieldView) holder.itemView;
            fieldView.setChecked(checked);
        }
    }

}
