/*
 * Recycler delegate that shows RELATED entries in a CollapsibleHeaderView, sized full-width with
 * wrap-content height. It matches on view type alone, and on bind it passes the entry's data to
 * the view as a raw List.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.CollapsibleHeaderView;
import com.ralronex.mobile.view.components.ItemDelegate;

import java.util.List;

public class RelatedDelegate implements ItemDelegate<ItemViewType> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        CollapsibleHeaderView view = new CollapsibleHeaderView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof ItemViewType
                && ((ItemViewType) item).viewType == ItemViewType.RELATED;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, ItemViewType item) {
        CollapsibleHeaderView view = (CollapsibleHeaderView) viewHolder.itemView;
        // The cast is unchecked, so the entry's data must already be a List of the element type
        // CollapsibleHeaderView expects.
        view.setRelated((List) item.data);
    }
}
