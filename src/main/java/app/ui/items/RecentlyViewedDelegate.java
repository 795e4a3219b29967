/*
 * Builds 56dp rows with an icon and text for recently viewed entries. matches accepts ItemViewType
 * wrappers whose view type is RECENTLY. bindViewHolder shows a tinted scan icon beside the string
 * that the wrapper holds.
 */
package app.ui.items;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

public class RecentlyViewedDelegate implements ItemDelegate<ItemViewType> {
  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    IconLabelView rowView = new IconLabelView(parent.getContext());
    rowView.setMinHeight(ViewUtils.dpToPx(56));
    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the row spans the list width at a fixed 56dp,
    // the same as its minimum height.
    rowView.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(56)));
    return new RecyclerView.ViewHolder(rowView) {
    };
  }

  @Override
  public boolean matches(Object item) {
    return item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.RECENTLY;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType item) {
    IconLabelView rowView = (IconLabelView) holder.itemView;
    // The tinted drawable is fetched again on every bind instead of being cached per row.
    Drawable tintedDrawable = ViewUtils.getTintedDrawableWithColor(R.drawable.ic_scanned, R.color.black_on_white_30);
    // item.data must be a String, or this cast throws ClassCastException.
    rowView.setIconDrawableAndText(tintedDrawable, (String) item.data);
  }
}
