/*
 * Matches any Column whose isTimeViewType is true, creates a full-width DateFieldView for each
 * row, and binds the column into it through the calls BaseAdapter forwards.
 */
package delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;

import recordfields.BaseAdapter;
import recordfields.DateFieldView;

/**
 * Routes time columns (date, date-time, created, updated) to DateFieldView rows, which show the
 * date as text in a chip.
 */
public class TextAdapter extends BaseAdapter<Column> {

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Column && ((Column) item).isTimeViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        DateFieldView view = new DateFieldView(parent.getContext());
        // WRAP_CONTENT height lets each row grow to the date view's own height, while the width
        // fills the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        ((DateFieldView) holder.itemView).bind(column);
    }
}
