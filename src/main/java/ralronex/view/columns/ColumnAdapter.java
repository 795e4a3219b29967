/*
 * List adapter for a record's fields that tracks which rows are highlighted as required but empty.
 * validateRequired scans Column items in order and highlights the first one that is missing a
 * value. setRequiredHighlight records that row's position and posts a HighlightPayload so only the
 * highlight rebinds. The payload form of onBindViewHolder applies just that highlight. The full
 * bind reapplies the highlight and, when fillValues is set, the filled state.
 */
package ralronex.view.columns;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.BaseListAdapter;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.SelectableItemDelegate;
import com.ralronex.mobile.view.components.SelectionListener;
import com.ralronex.mobile.view.entity.FillValues;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ColumnAdapter extends BaseListAdapter<Object> {
    public final FillValues fillValues;
    /**
     * Keyed by adapter position rather than by column, so an entry refers to whatever item sits at
     * that position.
     */
    public final Set<Integer> requiredHighlights = new HashSet<>();

    // Payload that only refreshes the required-field highlight of an item.
    public static class HighlightPayload {
        public boolean highlighted;

        public HighlightPayload(boolean highlighted) {
            this.highlighted = highlighted;
        }
    }

    public ColumnAdapter(FillValues fillValues) {
        // Both checks use equals, so an item whose equals result changes is diffed as a removal
        // plus an insertion, not as an update.
        super(new DiffUtil.ItemCallback<Object>() {
            @Override
            public boolean areContentsTheSame(Object oldItem, Object newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                return Objects.equals(oldItem, newItem);
            }
        });
        this.fillValues = fillValues;
    }

    /**
     * Stops at the first required Column without a value, highlights it and returns false. Columns
     * before it are unhighlighted, while later ones keep their previous highlight. Non-Column
     * items are skipped, and an empty list returns true.
     */
    public boolean validateRequired() {
        for (Object obj : getItems()) {
            if (obj instanceof Column) {
                Column column = (Column) obj;
                if (column.isRequired() && column.getValue() == null) {
                    setRequiredHighlight(column, true);
                    return false;
                }
                setRequiredHighlight(column, false);
            }
        }
        return true;
    }

    public void setRequiredHighlight(Column column, boolean highlighted) {
        // indexOf uses equals, so among equal duplicates only the first is updated; a column not
        // in the list is ignored.
        int index = getItems().indexOf(column);
        if (index != -1) {
            if (highlighted) {
                this.requiredHighlights.add(Integer.valueOf(index));
            } else {
                this.requiredHighlights.remove(Integer.valueOf(index));
            }
            // The payload lets the three-argument onBindViewHolder rebind only the highlight.
            notifyItemChanged(index, new HighlightPayload(highlighted));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        ItemDelegate<Object> delegateForHolder = getDelegateForHolder(viewHolder);
        // getItem(i) is cast to Column whenever the delegate is selectable, so such delegates may
        // only serve Column items.
        if (delegateForHolder instanceof SelectableItemDelegate) {
            ((SelectableItemDelegate) delegateForHolder).bindSelection(viewHolder, (Column) getItem(i), this.requiredHighlights.contains(Integer.valueOf(i)));
        }
        // The row counts as filled when the column's value is non-null.
        if (this.fillValues != null && (delegateForHolder instanceof SelectionListener)) {
            SelectionListener selectionListener = (SelectionListener) delegateForHolder;
            Column column = (Column) getItem(i);
            selectionListener.onSelectionChanged(viewHolder, column, column.getValue() != null);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> list) {
        // With several queued payloads only the last one counts; a highlight followed by an
        // unhighlight before binding leaves the row unhighlighted.
        if (!list.isEmpty()) {
            Object obj = list.get(0);
            if (list.size() > 1) {
                obj = list.get(list.size() - 1);
            }
            ItemDelegate<Object> delegateForHolder = getDelegateForHolder(viewHolder);
            if (obj instanceof HighlightPayload && delegateForHolder instanceof SelectableItemDelegate) {
                ((SelectableItemDelegate) delegateForHolder).bindSelection(viewHolder, (Column) getItem(i), ((HighlightPayload) obj).highlighted);
                return;
            }
        }
        // Empty payloads and any other payload type go through the full bind.
        super.onBindViewHolder(viewHolder, i, list);
    }
}
