/*
 * Supplies list rows for campaign user events of the emailOpen type. matches selects those items,
 * createViewHolder builds a fixed 56dp-high EmailOpenView, and bindViewHolder fills that row from
 * the event.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

public class EmailOpenDelegate implements ItemDelegate<Campaign.UserEvent> {
  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    EmailOpenView rowView = new EmailOpenView(parent.getContext());
    rowView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewUtils.dpToPx(56)));
    // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough, and the row
    // is later reached through itemView.
    return new RecyclerView.ViewHolder(rowView) {
    };
  }

  @Override
  public boolean matches(Object item) {
    return item instanceof Campaign.UserEvent && ((Campaign.UserEvent) item).getType() == Campaign.UserEvent.Type.emailOpen;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Campaign.UserEvent item) {
    // The cast relies on the adapter giving this method holders made by this delegate's
    // createViewHolder.
    EmailOpenView emailOpenView = (EmailOpenView) holder.itemView;
    emailOpenView.bindEvent(item);
  }
}
