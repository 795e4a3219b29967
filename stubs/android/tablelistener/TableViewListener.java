// Stand-in for the table view library's listener: taps and long presses on the cells and row
// headers of the TableView stand-in.
package tablelistener;

import androidx.recyclerview.widget.RecyclerView;

public interface TableViewListener {

    void onCellClicked(RecyclerView.ViewHolder cell, int column, int row);

    void onCellLongPressed(RecyclerView.ViewHolder cell, int column, int row);

    void onRowHeaderClicked(RecyclerView.ViewHolder rowHeader, int row);
}
