/*
 * Adapter delegate for folder-link columns. It claims items that are a Column with the folder-link
 * view type, creates a full-width LinkFieldView carrying the long-click flag given at
 * construction, and binds each row through the view's bind.
 */
package recordfields;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;

public class FolderLinkAdapter  extends BaseAdapter<Column> {
    /**
     * Applied once per view when its holder is created.
     */
    public final boolean longClickable;

    public FolderLinkAdapter(boolean longClickable) {
        super();
        this.longClickable = longClickable;
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Column && ((Column) item).isFolderLinkViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LinkFieldView view = new LinkFieldView(parent.getContext());
        view.setLongClickable(longClickable);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Column column) {
        ((LinkFieldView) holder.itemView).bind(column);
    }
}
