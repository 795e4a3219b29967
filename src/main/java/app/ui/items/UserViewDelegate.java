/*
 * Adapter delegate that matches User entries, creates a full-width UserView row for each, and
 * binds the user's avatar, name and email into it.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.ItemDelegate;

public class UserViewDelegate implements ItemDelegate<User> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        UserView avatarView = new UserView(parent.getContext());
        avatarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Empty anonymous subclass because RecyclerView.ViewHolder is abstract; the cast in
        // bindViewHolder relies on itemView being this UserView.
        return new RecyclerView.ViewHolder(avatarView) {
        };
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof User;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int bindingAdapterPosition, User data) {
        ((UserView) holder.itemView).bind(data);
    }

}
