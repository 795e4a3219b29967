/*
 * Builds one full-width CheckboxFieldView with a toggleable MaterialCheckBox for each checkbox
 * column of an editable list, and binds the column into it. BaseAdapter forwards its delegate
 * calls to the three methods here.
 */
package delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.ralronex.mobile.domain.entity.Column;

import recordfields.BaseAdapter;
import recordfields.CheckboxFieldView;

/**
 * Routes checkbox columns of editable lists to CheckboxFieldView rows with a check box the user
 * can toggle. Read-only lists leave them to SwitchAdapter.
 */
public class CheckboxAdapter extends BaseAdapter<Column> {
    /**
     * Fixed at construction; when true, isForViewType matches no item at all.
     */
    public final boolean readonly;

    public CheckboxAdapter(boolean readonly) {
        super();
        this.readonly = readonly;
    }

    @Override
    public boolean isForViewType(Object item) {
        // The instanceof test runs before the cast, so items that are not a Column never reach it.
        return !readonly && item instanceof Column && ((Column) item).isCheckBoxViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        CheckboxFieldView view = new CheckboxFieldView(parent.getContext(), new MaterialCheckBox(parent.getContext()));
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass just wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        ((CheckboxFieldView) holder.itemView).bind(column);
    }
}
