/*
 * Supplies one fixed checkbox row to a recycler. It claims only null items, builds a 56dp-high
 * DraggableCheckBox labelled with the title and colour resources given at construction, and has
 * bindItem set the checked state from the activated flag.
 */
package app.ui.items;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.items.ChipLabel;

public class CheckBoxDelegate implements RecyclerItemBinder {

    public int titleRes;
    public int colorRes;

    public CheckBoxDelegate(int titleRes, int colorRes) {
        this.titleRes = titleRes;
        this.colorRes = colorRes;
    }

    @Override
    public boolean matches(Object item) {
        // Only a null entry in the list is drawn by this binder, so the list must hold a null
        // where the checkbox row belongs.
        return item == null;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder vh, Object item, boolean activated) {
        ((DraggableCheckBox) vh.itemView).setChecked(activated);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        CheckBox view = new DraggableCheckBox(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int adapterPosition, Object item) {
        DraggableCheckBox view = (DraggableCheckBox) vh.itemView;
        ChipLabel chipLabel = new ChipLabel();
        // Both resource ids are resolved on every bind, so the row shows whatever the public
        // fields hold at that moment.
        chipLabel.text = ViewUtils.getString(titleRes);
        chipLabel.color = ViewUtils.getColor(colorRes);
        view.bind(chipLabel);
    }

}
