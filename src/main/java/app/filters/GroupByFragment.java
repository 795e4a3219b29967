/*
 * Lets the user pick one way to group a folder's records: a list-view entry, a card-view header
 * row, or one of the folder's columns. onCreateView adds the two row delegates, observes all
 * columns from the view model and asks it to load them for the current folder and detail folder.
 * onFolderChanged builds the rows and checks the current grouping column, falling back to the
 * list-view row. getSelection maps the checked row back to null for the list view or to a GroupBy
 * for a column, and throws when nothing is checked.
 */
package app.filters;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.ColumnWrapper;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.PaletteColors;
import app.ui.items.RecordFieldView;
import app.ui.items.TitleIconView;
import app.ui.model.CardViewItem;
import app.items.ChipLabel;
import app.items.ColumnItemMapper;
import app.items.DefaultColumnItemMapper;

public class GroupByFragment extends BaseDetailFragment<Object> {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // ColumnRadioDelegate draws every ColumnWrapper as a radio row, including the list-view
        // entry; CardViewDelegate draws the CardViewItem row.
        adapter.addDelegates(
                new CardViewDelegate(),
                new ColumnRadioDelegate(new DefaultColumnItemMapper())
        );

        viewModel.getAllColumnsLive().observe(getViewLifecycleOwner(), this::onFolderChanged);

        viewModel.loadAllColumns(getFolderId(), getDetailFolderId());

        return view;
    }

    @Override
    public int getTitleRes() {
        return R.string.group_by;
    }

    /**
     * The list-view entry is fixed at index 0 and the card-view row at index 1, followed by the
     * loaded columns in their given order; a null list is ignored.
     */
    private void onFolderChanged(List<ColumnWrapper> columnWrappers) {
        if (columnWrappers != null) {

            List<Object> items = new ArrayList<>();
            // The list-view entry is a pseudo column with id "list_view_id", which getSelection
            // turns back into null.
            items.add(new ColumnWrapper(new Column("list_view_id", getFolderId(), -1,
                    ViewUtils.getString(R.string.list_view))));
            Drawable cardViewIcon = ViewUtils.getDrawable(R.drawable.ic_list);
            ViewUtils.tintDrawable(cardViewIcon, ViewUtils.getColor(R.color.black_on_white_30));
            items.add(new CardViewItem(cardViewIcon, R.string.card_view_by));
            items.addAll(columnWrappers);
            adapter.submitList(items);

            DetailFolderView.GroupBy groupBy = getFolderView().groupBy;
            // Checks the current grouping column, or the list-view row when the folder has no
            // grouping.
            if (groupBy != null) {
                adapter.setSelected(indexOfColumn(items, groupBy.column.getColumnId()), true);
            } else {
                adapter.setSelected(0, true);
            }
        }
    }

    @Override
    public Object getSelection() {
        // Returns on the first checked row. Its item is cast to ColumnWrapper, so the checked row
        // must not be the card-view row at index 1.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.isSelected(i)) {
                ColumnWrapper column = (ColumnWrapper) adapter.getItem(i);

                if (Objects.equals(column.getColumn().getId(), "list_view_id")) {
                    return null;
                } else {
                    return new DetailFolderView.GroupBy(column, false);
                }
            }
        }
        // Reached only when no row is checked.
        throw new IllegalStateException("Need select item");
    }

    /**
     * Finds the first ColumnWrapper with the given column id, skipping other rows; with rows [list
     * view, card view, A, B], B's id gives 3. An unknown id gives 0, the list-view row.
     */
    public final int indexOfColumn(List<Object> items, String columnId) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ColumnWrapper && Objects.equals(((ColumnWrapper) item).getColumnId(), columnId)) {
                return i;
            }
        }
        return 0;
    }

    public static class ColumnRadioDelegate implements RecyclerItemBinder<ColumnWrapper> {

        public final ColumnItemMapper columnMapper;

        /**
         * The mapper turns each column into the chip label shown on the row.
         */
        public ColumnRadioDelegate(ColumnItemMapper columnMapper) {
            this.columnMapper = columnMapper;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
            RadioButton fieldView = new RecordFieldView(parent.getContext());
            fieldView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            return new RecyclerView.ViewHolder(fieldView) {
            };
        }

        @Override
        public boolean matches(@NonNull Object item) {
            return item instanceof ColumnWrapper;
        }

        @Override
        public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                   int position,
                                   @NonNull ColumnWrapper item) {
            RecordFieldView nameView = (RecordFieldView) holder.itemView;

            ChipLabel field = columnMapper.map(item.getColumn());
            // The folder icon and color replace the mapped chip's icon and color only when both
            // are set; the icon takes the dark variant of the folder color and the chip takes the
            // light variant.
            if (item.getFolderIcon() != null && item.getFolderColor() != null) {
                field.icon = ViewUtils.getTintedDrawable(item.getFolderIcon(),
                        PaletteColors.toDarkColor(item.getFolderColor()));
                field.color = PaletteColors.toLightColor(item.getFolderColor());
            }
            nameView.bindChip(field);
        }

        @Override
        public void bindItem(@NonNull RecyclerView.ViewHolder holder,
                             @NonNull ColumnWrapper item,
                             boolean checked) {
            ((RecordFieldView) holder.itemView).setChecked(checked);
        }
    }

    /**
     * Draws a CardViewItem as a full-width 56 dp TitleIconView showing the item's icon and title
     * resource.
     */
    public static class CardViewDelegate implements ItemDelegate<CardViewItem> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
            TitleIconView rowView = new TitleIconView(parent.getContext());
            rowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            return new RecyclerView.ViewHolder(rowView) {
            };
        }

        @Override
        public boolean matches(@NonNull Object item) {
            return item instanceof CardViewItem;
        }

        @Override
        public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                   int position,
                                   @NonNull CardViewItem item) {
            TitleIconView rowView = (TitleIconView) holder.itemView;
            rowView.setIconAndTitleRes(item.icon, item.titleRes);
        }
    }

}
