/*
 * Shows one campaign event as an expandable header. The title is the recipient's name, a group of
 * icon-only chips shows the tracked stats, and the collapsible area underneath holds the
 * user-event list, an empty message and a spinner. The three content views share one FrameLayout,
 * so they overlap rather than stack. bindEvent sets the title, rebuilds the chips and hands the
 * user events to bindUserEvents. bindUserEvents refreshes the adapter, the spinner and the empty
 * message. onStateChanged from the base layout also re-runs the spinner check, so spinner
 * visibility depends on both the adapter's list and the current state.
 */
package app.ui.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.view.components.BaseListAdapter;
import com.ralronex.mobile.view.components.ExpandableHeaderLayout;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;
import java.util.Objects;

public class CampaignEventView extends ExpandableHeaderLayout {

    /**
     * The diff treats two events as the same row when their ids are equal; Objects.equals also
     * accepts two null ids. Their contents count as unchanged only when the whole objects are
     * equal.
     */
    public static class EventAdapter extends BaseListAdapter<Campaign.UserEvent> {
        public EventAdapter() {
            super(new DiffUtil.ItemCallback<Campaign.UserEvent>() {
                @Override
                public boolean areContentsTheSame(Campaign.UserEvent oldItem, Campaign.UserEvent newItem) {
                    return Objects.equals(oldItem, newItem);
                }

                @Override
                public boolean areItemsTheSame(Campaign.UserEvent oldItem, Campaign.UserEvent newItem) {
                    return Objects.equals(oldItem.getId(), newItem.getId());
                }
            });
        }
    }


    /**
     * Holds one chip per tracked stat. The group is emptied and refilled on every bindEvent.
     */
    public final ChipGroup chipGroup;
    public final EventAdapter userEventAdapter;
    /**
     * Visible only after bindUserEvents receives a non-null, empty list.
     */
    public final AppCompatTextView emptyView;
    /**
     * A 108dp-tall frame with a centred spinner, toggled only by updateLoading.
     */
    public final FrameLayout loadingView;

    public CampaignEventView(Context context) {
        this(context, null);
    }

    public CampaignEventView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignEventView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CampaignEventView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        FrameLayout contentLayout = new FrameLayout(getContext());
        // Passing the frame to addContentView puts the list, the empty text and the spinner inside
        // the expandable area instead of the always-visible header.
        addContentView(contentLayout);
        titleView.setTextSize(16);
        titleView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        titleView.setPadding(ViewUtils.dpToPx(16), ViewUtils.dpToPx(24), 0, ViewUtils.dpToPx(8));

        // A transparent, full-width, 56dp view that gives the header a touch ripple. It is
        // top-aligned with titleView.
        View clickableHeaderLayout = new View(getContext());
        clickableHeaderLayout.setId(R.id.header_title);
        clickableHeaderLayout.setClickable(true);
        clickableHeaderLayout.setBackground(ViewUtils.getThemeAttrDrawable(context, android.R.attr.selectableItemBackground));
        // -1 is MATCH_PARENT.
        addView(clickableHeaderLayout, new ConstraintLayout.LayoutParams(-1, ViewUtils.dpToPx(56)));


        chipGroup = new ChipGroup(getContext());
        // ConstraintSet links views by id, so the chip group needs a generated id before it can be
        // constrained.
        chipGroup.setId(generateViewId());
        chipGroup.setChipSpacingVertical(ViewUtils.dpToPx(4));
        addView(chipGroup);

        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentLayout.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        userEventAdapter = new EventAdapter();
        // The adapter picks between these two delegates for each event item.
        userEventAdapter.addDelegates(new UserEventDelegate(), new EmailOpenDelegate());
        recyclerView.setAdapter(userEventAdapter);


        emptyView = new AppCompatTextView(getContext());
        emptyView.setTextAppearance(getContext(), R.style.regular);
        emptyView.setTextSize(14);
        emptyView.setTextColor(ViewUtils.getColor(R.color.black_on_white_20));
        emptyView.setText(R.string.no_events);
        emptyView.setPadding(ViewUtils.dpToPx(16), ViewUtils.dpToPx(20), 0, ViewUtils.dpToPx(20));
        ViewUtils.setVisible(emptyView, false);
        contentLayout.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        loadingView = new FrameLayout(getContext());
        loadingView.setId(generateViewId());
        contentLayout.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(108)));
        ViewUtils.setVisible(loadingView, false);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setId(generateViewId());
        progressBar.setIndeterminate(true);
        progressBar.setInterpolator(getContext(), android.R.interpolator.accelerate_decelerate);
        progressBar.setIndeterminateDrawable(ViewUtils.getDrawable(R.drawable.ralronex_grey_progress_bg));
        loadingView.addView(progressBar, new FrameLayout.LayoutParams(ViewUtils.dpToPx(28), ViewUtils.dpToPx(28)));
        ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).gravity = Gravity.CENTER;

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Ending the title 4dp before the chip group, with constrainedWidth turned on, keeps a
        // long recipient name within that limit instead of letting it run under the chips.
        constraintSet.connect(titleView.getId(), ConstraintSet.END, chipGroup.getId(), ConstraintSet.START, ViewUtils.dpToPx(4));
        constraintSet.constrainedWidth(titleView.getId(), true);
        constraintSet.connect(clickableHeaderLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(clickableHeaderLayout.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.TOP);
        constraintSet.connect(clickableHeaderLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        // The chip group sits 16dp from the end and 28dp from the top, on the header row beside
        // the title.
        constraintSet.connect(chipGroup.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(chipGroup.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(28));
        constraintSet.connect(loadingView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(loadingView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(loadingView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(loadingView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(this);
    }

    /**
     * Re-checks the spinner on every state change of the base layout, because updateLoading
     * depends on the state as well as on the items.
     */
    @Override
    public void onStateChanged(int newState) {
        updateLoading(newState);
    }

    /**
     * Rebinding a recycled view is safe: the chips are cleared before the loop, so each call shows
     * exactly the stats of the new event.
     */
    public void bindEvent(Campaign.Event event) {

        setTitle(event.getRecipient().getName());
        chipGroup.removeAllViews();
        for (Stats.Stat stat : event.getStats().getTrackedStat()) {
            // A zero style and zero icon gap leave only the icon in each chip.
            RecordChip.Style style = new RecordChip.Style(0,0,0,0);
            style.iconGap = 0;
            RecordChip chip = new RecordChip(getContext(), style);

            Pair<Integer, Integer> colors = getStatColors(stat.statName);
            // A stat with total 0 gets colors.first, the inactive grey; any other total gets
            // colors.second. For example, replyStats with total 5 is tinted palette_purple, and
            // with total 0 it is tinted black_on_white_40.
            chip.setLeftIcon(getStatIcon(stat.statName, (stat.total == 0) ? colors.first : colors.second));
            chipGroup.addView(chip);
        }
        bindUserEvents(event.getUserEvents());
    }

    public void showLoading() {
        // Collapses the expandable content.
        expandableContent.setExpanded(false);
    }

    public void hideLoading() {
        // Expands the content again.
        expandableContent.expand();
    }

    /**
     * Returns colour resource ids, not resolved colours, in the order (inactive, active). Callers
     * pick by index, and getStatIcon resolves the id. Any stat not listed gets grey for both.
     */
    public final Pair<Integer, Integer> getStatColors(Stats.StatName stat) {
        int activeColor;
        int inactiveColor;

        switch (stat) {
            case replyStats:
                activeColor = R.color.palette_purple;
                inactiveColor = R.color.black_on_white_40;
                break;
            case bounceStats:
                activeColor = R.color.palette_orange;
                inactiveColor = R.color.black_on_white_40;
                break;
            case unsubscribeStats:
                activeColor = R.color.palette_red;
                inactiveColor = R.color.black_on_white_40;
                break;
            case linkClickStats:
                activeColor = R.color.palette_seagreen;
                inactiveColor = R.color.black_on_white_40;
                break;
            case emailOpenStats:
                activeColor = R.color.palette_green;
                inactiveColor = R.color.black_on_white_40;
                break;
            default:
                activeColor = R.color.black_on_white_40;
                inactiveColor = R.color.black_on_white_40;
                break;
        }
        return Pair.create(inactiveColor, activeColor);
    }

    /**
     * Maps the stat to its icon and tints it with the resolved colour. The result is wrapped in a
     * 4dp inset so the icon has room inside the chip.
     */
    public final Drawable getStatIcon(Stats.StatName stat, int color) {
        int iconResource;
        switch (stat) {
            case replyStats:
                iconResource = R.drawable.ic_reply_mini;
                break;
            case bounceStats:
                iconResource = R.drawable.ic_bounces;
                break;
            case unsubscribeStats:
                iconResource = R.drawable.ic_unsubsribed;
                break;
            case linkClickStats:
                iconResource = R.drawable.ic_tap;
                break;
            case emailOpenStats:
                iconResource = R.drawable.ic_visibility;
                break;
            default:
                iconResource = 0;
                break;
        }
        return new InsetDrawable(ViewUtils.getTintedDrawable(iconResource, ViewUtils.getColor(color)), ViewUtils.dpToPx(4));
    }

    public final void updateLoading(int state) {
        // Only a null item list counts as "not yet loaded"; an empty list does not. Once
        // bindUserEvents has supplied a non-null list, the spinner stays hidden whatever the state
        // is.
        boolean showLoading = userEventAdapter.getItems() == null && state == 3;
        ViewUtils.setVisible(loadingView, showLoading);
    }

    public void bindUserEvents(List<Campaign.UserEvent> events) {
        // The items are replaced before updateLoading runs, so the spinner check sees the new
        // list.
        userEventAdapter.replaceItems(events);
        updateLoading(getState());
        // With null events, the empty message keeps its previous visibility.
        if (events != null) {
            ViewUtils.setVisible(emptyView, events.size() == 0);
        }
    }
}
