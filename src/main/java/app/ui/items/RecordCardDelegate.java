/*
 * Wraps each Record item in a RecordCardView card. The RecycledViewPool given to the constructor
 * is shared by every card this delegate creates and is passed down to each card's header view.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

public class RecordCardDelegate implements ItemDelegate<Record> {
  public final RecyclerView.RecycledViewPool pool;

  public RecordCardDelegate(RecyclerView.RecycledViewPool pool) {
    this.pool = pool;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    RecordCardView cardView = new RecordCardView(parent.getContext());
    // A 60dp minimum keeps short records at a steady card height, while WRAP_CONTENT below lets
    // taller content grow.
    cardView.setMinimumHeight(ViewUtils.dpToPx(60));
    cardView.setPool(pool);
    cardView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    return new RecyclerView.ViewHolder(cardView) {
    };
  }

  @Override
  public boolean matches(Object item) {
    // Any Record instance matches, including subclasses, whatever its contents.
    return item instanceof Record;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Record item) {
    // The cast relies on holders for this delegate having come from its own createViewHolder.
    RecordCardView cardView = (RecordCardView) holder.itemView;
    cardView.bindRecord(item);
  }
}
