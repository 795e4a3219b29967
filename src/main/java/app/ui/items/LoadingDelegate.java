/*
 * Gives null list entries, in a list of any item type, a 68dp row showing a ProgressView spinner.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

public class LoadingDelegate<T> implements ItemDelegate<T> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ProgressView progress = new ProgressView(parent.getContext());
        progress.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(68)));
        return new RecyclerView.ViewHolder(progress) {
        };
    }

    /**
     * The spinner row has no per-item content, so there is nothing to bind.
     */
    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, T item) {

    }

    @Override
    public boolean matches(Object data) {
        // Only null entries match, so a null in the data stands for the loading slot.
        return data == null;
    }
}
