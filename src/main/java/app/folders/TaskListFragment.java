/*
 * Shows a folder's tasks in a paged RecyclerView that also holds other item kinds, inside the
 * folder screen. On resume it gets the folder and task view models and builds the list, its
 * spacing, touch actions and adapter on the first call only. On every resume it then attaches the
 * list and subscribes to the empty, refresh, network and paged-list streams, and bind starts
 * loading the folder's tasks. Network states reach the host callbacks, the pull-to-refresh spinner
 * and the adapter's loading footer. destroy removes the adapter observer, scroll listeners and
 * touch actions that resume adds.
 */
package app.folders;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.items.StringDelegate;
import app.ui.items.TaskDelegate;
import app.ui.items.TaskView;
import app.ui.items.ToggleDelegate;
import app.ui2.FolderViewModel;
import app.ui2.TaskListActions;
import app.ui2.TasksViewModel;

import app.host.FolderHost;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.components.LoadMoreListAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

import androidx.paging.PagedList;

import java.util.Objects;

public class TaskListFragment extends AbstractFolderView {

    public TaskAdapter taskAdapter;
    public RecyclerView recyclerView;
    public TasksViewModel viewModel;
    /**
     * Guards the one-time list construction in resume.
     */
    public boolean initialized = false;

    public TaskListActions taskActions;
    public LinearLayoutManager layoutManager;

    // Scrolls back to the top when a single item changes at the start of the list
    public final RecyclerView.AdapterDataObserver insertScrollListener = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Only a one-item insert at position 0 scrolls to the top; a bulk insert at 0 or
            // inserts further down leave the scroll position alone.
            if (positionStart == 0 && itemCount == 1) {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }
    };

    public TaskListFragment(Lifecycle lifecycle, FolderHost host, View view, Folder folder) {
        super(lifecycle, host, view, folder);
    }

    @Override
    public void refresh() {
        viewModel.refresh();
    }

    /**
     * Unlike the record list, this does not clear the host load state; refreshTasks does that
     * before reloading.
     */
    private void updateRefreshing(NetworkState networkState) {
        refreshLayout.setRefreshing(networkState.status != NetworkState.Status.SUCCESS && networkState.status != NetworkState.Status.FAILED && networkState.status != NetworkState.Status.CANCEL);
    }

    /**
     * Every status, including those without a host callback, reaches the adapter's footer update.
     */
    private void handleNetworkState(NetworkState networkState) {
        if (networkState.status == NetworkState.Status.FAILED) {
            getHost().onLoadFailed();
        } else if (networkState.status == NetworkState.Status.RUNNING) {
            getHost().onLoadStarted();
        } else if (networkState.status == NetworkState.Status.SUCCESS) {
            getHost().onLoadSucceeded();
        }
        taskAdapter.showFooterIfLoading(networkState, recyclerView);
    }

    /**
     * Hides the placeholder when tasks exist, always sets the central progress bar off, then
     * submits the list to the adapter.
     */
    private void onTasksLoaded(PagedList<Object> tasks) {
        if (tasks != null && !tasks.isEmpty())
            ViewUtils.setInvisible(placeholder, false);
        ViewUtils.setInvisible(progressBar, false);
        taskAdapter.submitPagedList(tasks);
    }

    /**
     * Pull-to-refresh handler: clears the host's load state first, then reloads through the view
     * model.
     */
    private void refreshTasks() {
        getHost().clearLoadState();
        refresh();
    }

    private void setLoadingVisible(Boolean empty) {
        ViewUtils.setInvisible(placeholder, empty);
    }

    /**
     * Removes the observer, scroll listeners and touch listener that resume adds each time;
     * clearOnScrollListeners drops all scroll listeners at once.
     */
    @Override
    public void destroy() {
        taskAdapter.clear();
        taskAdapter.unregisterAdapterDataObserver(insertScrollListener);
        recyclerView.clearOnScrollListeners();
        recyclerView.removeOnItemTouchListener(taskActions);
        super.destroy();
    }

    @Override
    public void resume() {
        super.resume();

        // Both view models come from the same store owner; folderViewModel is used only by the
        // task actions built on the first resume.
        final FolderViewModel folderViewModel = new ViewModelProvider(getViewModelStoreOwner()).get(FolderViewModel.class);
        viewModel = new ViewModelProvider(getViewModelStoreOwner()).get(TasksViewModel.class);

        if (!initialized) {
            initialized = true;

            recyclerView = new RecyclerView(getRootView().getContext());
            recyclerView.setId(R.id.record_list);

            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getRootView().getContext());
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                public final int sideSpacing = ViewUtils.dpToPx(16);
                public final int verticalSpacing = ViewUtils.dpToPx(4);


                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Only TaskView rows get 16 dp side and 4 dp vertical spacing; other item
                    // kinds sit flush.
                    if (view instanceof TaskView) {
                        outRect.set(sideSpacing, verticalSpacing, sideSpacing, verticalSpacing);
                    }
                }
            });

            // The host must be a FragmentActivity to supply the fragment manager, otherwise the
            // cast throws ClassCastException.
            taskActions = new TaskListActions(((FragmentActivity) getHost()).getSupportFragmentManager(), folderViewModel) {

                private void refreshList() {
                    TaskListFragment.this.refresh();
                }

                @Override
                public void updateTaskCompleted(String linkId, String name, boolean completed) {
                    // Completion toggles go to the view model together with refreshList as a
                    // callback that reloads the whole list.
                    TaskListFragment.this.viewModel.refreshTasks(linkId, name, completed, this::refreshList);
                }
            };

            placeholder.setPlaceholderText(ViewUtils.getString(R.string.no_tasks_here), ViewUtils.getString(R.string.add_new_or_change), R.drawable.placeholder_tasks);

            taskAdapter = new TaskAdapter();
            // The delegates render tasks, strings and toggles, which matches the adapter's Object
            // item type.
            taskAdapter.setDelegates(new TaskDelegate(), new StringDelegate(), new ToggleDelegate(false));
            recyclerView.setAdapter(taskAdapter);
        }

        // Registered on every resume and unregistered only in destroy.
        taskAdapter.registerAdapterDataObserver(insertScrollListener);

        addToContainer(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView2, int dx, int dy) {
                // Pull-to-refresh is enabled only at the top of the list or when it is empty;
                // downward scrolls check the loading footer again.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || layoutManager.getItemCount() == 0);
                if (dy > 0 && viewModel.getNetworkState().getValue() != null) {
                    taskAdapter.showFooterIfLoading(viewModel.getNetworkState().getValue(), recyclerView2);
                }
            }
        });

        recyclerView.addOnItemTouchListener(taskActions);

        refreshLayout.setOnRefreshListener(this::refreshTasks);

        ViewUtils.setInvisible(progressBar, true);
        ViewUtils.setInvisible(placeholder, false);
        viewModel.getIsEmpty().observe(getLifecycle(), this::setLoadingVisible);
        viewModel.getRefreshState().observe(getLifecycle(), this::updateRefreshing);

        viewModel.getNetworkState().observe(getLifecycle(), this::handleNetworkState);
        viewModel.getPagedList().observe(getLifecycle(), this::onTasksLoaded);
    }

    @Override
    public void bind(String workspaceId, FolderView view) {
        super.bind(workspaceId, view);
        viewModel.loadFolderTasks(getFolder().getWorkspaceId(), view);
    }

    /**
     * Paged adapter over mixed items: tasks match by id and compare contents by equals, while
     * other items match by equals and always report equal contents.
     */
    public static class TaskAdapter extends LoadMoreListAdapter<Object> {
        public TaskAdapter() {
            super(new DiffUtil.ItemCallback<Object>() {
                @Override
                public boolean areContentsTheSame(Object oldItem, Object newItem) {
                    if (oldItem instanceof Task && newItem instanceof Task) {
                        return Objects.equals((Task) oldItem, (Task) newItem);
                    }
                    // Non-task pairs report equal contents, so only areItemsTheSame decides
                    // whether they count as changed.
                    return true;
                }

                @Override
                public boolean areItemsTheSame(Object oldItem, Object newItem) {
                    if (oldItem instanceof Task && newItem instanceof Task) {
                        return Objects.equals(((Task) oldItem).getId(), ((Task) newItem).getId());
                    }
                    return Objects.equals(oldItem, newItem);
                }
            });
        }

        /**
         * Only passes the list on to the base class.
         */
        @Override
        public void submitPagedList(PagedList<Object> pagedList) {
            super.submitPagedList(pagedList);
        }
    }
}
