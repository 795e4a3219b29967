/*
 * Shows link-click events from a campaign as 68dp UserEventView rows. matches is the only filter,
 * and bindViewHolder hands the event to the view.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

public class UserEventDelegate implements ItemDelegate<Campaign.UserEvent> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        UserEventView view = new UserEventView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(68)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object data) {
        // Only linkClick events match; every other UserEvent type is left to other delegates.
        return data instanceof Campaign.UserEvent && ((Campaign.UserEvent) data).getType() == Campaign.UserEvent.Type.linkClick;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Campaign.UserEvent item) {
        UserEventView view = (UserEventView) holder.itemView;
        view.bindEvent(item);
    }
}
