/*
 * Adapter delegate for date-time columns. It claims items that are a Column with the date-time
 * view type, creates a full-width DueDateFieldView for each holder and binds it through
 * bindColumn. It leaves the view's long-click flag at its default.
 */
package recordfields;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;

public class DateTimeAdapter extends BaseAdapter<Column> {

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Column && ((Column) item).isDateTimeViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        DueDateFieldView view = new DueDateFieldView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        // Binds with secondsMode false, so the time chip shows the value's due time.
        bindColumn(holder, position, column, false);
    }

    /**
     * Public so other callers can bind with secondsMode true, where the time chip shows the
     * all-day string instead of the time.
     */
    public void bindColumn(RecyclerView.ViewHolder holder, int position, Column column, boolean secondsMode) {
        ((DueDateFieldView) holder.itemView).bind(column, secondsMode);
    }
}
