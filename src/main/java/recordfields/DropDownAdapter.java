/*
 * Adapter delegate for drop-down columns. It claims items that are a Column with the drop-down
 * view type, creates a full-width DropDownFieldView carrying the long-click flag given at
 * construction, and binds each row through the view's bind.
 */
package recordfields;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;

public class DropDownAdapter extends BaseAdapter<Column> {
    /**
     * Applied once per view when its holder is created; the view copies it onto its chip on every
     * bind.
     */
    public final boolean longClickable;

    public DropDownAdapter(boolean longClickable) {
        super();
        this.longClickable = longClickable;
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Column && ((Column) item).isDropDownViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        DropDownFieldView view = new DropDownFieldView(parent.getContext());
        view.setLongClickable(longClickable);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        ((DropDownFieldView) holder.itemView).bind(column);
    }
}
