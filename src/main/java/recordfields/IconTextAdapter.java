/*
 * Adapter delegate for icon-text columns. It creates a full-width IconTextFieldView for each
 * holder and binds it with or without the colour given at construction. As a selection listener,
 * it passes selection changes to the view's marked state without rebinding the row.
 */
package recordfields;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.SelectionListener;

public class IconTextAdapter extends BaseAdapter<Column> implements SelectionListener<Column> {

    /**
     * Null binds rows through setColumn; any other value binds every row through
     * setColumnWithColor with this colour.
     */
    public Integer color = null;

    public IconTextAdapter(Integer color) {
        super();
        this.color = color;
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Column && ((Column) item).isIconTextViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        IconTextFieldView view = new IconTextFieldView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        if (color != null) {
            ((IconTextFieldView) holder.itemView).setColumnWithColor(column, color);
        } else {
            ((IconTextFieldView) holder.itemView).setColumn(column);
        }
    }

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder holder, Column item, boolean isSelected) {
        // Only sets the marked state; the row is not bound again here.
        IconTextFieldView view = (IconTextFieldView) holder.itemView;
        view.setMarked(isSelected);
    }
}
