/*
 * Binds Message items into full-width MessageHeaderView rows. matches accepts any Message, and
 * bindViewHolder hands the message to bindMessage without other state.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.view.components.ItemDelegate;

public class MessageDelegate implements ItemDelegate<Message> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        MessageHeaderView view = new MessageHeaderView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof Message;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, Message item) {
        ((MessageHeaderView) vh.itemView).bindMessage(item);
    }

}
