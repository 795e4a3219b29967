/*
 * Shows a workspace folder's records as a paged list with dividers and pull-to-refresh inside the
 * shared container. The first resume builds the RecyclerView, divider, placeholder text and
 * adapter once. Each resume then re-adds the list, registers the insert observer, touch and scroll
 * listeners, and observes the records view model's empty, refresh, network and paged-list streams
 * on the current lifecycle. bind loads records for the folder's workspace id and the given folder
 * view, so it needs resume to have set viewModel first.
 */
package app.folders;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.host.FolderHost;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.BaseDividerDecoration;
import com.ralronex.mobile.view.components.LoadMoreListAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

import androidx.paging.PagedList;

import java.util.Objects;

import app.ui.items.ProgressView;
import app.ui.items.RecordItemDelegate;
import app.ui.items.ToggleDelegate;

import app.ui2.FolderViewModel;
import app.ui2.RecordMenuListener;
import app.ui2.FolderRecordsViewModel;

import app.adapter.AdapterFactory;

public class RecordFolderView extends AbstractFolderView {
    /**
     * Created once per view and handed to the record row delegate.
     */
    public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    public boolean initialized = false;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public RecordAdapter adapter;
    public RecordMenuListener touchHandler;
    public FolderRecordsViewModel viewModel;
    // Scrolls back to the top when a single item is inserted at the start of the list.
    public final RecyclerView.AdapterDataObserver insertObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (positionStart == 0 && itemCount == 1) {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }
    };

    public RecordFolderView(Lifecycle lifecycleOwner, FolderHost host, View rootView, Folder folder) {
        super(lifecycleOwner, host, rootView, folder);
    }

    public static class RecordAdapter extends LoadMoreListAdapter<Record> {
        public RecordAdapter() {
            super(new DiffUtil.ItemCallback<Record>() {
                @Override
                public boolean areContentsTheSame(Record oldItem, Record newItem) {
                    // Only name, image URL and columns decide whether a row is rebound; a record
                    // whose other fields change is treated as unchanged.
                    return Objects.equals(oldItem.getName(), newItem.getName())
                            && Objects.equals(oldItem.getImageUrl(), newItem.getImageUrl())
                            && AdapterFactory.sameColumns(oldItem.getColumns(), newItem.getColumns());
                }

                @Override
                public boolean areItemsTheSame(Record oldItem, Record newItem) {
                    // Rows are the same item when their ids match.
                    return Objects.equals(oldItem.getId(), newItem.getId());
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Assumes a resume has run, since adapter, recyclerView and touchHandler are first set
        // there.
        adapter.clear();
        adapter.unregisterAdapterDataObserver(insertObserver);
        recyclerView.clearOnScrollListeners();
        recyclerView.removeOnItemTouchListener(touchHandler);
        super.destroy();
    }

    @Override
    public void resume() {
        super.resume();
        // This view model only backs the touch handler; the list itself reads viewModel below.
        FolderViewModel folderViewModel = new ViewModelProvider(getViewModelStoreOwner()).get(FolderViewModel.class);

        viewModel = new ViewModelProvider(getViewModelStoreOwner()).get(FolderRecordsViewModel.class);

        // lazy init
        if (!initialized) {
            initialized = true;

            layoutManager = new LinearLayoutManager(getRootView().getContext());
            recyclerView = new RecyclerView(getRootView().getContext());
            recyclerView.setId(R.id.record_list);
            recyclerView.setHasFixedSize(true);

            BaseDividerDecoration divider = new BaseDividerDecoration(recyclerView.getContext()) {
                @Override
                public boolean shouldSkip(RecyclerView.ViewHolder viewHolder) {
                    // No divider is drawn for ProgressView rows.
                    return viewHolder.itemView instanceof ProgressView;
                }
            };
            divider.setDrawable(ViewUtils.getDrawable(R.drawable.list_divider));
            recyclerView.addItemDecoration(divider);
            recyclerView.setLayoutManager(layoutManager);

            placeholder.setPlaceholderText(
                    ViewUtils.getString(R.string.no_records_here),
                    ViewUtils.getString(R.string.add_new_or_change),
                    R.drawable.placeholder_records
            );

            adapter = new RecordAdapter();
            // The toggle delegate gets getFolder().visibleAvatar(), taken from the folder given at
            // construction.
            adapter.addDelegates(
                    new RecordItemDelegate(recycledViewPool, true),
                    new ToggleDelegate(getFolder().visibleAvatar())
            );
            recyclerView.setAdapter(adapter);
        }

        // Re-added on each resume because destroy empties the shared container.
        addToContainer(recyclerView);
        // Registering the same observer twice throws IllegalStateException, so this relies on
        // destroy having unregistered it.
        adapter.registerAdapterDataObserver(insertObserver);

        touchHandler = new RecordMenuListener(getFragmentManager(), folderViewModel, "folder_list");
        recyclerView.addOnItemTouchListener(touchHandler);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh stays enabled only while the first row is fully visible or the
                // list is empty.
                refreshLayout.setEnabled(
                        layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || layoutManager.getItemCount() == 0
                );

                if (dy > 0 && viewModel.getNetworkState().getValue() != null) {
                    adapter.showFooterIfLoading(viewModel.getNetworkState().getValue(), recyclerView);
                }
            }
        });
        // Pulls go through reload, which clears the host's load state first; a direct refresh call
        // skips that step.
        refreshLayout.setOnRefreshListener(this::reload);

        viewModel.getIsEmpty().observe(getLifecycle(), this::setPlaceholderVisible);

        viewModel.getRefreshState().observe(getLifecycle(), this::updateRefreshing);

        viewModel.getNetworkState().observe(getLifecycle(), this::handleNetworkState);
        ViewUtils.setVisible(progressBar, true);
        ViewUtils.setVisible(placeholder, false);

        viewModel.getPagedList().observe(getLifecycle(), this::handleRecords);
    }

    private void setPlaceholderVisible(Boolean value) {
        ViewUtils.setVisible(placeholder, value);
    }

    private void updateRefreshing(NetworkState state) {
        // The spinner is on for any status other than SUCCESS, FAILED or CANCEL; for example
        // RUNNING sets it to true and FAILED sets it to false.
        refreshLayout.setRefreshing(!(state.status== NetworkState.Status.SUCCESS || state.status==NetworkState.Status.FAILED || state.status==NetworkState.Status.CANCEL));
    }

    private void handleNetworkState(NetworkState networkState) {
        if (networkState.status == NetworkState.Status.FAILED) {
            getHost().onLoadFailed();
            // Progress hides on FAILED here and otherwise when handleRecords receives a list.
            ViewUtils.setVisible(progressBar, false);
        } else if (networkState.status == NetworkState.Status.RUNNING) {
            getHost().onLoadStarted();
        } else if (networkState.status == NetworkState.Status.SUCCESS) {
            getHost().onLoadSucceeded();
        }

        adapter.showFooterIfLoading(networkState, recyclerView);
    }

    private void handleRecords(PagedList records) {
        // A null or empty list leaves the placeholder to the isEmpty observer.
        if (records != null && !records.isEmpty()) {
            ViewUtils.setVisible(placeholder, false);
        }
        ViewUtils.setVisible(progressBar, false);

        adapter.submitPagedList(records);
    }

    private void reload() {
        getHost().clearLoadState();
        refresh();
    }

    @Override
    public void bind(final String query, FolderView folderView) {
        super.bind(query, folderView);
        // Uses the workspace id of the folder given at construction, not one taken from
        // folderView.
        viewModel.loadFolderRecords(getFolder().getWorkspaceId(), folderView);
    }

    @Override
    public void refresh() {
         viewModel.refresh();
    }
}
