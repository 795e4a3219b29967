/*
 * Recycler delegate that shows record creation and update events in a RecordUpdateView. It matches
 * event-type entries whose Event type is RECORD_CREATED or RECORD_UPDATED. The view then uses the
 * event type to choose between new and current field values.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemDelegate;

public class RecordEventDelegate implements ItemDelegate<ItemViewType> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        RecordUpdateView view = new RecordUpdateView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object item) {
        // The inner parentheses group the two type tests, so they are evaluated only after both
        // instanceof guards pass.
        return item instanceof ItemViewType
                && ((ItemViewType) item).viewType == ItemViewType.EVENT_TYPE
                && ((ItemViewType) item).data instanceof Event
                && (((Event) ((ItemViewType) item).data).getType() == EventType.RECORD_UPDATED
                || ((Event) ((ItemViewType) item).data).getType() == EventType.RECORD_CREATED);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, ItemViewType item) {
        RecordUpdateView view = (RecordUpdateView) viewHolder.itemView;
        view.bind(((Event) item.data));
    }
}
