/*
 * Shows one group of records and loads that group's records itself. The constructor builds and
 * lays out the views, resumes the private lifecycle and subscribes to a fresh
 * FolderRecordsViewModel. bindHeader fills title, description, pin and stroke color, then
 * loadRecords asks the view model for the records, which come back as paged lists through
 * onRecordsLoaded into RecordListAdapter. Network states and data source changes are passed on
 * through two MediatorLiveData triggers that the host sets through the setters. A later attach
 * after a detach rebuilds the view model and, if a header is bound, reloads.
 */
package app.ui.items;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.folders.RegistryLifecycleOwner;
import app.ui.PaletteColors;
import app.ui2.RecordMenuListener;
import app.ui2.FolderRecordsViewModel;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.LoadMoreListAdapter;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Objects;

/**
 * One group: a title, a pinned icon, a description with the count and summary, a more button, and
 * its own paged record list with a progress bar and an empty placeholder. Its private
 * ViewModelStore and lifecycle owner tie its FolderRecordsViewModel to this view's attach and detach,
 * not to the host screen.
 */
public class GroupHeaderView extends ConstraintLayout {
    public final AppCompatTextView titleView;
    public final AppCompatTextView descriptionView;
    /**
     * It is cleared on detach, which drops the view
     * model, so a reattach has to build a new one.
     */
    public final ViewModelStore viewModelStore = new ViewModelStore();
    /**
     * Set to RESUMED in the constructor and again on reattach, and to DESTROYED on detach. Every
     * LiveData observer in observeViewModel is bound to it, so a detach also drops them.
     */
    public final RegistryLifecycleOwner lifecycleOwner = new RegistryLifecycleOwner();
    public final RecordListAdapter recordAdapter;
    public final RecyclerView recordList;
    public final ProgressBar progressBar;
    public final AppCompatImageView pinnedIcon;
    public final PlaceholderView placeholderView;
    /**
     * Acts only on downward scrolls (dy > 0), and only once the view model holds a network state;
     * dx and upward scrolls are ignored. The state and the list go to the adapter, which decides
     * on the footer.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                if (viewModel.getNetworkState().getValue() != null) {
                    recordAdapter.showFooterIfLoading(viewModel.getNetworkState().getValue(), recyclerView);
                }
            }
        }
    };
    public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only a non-empty adapter changes anything here: the list gets flag true and the
            // progress bar gets setVisible false. An empty adapter leaves both as they were, and
            // removals and moves, which are not overridden, do nothing.
            if (recordAdapter.getItemCount() > 0) {
                ViewUtils.setInvisible(recordList, true);
                ViewUtils.setVisible(progressBar, false);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Both range notifications rerun the same check as onChanged().
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }
    };
    /**
     * It is added as an item touch listener on attach and removed on detach, so it has to be set
     * before the view is attached.
     */
    public RecordMenuListener recordClickListener;
    public GroupHeader header;
    /**
     * Set by the host. onNetworkStateChanged writes every network state into it, so it must be set
     * before the first state arrives.
     */
    public androidx.lifecycle.MediatorLiveData<NetworkState> networkStateTrigger;
    /**
     * Set by the host. onInvalidateTriggered writes the header key's id into it whenever the data
     * source changes, so both this trigger and the header must be set first.
     */
    public androidx.lifecycle.MediatorLiveData<Integer> invalidateTrigger;
    public FolderRecordsViewModel viewModel;

    public GroupHeaderView(Context context) {
        super(context);
        // bindHeader casts this background, once mutated, to a LayerDrawable and its R.id.header
        // layer to a GradientDrawable, so the resource has to keep that shape.
        setBackgroundResource(R.drawable.grouped_record_bg);

        titleView = new AppCompatTextView(getContext());
        titleView.setId(R.id.header);
        titleView.setTextAppearance(getContext(), R.style.regular);
        titleView.setTextSize(16);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        addView(titleView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        pinnedIcon = new AppCompatImageView(getContext());
        pinnedIcon.setId(generateViewId());
        addView(pinnedIcon);

        descriptionView = new AppCompatTextView(getContext());
        descriptionView.setId(R.id.header_desc);
        descriptionView.setTextAppearance(getContext(), R.style.regular);
        descriptionView.setTextSize(10);
        descriptionView.setSingleLine();
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setTextColor(ViewUtils.getColor(R.color.black_on_white_30));
        addView(descriptionView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        var moreButton = new AppCompatTextView(getContext());
        moreButton.setId(R.id.group_more);
        ViewUtils.setIconWord(moreButton, ViewUtils.getDrawable(R.drawable.ic_more), ViewUtils.getString(R.string.more), false);
        TextViewCompat.setCompoundDrawableTintList(moreButton, ColorStateList.valueOf(ViewUtils.getColor(R.color.unknown_color_2)));
        moreButton.setClickable(true);
        addView(moreButton);

        progressBar = new ProgressBar(context);
        progressBar.setId(View.generateViewId());
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(ViewUtils.getDrawable(R.drawable.ralronex_grey_progress_bg));
        addView(progressBar, new ConstraintLayout.LayoutParams(ViewUtils.dpToPx(40), ViewUtils.dpToPx(40)));

        recordList = new RecyclerView(getContext());
        recordList.setId(R.id.record_list);
        recordList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recordList.setLayoutManager(new LinearLayoutManager(getContext()));
        recordList.setHasFixedSize(true);
        recordList.addItemDecoration(new RecyclerView.ItemDecoration() {
            public final int spacing = ViewUtils.dpToPx(4);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Views without an adapter position, such as a row being removed, get no spacing;
                // every other row gets 4dp on each side.
                if (parent.getChildAdapterPosition(view) == RecyclerView.NO_POSITION) {
                    return;
                }
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });
        // 0 by 0 means match constraints: the list fills the area from the title's bottom to the
        // view's bottom.
        addView(recordList, new ConstraintLayout.LayoutParams(0, 0));
        recordAdapter = new RecordListAdapter();
        var pool = new RecyclerView.RecycledViewPool();
        // This new pool goes to RecordCardDelegate. The list's own pool is a separate one and can
        // be replaced through setPool.
        recordAdapter.addDelegates(new RecordCardDelegate(pool));
        recordList.setAdapter(recordAdapter);

        placeholderView = new PlaceholderView(context);
        placeholderView.setId(View.generateViewId());
        placeholderView.setPlaceholderResFull(R.string.no_records, R.string.add_new_or_change, null, R.drawable.background_03);
        // The placeholder starts with flag false; bindHeader later passes true to setVisible only
        // when the group's total is 0.
        ViewUtils.setInvisible(placeholderView, false);
        addView(placeholderView, new ConstraintLayout.LayoutParams(0, 0));

        var cs = new ConstraintSet();
        cs.clone(this);
        cs.setMargin(titleView.getId(), ConstraintSet.START, ViewUtils.dpToPx(20));
        cs.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(16));
        cs.connect(titleView.getId(), ConstraintSet.BOTTOM, recordList.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(28));
        cs.setMargin(pinnedIcon.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        cs.connect(pinnedIcon.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(16));
        // The chain runs from the parent's left edge to the more button's left edge and holds the
        // title, then the pin icon, packed. The 0 bias below pushes the pair to the start. Default
        // width 1 (wrap) lets the title take its text width but shrink and ellipsize before the
        // pin reaches the button.
        cs.createHorizontalChain(0, ConstraintSet.LEFT, moreButton.getId(), ConstraintSet.LEFT, new int[]{titleView.getId(), pinnedIcon.getId()}, null, ConstraintSet.CHAIN_PACKED);
        cs.setHorizontalBias(titleView.getId(), 0f);
        cs.constrainDefaultWidth(titleView.getId(), 1);
        cs.connect(descriptionView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(20));
        cs.connect(descriptionView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        cs.connect(descriptionView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        cs.connect(moreButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(6));
        cs.connect(moreButton.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(14));
        cs.connect(recordList.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        cs.connect(recordList.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM);
        cs.connect(recordList.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        cs.connect(recordList.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        cs.connect(progressBar.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        cs.connect(progressBar.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM);
        cs.connect(progressBar.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // The progress bar is tied to the same four edges as the list, so at its 40dp size it is
        // centered in the list's area.
        cs.connect(progressBar.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        cs.connect(placeholderView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        cs.connect(placeholderView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        cs.connect(placeholderView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // The placeholder is tied to the parent on all four sides, so it covers the whole view,
        // title included.
        cs.connect(placeholderView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        cs.applyTo(this);
        // Moving to RESUMED before observing makes the observers added next active at once, and
        // they receive any current values right away.
        lifecycleOwner.getLifecycleRegistry().setCurrentState(Lifecycle.State.RESUMED);
        observeViewModel();
    }

    private ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /**
     * A FAILED state sets the progress bar's flag to false. Every state, whatever its status, then
     * goes to the adapter for the footer and on to networkStateTrigger.
     */
    private void onNetworkStateChanged(NetworkState networkState) {
        if (networkState.status == NetworkState.Status.FAILED) {
            ViewUtils.setInvisible(progressBar, false);
        }
        recordAdapter.showFooterIfLoading(networkState, recordList);
        networkStateTrigger.setValue(networkState);
    }

    /**
     * An empty observer for the refresh state, so refresh state changes reach nothing in this
     * view.
     */
    public static void ignoreNetworkState(NetworkState networkState) {
    }

    /**
     * The data source itself is ignored; only the header key's id is passed on, so the host learns
     * which group was invalidated.
     */
    private void onInvalidateTriggered(androidx.paging.DataSource dataSource) {
        invalidateTrigger.setValue(header.getKey().getId());
    }

    /**
     * A non-null, non-empty list sets the placeholder's flag to false. Every call, including one
     * with a null or empty list, switches loading off and submits the list.
     */
    private void onRecordsLoaded(androidx.paging.PagedList pagedList) {
        if (pagedList != null && !pagedList.isEmpty()) {
            ViewUtils.setInvisible(placeholderView, false);
        }
        setLoading(false);
        recordAdapter.submitPagedList(pagedList);
    }

    public void bindHeader(GroupHeader header) {
        this.header = header;
        // A hidden group shows the localized hidden string in italics instead of its own name.
        if (header.isHidden()) {
            var hidden = ViewUtils.getString(R.string.hidden);
            SpannableString spannableString = new SpannableString(hidden);
            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spannableString.length(), 0);
            titleView.setText(spannableString);
        } else {
            titleView.setText(header.getName());
        }

        Drawable drawable = null;
        if (header.isPinned()) {
            drawable = ViewUtils.getDrawable(R.drawable.ic_label_pinned);
        }
        pinnedIcon.setImageDrawable(drawable);

        // The plural form is picked by the total, and a non-null summary is appended after " / ".
        // For example, a total of 3 with summary "Q1" gives the plural text for 3 followed by " /
        // Q1"; a null summary leaves just the count.
        var desc = ViewUtils.getQuantityString(R.plurals.records, header.getTotal());
        if (header.getSummary() != null) {
            desc += " / " + header.getSummary();
        }
        descriptionView.setText(desc);

        // setVisible gets true only for a total of 0, whatever the adapter currently holds.
        ViewUtils.setVisible(placeholderView, header.getTotal() == 0);

        // mutate() gives this view its own drawable state, so recoloring the stroke does not
        // change other views that use the same background resource.
        var stroke = (GradientDrawable) ((LayerDrawable) getBackground().mutate())
                .findDrawableByLayerId(R.id.header);
        stroke.setStroke(ViewUtils.dpToPx(4), ColorStateList.valueOf(PaletteColors.getHeaderColor(header)));

        loadRecords();
    }

    /**
     * Runs in the constructor and after each reattach. Each call fetches the store's current view
     * model and registers four observers on the lifecycle owner.
     */
    public final void observeViewModel() {
        // The provider is keyed on this view's own store, so each GroupHeaderView has its own
        // FolderRecordsViewModel. A new one is created after the store is cleared.
        viewModel = new ViewModelProvider(this::getViewModelStore).get(FolderRecordsViewModel.class);
        viewModel.getNetworkState().observe(lifecycleOwner, this::onNetworkStateChanged);
        viewModel.getRefreshState().observe(lifecycleOwner, GroupHeaderView::ignoreNetworkState);
        viewModel.getDataSource().observe(lifecycleOwner, this::onInvalidateTriggered);
        viewModel.getPagedList().observe(lifecycleOwner, this::onRecordsLoaded);
    }

    /**
     * A total of 0 starts with loading off, so the progress bar gets setVisible false. Any other
     * total turns loading on until onRecordsLoaded turns it off. Needs header to have been set by
     * bindHeader.
     */
    public void loadRecords() {
        setLoading(header.getTotal() != 0);
        viewModel.loadGroupRecords(header.getWorkspaceId(), header.getFolderView(), header.getKey());
    }

    public void refreshRecords() {
        viewModel.refresh();
    }

    /**
     * true gives the list flag false and the progress bar setVisible true; false gives the
     * opposite pair.
     */
    public final void setLoading(boolean value) {
        ViewUtils.setInvisible(recordList, !value);
        ViewUtils.setVisible(progressBar, value);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The data observer and both listeners are added here and removed in onDetachedFromWindow,
        // so each attach and detach pair adds and removes them once.
        recordAdapter.registerAdapterDataObserver(adapterObserver);
        recordList.addOnScrollListener(scrollListener);
        recordList.addOnItemTouchListener(recordClickListener);

        // After a detach the lifecycle is destroyed, so observers and records are set up again
        if (this.lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            // The first attach finds RESUMED from the constructor and skips this block; only a
            // reattach after onDetachedFromWindow reaches it.
            this.lifecycleOwner.getLifecycleRegistry().setCurrentState(Lifecycle.State.RESUMED);
            observeViewModel();
            if (header != null) {
                // Old rows are dropped first, so records from before the detach are not shown
                // while the new view model loads.
                recordAdapter.submitPagedList(null);
                recordAdapter.notifyDataSetChanged();
                loadRecords();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops the pool given to setPool, so after a reattach the list uses a pool of its own
        // unless setPool is called again.
        recordList.setRecycledViewPool(null);
        recordAdapter.unregisterAdapterDataObserver(adapterObserver);
        // Clearing the store ends the current view model. The ON_DESTROY event that follows
        // removes the LiveData observers bound to lifecycleOwner and leaves it DESTROYED, which is
        // the state onAttachedToWindow checks for.
        viewModelStore.clear();
        lifecycleOwner.getLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        recordList.removeOnItemTouchListener(recordClickListener);
        recordList.removeOnScrollListener(scrollListener);
        super.onDetachedFromWindow();
    }

    public void setInvalidateTrigger(androidx.lifecycle.MediatorLiveData<Integer> invalidateTrigger) {
        this.invalidateTrigger = invalidateTrigger;
    }

    public void setNetworkStateTrigger(androidx.lifecycle.MediatorLiveData<NetworkState> networkStateTrigger) {
        this.networkStateTrigger = networkStateTrigger;
    }

    public void setPool(RecyclerView.RecycledViewPool pool) {
        recordList.setRecycledViewPool(pool);
    }

    public void setRecordClickListener(RecordMenuListener recordClickListener) {
        this.recordClickListener = recordClickListener;
    }

    /**
     * In this callback, areContentsTheSame treats two records as the same content when name,
     * image URL and columns match. areItemsTheSame matches rows by id alone.
     */
    public static class RecordListAdapter extends LoadMoreListAdapter<Record> {
        public RecordListAdapter() {
            super(new DiffUtil.ItemCallback<Record>() {
                @Override
                public boolean areContentsTheSame(Record oldItem, Record newItem) {
                    return Objects.equals(oldItem.getName(), newItem.getName())
                            && Objects.equals(oldItem.getImageUrl(), newItem.getImageUrl())
                            && Objects.equals(oldItem.getColumns(), newItem.getColumns());
                }

                @Override
                public boolean areItemsTheSame(Record oldItem, Record newItem) {
                    // Because rows are matched by id alone, a record whose name changes keeps its
                    // row and is rebound rather than removed and reinserted.
                    return Objects.equals(oldItem.getId(), newItem.getId());
                }
            });
        }
    }
}
