/*
 * Matches user and tag columns, creates a LookupFieldView per row with long-click switched on or
 * off by the constructor flag, and binds the column into that view.
 */
package delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;

import recordfields.BaseAdapter;
import recordfields.LookupFieldView;

/**
 * Routes user and tag columns to LookupFieldView rows, one chip per value. Phone, e-mail and link
 * tags are taken earlier by PhoneEmailAdapter.
 */
public class UrlAdapter extends BaseAdapter<Column> {
    /**
     * Final and applied only when a view is created, so every row from one delegate shares the
     * same setting.
     */
    public final boolean longClickable;

    public UrlAdapter(boolean longClickable) {
        super();
        this.longClickable = longClickable;
    }

    @Override
    public boolean isForViewType(Object item) {
        // Unlike ItemViewHolder, nothing is excluded here: any Column that is a user or a tag type
        // matches.
        return item instanceof Column && (((Column) item).isUserViewType() || ((Column) item).isTagViewType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LookupFieldView view = new LookupFieldView(parent.getContext());
        // Set at creation rather than on bind, so it holds across every column a recycled view
        // later shows.
        view.setLongClickable(longClickable);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        ((LookupFieldView) holder.itemView).bind(column);
    }
}
