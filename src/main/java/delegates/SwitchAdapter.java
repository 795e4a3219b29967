package delegates;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralronex.mobile.domain.entity.Column;

import recordfields.BaseAdapter;
import recordfields.CheckboxFieldView;

/**
 * Routes checkbox columns of read-only lists to CheckboxFieldView rows with a switch that shows
 * the value and does not toggle when tapped; the value changes only through the list's own
 * editing. Editable lists leave them to CheckboxAdapter.
 */
public class SwitchAdapter extends BaseAdapter<Column> {
    public final boolean readonly;

    public SwitchAdapter(boolean readonly) {
        super();
        this.readonly = readonly;
    }

    @Override
    public boolean isForViewType(Object item) {
        return readonly && item instanceof Column && ((Column) item).isCheckBoxViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        SwitchMaterial switchView = new SwitchMaterial(parent.getContext());
        switchView.setClickable(false);
        CheckboxFieldView view = new CheckboxFieldView(parent.getContext(), switchView);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        ((CheckboxFieldView) holder.itemView).bind(column);
    }
}
