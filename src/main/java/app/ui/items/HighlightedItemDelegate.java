/*
 * Renders ListItem entries as 68dp ListItemView rows. A selected row is drawn with an inset
 * highlight behind its children. createViewHolder subclasses the view so that dispatchDraw paints
 * selectionDrawable whenever isSelected is true. bindViewHolder sets the title colour and the
 * view's selected flag, and dispatchDraw reads that flag. The padding and the drawable are fields
 * shared by every row this delegate creates.
 */
package app.ui.items;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.model.ListItem;

public class HighlightedItemDelegate implements ItemDelegate<ListItem> {

    /**
     * The inset on every side of the highlight; on a 360x68dp row the bounds come out as
     * (8,8)-(352,60) in dp.
     */
    public int padding = ViewUtils.dpToPx(8);
    public Drawable selectionDrawable;

    {
        // One drawable instance serves all rows, which is why setBounds runs immediately before
        // each draw.
        selectionDrawable = ViewUtils.getDrawable(R.drawable.bg_back_drop_menu);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        ListItemView view = new ListItemView(parent.getContext()) {
            @Override
            public void dispatchDraw(final Canvas canvas) {
                // Drawing before super.dispatchDraw puts the highlight above the background but
                // under the children.
                if (isSelected()) {
                    selectionDrawable.setBounds(padding, padding, getMeasuredWidth() - padding, getMeasuredHeight() - padding);
                    selectionDrawable.draw(canvas);
                }
                super.dispatchDraw(canvas);
            }
        };
        view.setBackgroundResource(ViewUtils.resolveThemeAttrResId(parent.getContext(), android.R.attr.selectableItemBackground));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(68)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object data) {
        return data instanceof ListItem;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, ListItem item) {
        ListItemView view = (ListItemView) holder.itemView;
        view.bind(
                item.getTitle(),
                item.getSubtitle(),
                item.getIconLabel(),
                item.getIcon(),
                item.isPending(),
                item.isActive()
        );
        // Looks up the ListItemView child with id text1 and recolours it blue when selected and
        // black otherwise, on every bind.
        AppCompatTextView label = view.findViewById(android.R.id.text1);
        label.setTextColor(ViewUtils.getColor(item.isSelected() ? R.color.main_blue : R.color.black));
        // setSelected invalidates the view, so dispatchDraw runs again and adds or drops the
        // highlight.
        view.setSelected(item.isSelected());
    }
}
