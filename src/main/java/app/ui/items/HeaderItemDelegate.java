/*
 * Adapter delegate that shows plain String items as 56dp-tall ItemTitleView section titles.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

public class HeaderItemDelegate implements ItemDelegate<String> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ViewGroup view = new ItemTitleView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object item) {
        // Any String is accepted, with no further check on its content.
        return item instanceof String;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int i, String item) {
        ((ItemTitleView)holder.itemView).setTitle(item);
    }
}
