/*
 * Shows a folder's records as a horizontal board with one column per group header, scrolled one
 * column at a time by pager-style snapping. resume builds the RecyclerView and its frame once,
 * then on each call wires a fresh adapter, touch listener and observers to the
 * GroupHeadersViewModel. bind and refresh call loadGroups, whose result reaches showGroups through
 * the view model's group-headers LiveData. Load states from the view model and from every column,
 * through networkStateTrigger, end in handleNetworkState, which reports them to the host. resume
 * must run before bind, refresh or destroy, because they use the view model, adapter and
 * recyclerView it sets.
 */
package app.folders;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.host.FolderHost;

import com.google.android.material.snackbar.Snackbar;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.view.components.BaseListAdapter;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.utils.ViewUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.ui.items.GroupHeaderDelegate;
import app.ui.items.GroupHeaderView;
import app.ui.items.RecordCardAdapter;

import app.ui2.FolderViewModel;
import app.ui2.GroupHeadersViewModel;
import app.ui2.RecordMenuListener;

public class FolderRecordsView extends AbstractFolderView {
    /**
     * Applied to all four sides of every column, so neighbouring columns sit two spacings apart.
     * The pixel value is computed once, when the class loads.
     */
    public static final int spacing = ViewUtils.dpToPx(4);
    /**
     * Final, so it outlives resumes, but it is attached only inside the one-time setup in resume.
     */
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Handed to every GroupHeaderDelegate built in resume, so the columns it builds are given one
     * pool.
     */
    public final RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();
    /**
     * Set on the first resume and never cleared, even by destroy, so later resumes reuse
     * recyclerView and boardFrame.
     */
    public boolean initialized;
    public RecyclerView recyclerView;
    public FrameLayout boardFrame;
    public GroupAdapter adapter;
    public GroupHeadersViewModel viewModel;
    public RecordMenuListener recordClickListener;
    public ItemSelectorAdapter groupMenuListener;
    /**
     * Every group's record list reports its load state here, and the key of a group whose
     * records changed; both are shared by all the group views the delegate builds.
     */
    public final MediatorLiveData<NetworkState> networkStateTrigger = new MediatorLiveData<>();
    public final MediatorLiveData<Integer> invalidateTrigger = new MediatorLiveData<>();

    public FolderRecordsView(Lifecycle lifecycleOwner, FolderHost host, View rootView, Folder folder) {
        super(lifecycleOwner, host, rootView, folder);
    }

    /**
     * Two headers count as the same item when their keys match, and as unchanged only when equals
     * holds. A header that keeps its key but changes other fields is rebound in place rather than
     * removed and reinserted.
     */
    public static class GroupAdapter extends BaseListAdapter<GroupHeader> {
        public GroupAdapter() {
            super(new DiffUtil.ItemCallback<GroupHeader>() {
                @Override
                public boolean areItemsTheSame(GroupHeader oldItem, GroupHeader newItem) {
                    return Objects.equals(oldItem.getKey(), newItem.getKey());
                }

                @Override
                public boolean areContentsTheSame(GroupHeader oldItem, GroupHeader newItem) {
                    return Objects.equals(oldItem, newItem);
                }
            });
        }
    }

    /**
     * Builds the board on the first resume: one column per group, side by side, snapping one
     * column at a time. Later resumes re-add it and register the listeners and observers again.
     */
    @Override
    public void resume() {
        super.resume();
        // Both view models come from the host's store owner, so each resume gets the instances
        // kept there.
        viewModel = new ViewModelProvider(getViewModelStoreOwner()).get(GroupHeadersViewModel.class);
        FolderViewModel folderViewModel = new ViewModelProvider(getViewModelStoreOwner()).get(FolderViewModel.class);
        recordClickListener = new RecordMenuListener(getFragmentManager(), folderViewModel, "folder_list");

        if (!initialized) {
            initialized = true;
            recyclerView = new RecyclerView(getRootView().getContext());
            recyclerView.setId(R.id.record_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getRootView().getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            });
            // Attached together with the newly built list, so the helper is bound to one
            // RecyclerView.
            snapHelper.attachToRecyclerView(recyclerView);
            boardFrame = new FrameLayout(getRootView().getContext());
            boardFrame.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            placeholder.setPlaceholderText(
                    ViewUtils.getString(R.string.no_records_here),
                    ViewUtils.getString(R.string.add_new_or_change),
                    R.drawable.placeholder_records
            );
        }
        // The group views are built with this resume's record listener, so the adapter is new too.
        adapter = new GroupAdapter();
        adapter.addDelegates(new GroupHeaderDelegate(recordClickListener, recycledPool, networkStateTrigger, invalidateTrigger));
        recyclerView.setAdapter(adapter);
        addToContainer(boardFrame);

        // Only taps on the child with id group_more count; the tapped position picks the header
        // whose menu opens.
        groupMenuListener = new ItemSelectorAdapter(new Integer[]{R.id.group_more}, null) {
            @Override
            public void onChildClicked(View view, View child, int position) {
                showGroupMenu((GroupHeader) getItem(position));
            }
        };
        recyclerView.addOnItemTouchListener(groupMenuListener);
        refreshLayout.setOnRefreshListener(this::refresh);

        // These observers are tied to this view's lifecycle, so LiveData drops them once it is
        // destroyed.
        viewModel.getEmptyState().observe(getLifecycle(), empty -> ViewUtils.setVisible(placeholder, empty));
        viewModel.getRefreshState().observe(getLifecycle(), this::updateRefreshing);
        viewModel.getNetworkState().observe(getLifecycle(), this::handleNetworkState);
        networkStateTrigger.observe(getLifecycle(), this::handleNetworkState);
        // The spinner shows until the first group list arrives in showGroups; the placeholder
        // stays hidden until the empty-state LiveData reports empty.
        ViewUtils.setVisible(progressBar, true);
        ViewUtils.setVisible(placeholder, false);
        viewModel.getGroupHeaders().observe(getLifecycle(), this::showGroups);
    }

    private void showGroups(List<GroupHeader> groups) {
        ViewUtils.setVisible(progressBar, false);
        // The change is diffed with the key and equals rules of GroupAdapter.
        adapter.replaceItems(groups);
    }

    private void updateRefreshing(NetworkState state) {
        // Any status other than RUNNING stops the pull-to-refresh spinner, including FAILED.
        refreshLayout.setRefreshing(state.status == NetworkState.Status.RUNNING);
    }

    /**
     * Receives states from the view model and from every column. Only FAILED hides the progress
     * bar; after a success it is hidden by showGroups.
     */
    private void handleNetworkState(NetworkState networkState) {
        if (networkState.status == NetworkState.Status.FAILED) {
            getHost().onLoadFailed();
            ViewUtils.setVisible(progressBar, false);
        } else if (networkState.status == NetworkState.Status.RUNNING) {
            getHost().onLoadStarted();
        } else if (networkState.status == NetworkState.Status.SUCCESS) {
            getHost().onLoadSucceeded();
        }
    }

    /**
     * Pin or unpin a group, or hide it, in this view's grouping; the groups are then loaded again.
     */
    public final void showGroupMenu(GroupHeader group) {
        // The hide item deletes the field value; every other item saves it, pinned only when the
        // pin item was chosen, so any other choice unpins. Either way the groups reload when the
        // call completes.
        MenuSheetFragment.showWithTag(getFragmentManager(), group.getName(), MenuItemFactory.groupItems(group, true), itemId -> {
            // Built per chosen item from the current lifecycle, so the request is bound until that
            // lifecycle's ON_DESTROY.
            LifecycleProvider<Lifecycle.Event> provider = AndroidLifecycle.createLifecycleProvider(getLifecycle());
            if (itemId == R.id.menu_id_hide) {
                viewModel.deleteField(getFolderView().getId(), getFolder().getId(), group.getValue(), () -> loadGroups(), provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY));
            } else {
                viewModel.saveFieldValue(getFolderView().getId(), getFolder().getId(), group.getValue(), itemId == R.id.menu_id_pin, () -> loadGroups(), provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY));
            }
        });
    }

    /**
     * Loads the groups from the server (the repository reads them from the server whenever the
     * load is not marked initial) and shows them.
     */
    public final void loadGroups() {
        // Passing false marks the load as not initial, so the groups are read from the server.
        viewModel.loadGroupHeaders(getFolderView(), false, AndroidLifecycle.createLifecycleProvider(getLifecycle()).bindUntilEvent(Lifecycle.Event.ON_DESTROY));
    }

    @Override
    public void bind(String query, FolderView folderView) {
        super.bind(query, folderView);
        // Needs the view model set in resume, so bind must follow attach.
        loadGroups();
    }

    /**
     * Reloads the groups from the server and the records of every group shown.
     */
    @Override
    public void refresh() {
        // Clears the host's earlier load state before new load events arrive.
        getHost().clearLoadState();
        loadGroups();
        // Only columns currently attached as children are refreshed, and each is cast to
        // GroupHeaderView, so every item view must be of that type.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            ((GroupHeaderView) recyclerView.getChildAt(i)).refreshRecords();
        }
    }

    @Override
    public void destroy() {
        // Detaching the listener and the adapter keeps the list from reaching this view or its
        // columns after it is destroyed.
        recyclerView.removeOnItemTouchListener(groupMenuListener);
        recyclerView.setAdapter(null);
        // Only this view's own trigger is cleared here; the view model's LiveData drop their
        // observers when the lifecycle ends.
        networkStateTrigger.removeObservers(getLifecycle());
        super.destroy();
    }
}
