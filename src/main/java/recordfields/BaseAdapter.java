/*
 * Maps the ItemDelegate names onto the three abstract methods, each bridge passing its arguments
 * through unchanged, and adds the selection highlight for SelectableItemDelegate. A subclass
 * implements only matching, creation and binding.
 */
package recordfields;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.SelectableItemDelegate;

/**
 * Delegate for record field rows under the recordfields names. Every row is a BaseFieldView, so
 * the required-field highlight is its error label.
 */
public abstract class BaseAdapter<T> implements ItemDelegate<T>, SelectableItemDelegate {

    /**
     * The item arrives untyped, so each subclass tests instanceof before casting.
     */
    public abstract boolean isForViewType(Object item);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    @Override
    public boolean matches(Object item) {
        return isForViewType(item);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, T item) {
        onBindViewHolder(holder, position, item);
    }

    /**
     * Every holder must wrap a BaseFieldView, or this cast throws ClassCastException.
     */
    @Override
    public void bindSelection(RecyclerView.ViewHolder holder, Column column, boolean highlighted) {
        ((BaseFieldView) holder.itemView).setError(highlighted);
    }
}
