/*
 * Supplies one AvatarRowView row for a null item, with its elevation cleared. The row shows or
 * hides its avatar according to the expanded flag fixed at construction.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.components.ItemDelegate;

import androidx.core.view.ViewCompat;

public class ToggleDelegate implements ItemDelegate<Object>  {

    public final boolean expanded;

    public ToggleDelegate(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        AvatarRowView view = new AvatarRowView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An elevation of 0 means the row casts no shadow.
        ViewCompat.setElevation(view, 0.0F);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, Object item) {
        ((AvatarRowView) vh.itemView).setAvatarVisible(expanded);
    }

    @Override
    public boolean matches(Object item) {
        return item == null;
    }

}
