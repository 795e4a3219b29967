/*
 * Shows a campaign's events in an expandable header layout: a list of event and header rows, a
 * "collapse all" button beside the title, and an empty-state text. setItems replaces the rows and
 * clears all expansion state. A tap on a row's header_title toggles that event's id in
 * EventAdapter.expandedIds, rebinds the row with an ExpandPayload and reports the new state
 * through OnEventClickListener. updateEvent pushes an event's user events into matching rows
 * through a UserEventsPayload. An adapter data observer shows the collapse button whenever an
 * event is expanded, and it and the touch listener are registered only while the view is attached.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.items.CampaignEventView;
import app.ui.items.EventItemDelegate;
import app.ui.items.HeaderDelegate;
import app.ui.items.LabelView;
import app.ui.items.SendingEventDelegate;
import com.google.android.material.button.MaterialButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A view which shows stats about campaigns's events and allows to show user events connected with this event
 */
public class StatEventsView extends ExpandableHeaderLayout {

    /**
     * Rows are keyed by their data: both DiffUtil checks compare data with Objects.equals. Equal
     * data counts as the same unchanged row, and an item whose data changed is treated as a
     * removal plus an insertion.
     */
    public static class EventAdapter extends BaseListAdapter<ItemViewType> {
        public EventAdapter() {
            super(new DiffUtil.ItemCallback<ItemViewType>() {
                @Override
                public boolean areContentsTheSame(@NonNull final ItemViewType oldItem, @NonNull final ItemViewType newItem) {
                    return Objects.equals(oldItem.data, newItem.data);
                }

                @Override
                public boolean areItemsTheSame(final ItemViewType oldItem, final ItemViewType newItem) {
                    return Objects.equals(oldItem.data, newItem.data);
                }
            });
        }

        /**
         * Ids of expanded events. toggleExpanded adds an id only when it is absent, so that path
         * never stores an id twice.
         */
        public final List<String> expandedIds = new ArrayList<>();

        @Override
        public void replaceItems(@Nullable final List<ItemViewType> items) {
            // Expansion is cleared before the new list is submitted, so a fresh list starts with
            // every event collapsed.
            expandedIds.clear();
            super.replaceItems(items);
        }

        public void collapseAll() {
            expandedIds.clear();
            // A full data-set change reaches the view's data observer, which then hides the
            // collapse button because no id is left.
            notifyDataSetChanged();
        }

        public boolean hasExpanded() {
            return expandedIds.size() > 0;
        }

        public boolean isExpanded(final Campaign.Event event) {
            return expandedIds.contains(event.getId());
        }

        public void toggleExpanded(final Campaign.Event event, final int position) {
            final boolean wasExpanded = isExpanded(event);
            if (wasExpanded) {
                expandedIds.remove(event.getId());
            } else {
                expandedIds.add(event.getId());
            }

            // A partial change with an ExpandPayload lets onBindViewHolder call only setExpanded
            // on the row. The same notification reaches dataObserver.onItemRangeChanged, which
            // updates the collapse button.
            notifyItemChanged(position, new ExpandPayload() {});
        }

        /**
         * A marker whose type alone is checked, so an empty anonymous instance is enough.
         */
        public interface ExpandPayload {}
        public static class UserEventsPayload {
            public List<Campaign.UserEvent> userEvents;

            public UserEventsPayload(final List<Campaign.UserEvent> userEvents) {
                this.userEvents = userEvents;
            }
        }

        /**
         * Scans every row and notifies each one whose data is an event with the same id; if no row
         * matches, nothing is notified. The cost grows with the item count.
         */
        public void rebindEvent(final Campaign.Event event) {
            final int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                final Object data = getItem(i).data;
                if (data instanceof Campaign.Event) {
                    if (Objects.equals(((Campaign.Event) data).getId(), event.getId())) {
                        notifyItemChanged(i, new UserEventsPayload(event.getUserEvents()));
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);

            final ItemViewType item = getItem(position);
            // Rows shown by CampaignEventView are cast to hold a Campaign.Event. A collapsed event
            // shows its loading state, and an expanded one hides it.
            if (holder.itemView instanceof CampaignEventView) {
                final Campaign.Event event = ((Campaign.Event) item.data);
                boolean isExpanded = expandedIds.contains(event.getId());
                final CampaignEventView eventView = (CampaignEventView) holder.itemView;
                if (isExpanded) {
                    eventView.hideLoading();
                } else {
                    eventView.showLoading();
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull final List<Object> payloads) {
            // RecyclerView may merge several payloads for one row before it rebinds, so only the
            // last one is applied. Example: [ExpandPayload, UserEventsPayload] binds only the user
            // events. An empty list or an unknown payload type falls through to the full bind in
            // the superclass.
            if (!payloads.isEmpty()) {
                Object payload = payloads.get(0);
                if (payloads.size() > 1) {
                    /// use last payload
                    payload = payloads.get(payloads.size() - 1);
                }

                if (payload instanceof ExpandPayload) {
                    final CampaignEventView eventView = (CampaignEventView) holder.itemView;
                    eventView.setExpanded(isExpanded((Campaign.Event) getItem(position).data));
                    return;
                } else if (payload instanceof UserEventsPayload) {
                    final CampaignEventView eventView = (CampaignEventView) holder.itemView;
                    eventView.bindUserEvents(((UserEventsPayload) payload).userEvents);
                    return;
                }
            }

            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public interface OnEventClickListener {
        /**
         * isExpanded is the state after the tap has toggled it.
         */
        void onEventClicked(Campaign.Event event, boolean isExpanded);
    }

    public final RecyclerView recyclerView;
    @NonNull
    public EventAdapter adapter;
    @NonNull
    public final ItemSelectorAdapter touchListener;
    public final MaterialButton collapseButton;
    public OnEventClickListener itemClickListener;
    public final AppCompatTextView emptyView;
    /**
     * Range changes and inserts are routed to onChanged. After such notifications, the collapse
     * button is visible only when the adapter has an expanded event.
     */
    public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            onChanged();
        }

        @Override
        public void onChanged() {
            ViewUtils.setVisible(collapseButton, adapter.hasExpanded());
        }
    };

    public StatEventsView(@NonNull final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatEventsView(@NonNull final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public StatEventsView(@NonNull final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        final BaseDividerDecoration decoration = new BaseDividerDecoration(getContext()) {
            @Override
            public boolean shouldSkip(final RecyclerView.ViewHolder vh) {
                return vh.itemView instanceof LabelView;
            }
        };
        decoration.setDrawable(ViewUtils.getDrawable(R.drawable.list_divider));

        collapseButton = new MaterialButton(getContext(), null, R.attr.materialButtonOutlinedStyle);
        // The button needs an id because the ConstraintSet below connects it by id. It stays
        // hidden until the observer sees an expanded event.
        collapseButton.setId(View.generateViewId());
        collapseButton.setText(R.string.collapse_all);
        collapseButton.setTextAppearance(getContext(), R.style.bold);
        collapseButton.setTextSize(12);
        collapseButton.setTextColor(ViewUtils.getColor(R.color.black_on_white_30));
        collapseButton.setStrokeColorResource(R.color.black_on_white_3);
        collapseButton.setCornerRadius(ViewUtils.dpToPx(12));
        collapseButton.setPadding(ViewUtils.dpToPx(10), 0, ViewUtils.dpToPx(10), 0);
        collapseButton.setOnClickListener(this::onCollapseClicked);
        ViewUtils.setVisible(collapseButton, false);

        addView(collapseButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(36)));

        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(decoration);

        // The item callbacks are empty. Only clicks on the child with id header_title do anything,
        // and onChildClicked handles them.
        touchListener = new ItemSelectorAdapter(new Integer[]{R.id.header_title}, new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemClick(final View v, final int position) {
            }

            @Override
            public void onItemLongPress(final View v, final int position, final MotionEvent e) {
            }
        }) {
            @Override
            public boolean canTouch(final RecyclerView.ViewHolder vh, final boolean press) {
                // canTouch is true only for CampaignEventView rows, so header rows do not respond.
                return vh.itemView instanceof CampaignEventView;
            }

            @Override
            public void onChildClicked(final View parent, final View child, final int position) {
                // Toggles first and then reads isExpanded, so the listener gets the new state. For
                // example, tapping a collapsed event sends true.
                if (child.getId() == R.id.header_title) {
                    final Campaign.Event event = (Campaign.Event) adapter.getItem(position).data;
                    adapter.toggleExpanded(event, position);
                    if (itemClickListener != null) {
                        itemClickListener.onEventClicked(event, adapter.isExpanded(event));
                    }
                }
            }
        };

        // The list and the empty text share one FrameLayout, which is handed to the superclass as
        // its content. The empty text starts hidden.
        final FrameLayout contentView = new FrameLayout(getContext());
        addContentView(contentView);
        contentView.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emptyView = new AppCompatTextView(getContext());
        emptyView.setTextAppearance(getContext(), R.style.regular);
        emptyView.setTextSize(14);
        emptyView.setTextColor(ViewUtils.getColor(R.color.black_on_white_20));
        emptyView.setText(R.string.no_events_here);
        emptyView.setPadding(0, ViewUtils.dpToPx(20), 0, ViewUtils.dpToPx(20));
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewUtils.setVisible(emptyView, false);
        contentView.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        adapter = new EventAdapter();
        adapter.addDelegates(new EventItemDelegate(), new HeaderDelegate(), new SendingHeaderDelegate(), new SendingEventDelegate());
        recyclerView.setAdapter(adapter);

        final ConstraintSet set = new ConstraintSet();
        // Clones the constraints of the current children, then links the inherited titleView's end
        // to the button's start with a 4dp gap. It also limits the title's width so a long title
        // does not run under the button. The button is pinned 16dp from the parent's end and 26dp
        // from its top.
        set.clone(this);
        set.connect(titleView.getId(), ConstraintSet.END, collapseButton.getId(), ConstraintSet.START, ViewUtils.dpToPx(4));
        set.constrainedWidth(titleView.getId(), true);
        set.connect(collapseButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        set.connect(collapseButton.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(26));
        set.applyTo(this);
    }

    public void setItems(final List<ItemViewType> items) {
        // Visibility of the empty text is set before the adapter receives the list. Null and empty
        // lists both show it, while the list itself stays in place.
        ViewUtils.setVisible(emptyView, items == null || items.size() == 0);
        adapter.replaceItems(items);
    }

    public void updateEvent(final Campaign.Event event) {
        adapter.rebindEvent(event);
    }

    private void onCollapseClicked(View view) {
        adapter.collapseAll();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with removal in onDetachedFromWindow, so the observer and touch
        // listener act only while the view is attached.
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.addOnItemTouchListener(touchListener);
    }

    @Override
    public void onDetachedFromWindow() {
        adapter.unregisterAdapterDataObserver(dataObserver);
        recyclerView.removeOnItemTouchListener(touchListener);
        super.onDetachedFromWindow();
    }

    public void setItemClickListener(final OnEventClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class SendingHeaderDelegate implements ItemDelegate<ItemViewType> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull final ViewGroup parent) {
            final LabelView labelView = new LabelView(parent.getContext());
            labelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(24)));
            labelView.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_3));
            return new RecyclerView.ViewHolder(labelView) {};
        }

        @Override
        public boolean matches(@NonNull final Object item) {
            // Matches only header items that carry no data. bindViewHolder ignores the item and
            // always shows the sending label.
            return item instanceof ItemViewType
                && ((ItemViewType) item).viewType == ItemViewType.HEADER_TYPE
                && ((ItemViewType) item).data == null;
        }

        @Override
        public void bindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull final ItemViewType item) {
            final LabelView labelView = (LabelView) holder.itemView;
            labelView.setLabelText(ViewUtils.getString(R.string.sending));
        }
    }
}
