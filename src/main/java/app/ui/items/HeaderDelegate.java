/*
 * Recycler delegate for section labels. It matches ItemViewType entries of header type whose data
 * is a String, and shows that string in a LabelView that is 24dp high on a light tinted
 * background.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

public class HeaderDelegate implements ItemDelegate<ItemViewType> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LabelView view = new LabelView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(24)));
        view.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_3));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object item) {
        // The String check guards the cast in bindViewHolder. A header entry carrying any other
        // data is not matched by this delegate.
        return item instanceof ItemViewType
                && ((ItemViewType) item).viewType == ItemViewType.HEADER_TYPE
                && ((ItemViewType) item).data instanceof String;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, ItemViewType item) {
        LabelView view = (LabelView) viewHolder.itemView;
        view.setLabelText(((String) item.data));
    }
}
