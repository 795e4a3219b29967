/*
 * Adapter delegate for columns of the not-supported view type. It creates a full-width
 * NotSupportedFieldView for each holder and binds each row through the view's bind, with the
 * long-click flag left at its default.
 */
package recordfields;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;

public class NotSupportedAdapter extends BaseAdapter<Column> {

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Column && ((Column) item).isNotSupportedViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        NotSupportedFieldView view = new NotSupportedFieldView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        ((NotSupportedFieldView) holder.itemView).bind(column);
    }
}
