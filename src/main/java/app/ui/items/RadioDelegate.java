/*
 * Supplies a single radio row for a null item. It builds a 56dp-high RecordFieldView, which the
 * assignment shows to be a RadioButton, shows the value string given at construction in it, and
 * has bindItem check it from the activated flag.
 */
package app.ui.items;

import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;

public class RadioDelegate implements RecyclerItemBinder<Object> {

    public String value;

    public RadioDelegate(String value) {
        this.value = value;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, boolean activated) {
        ((RecordFieldView) holder.itemView).setChecked(activated);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        RadioButton item = new RecordFieldView(parent.getContext());
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
        return new RecyclerView.ViewHolder(item) {};
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position, Object item) {
        ((RecordFieldView) vh.itemView).setSpannedText(value, ViewUtils.getColor(R.color.palette_light_grey));
    }

    @Override
    public boolean matches(Object item) {
        return item == null;
    }

}
