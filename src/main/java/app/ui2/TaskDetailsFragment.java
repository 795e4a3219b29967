/*
 * Shows a task's fields as an editable list and keeps that list in step with an activity-scoped
 * FolderViewModel. The task comes from saved state or from the arguments, and its id and folder id
 * start loadDetailsLight. The details observer then replaces the adapter's columns and stores the
 * edit state. That edit state gates touch: once it loads as non-editable, every press is swallowed
 * with a toast before FieldEditorTouchListener sees it. Task updates from the view model go only
 * to the adapter, where a changed task rebinds the due-date row with its all-day flag.
 */
package app.ui2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.FieldsResult;
import recordfields.DateTimeAdapter;

import com.ralronex.mobile.Application;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.components.BaseListAdapter;
import com.ralronex.mobile.view.components.ItemDelegate;

import java.util.List;
import java.util.Objects;

public class TaskDetailsFragment extends Fragment {

    public KeyboardAwareScroller layoutListener;

    /**
     * A column list adapter that also hands the current task's all-day flag to any DateTimeAdapter
     * delegate, both on full binds and on Boolean payload binds.
     */
    public static class FieldsAdapter extends BaseListAdapter<Column> {

        public Task task;

        public FieldsAdapter(Task task) {
            // areContentsTheSame treats two columns as equal when their values match, and areItemsTheSame when their ids match.
            super(new androidx.recyclerview.widget.DiffUtil.ItemCallback<Column>() {
                @Override
                public boolean areContentsTheSame(Column oldItem, Column newItem) {
                    // Only the value is compared, so a column whose other properties change while
                    // its value stays equal is not rebound by a diff.
                    return Objects.equals(oldItem.getValue(), newItem.getValue());
                }

                @Override
                public boolean areItemsTheSame(Column oldItem, Column newItem) {
                    return TextUtils.equals(oldItem.getId(), newItem.getId());
                }
            });
            this.task = task;
        }

        public void setTask(Task task) {
            // An equal task returns early, so no row is rebound.
            if (!Objects.equals(this.task, task)) {
                this.task = task;
                Column dueDate;
                // Rebind the due date column with the task's all-day flag as payload.
                for (int c = 0; c < getItemCount(); ++c) {
                    dueDate = getItems().get(c);
                    // Every row whose id matches the folder's mapped due-date id gets the payload.
                    // For example, isAllDay() true sends notifyItemChanged(c, true), which reaches
                    // the payload overload of onBindViewHolder with payloads [true].
                    if (dueDate.getId().equals(task.getFolder().getMappedId("dueDate"))) {
                        notifyItemChanged(c, task.isAllDay());
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            Column column = getItem(position);
            ItemDelegate<Column> delegate = getDelegateForHolder(viewHolder);
            // After the delegate's own bind, date-time rows are bound again so that they follow
            // task.isAllDay().
            if (delegate instanceof DateTimeAdapter) {
                DateTimeAdapter adapter = (DateTimeAdapter) delegate;
                adapter.bindColumn(viewHolder, position, column, task.isAllDay());
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
            super.onBindViewHolder(viewHolder, position, payloads);
            // Only a leading Boolean payload, such as the one setTask sends, triggers the extra
            // bind; any other payload gets just the super bind.
            if (!payloads.isEmpty() && (payloads.get(0) instanceof Boolean)) {
                ItemDelegate<Column> delegate = getDelegateForHolder(viewHolder);
                if (delegate instanceof DateTimeAdapter) {
                    DateTimeAdapter adapter = (DateTimeAdapter) delegate;
                    Column column = getItem(position);
                    adapter.bindColumn(viewHolder, position, column, (Boolean) payloads.get(0));
                }
            }
        }
    }

    public FieldsResult editState;
    public Task task;
    public FieldsAdapter adapter;
    public RecyclerView recyclerView;
    public FieldEditorTouchListener touchListener;

    public FolderViewModel viewModel;

    /**
     * The task goes under "task", the same key that onCreateView, onSaveInstanceState and onViewStateRestored read and write.
     */
    public static TaskDetailsFragment newInstance(Task task) {
        TaskDetailsFragment fragment = new TaskDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("task", task);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_task_details, container, false);
        viewModel = new ViewModelProvider(getActivity()).get(FolderViewModel.class);
        // Saved state wins over the arguments, so after recreation the task written in
        // onSaveInstanceState is used.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        task = (Task) bundle.getParcelable("task");
        recyclerView = view.findViewById(R.id.fields);
        touchListener = new FieldEditorTouchListener((AppCompatActivity) getActivity(), viewModel,
                task.getId(), task.getColor(), recyclerView) {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                // Only ACTION_DOWN is checked. Returning true intercepts the whole gesture, so
                // rows never see the press. While editState is still null, touches pass through.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TaskDetailsFragment.this.editState != null
                            && !TaskDetailsFragment.this.editState.isEditable()) {
                        Toast.makeText(TaskDetailsFragment.this.getContext(), R.string.not_permission_to_edit,
                                Toast.LENGTH_LONG).show();
                        return true;
                    }
                }
                return super.onInterceptTouchEvent(recyclerView, e);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnItemTouchListener(touchListener);
        recyclerView.setHasFixedSize(true);
        adapter = new FieldsAdapter(task);
        // Delegates come from Application.createDefaultInterceptors, tinted with the task color.
        adapter.addDelegates(Application.createDefaultInterceptors(task.getColor()));
        recyclerView.setAdapter(adapter);
        // Must be removed in onDestroyView together with the touch listener. Both registrations are paired
        // there.
        layoutListener = new KeyboardAwareScroller(view, recyclerView);
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        viewModel.getTask().observe(getViewLifecycleOwner(), this::onTaskChanged);
        viewModel.getDetails().observe(getViewLifecycleOwner(), this::onEditStateChanged);
        // Results arrive through the two observers above, which are registered before the load
        // starts.
        viewModel.loadDetailsLight(task.getId(), task.getFolderId());
        return view;
    }

    /**
     * Only the adapter receives the new task. The task field, which onSaveInstanceState writes,
     * keeps the task read at creation.
     */
    private void onTaskChanged(Task task) {
        adapter.setTask(task);
    }

    @Override
    public void onDestroyView() {
        // Both listeners are removed before super.onDestroyView runs.
        recyclerView.removeOnItemTouchListener(touchListener);
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroyView();
    }

    private void onEditStateChanged(FieldsResult fieldsResult) {
        editState = fieldsResult;
        // A null result still replaces editState, which lets touches through again, but the
        // current columns stay in place.
        if (editState != null) {
            // The items are cast through a raw List to List<Column>, and no element is checked
            // here.
            adapter.replaceItems((List<Column>) (List) fieldsResult.items);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("task", task);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Overwrites task with the same saved value that onCreateView already read. Without saved
        // state, the argument task stays.
        if (savedInstanceState != null) {
            task = savedInstanceState.getParcelable("task");
        }
    }
}
