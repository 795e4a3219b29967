/*
 * Adapter delegate that claims list entries whose view type is the sending-event type and whose
 * payload is a Campaign.Event, builds a full-width SendingEventView row for them, and binds the
 * event's recipient into it.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemDelegate;

public class SendingEventDelegate implements ItemDelegate<ItemViewType> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        SendingEventView view = new SendingEventView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object item) {
        if (item instanceof ItemViewType) {
            ItemViewType itemViewTypeData = (ItemViewType) item;
            // Both checks are needed because bindViewHolder casts data.data to Campaign.Event
            // without checking again.
            return itemViewTypeData.viewType == ItemViewType.SENDING_EVENT_TYPE && itemViewTypeData.data instanceof Campaign.Event;
        } else {
            return false;
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int bindingAdapterPosition, ItemViewType data) {
        ((SendingEventView) holder.itemView).bindEvent((Campaign.Event) data.data);
    }
}
