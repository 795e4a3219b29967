/*
 * Handles taps in a task list. A row tap opens the task's details screen, and the completion
 * checkbox flips the task's completed flag in place. The more button opens a menu whose remove
 * entry asks for confirmation before calling resetRecord on the view model. The listener reaches
 * the adapter through getRecyclerView() and expects a SelectableDelegateAdapter there. Row taps
 * and long presses go through an ItemTouchCallback that is built lazily.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.ui.PaletteColors;
import app.util.AnalyticsHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.activity.TaskDetailsActivity;
import com.ralronex.mobile.view.components.DialogColorHelper;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.components.items.TaskCheckBox;

public class TaskListActions extends RecyclerTouchListener {

    public final FolderViewModel viewModel;
    public final FragmentManager fragmentManager;
    public ItemTouchCallback clickListener;

    public TaskListActions(FragmentManager fragmentManager, FolderViewModel viewModel) {
        // Child clicks are reported for these three ids; R.id.filters has no branch in this
        // class's onChildClicked.
        this(fragmentManager, viewModel,
                new Integer[] {R.id.more, R.id.task_completed, R.id.filters });
    }

    public TaskListActions(FragmentManager fragmentManager, FolderViewModel viewModel,
                           Integer[] clickableId) {
        super(clickableId, null);
        this.fragmentManager = fragmentManager;
        this.viewModel = viewModel;
    }

    public void updateTaskCompleted(String folderId, String taskId, boolean completed) {
        throw null;
    }

    /**
     * A confirmed deletion goes through viewModel.resetRecord with the task's folder id and id;
     * dlg and id are unused.
     */
    private void deleteTask(Task task, DialogInterface dlg, int id) {
        viewModel.resetRecord(task.getFolderId(), task.getId());
    }

    public static void dismissDialog(DialogInterface dlg, int id) {
        dlg.dismiss();
    }

    private void confirmDelete(View view, Task task, int menuItemId) {
        // Other menu ids do nothing. The dialog is tinted with the dark variant of the task color,
        // and No only dismisses it.
        if (menuItemId == R.id.menu_id_remove) {
            DialogColorHelper.showColoredDialog(
                    new MaterialAlertDialogBuilder(view.getContext())
                            .setTitle(R.string.delete)
                            .setMessage(R.string.delete_task_message)
                            .setPositiveButton(android.R.string.yes,
                                    (dlg, id) -> deleteTask(task, dlg, id))
                            .setNegativeButton(android.R.string.no,
                                    (dlg, id) -> dismissDialog(dlg, id)),
                    PaletteColors.toDarkColor(task.getColor()));
        }
    }

    @Override
    public ItemTouchCallback getCallback() {
        // Built once and reused, so every call returns the same callback.
        if (clickListener == null) {
            clickListener = new ItemTouchCallback() {
                // Long presses do nothing.
                @Override
                public void onItemLongPress(View view, int position, MotionEvent event) {

                }

                @Override
                public void onItemClick(View view, int position) {
                    openTask(view, position);
                }
            };
        }
        return clickListener;
    }

    @Override
    public void onChildClicked(View view, View child, int position) {
        // The item at position is cast to Task in both branches without a type check, unlike in
        // openTask.
        SelectableDelegateAdapter adapter = (SelectableDelegateAdapter) getRecyclerView().getAdapter();
        Object item = adapter.getItem(position);
        if (child.getId() == R.id.task_completed) {
            Task task = (Task) item;
            // Completed becomes the negation of isChecked(); for example, a checkbox that reports
            // checked sets completed to false. The row is then notified so it redraws from the
            // task.
            task.setCompleted(!((TaskCheckBox) child).isChecked());
            getRecyclerView().getAdapter().notifyItemChanged(position);
            updateTaskCompleted(task.getFolderId(), task.getId(), task.isCompleted());
        } else if (child.getId() == R.id.more) {
            Task task = (Task) item;
            // The lambda captures view and task, so the confirmation dialog uses that row's
            // context and color.
            MenuSheetFragment.show(fragmentManager,
                    R.string.delete,
                    MenuItemFactory.createRemoveItems(),
                    id -> confirmDelete(view, task, id));
        }
    }

    public void openTask(View view, int position) {
        SelectableDelegateAdapter adapter = (SelectableDelegateAdapter) getRecyclerView().getAdapter();
        Object item = adapter.getItem(position);
        // Non-Task items are ignored. For a task, an open_record event is logged before the
        // details activity starts from the tapped view's context.
        if (item instanceof Task) {
            AnalyticsHelper.logMainAsync("open_record");
            Task task = (Task) item;
            Context context = view.getContext();
            context.startActivity(TaskDetailsActivity.createTaskIntent(context, task));
        }
    }
}
