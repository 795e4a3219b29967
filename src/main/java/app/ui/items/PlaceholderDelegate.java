/*
 * The row is matched by type alone and shows no per-item data. Binding is therefore empty, and a
 * recycled row needs no reset.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.model.PlaceholderItem;

/**
 * Delegate for placeholder rows: a fixed 72dp PrivacyFooterView.
 */
public class PlaceholderDelegate implements ItemDelegate<PlaceholderItem> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        PrivacyFooterView itemView = new PrivacyFooterView(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(72)));
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public boolean matches(Object data) {
        // Any PlaceholderItem matches, whatever its contents.
        return data instanceof PlaceholderItem;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, PlaceholderItem item) {

    }
}
