/*
 * Connects Message items to MessageItemView rows in a RecyclerView. matches accepts only Message
 * instances; createViewHolder builds a row that is full width and wraps its height; bindViewHolder
 * casts itemView back and binds the item.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.view.components.ItemDelegate;

public class MessageItemDelegate implements ItemDelegate<Message> {
    @Override
    public boolean matches(Object item) {
        return item instanceof Message;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        final ViewGroup itemView = new MessageItemView(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(itemView) {};
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Message item) {
        ((MessageItemView) viewHolder.itemView).bind(item);
    }
}
