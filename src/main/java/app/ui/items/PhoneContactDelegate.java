/*
 * Maps Contact entries that have a phone number to ContactItemView rows, with the phone number as
 * the detail line. The adapter chooses this delegate through matches.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Contact;
import com.ralronex.mobile.view.components.ItemDelegate;

public class PhoneContactDelegate implements ItemDelegate<Contact> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ContactItemView view = new ContactItemView(parent.getContext());
        // Full width, with wrap_content height, so the row's constraints set its height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object data) {
        // Contacts with a null phone are skipped; a contact with both a phone and an email also
        // matches EmailContactDelegate.
        return data instanceof Contact && ((Contact) data).getPhone() != null;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, Contact item) {
        ContactItemView view = (ContactItemView) holder.itemView;

        view.bind(
                item.getAvatar(),
                item.getName(),
                item.getPhone()
        );
    }
}
