/*
 * Renders placeholder entries, meaning ItemViewType items whose viewType is STUB, as
 * PinnedFolderView tiles at least 72dp wide. bindViewHolder does nothing; only bindItem acts,
 * forwarding the activated flag to setSelected so that the pin tint follows the selection.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;

public class StubDelegate implements RecyclerItemBinder<ItemViewType> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        PinnedFolderView view = new PinnedFolderView(parent.getContext());
        view.setMinWidth(ViewUtils.dpToPx(72));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public boolean matches(Object item) {
        // The instanceof check runs first, so null and other types are rejected before the cast.
        return item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.STUB;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int adapterPosition, ItemViewType item) {

    }

    @Override
    public void bindItem(RecyclerView.ViewHolder vh, ItemViewType item, boolean activated) {
        ((PinnedFolderView) vh.itemView).setSelected(activated);
    }

}
