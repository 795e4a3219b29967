/*
 * Produces plain RecordHeaderView rows for Record items, without a surrounding card. Both
 * constructor arguments are fixed for the delegate's lifetime. Every row it creates receives the
 * shared RecycledViewPool and passes the selectable flag to setMoreVisible.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.ItemDelegate;

public class RecordItemDelegate implements ItemDelegate<Record> {
  public final RecyclerView.RecycledViewPool pool;
  public final boolean selectable;

  public RecordItemDelegate(RecyclerView.RecycledViewPool pool) {
    // The one-argument form sets selectable to false.
    this(pool, false);
  }

  public RecordItemDelegate(RecyclerView.RecycledViewPool pool, boolean selectable) {
    this.pool = pool;
    this.selectable = selectable;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
    RecordHeaderView recordRowView = new RecordHeaderView(parent.getContext());
    recordRowView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    // The pool and the selectable flag are applied once when a row is created, not on each bind.
    recordRowView.setPool(pool);
    recordRowView.setMoreVisible(selectable);
    return new RecyclerView.ViewHolder(recordRowView) {
    };
  }

  @Override
  public boolean matches(Object item) {
    return item instanceof Record;
  }

  @Override
  public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Record item) {
    // The cast relies on the adapter passing holders made by this delegate's createViewHolder.
    RecordHeaderView recordRowView = (RecordHeaderView) holder.itemView;
    recordRowView.bindRecord(item);
  }
}
