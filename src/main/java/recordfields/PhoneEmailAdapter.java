/*
 * Adapter delegate for phone, email and one kind of tag column. Each row is a full-width
 * ChipListFieldView carrying the long-click flag given at construction. Selection changes set the
 * view's marked state and then bind it again, since chip backgrounds are only applied when chips
 * are rebuilt.
 */
package recordfields;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.SelectionListener;

public class PhoneEmailAdapter extends BaseAdapter<Column> implements SelectionListener<Column> {
    /**
     * Applied once per view when its holder is created; the view copies it onto every chip it
     * adds.
     */
    public final boolean longClickable;

    public PhoneEmailAdapter(boolean longClickable) {
        super();
        this.longClickable = longClickable;
    }

    @Override
    public boolean isForViewType(Object item) {
        if (item instanceof Column) {
            Column column = (Column) item;
            // Tag columns are claimed only when their sub-type equals 15. The null check comes
            // first because the == comparison unboxes the sub-type and would throw on null.
            return column.isPhoneViewType() ||
                    column.isEmailViewType() ||
                    (column.isTagViewType() && column.getSubType() != null && column.getSubType() == 15); // Link
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ChipListFieldView view = new ChipListFieldView(parent.getContext());
        view.setLongClickable(longClickable);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        ((ChipListFieldView) holder.itemView).bind(column);
    }

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder holder, Column item, boolean isSelected) {
        ChipListFieldView view = (ChipListFieldView) holder.itemView;
        view.setMarked(isSelected);
        // Binding again rebuilds the chips, which is the only point where the new marked state
        // reaches their background.
        view.bind(item);
    }
}
