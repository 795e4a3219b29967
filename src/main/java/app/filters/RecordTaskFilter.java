/*
 * Shows two switches set from the filters saved for the record id in the fragment's arguments.
 * Each toggle rebuilds the filters from both switches, saves them, and passes them to the
 * FolderViewModel held by the activity.
 */
package app.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.TaskFilters;

import app.ui2.FolderViewModel;
import app.util.AppPrefs;

/**
 * The task filters of one record: show completed tasks, show only my tasks. A change is stored per
 * record in AppPrefs and handed to the activity's FolderViewModel, which reloads the task list.
 */
public class RecordTaskFilter extends Fragment {
    public CompoundButton showCompleted;
    public CompoundButton showOnlyMy;

    /**
     * Use this factory: onCreateView and onFilterChanged read record_id from the arguments, and
     * arguments survive fragment recreation, unlike constructor fields.
     */
    public static RecordTaskFilter fromRecord(Record record) {
        RecordTaskFilter filter = new RecordTaskFilter();
        Bundle args = new Bundle();
        args.putString("record_id", record.getId());
        filter.setArguments(args);
        return filter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_task_filters, container, false);
        TaskFilters filters = AppPrefs.getTaskFilters(getArguments().getString("record_id"));
        showCompleted = view.findViewById(R.id.show_completed);
        // The saved state is set before the listener is attached, so restoring it neither writes
        // it back nor triggers a reload.
        showCompleted.setChecked(filters.showCompleted);
        showCompleted.setOnCheckedChangeListener(this::onFilterChanged);
        showOnlyMy = view.findViewById(R.id.show_only_my);
        showOnlyMy.setChecked(filters.showOnlyMy);
        showOnlyMy.setOnCheckedChangeListener(this::onFilterChanged);
        return view;
    }

    private void onFilterChanged(CompoundButton button, boolean checked) {
        // Both switches are read, not only the changed one, so the stored filters always describe
        // the pair.
        TaskFilters filters = new TaskFilters(getArguments().getString("record_id"), showCompleted.isChecked(), showOnlyMy.isChecked());
        AppPrefs.setTaskFilters(filters);
        // The view model comes from the activity's store, so every fragment of that activity that
        // asks for it gets the same instance.
        new ViewModelProvider(requireActivity()).get(FolderViewModel.class).applyFilters(filters);
    }
}
