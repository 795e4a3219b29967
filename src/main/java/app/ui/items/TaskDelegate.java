/*
 * Adapter delegate that matches any Task entry, creates a full-width TaskView row at least 48dp
 * tall, and binds the task into it.
 */
package app.ui.items;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.utils.ViewUtils;

public class TaskDelegate implements ItemDelegate<Task> {


    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        TaskView taskView = new TaskView(parent.getContext());
        taskView.setMinimumHeight(ViewUtils.dpToPx(48));
        taskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Empty anonymous subclass because RecyclerView.ViewHolder is abstract; the cast in
        // bindViewHolder relies on itemView being this TaskView.
        return new RecyclerView.ViewHolder(taskView) {
        };
    }

    @Override
    public boolean matches(Object item) {
        return item instanceof Task;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int bindingAdapterPosition, Task data) {
        ((TaskView) holder.itemView).bind(data);
    }

}
