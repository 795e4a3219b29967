/*
 * Binds folder rows in a list: it claims ItemViewType items whose viewType is FOLDER, creates a
 * full-width, clickable FolderCellView for each holder and binds the Folder carried in the item's
 * data.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;

public class FolderItemDelegate implements RecyclerItemBinder<ItemViewType> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        FolderCellView itemView = new FolderCellView(parent.getContext());
        itemView.setMinWidth(ViewUtils.dpToPx(72));
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setBackground(ViewUtils.getDrawable(ViewUtils.resolveThemeAttrResId(parent.getContext(), android.R.attr.selectableItemBackgroundBorderless)));
        itemView.setClickable(true);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public boolean matches(Object value) {
        // The instanceof test comes first, so an object of any other class returns false instead
        // of failing the cast.
        return value instanceof ItemViewType && ((ItemViewType) value).viewType == ItemViewType.FOLDER;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType item) {
        var folderView = (FolderCellView) holder.itemView;
        // Assumes that every FOLDER item carries a Folder in data, because matches checks only
        // viewType.
        folderView.bindFolder((Folder) item.data);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, ItemViewType item, boolean moving) {
        bindViewHolder(holder, holder.getAdapterPosition(), item);
        // The flag is the negation of moving, and it is applied after the bind.
        ViewUtils.setInvisible(holder.itemView, !moving);
    }
}
