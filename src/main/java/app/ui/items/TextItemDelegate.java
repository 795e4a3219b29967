/*
 * Renders TextItem entries as 56dp IconLabelView rows with the theme's selectable background. On
 * each bind, the item's text colour is applied first, and then its icon and text.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.model.TextItem;

public class TextItemDelegate implements ItemDelegate<TextItem> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        IconLabelView view = new IconLabelView(parent.getContext());
        // The theme's selectableItemBackground gives the row touch feedback.
        view.setBackgroundResource(ViewUtils.resolveThemeAttrResId(parent.getContext(), android.R.attr.selectableItemBackground));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object data) {
        return data instanceof TextItem;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, TextItem item) {
        IconLabelView view = (IconLabelView) holder.itemView;

        // The label is found by the text1 id inside IconLabelView.
        AppCompatTextView text = view.findViewById(android.R.id.text1);
        int color = item.getTextColor();
        // The colour is reapplied on every bind so that a recycled row does not keep the previous
        // item's colour.
        text.setTextColor(color);

        view.setIconResourceAndText(item.getIconRes(), item.getText());
    }
}
