/*
 * Binds Folder items into full-width, wrap-height FolderItemView rows. It passes position > 0 as
 * the divider flag, so only the row at adapter position 0 is drawn without its top divider.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.view.components.ItemDelegate;

public class FolderDelegate implements ItemDelegate<Folder> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        FolderItemView view = new FolderItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof Folder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, Folder item) {
        ((FolderItemView) vh.itemView).bind(item, position > 0);
    }

}
