/*
 * Picks text and number columns after ruling out the kinds other delegates show, creates a
 * full-width TextFieldView per row, and on bind passes the column together with the color fixed at
 * construction. BaseAdapter maps its delegate calls onto these methods.
 */
package delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.fields.TextFieldView;

import recordfields.BaseAdapter;

/**
 * Routes text and number columns to TextFieldView rows, edited in place; color tints the editor's
 * buttons. Phone, e-mail, icon-text, time, user and unsupported columns are left to their own
 * delegates.
 */
public class ItemViewHolder extends BaseAdapter<Column> {
    /**
     * The same color tints every row this delegate binds, because it is final and passed unchanged
     * on each bind.
     */
    public final int color;

    public ItemViewHolder(int color) {
        super();
        this.color = color;
    }

    @Override
    public boolean isForViewType(Object item) {
        if (item instanceof Column) {
            Column column = (Column) item;
            // A column must be text or number and also none of the excluded kinds; a number column
            // that needs contact permission, for example, returns false here.
            return (column.isTextViewType() || column.isNumberViewType())
                    && !column.needContactPermission()
                    && !column.isIconTextViewType()
                    && !column.isTimeViewType()
                    && !column.isUserViewType()
                    && !column.isNotSupportedViewType();
        }
        // Items that are not a Column never match.
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        TextFieldView view = new TextFieldView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        ((TextFieldView) holder.itemView).setColumnWithColor(column, color);
    }
}
