// Stand-in for the table view library's TableView: a corner, a column header row, a row header
// column and the cells, on three RecyclerViews. The row headers and the cells scroll up and down
// together; the column headers and the cells scroll sideways together. Each column is as wide as
// its widest header or cell seen, and a selected row is drawn in the selected colour.
package app.resources;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import tableadapter.TableViewAdapter;
import tableholder.TableViewHolder;
import tablelistener.TableViewListener;

public class TableView extends LinearLayout {

    public FrameLayout cornerContainer;
    public RecyclerView columnHeaderRecyclerView, rowHeaderRecyclerView, cellRecyclerView;
    public TableViewAdapter<?, ?, ?> adapter;
    public TableViewListener listener;
    public boolean showVerticalSeparators = true, showHorizontalSeparators = true, hasFixedWidth;
    public int selectedColor;
    public int selectedRow = RecyclerView.NO_POSITION;
    public final List<Integer> columnWidths = new ArrayList<>();
    public boolean refitPosted, syncing;
    public final List<RecyclerView.OnScrollListener> addedScrollListeners = new ArrayList<>();
    /** Each header or cell view's own background, put back when its row is no longer selected. */
    public final Map<View, Drawable> ownBackgrounds = new WeakHashMap<>();

    /** With initialize false, the caller sets the options first and then calls setup. */
    public TableView(Context context, boolean initialize) {
        super(context);
        if (initialize) setup();
    }

    public void setup() {
        Context context = getContext();
        LinearLayout headerColumn = new LinearLayout(context);
        headerColumn.setOrientation(VERTICAL);
        cornerContainer = new FrameLayout(context);
        headerColumn.addView(cornerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rowHeaderRecyclerView = list(R.id.RowHeaderRecyclerView, RecyclerView.VERTICAL);
        headerColumn.addView(rowHeaderRecyclerView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        addView(headerColumn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        HorizontalScrollView sideways = new HorizontalScrollView(context);
        LinearLayout cellColumn = new LinearLayout(context);
        cellColumn.setOrientation(VERTICAL);
        columnHeaderRecyclerView = list(R.id.ColumnHeaderRecyclerView, RecyclerView.HORIZONTAL);
        cellColumn.addView(columnHeaderRecyclerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cellRecyclerView = list(R.id.CellRecyclerView, RecyclerView.VERTICAL);
        cellColumn.addView(cellRecyclerView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        sideways.addView(cellColumn, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(sideways, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        // The corner is as tall as the column header row, so the row headers line up with the cells.
        columnHeaderRecyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            ViewGroup.LayoutParams lp = cornerContainer.getLayoutParams();
            if (lp.height != b - t) {
                lp.height = b - t;
                cornerContainer.post(() -> cornerContainer.setLayoutParams(lp));
            }
        });
        RecyclerView.OnScrollListener together = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (syncing || dy == 0) return;
                syncing = true;
                (recyclerView == cellRecyclerView ? rowHeaderRecyclerView : cellRecyclerView).scrollBy(0, dy);
                syncing = false;
            }
        };
        rowHeaderRecyclerView.addOnScrollListener(together);
        cellRecyclerView.addOnScrollListener(together);
        if (showHorizontalSeparators) {
            rowHeaderRecyclerView.addItemDecoration(new DividerItemDecoration(context, RecyclerView.VERTICAL));
            cellRecyclerView.addItemDecoration(new DividerItemDecoration(context, RecyclerView.VERTICAL));
        }
        if (showVerticalSeparators) {
            columnHeaderRecyclerView.addItemDecoration(new DividerItemDecoration(context, RecyclerView.HORIZONTAL));
        }
    }

    public final RecyclerView list(int id, int orientation) {
        RecyclerView list = new RecyclerView(getContext());
        list.setId(id);
        list.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        return list;
    }

    /** Cell rows get the same separators as the column headers. */
    public void showVerticalSeparators(LinearLayout line) {
        if (!showVerticalSeparators) return;
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), RecyclerView.HORIZONTAL);
        line.setDividerDrawable(divider.getDrawable());
        line.setShowDividers(SHOW_DIVIDER_MIDDLE | SHOW_DIVIDER_END);
    }

    public void setShowVerticalSeparators(boolean show) {
        showVerticalSeparators = show;
    }

    public void setShowHorizontalSeparators(boolean show) {
        showHorizontalSeparators = show;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    /** True: every column as wide as the widest; false: each column as wide as its own widest. */
    public void setHasFixedWidth(boolean fixed) {
        hasFixedWidth = fixed;
    }

    public void setAdapter(TableViewAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        adapter.tableView = this;
        columnHeaderRecyclerView.setAdapter(adapter.columnHeaderAdapter);
        rowHeaderRecyclerView.setAdapter(adapter.rowHeaderAdapter);
        cellRecyclerView.setAdapter(adapter.cellAdapter);
        onItemsChanged();
    }

    public void setTableViewListener(TableViewListener listener) {
        this.listener = listener;
    }

    public RecyclerView getCellRecyclerView() {
        return cellRecyclerView;
    }

    /** The listener follows the cells' vertical scrolling, until release. */
    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        addedScrollListeners.add(scrollListener);
        cellRecyclerView.addOnScrollListener(scrollListener);
    }

    /** Drops the scroll listeners and the table listener the screen added; the table can be used again. */
    public void release() {
        for (RecyclerView.OnScrollListener scrollListener : addedScrollListeners) {
            cellRecyclerView.removeOnScrollListener(scrollListener);
        }
        addedScrollListeners.clear();
        listener = null;
    }

    /** New items: columns are fitted anew, and the corner is made once there is a first row. */
    public void onItemsChanged() {
        columnWidths.clear();
        if (adapter.cornerView == null && !adapter.rowHeaderItems.isEmpty()) {
            adapter.cornerView = adapter.onCreateCornerView(cornerContainer);
            cornerContainer.addView(adapter.cornerView);
        }
    }

    public void setSelectedRow(int row) {
        int previous = selectedRow;
        selectedRow = row;
        if (previous != RecyclerView.NO_POSITION) {
            adapter.rowHeaderAdapter.notifyItemChanged(previous);
            adapter.cellAdapter.notifyItemChanged(previous);
        }
        adapter.rowHeaderAdapter.notifyItemChanged(row);
        adapter.cellAdapter.notifyItemChanged(row);
    }

    public void showSelection(TableViewHolder holder, int row) {
        boolean selected = row == selectedRow;
        View view = holder.itemView;
        if (!ownBackgrounds.containsKey(view)) ownBackgrounds.put(view, view.getBackground());
        view.setBackground(selected ? new ColorDrawable(selectedColor) : ownBackgrounds.get(view));
        holder.setSelected(selected ? TableViewHolder.ViewHolderState.SELECTED : TableViewHolder.ViewHolderState.UNSELECTED);
    }

    public void onRowHeaderClicked(TableViewHolder holder) {
        int row = holder.getBindingAdapterPosition();
        if (listener != null && row != RecyclerView.NO_POSITION) listener.onRowHeaderClicked(holder, row);
    }

    public boolean onCellClicked(TableViewHolder cell, int column, RecyclerView.ViewHolder line, boolean longPress) {
        int row = line.getBindingAdapterPosition();
        if (listener == null || row == RecyclerView.NO_POSITION) return false;
        if (longPress) listener.onCellLongPressed(cell, column, row);
        else listener.onCellClicked(cell, column, row);
        return true;
    }

    /**
     * Sets the view's width to its column's. A view wider than its column widens the column, and
     * the headers and cells are then bound again at the new width.
     */
    public void fitColumn(View view, int column) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        while (columnWidths.size() <= column) columnWidths.add(0);
        int width = view.getMeasuredWidth();
        int current = hasFixedWidth ? Collections.max(columnWidths) : columnWidths.get(column);
        if (width > current) {
            if (hasFixedWidth) Collections.fill(columnWidths, width);
            else columnWidths.set(column, width);
            if (!refitPosted) {
                refitPosted = true;
                post(() -> {
                    refitPosted = false;
                    adapter.columnHeaderAdapter.notifyDataSetChanged();
                    adapter.cellAdapter.notifyDataSetChanged();
                });
            }
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) lp = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = hasFixedWidth ? Collections.max(columnWidths) : columnWidths.get(column);
        view.setLayoutParams(lp);
    }
}
