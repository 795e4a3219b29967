/*
 * Recycler delegate that claims entries of event view type whose payload is an Event of type
 * G_DRIVE and shows them with a FileListView. Creation only sizes the view full-width with
 * wrap-content height. Bind casts the holder's view back and hands the event to it.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemDelegate;

public class GDriveEventDelegate implements ItemDelegate<ItemViewType> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        FileListView view = new FileListView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object item) {
        // The checks run in order, so each cast is guarded by the instanceof test before it. A
        // G_DRIVE event wrapped in any other view type is not matched here.
        return item instanceof ItemViewType
                && ((ItemViewType) item).viewType == ItemViewType.EVENT_TYPE
                && ((ItemViewType) item).data instanceof Event
                && ((Event) ((ItemViewType) item).data).getType() == EventType.G_DRIVE;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, ItemViewType item) {
        FileListView view = (FileListView) viewHolder.itemView;
        view.bind(((Event) item.data));
    }
}
