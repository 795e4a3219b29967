// Stand-in for the table view library's view holder: a header or cell of the TableView stand-in,
// with the selection state the table gives it.
package tableholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TableViewHolder extends RecyclerView.ViewHolder {

    public enum ViewHolderState { SELECTED, UNSELECTED }

    public ViewHolderState state = ViewHolderState.UNSELECTED;

    public TableViewHolder(View itemView) {
        super(itemView);
    }

    public void setSelected(ViewHolderState state) {
        this.state = state;
        itemView.setSelected(state == ViewHolderState.SELECTED);
    }

    public boolean isSelected() {
        return state == ViewHolderState.SELECTED;
    }
}
