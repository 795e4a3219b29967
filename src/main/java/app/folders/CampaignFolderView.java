/*
 * Shows a folder's campaigns as a paged, pull-to-refresh list inside the shared folder container.
 * The first resume builds the RecyclerView, spacing decoration, placeholder text and adapter once.
 * Every resume then re-adds the list, registers the insert observer, scroll and touch listeners,
 * and observes the view model's empty, refresh, network and paged-list streams on the current
 * lifecycle. bind hands the query and folder view to the view model, so it needs resume to have
 * set viewModel first.
 */
package app.folders;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.host.FolderHost;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.LoadMoreListAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

import androidx.paging.PagedList;

import java.util.Objects;

import app.ui.items.CampaignItemDelegate;
import app.ui.items.HeaderView;

import app.ui2.CampaignMenuListener;
import app.ui2.CampaignViewModel;

public class CampaignFolderView extends AbstractFolderView {
    // Scrolls back to the top when a single item is inserted at the start of the list.
    public final RecyclerView.AdapterDataObserver insertObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Only a single-item insert at the head qualifies; for example three items inserted at
            // position 0, or one at position 5, leave the scroll position alone.
            if (positionStart == 0 && itemCount == 1) {
                recyclerView.getLayoutManager().scrollToPosition(0);
            }
        }
    };
    /**
     * Set on the first resume and never cleared, so the list, layout manager and adapter built
     * there are reused by later attach cycles.
     */
    public boolean initialized = false;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public CampaignAdapter adapter;
    public CampaignMenuListener touchHandler;
    public CampaignViewModel viewModel;

    public CampaignFolderView(Lifecycle lifecycleOwner, FolderHost host, View rootView, Folder folder) {
        super(lifecycleOwner, host, rootView, folder);
    }

    @Override
    public void destroy() {
        // Same steps as the records view in a different order. All of them must stay, because
        // resume registers the observer, touch listener and a scroll listener again each time.
        // These need a prior resume, so they are skipped before one.
        if (initialized) {
            adapter.clear();
            recyclerView.removeOnItemTouchListener(touchHandler);
            adapter.unregisterAdapterDataObserver(insertObserver);
            recyclerView.clearOnScrollListeners();
        }
        super.destroy();
    }

    @Override
    public void resume() {
        super.resume();
        // Fetched on every resume, ahead of the initialized branch, because bind, the scroll
        // listener and the touch handler all read this field.
        viewModel = new ViewModelProvider(getViewModelStoreOwner()).get(CampaignViewModel.class);

        // lazy init
        if (!initialized) {
            initialized = true;

            layoutManager = new LinearLayoutManager(getRootView().getContext());
            recyclerView = new RecyclerView(getRootView().getContext());
            recyclerView.setId(R.id.record_list);
            recyclerView.setHasFixedSize(true);

            recyclerView.setLayoutManager(layoutManager);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Each item gets 16dp on both sides and 4dp above and below, so two neighbouring
                // items end up 8dp apart.
                public final int horizontal = ViewUtils.dpToPx(16);
                public final int vertical = ViewUtils.dpToPx(4);

                @Override
                public void getItemOffsets(
                        Rect outRect,
                        View view,
                        RecyclerView parent,
                        RecyclerView.State state
                ) {
                    outRect.set(horizontal, vertical, horizontal, vertical);
                }
            });

            placeholder.setPlaceholderText(
                    ViewUtils.getString(R.string.no_campaigns_here),
                    ViewUtils.getString(R.string.can_create_on_web),
                    R.drawable.placeholder_records
            );

            adapter = new CampaignAdapter();
            adapter.addDelegates(
                    new CampaignItemDelegate(),
                    new HeaderItemDelegate()
            );
            recyclerView.setAdapter(adapter);
        }

        // Needed on each resume because destroy removes all views from the shared container.
        addToContainer(recyclerView);
        // Registering the same observer twice throws IllegalStateException, so this relies on
        // destroy having unregistered it.
        adapter.registerAdapterDataObserver(insertObserver);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the first item is fully visible or the
                // list is empty, so a drag in the middle of the list scrolls instead of
                // refreshing.
                refreshLayout.setEnabled(
                        layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || layoutManager.getItemCount() == 0
                );

                // On downward scrolls (dy > 0) the footer is checked again against the latest
                // network state; nothing happens until the view model has emitted one.
                if (dy > 0 && viewModel.getNetworkState().getValue() != null) {
                    adapter.showFooterIfLoading(viewModel.getNetworkState().getValue(), recyclerView);
                }
            }
        });

        // Built per resume because it holds the view model fetched above; destroy removes this
        // instance.
        touchHandler = new CampaignMenuListener(((FragmentActivity) getHost()).getSupportFragmentManager(), viewModel, recyclerView);
        recyclerView.addOnItemTouchListener(touchHandler);

        refreshLayout.setOnRefreshListener(this::refresh);

        // These observers end when destroy sends ON_DESTROY on this cycle's lifecycle, which is
        // why they are registered again on each resume.
        viewModel.getIsEmpty().observe(getLifecycle(), this::setPlaceholderVisible);
        viewModel.getRefreshState().observe(getLifecycle(), this::updateRefreshing);
        viewModel.getNetworkState().observe(getLifecycle(), this::handleNetworkState);
        // Progress shows and the placeholder hides until a paged list or a failure arrives.
        ViewUtils.setVisible(progressBar, true);
        ViewUtils.setVisible(placeholder, false);
        viewModel.getPagedList().observe(getLifecycle(), this::handleRecords);
    }

    @Override
    public void bind(String query, FolderView folder) {
        super.bind(query, folder);
        viewModel.loadCampaigns(query, folder);
    }

    private void setPlaceholderVisible(Boolean value) {
        ViewUtils.setVisible(placeholder, value);
    }

    private void updateRefreshing(NetworkState state) {
        // Only turns the spinner off, on SUCCESS, FAILED or CANCEL; any other state, such as
        // RUNNING, leaves it as it is.
        if (state.status == NetworkState.Status.SUCCESS || state.status == NetworkState.Status.FAILED || state.status == NetworkState.Status.CANCEL) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void handleNetworkState(NetworkState networkState) {
        // FAILED hides the progress bar here; otherwise it is hidden when handleRecords receives a
        // list.
        if (networkState.status == NetworkState.Status.FAILED) {
            getHost().onLoadFailed();
            ViewUtils.setVisible(progressBar, false);
        } else if (networkState.status == NetworkState.Status.RUNNING) {
            getHost().onLoadStarted();
        } else if (networkState.status == NetworkState.Status.SUCCESS) {
            getHost().onLoadSucceeded();
        }

        // Runs for every state, including ones not matched above, so the footer always follows the
        // latest status.
        adapter.showFooterIfLoading(networkState, recyclerView);
    }

    private void handleRecords(PagedList records) {
        // A null or empty list leaves the placeholder to the isEmpty observer; only a non-empty
        // list hides it here.
        if (records != null && !records.isEmpty()) {
            ViewUtils.setVisible(placeholder, false);
        }
        ViewUtils.setVisible(progressBar, false);
        adapter.submitPagedList(records);
    }

    @Override
    public void refresh() {
        viewModel.refresh();
    }

    public static class CampaignAdapter extends LoadMoreListAdapter<ItemViewType> {
        public CampaignAdapter() {
            // Campaign items are matched by id and any other item, such as a header, by equals;
            // contents compare with equals, so any field change rebinds the row.
            super(new DiffUtil.ItemCallback<ItemViewType>() {
                @Override
                public boolean areContentsTheSame(ItemViewType oldItem, ItemViewType newItem) {
                    return Objects.equals(oldItem, newItem);
                }

                @Override
                public boolean areItemsTheSame(ItemViewType oldItem, ItemViewType newItem) {
                    if (oldItem.data instanceof Campaign && newItem.data instanceof Campaign) {
                        return Objects.equals(((Campaign) oldItem.data).getId(), ((Campaign) newItem.data).getId());
                    }
                    return oldItem.equals(newItem);
                }
            });
        }

    }

    public static class HeaderItemDelegate implements ItemDelegate<ItemViewType> {
        public HeaderItemDelegate() {
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            HeaderView header = new HeaderView(parent.getContext());
            AppCompatTextView title = header.findViewById(android.R.id.title);
            title.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ConstraintSet constraintSet = new ConstraintSet();

            constraintSet.clone(header);
            // The title is constrained to both the start and the end of the parent with no margin.
            constraintSet.connect(title.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            constraintSet.connect(title.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
            constraintSet.applyTo(header);

            return new RecyclerView.ViewHolder(header) {};
        }

        @Override
        public boolean matches(Object item) {
            // Claims only ItemViewType items whose viewType is HEADER_TYPE.
            return item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.HEADER_TYPE;
        }

        /**
         * Header items carry their title text as data; any other data type fails the String cast.
         */
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType items) {
            ((HeaderView) holder.itemView).setTitle((String) items.data);
        }
    }
}
