/*
 * Adapter delegate that shows event items as full-width CampaignEventView cards.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemDelegate;

public class EventItemDelegate implements ItemDelegate<ItemViewType> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ViewGroup view = new CampaignEventView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public boolean matches(Object item) {
        // Both checks have to pass: the viewType must equal EVENT_TYPE, and the data must be a
        // Campaign.Event.
        return item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.EVENT_TYPE && ((ItemViewType) item).data instanceof Campaign.Event;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int i, ItemViewType item) {
        ((CampaignEventView)holder.itemView).bindEvent((Campaign.Event) item.data);
    }
}
