/*
 * Shows the paged timeline of events for one Record and lets the user refresh it, filter it and
 * add entries to it. The record comes from saved state or from the arguments, and its id and
 * folder id start refreshEvents on the activity-scoped EventsViewModel. Each paged list from
 * getPagedList is handed back through loadItems, and the list from getItems is what the
 * TimeLineAdapter displays, drawn by six delegates. Filter changes from DetailFolderViewModel
 * trigger a refresh, and pull-to-refresh works only at the top of the list. The add button offers
 * comment, call log and calendar event creation. The host context must implement TimeLineCallback,
 * which receives filter requests.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.detail.TimeLineCallback;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.activity.create.CreateCalendarEventActivity;
import com.ralronex.mobile.view.activity.create.CreateCallLogActivity;
import com.ralronex.mobile.view.activity.create.CreateCommentActivity;
import com.ralronex.mobile.view.components.GridSpacingDecoration;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.LoadMoreListAdapter;
import com.ralronex.mobile.view.components.OnlyVerticalSwipeRefreshLayout;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.fragment.filters.EventFiltersFragment;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.filters.DetailFolderViewModel;
import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.ui.PaletteColors;
import app.ui.items.EventDelegate;
import app.ui.items.FilterHeaderView;
import app.ui.items.GDriveEventDelegate;
import app.ui.items.HeaderView;
import app.ui.items.RecordEventDelegate;

import androidx.paging.PagedList;

import java.util.Objects;

public class TimeLineFragment extends Fragment {

    /**
     * Both DiffUtil checks use equals, so an item whose content changes counts as a different item
     * and is removed and reinserted rather than updated in place.
     */
    public static class TimeLineAdapter extends LoadMoreListAdapter<ItemViewType> {
        public TimeLineAdapter() {
            super(new androidx.recyclerview.widget.DiffUtil.ItemCallback<ItemViewType>() {
                @Override
                public boolean areContentsTheSame(ItemViewType oldItem, ItemViewType newItem) {
                    return Objects.equals(oldItem, newItem);
                }

                @Override
                public boolean areItemsTheSame(ItemViewType oldItem, ItemViewType newItem) {
                    return Objects.equals(oldItem, newItem);
                }
            });
        }
    }

    /**
     * Set in onAttach from the host context.
     */
    public TimeLineCallback callback;
    public EventsViewModel viewModel;
    public RecyclerView recyclerView;
    public OnlyVerticalSwipeRefreshLayout refreshLayout;
    public PlaceholderView placeholderView;
    public TimeLineAdapter adapter;
    /**
     * Created for each view with the record color, and passed to the callback whenever the filters
     * child is tapped.
     */
    public EventFiltersFragment filtersFragment;
    public EventItemListener touchListener;
    public Record record;
    public EventFilters eventFilters;

    public static TimeLineFragment newInstance(Record record) {
        TimeLineFragment fragment = new TimeLineFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("record", record);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_time_line, container, false);
        viewModel = new ViewModelProvider(getActivity()).get(EventsViewModel.class);
        DetailFolderViewModel filtersViewModel = new ViewModelProvider(getActivity()).get(DetailFolderViewModel.class);
        // Saved state wins over the arguments, matching what onSaveInstanceState writes.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        record = bundle.getParcelable("record");

        filtersFragment = EventFiltersFragment.newInstance(record.getColor());
        FloatingActionButton addButton = view.findViewById(R.id.create_message);

        // The button takes the dark variant of the record color, with a white icon.
        addButton.setBackgroundTintList(ColorStateList.valueOf(PaletteColors.toDarkColor(record.getColor())));
        addButton.setImageTintList(ColorStateList.valueOf(ViewUtils.getColor(android.R.color.white)));
        addButton.setOnClickListener(this::onAddClicked);

        recyclerView = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new TimeLineAdapter();
        // The last three delegates, defined below, handle header, filter-header and pinned rows by
        // their viewType.
        adapter.addDelegates(
                new EventDelegate(),
                new GDriveEventDelegate(),
                new RecordEventDelegate(),
                new HeaderViewFactory(),
                new HeaderWithFilterViewFactory(),
                new PinnedViewFactory());
        recyclerView.setAdapter(adapter);

        // Child clicks go to EventItemListener first. A tap on R.id.filters then passes
        // filtersFragment to the host and asks it to show the filters.
        touchListener = new EventItemListener(getChildFragmentManager(), viewModel, record.getColor()) {
            @Override
            public void onChildClicked(View view, View child, int position) {
                super.onChildClicked(view, child, position);
                if (child.getId() == R.id.filters) {
                    TimeLineFragment.this.callback.setFilters(TimeLineFragment.this.filtersFragment);
                    TimeLineFragment.this.callback.showFilters();
                }
            }
        };
        recyclerView.addOnItemTouchListener(touchListener);

        recyclerView.addItemDecoration(new GridSpacingDecoration(1, ViewUtils.dpToPx(8), ViewUtils.dpToPx(16), true) {
            @Override
            public boolean shouldDecorate(View child) {
                // Header and filter-header rows get no spacing. PinnedViewFactory also builds a
                // FilterHeaderView, so pinned rows are skipped as well.
                return !(child instanceof HeaderView) && !(child instanceof FilterHeaderView);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is enabled only when the first item is fully visible or the list is
                // empty, so a downward pull in the middle of the list scrolls instead of
                // refreshing. refreshLayout is assigned further down, before onCreateView returns.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0 || layoutManager.getItemCount() == 0);
                // On downward scrolls, the footer is checked again against the latest network
                // state, if one has been posted.
                if (dy > 0) {
                    if (viewModel.getNetworkState().getValue() != null) {
                        adapter.showFooterIfLoading(viewModel.getNetworkState().getValue(), recyclerView);
                    }
                }
            }
        });
        placeholderView = view.findViewById(R.id.placeholder);
        placeholderView.setPlaceholderText(ViewUtils.getString(R.string.no_events_here),
                ViewUtils.getString(R.string.add_new_or_change),
                R.drawable.placeholder_events);

        refreshLayout = view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        viewModel.getIsEmpty().observe(getViewLifecycleOwner(), this::setPlaceholderVisible);
        viewModel.getNetworkState().observe(getViewLifecycleOwner(), this::onLoadStateChanged);
        viewModel.getRefreshState().observe(getViewLifecycleOwner(), this::onRefreshStateChanged);
        viewModel.getPagedList().observe(getViewLifecycleOwner(), this::onDateChanged);
        viewModel.getItems().observe(getViewLifecycleOwner(), this::onItemsChanged);
        filtersViewModel.getEventFilters().observe(getViewLifecycleOwner(), this::onFiltersChanged);
        viewModel.refreshEvents(record.getId(), record.getFolderId());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Only the touch listener is removed here; the scroll listener and the decoration stay on
        // this view's RecyclerView.
        recyclerView.removeOnItemTouchListener(touchListener);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the record field, which onCreateView and onViewStateRestored read back under the
        // same key.
        outState.putParcelable("record", record);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads again the same value that onCreateView already took from saved state.
            record = savedInstanceState.getParcelable("record");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement TimeLineCallback.
        callback = (TimeLineCallback) context;
    }

    private void onMenuItemSelected(int id) {
        // Ids other than the three creation entries leave intent null and start nothing. Each
        // creation intent carries the record id and color.
        Intent intent = null;
        if (id == R.id.menu_id_comment) {
            intent = CreateCommentActivity.createIntent(getContext(), record.getId(), record.getColor());
        } else if (id == R.id.menu_id_call_log) {
            intent = CreateCallLogActivity.createIntent(getContext(), record.getId(), record.getColor());
        } else if (id == R.id.menu_id_calendar_event) {
            intent = CreateCalendarEventActivity.createIntent(getContext(), record.getId(), record.getColor());
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void onAddClicked(View view) {
        // Selections from the sheet arrive at onMenuItemSelected.
        MenuSheetFragment.show(getChildFragmentManager(), R.string.add,
                MenuItemFactory.commentItems(), this::onMenuItemSelected);
    }

    private void onRefresh() {
        // Reloads without arguments; onRefreshStateChanged stops the spinner.
        viewModel.refresh();
    }

    private void setPlaceholderVisible(Boolean isEmpty) {
        ViewUtils.setInvisible(placeholderView, isEmpty);
    }

    private void onLoadStateChanged(NetworkState state) {
        // Each network state change lets the adapter decide whether to show its loading footer.
        adapter.showFooterIfLoading(state, recyclerView);
    }

    private void onRefreshStateChanged(NetworkState state) {
        // Only SUCCESS or FAILED stop the spinner; any other status leaves it running.
        if (state.status == NetworkState.Status.SUCCESS || state.status == NetworkState.Status.FAILED) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void onDateChanged(PagedList items) {
        // The paged list goes back to the view model rather than to the adapter; the adapter is
        // fed from getItems instead.
        viewModel.loadItems(items);
    }

    private void onItemsChanged(PagedList items) {
        // The list posted on getItems is what the adapter shows.
        adapter.submitPagedList(items);
    }

    private void onFiltersChanged(EventFilters filters) {
        // Applied only when non-null, when getLifecycle().getCurrentState() is not STARTED, and when different from the
        // last applied set. eventFilters starts null, so the first accepted filters always trigger
        // a refresh.
        if (filters != null && getLifecycle().getCurrentState() != Lifecycle.State.STARTED) {
            if (!Objects.equals(eventFilters, filters)) {
                this.eventFilters = filters;
                // refresh() takes no filters; the new set is stored here only so it can be
                // compared with the next one.
                viewModel.refresh();
            }
        }
    }

    public static class HeaderViewFactory implements ItemDelegate<ItemViewType> {

        @Override
        public boolean matches(Object item) {
            // Claims only ItemViewType items whose viewType is HEADER_TYPE; the row is full width
            // and 56dp high.
            return item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.HEADER_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            HeaderView itemView = new HeaderView(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        /**
         * data is cast to String and used as the title.
         */
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType item) {
            ((HeaderView) holder.itemView).setTitle((String) item.data);
        }
    }

    public static class HeaderWithFilterViewFactory implements ItemDelegate<ItemViewType> {

        @Override
        public boolean matches(Object item) {
            // Works like HeaderViewFactory but for HEADER_WITH_FILTER_TYPE, shown as a
            // FilterHeaderView with a null icon.
            return item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.HEADER_WITH_FILTER_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            FilterHeaderView itemView = new FilterHeaderView(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType item) {
            ((FilterHeaderView) holder.itemView).setIconAndTitle(null, (String) item.data);
        }
    }

    public static class PinnedViewFactory implements ItemDelegate<ItemViewType> {

        @Override
        public boolean matches(Object item) {
            return item instanceof ItemViewType && ((ItemViewType) item).viewType == ItemViewType.PINNED_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            FilterHeaderView itemView = new FilterHeaderView(parent.getContext());
            itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        /**
         * Pinned rows show the pinned icon and label. The flag passed is true only when data is a
         * non-empty String, so a null data gives false.
         */
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType item) {
            ((FilterHeaderView) holder.itemView)
                    .bindWithFilter(ViewUtils.getDrawable(R.drawable.ic_label_pinned), R.string.pinned,
                            !TextUtils.isEmpty((String) item.data));
        }
    }
}
