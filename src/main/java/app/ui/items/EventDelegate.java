/*
 * Routes timeline entries that wrap an Event to EventCardView rows. matches accepts an
 * ItemViewType wrapper only when its viewType is EVENT_TYPE and its data is an Event of one of
 * five event types. bindViewHolder unwraps that data and passes it to the card.
 */
package app.ui.items;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemDelegate;

public class EventDelegate implements ItemDelegate<ItemViewType> {
  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    // The variable is typed as FrameLayout, so EventCardView must be a FrameLayout subclass; the
    // height wraps the card's content.
    FrameLayout rowView = new EventCardView(parent.getContext());
    rowView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return new RecyclerView.ViewHolder(rowView) {
    };
  }

  @Override
  public boolean matches(Object item) {
    // Wrappers with another view type, data that is not an Event, or an event type outside the
    // five listed all return false.
    if (item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.EVENT_TYPE) {
      Object data = ((ItemViewType) item).data;
      if (data instanceof Event) {
        Event event = (Event) data;
        return event.getType() == EventType.CALENDAR_EVENT
            || event.getType() == EventType.CALL_LOG
            || event.getType() == EventType.CAMPAIGN_EMAIL
            || event.getType() == EventType.COMMENT
            || event.getType() == EventType.EMAIL;
      }
    }
    return false;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType item) {
    EventCardView eventCardView = (EventCardView) holder.itemView;
    // The cast of data to Event is valid only because matches has already checked its type for the
    // items sent here.
    eventCardView.bind((Event) item.data);
  }
}
