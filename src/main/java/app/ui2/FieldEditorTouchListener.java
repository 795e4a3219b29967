package app.ui2;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import recordfields.DueDateFieldView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.ColumnEditor;

/**
 * Adds date and time pickers on top of FieldsTouchListener. Cancel and save taps are left entirely
 * to super.
 */
public class FieldEditorTouchListener extends FieldsAdapter {

    public final FolderViewModel viewModel;
    public final String taskId;

    public FieldEditorTouchListener(AppCompatActivity activity, FolderViewModel viewModel, String taskId,
                                    int color, RecyclerView recyclerView) {
        super(activity, viewModel, taskId, color, recyclerView,
                new Integer[] {R.id.due_date, R.id.due_date_time, R.id.cancel, R.id.save });
        this.taskId = taskId;
        this.viewModel = viewModel;
    }

    @Override
    public void onChildClicked(View view, View child, int position) {
        // Super runs first. The pickers open only for DueDateFieldView rows of unlocked columns,
        // and unlike onItemClick this path does not check canEdit.
        super.onChildClicked(view, child, position);
        Column column = (Column) getItem(position);
        if (view instanceof DueDateFieldView && !column.isUiDisabled()) {
            if (child.getId() == R.id.due_date) {
                ColumnEditor.openDatePicker(getActivity(), taskId, column, viewModel);
            } else if (child.getId() == R.id.due_date_time){
                ColumnEditor.openTimePicker(getActivity(), taskId, column, viewModel);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Column column = (Column) getItem(position);
        // A row tap opens only the date picker, never the time picker, and only when canEdit
        // allows it and the column is not locked (super has shown the locked toast then).
        if (canEdit(view) && !column.isUiDisabled()) {
            if (view instanceof DueDateFieldView) {
                ColumnEditor.openDatePicker(getActivity(), taskId, column, viewModel);
            }
        }
    }
}
