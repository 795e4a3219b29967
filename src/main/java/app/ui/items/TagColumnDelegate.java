/*
 * Adapter delegate that shows String items as 56dp rows of highlighted text, but only for a tag
 * column.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

public class TagColumnDelegate implements ItemDelegate<String> {

    /**
     * Fixed at construction, so matches either accepts every String or none of them for this
     * delegate's lifetime.
     */
    public final Column column;

    public TagColumnDelegate(Column column) {
        this.column = column;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        HighlightTextView highlightTextView = new HighlightTextView(parent.getContext());
        highlightTextView.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        highlightTextView.setMinHeight(ViewUtils.dpToPx(56));
        // The layout width -1 is MATCH_PARENT. The 56dp height is set both as the minimum and as
        // the fixed layout height.
        highlightTextView.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(56)));
        return new RecyclerView.ViewHolder(highlightTextView) {};
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof String && column.isTagViewType();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int i, String item) {
        ((HighlightTextView)holder.itemView).setHighlightedText(item);
    }
}
