/*
 * Maps User entries to ContactItemView rows, passing the avatar URL, the name and the email to
 * bind. Every User matches, so this delegate takes all users in the list.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.ItemDelegate;

public class UserDelegate implements ItemDelegate<User> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ContactItemView view = new ContactItemView(parent.getContext());
        // Full width, with wrap_content height, so the row's own constraints set its height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object data) {
        return data instanceof User;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, User item) {
        ContactItemView view = (ContactItemView) holder.itemView;

        // The email becomes the detail line; a user with an empty name gets that line centred
        // vertically.
        view.bind(
                item.getAvatarUrl(),
                item.getName(),
                item.getEmail()
        );
    }
}
