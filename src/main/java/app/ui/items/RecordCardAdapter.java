/*
 * Supplies placeholder record cards whose highlight follows one flag shared by every row.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.utils.ViewUtils;

/**
 * Builds RecordCardPlaceholderView rows at least 60dp tall. Binding ignores position and value and applies
 * only the inherited expanded flag.
 */
public class RecordCardAdapter extends ToggleDelegate {
    public RecordCardAdapter(boolean mode) {
        // mode goes to ToggleDelegate; this class only reads the inherited expanded field.
        super(mode);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        var itemView = new RecordCardPlaceholderView(parent.getContext());
        itemView.setMinimumHeight(ViewUtils.dpToPx(60));
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder h, int position, Object value) {
        var view = (RecordCardPlaceholderView) h.itemView;
        // Every row gets the same flag, so a change to it shows only on rows that are bound again.
        view.setHighlighted(expanded);
    }
}
