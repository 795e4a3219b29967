/*
 * Shows one record's tasks with pull-to-refresh, a filter header row, an empty-state placeholder
 * and a create button. The record comes from the arguments or, after recreation, from saved state.
 * Rows are loaded through the activity-scoped FolderViewModel using the filters AppPrefs keeps for
 * that record. The view model's rows, details and task-filter LiveData drive the list, the
 * button's visibility and reloads. The host activity must implement TasksCallbacks; it is cast in
 * onAttach and asked to show filters when the header's filter view is tapped.
 */
package app.ui2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TasksCallbacks;
import app.common.FieldsResult;
import app.filters.RecordTaskFilter;
import app.ui.PaletteColors;
import app.ui.items.FilterHeaderView;
import app.ui.items.HeaderView;
import app.ui.items.StringDelegate;
import app.ui.items.TaskDelegate;
import app.util.AppPrefs;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.domain.entity.TaskFilters;
import com.ralronex.mobile.view.activity.create.CreateTaskActivity;
import com.ralronex.mobile.view.components.BaseListAdapter;
import com.ralronex.mobile.view.components.GridSpacingDecoration;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.OnlyVerticalSwipeRefreshLayout;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;
import java.util.Objects;

public class TasksFragment extends Fragment {

	/**
	 * Set in onCreateView and again in onViewStateRestored; loads, the button color and the create
	 * intent all read it.
	 */
	public Record record;
	public TasksAdapter adapter;
	/**
	 * Kept as a field so onDestroyView can remove the same instance it added.
	 */
	public TaskListActions swipeTouchListener;
	public FolderViewModel tasksViewModel;
	public OnlyVerticalSwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;
	public PlaceholderView placeholderView;
	/**
	 * Built from the record in onCreateView and handed to the host when filters are opened.
	 */
	public RecordTaskFilter recordTaskFilter;
	/**
	 * The host activity itself; onAttach throws ClassCastException if the activity does not
	 * implement TasksCallbacks.
	 */
	public TasksCallbacks callbacks;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_tasks, container, false);

		tasksViewModel = new ViewModelProvider(getActivity()).get(FolderViewModel.class);

		// After recreation the saved state is used; both bundles store the record under the same
		// "record" key.
		Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
		record = args.getParcelable("record");

		recordTaskFilter = RecordTaskFilter.fromRecord(record);

		refreshLayout = view.findViewById(R.id.refresh);
		// A pull reloads with the stored filters; showTasks stops the spinner when a non-null list
		// arrives.
		refreshLayout.setOnRefreshListener(this::loadTasks);

		recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// The base class handles the click first. The host is then involved only when the clicked
		// child has the filters id.
		swipeTouchListener = new TaskListActions(getChildFragmentManager(), tasksViewModel) {
			@Override
			public void onChildClicked(View parent, View view, int position) {
				super.onChildClicked(parent, view, position);
				if (view.getId() == R.id.filters) {
					callbacks.setTaskFilter(recordTaskFilter);
					callbacks.showFilters();
				}
			}

			@Override
			public void updateTaskCompleted(String recordId, String taskId, boolean completed) {
				// reloadAfterUpdate is passed as the callback, so the list reloads with the stored
				// filters after a completion change.
				tasksViewModel.updateRecordAndRun(recordId, taskId, completed, this::reloadAfterUpdate);
			}

			private void reloadAfterUpdate() {
				loadTasks();
			}
		};
		recyclerView.addOnItemTouchListener(swipeTouchListener);

		recyclerView.setHasFixedSize(true);
		// shouldDecorate keeps both header view types free of the item spacing.
		recyclerView.addItemDecoration(new GridSpacingDecoration(1, ViewUtils.dpToPx(8), ViewUtils.dpToPx(16), true) {
			@Override
			public boolean shouldDecorate(View view) {
				return !(view instanceof HeaderView) && !(view instanceof FilterHeaderView);
			}
		});

		placeholderView = view.findViewById(R.id.placeholder);
		placeholderView.setPlaceholderText(
			ViewUtils.getString(R.string.no_tasks_here),
			ViewUtils.getString(R.string.add_new_or_change),
			R.drawable.placeholder_tasks
		);

		// The three delegates render task rows, string rows and the filter header row.
		adapter = new TasksAdapter();
		adapter.addDelegates(new TaskDelegate(), new StringDelegate(), new HeaderDelegate());
		recyclerView.setAdapter(adapter);

		FloatingActionButton createTask = view.findViewById(R.id.create_task);
		createTask.setBackgroundTintList(ColorStateList.valueOf(PaletteColors.toDarkColor(record.getColor())));
		createTask.setImageTintList(ColorStateList.valueOf(ViewUtils.getColor(android.R.color.white)));
		createTask.setOnClickListener(this::openCreateTask);

		// Observers follow the view lifecycle, so they detach in onDestroyView and register again
		// on the next onCreateView.
		tasksViewModel.getDetails().observe(getViewLifecycleOwner(), it -> updateFab(createTask, it));
		tasksViewModel.getRows().observe(getViewLifecycleOwner(), this::showTasks);
		// Every filter emission reloads rows with the emitted filters rather than the ones stored
		// in AppPrefs.
		tasksViewModel.getTaskFilters().observe(getViewLifecycleOwner(), this::applyFilters);

		// Runs on every view creation, including after a configuration change.
		loadTasks();

		return view;
	}

	private void openCreateTask(View v) {
		startActivity(CreateTaskActivity.createIntentWithExtras(getActivity(), record.getFolderId(), record.getId(), record.getColor()));
	}

	/**
	 * A null result leaves the button as it is; otherwise it is visible exactly when the result is
	 * editable.
	 */
	public static void updateFab(FloatingActionButton button, FieldsResult result) {
		if (result == null) {
			return;
		}

		ViewUtils.setVisible(button, result.isEditable());
	}

	@Override
	public void onDestroyView() {
		// The listener is detached before the view is torn down so it does not stay attached to
		// the old RecyclerView.
		recyclerView.removeOnItemTouchListener(swipeTouchListener);
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The record is saved so that onCreateView and onViewStateRestored can restore it after recreation.
		outState.putParcelable("record", record);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null) {
			// This runs after onCreateView and reads the same saved record again.
			record = savedInstanceState.getParcelable("record");
		}
	}

	private void showTasks(@Nullable List<Object> tasks) {
		// A single item without data is only the header, so the list counts as empty
		ViewUtils.setVisible(placeholderView, tasks == null || tasks.isEmpty()
			|| (tasks.size() == 1 && tasks.get(0) instanceof ItemViewType && ((ItemViewType) tasks.get(0)).data == null));

		// A null list leaves the spinner running and the adapter unchanged.
		if (tasks != null) {
			refreshLayout.setRefreshing(false);
			adapter.replaceItems(tasks);
		}
	}

	private void applyFilters(TaskFilters filters) {
		tasksViewModel.loadRows(filters.recordId, filters.showCompleted, filters.showOnlyMy);
	}

	public final void loadTasks() {
		// Filters are looked up by the record's id, but the load uses the recordId stored inside
		// the filters object.
		TaskFilters taskFilters = AppPrefs.getTaskFilters(record.getId());
		tasksViewModel.loadRows(taskFilters.recordId, taskFilters.showCompleted, taskFilters.showOnlyMy);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.callbacks = (TasksCallbacks) context;
	}

	/**
	 * The record is the only argument; onCreateView cannot run without it.
	 */
	public static TasksFragment newInstance(@NonNull Record record) {
		TasksFragment tasksFragment = new TasksFragment();
		Bundle args = new Bundle();
		args.putParcelable("record", record);
		tasksFragment.setArguments(args);
		return tasksFragment;
	}

	/**
	 * Tasks match by id and count as unchanged only when equals holds. A task with the same id but
	 * an edited title is therefore rebound in place, not removed and reinserted. Other items match
	 * when they are equal.
	 */
	public static class TasksAdapter extends BaseListAdapter<Object> {

		public TasksAdapter() {
			super(new DiffUtil.ItemCallback<Object>() {
				@Override
				public boolean areContentsTheSame(Object oldItem, Object newItem) {
					// Any pair that is not two tasks reports true here, leaving the decision to
					// the equality check in areItemsTheSame.
					if (!(oldItem instanceof Task) || !(newItem instanceof Task)) {
						return true;
					}
					return Objects.equals((Task) oldItem, (Task) newItem);
				}

				@Override
				public boolean areItemsTheSame(Object oldItem, Object newItem) {
					if (!(oldItem instanceof Task) || !(newItem instanceof Task)) {
						return Objects.equals(oldItem, newItem);
					}
					return Objects.equals(((Task) oldItem).getId(), ((Task) newItem).getId());
				}
			});
		}
	}

	/**
	 * Matches only ItemViewType rows of HEADER_WITH_FILTER_TYPE and renders them as a full-width,
	 * 56 dp FilterHeaderView.
	 */
	public static class HeaderDelegate implements ItemDelegate<ItemViewType> {
		public HeaderDelegate() {
		}

		@Override
		public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
			View view = new FilterHeaderView(parent.getContext());
			view.setLayoutParams(new ViewGroup.LayoutParams(-1, ViewUtils.dpToPx(56)));
			return new RecyclerView.ViewHolder(view) {
			};
		}

		@Override
		public boolean matches(Object item) {
			return (item instanceof ItemViewType) && ((ItemViewType) item).viewType == ItemViewType.HEADER_WITH_FILTER_TYPE;
		}

		@Override
		public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType data) {
			((FilterHeaderView) holder.itemView).setIconAndTitle(null, (String) data.data);
		}
	}
}
