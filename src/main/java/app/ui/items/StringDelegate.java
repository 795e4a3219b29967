/*
 * Shows String items as section headers: each string becomes the title of a full-width HeaderView,
 * with no other state involved.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.components.ItemDelegate;

public class StringDelegate implements ItemDelegate<String> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        HeaderView view = new HeaderView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof String;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, String item) {
        ((HeaderView) vh.itemView).setTitle(item);
    }

}
