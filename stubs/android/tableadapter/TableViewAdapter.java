// Stand-in for the table view library's adapter: holds the column headers (CH), the row headers
// (RH, a paged list) and the cells (C, one list per row) of the TableView stand-in, and feeds its
// three lists through the holders and bindings a subclass gives.
package tableadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.resources.TableView;
import tableholder.TableViewHolder;

/**
 * setAllItems swaps in the three lists, tells the table and the corner view, and refreshes the
 * column header, row header and cell adapters; each adapter reads the current lists when it binds.
 * Binding calls back into tableView to fit widths and show selection, so tableView must be set
 * before any of these adapters binds. Cells are not one grid: each row is a horizontal line of
 * cell holders inside one RecyclerView item.
 */
public abstract class TableViewAdapter<CH, RH, C> {

    public List<CH> columnHeaderItems = new ArrayList<>();
    public List<RH> rowHeaderItems = new ArrayList<>();
    public List<List<C>> cellItems = new ArrayList<>();
    public TableView tableView;
    public View cornerView;
    public final ColumnHeaderAdapter columnHeaderAdapter = new ColumnHeaderAdapter();
    public final RowHeaderAdapter rowHeaderAdapter = new RowHeaderAdapter();
    public final CellRowAdapter cellAdapter = new CellRowAdapter();

    public abstract View onCreateCornerView(ViewGroup parent);

    public abstract TableViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract TableViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract TableViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(TableViewHolder holder, CH item, int columnPosition);

    public abstract void onBindCellViewHolder(TableViewHolder holder, C item, int columnPosition, int rowPosition);

    public abstract void onBindRowHeaderViewHolder(TableViewHolder holder, RH item, int rowPosition);

    public abstract int getColumnHeaderItemViewType(int columnPosition);

    /** One view type for all cells of a row. */
    public abstract int getCellItemViewType(int rowPosition);

    public abstract int getRowHeaderItemViewType(int rowPosition);

    /** Called with the corner view when new items are set while it already shows. */
    public void updateCornerView(View cornerView) {
    }

    public RH getRowHeaderItem(int rowPosition) {
        return rowHeaderItems.get(rowPosition);
    }

    public View getCornerView() {
        return cornerView;
    }

    public RecyclerView.Adapter<TableViewHolder> getRowHeaderAdapter() {
        return rowHeaderAdapter;
    }

    public void setAllItems(List<CH> columnHeaderItems, PagedList<RH> rowHeaderItems, List<List<C>> cellItems) {
        this.columnHeaderItems = columnHeaderItems;
        this.rowHeaderItems = rowHeaderItems;
        this.cellItems = cellItems;
        if (tableView != null) tableView.onItemsChanged();
        if (cornerView != null) updateCornerView(cornerView);
        columnHeaderAdapter.notifyDataSetChanged();
        rowHeaderAdapter.notifyDataSetChanged();
        cellAdapter.notifyDataSetChanged();
    }

    public class ColumnHeaderAdapter extends RecyclerView.Adapter<TableViewHolder> {
        @Override
        public int getItemCount() {
            return columnHeaderItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return getColumnHeaderItemViewType(position);
        }

        @Override
        public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return onCreateColumnHeaderViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(TableViewHolder holder, int position) {
            onBindColumnHeaderViewHolder(holder, columnHeaderItems.get(position), position);
            tableView.fitColumn(holder.itemView, position);
        }
    }

    public class RowHeaderAdapter extends RecyclerView.Adapter<TableViewHolder> {
        @Override
        public int getItemCount() {
            return rowHeaderItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return getRowHeaderItemViewType(position);
        }

        @Override
        public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TableViewHolder holder = onCreateRowHeaderViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> tableView.onRowHeaderClicked(holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(TableViewHolder holder, int position) {
            tableView.showSelection(holder, position);
            onBindRowHeaderViewHolder(holder, rowHeaderItems.get(position), position);
        }
    }

    /** One item per row: a horizontal line of that row's cell holders. */
    public class CellRowAdapter extends RecyclerView.Adapter<CellRowAdapter.RowHolder> {
        @Override
        public int getItemCount() {
            return cellItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return getCellItemViewType(position);
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout line = new LinearLayout(parent.getContext());
            line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tableView.showVerticalSeparators(line);
            return new RowHolder(line, viewType);
        }

        @Override
        public void onBindViewHolder(RowHolder row, int position) {
            List<C> cells = cellItems.get(position);
            // A reused row keeps its cell holders, so only the difference is made or dropped at
            // the end. For example, a row holder with 3 cells bound to a row of 5 creates 2 more,
            // whose listeners capture columns 3 and 4. Each new holder is built with the row's
            // view type.
            while (row.cells.size() < cells.size()) {
                TableViewHolder cell = onCreateCellViewHolder(row.line, row.viewType);
                int column = row.cells.size();
                cell.itemView.setOnClickListener(v -> tableView.onCellClicked(cell, column, row, false));
                cell.itemView.setOnLongClickListener(v -> tableView.onCellClicked(cell, column, row, true));
                row.cells.add(cell);
                row.line.addView(cell.itemView);
            }
            while (row.cells.size() > cells.size()) {
                row.cells.remove(row.cells.size() - 1);
                row.line.removeViewAt(row.line.getChildCount() - 1);
            }
            for (int column = 0; column < cells.size(); column++) {
                TableViewHolder cell = row.cells.get(column);
                tableView.showSelection(cell, position);
                onBindCellViewHolder(cell, cells.get(column), column, position);
                tableView.fitColumn(cell.itemView, column);
            }
        }

        public class RowHolder extends RecyclerView.ViewHolder {
            public final LinearLayout line;
            public final int viewType;
            public final List<TableViewHolder> cells = new ArrayList<>();

            public RowHolder(LinearLayout line, int viewType) {
                super(line);
                this.line = line;
                this.viewType = viewType;
            }
        }
    }
}
