/*
 * Renders WorkSpace entries as 56dp WorkSpaceRowView rows through RecyclerItemBinder. Binding is
 * split in two: bindViewHolder passes the workspace data to the row, and bindItem only sets the
 * row's selected state.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.utils.ViewUtils;

public class WorkSpaceDelegate implements RecyclerItemBinder<WorkSpace> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        WorkSpaceRowView view = new WorkSpaceRowView(parent.getContext());
        // Fixed 56dp height at full width.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public boolean matches(Object data) {
        // Every WorkSpace matches.
        return data instanceof WorkSpace;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position, WorkSpace item) {
        WorkSpaceRowView view = (WorkSpaceRowView) holder.itemView;
        view.bindWorkSpace(item);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, WorkSpace item, boolean selected) {
        WorkSpaceRowView view = (WorkSpaceRowView) holder.itemView;
        // Only the selection flag is set here; the row's content comes from bindViewHolder.
        view.setSelected(selected);
    }
}
