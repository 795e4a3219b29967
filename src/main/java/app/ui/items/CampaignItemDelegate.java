/*
 * Adapter delegate that shows any ItemViewType whose data is a Campaign as a full-width,
 * wrap-content CampaignCardView. It checks only the data's type, never the viewType field.
 */
package app.ui.items;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemDelegate;

public class CampaignItemDelegate implements ItemDelegate<ItemViewType> {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        FrameLayout view = new CampaignCardView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof ItemViewType && ((ItemViewType) item).data instanceof Campaign;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int i, ItemViewType item) {
        ((CampaignCardView)holder.itemView).bind((Campaign) item.data);
    }
}
