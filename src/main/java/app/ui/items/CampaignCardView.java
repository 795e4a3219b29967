/*
 * Builds a campaign card entirely in code: a rounded, raised, clickable card with a
 * ConstraintLayout holding a status icon, a single-line title, a creation date, a chip row, an
 * owner chip and a statistics view, plus a "more" button placed on the card itself at its
 * bottom-right corner. The constructor creates each child and gives it an id, then positions the
 * container's children with one ConstraintSet. bind fills every view from a Campaign, using
 * stateIconRes for the icon and buildChips for the chip row. bind clears the chip row first, so
 * the same card can be bound again to another campaign.
 */
package app.ui.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.chip.ChipGroup;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.view.components.CampaignStatsView;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.util.DateFormatter;

import app.ui.model.ChipContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each child view is created once in the constructor and kept in a public final field, so bind
 * only changes content and visibility, never structure.
 */
public class CampaignCardView extends CardView {

    public final AppCompatTextView titleView;
    public final AppCompatTextView dateView;
    public final ChipGroup chipGroup;
    public final RecordChip ownerChip;
    public final CampaignStatsView statisticChip;
    public final AppCompatTextView moreButton;
    public final AppCompatImageView statusIcon;

    public CampaignCardView(Context context) {
        this(context, null);
    }

    public CampaignCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Child views must all be added to the container before the ConstraintSet clones it further
     * down, because the clone reads the children it finds at that moment.
     */
    public CampaignCardView(Context context, AttributeSet attributeSet, int defAttrStyle) {
        super(context, attributeSet, defAttrStyle);

        setClickable(true);
        setRadius(ViewUtils.dpToPx(4));
        setElevation(ViewUtils.dpToPx(2));
        // The ripple drawable from the theme sits in the foreground, so touch feedback draws over
        // the children and not hidden behind them.
        setForeground(ViewUtils.getThemeAttrDrawable(context,
                android.R.attr.selectableItemBackground));

        ConstraintLayout container = new ConstraintLayout(context);
        // The container's generated id is the parent target in every constraint below, so it has
        // to exist before the set is built.
        container.setId(View.generateViewId());
        container.setWillNotDraw(true);
        // The params are FrameLayout.LayoutParams because CardView is a FrameLayout; the cast on
        // the next line works because they extend MarginLayoutParams, and it leaves 10dp of card
        // below the content.
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((MarginLayoutParams) container.getLayoutParams()).bottomMargin = ViewUtils.dpToPx(10);


        statusIcon = new AppCompatImageView(context);
        statusIcon.setId(View.generateViewId());
        container.addView(statusIcon);
        titleView = new AppCompatTextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextAppearance(getContext(), R.style.medium);
        titleView.setTextSize(14);
        titleView.setTextColor(ViewUtils.getColor(R.color.black));
        titleView.setIncludeFontPadding(false);
        // The title stays on one line and is cut with an ellipsis at the end, so a long name never
        // pushes the date out of the row.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 means match constraints: the title takes exactly the space between the icon and
        // the date and ellipsizes inside it.
        container.addView(titleView, new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateView = new AppCompatTextView(context);
        dateView.setId(View.generateViewId());
        dateView.setTextAppearance(getContext(), R.style.regular);
        dateView.setTextSize(12);
        dateView.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        container.addView(dateView);
        chipGroup = new ChipGroup(getContext());
        chipGroup.setId(View.generateViewId());
        chipGroup.setChipSpacingHorizontal(ViewUtils.dpToPx(4));
        container.addView(chipGroup);
        ownerChip = new RecordChip(getContext());
        ownerChip.setId(View.generateViewId());
        ownerChip.setLabel(ViewUtils.getString(R.string.campaign_owner));
        ownerChip.getStyle().useVerticalPadding = false;
        container.addView(ownerChip);

        statisticChip = new CampaignStatsView(getContext());
        statisticChip.setId(View.generateViewId());
        statisticChip.setLabel(ViewUtils.getString(R.string.statistic));
        container.addView(statisticChip);

        moreButton = new AppCompatTextView(getContext());
        // Unlike the other children this button gets the fixed resource id R.id.more rather than a
        // generated one, so it can be looked up by that id.
        moreButton.setId(R.id.more);
        ViewUtils.setIconWord(moreButton, ViewUtils.getDrawable(R.drawable.ic_more), ViewUtils.getString(R.string.more), false);
        TextViewCompat.setCompoundDrawableTintList(moreButton, ColorStateList.valueOf(ViewUtils.getColor(R.color.black_on_white_20)));
        moreButton.setBackgroundResource(ViewUtils.resolveThemeAttrResId(context,
                android.R.attr.selectableItemBackgroundBorderless));
        moreButton.setClickable(true);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLp.rightMargin = ViewUtils.dpToPx(1);
        iconLp.bottomMargin = ViewUtils.dpToPx(8);
        iconLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The button is added to the card, not the container, so the ConstraintSet never touches
        // it; gravity pins it 1dp from the right and 8dp from the bottom, and being added last it
        // draws above the container.
        addView(moreButton, iconLp);

        final ConstraintSet constraintSet = new ConstraintSet();
        // clone copies each current child's layout params, including the title's 0 width, which is
        // why it comes after every container.addView.
        constraintSet.clone(container);
        constraintSet.connect(this.statusIcon.getId(), ConstraintSet.START, container.getId(), ConstraintSet.START, ViewUtils.dpToPx(7));
        constraintSet.connect(this.statusIcon.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(8));

        // Constraining the title's start to the icon and its end to the date puts it between the
        // two, with 4dp and 8dp gaps.
        constraintSet.connect(this.titleView.getId(), ConstraintSet.START, this.statusIcon.getId(), ConstraintSet.END, ViewUtils.dpToPx(4));
        constraintSet.connect(this.titleView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(12));
        constraintSet.connect(this.titleView.getId(), ConstraintSet.END, this.dateView.getId(), ConstraintSet.START, ViewUtils.dpToPx(8));

        constraintSet.setHorizontalBias(this.dateView.getId(), 0f);
        constraintSet.connect(this.dateView.getId(), ConstraintSet.END, container.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));
        constraintSet.connect(this.dateView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(12));

        // The chip group, owner chip and statistics view each get a start margin of 35dp, an end
        // margin of 12dp and a horizontal bias of 0, so a narrow chip sits flush left inside those
        // margins instead of centred.
        constraintSet.connect(this.chipGroup.getId(), ConstraintSet.START, container.getId(), ConstraintSet.START, ViewUtils.dpToPx(35));
        // The chip group hangs 6dp below the status icon, not below the title.
        constraintSet.connect(this.chipGroup.getId(), ConstraintSet.TOP, this.statusIcon.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(6));
        constraintSet.connect(this.chipGroup.getId(), ConstraintSet.END, container.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));
        constraintSet.setHorizontalBias(this.chipGroup.getId(), 0f);

        constraintSet.connect(this.ownerChip.getId(), ConstraintSet.START, container.getId(), ConstraintSet.START, ViewUtils.dpToPx(35));
        // The owner chip and then the statistics view each sit 8dp below the view above them, so
        // their order on screen follows this chain.
        constraintSet.connect(this.ownerChip.getId(), ConstraintSet.TOP, this.chipGroup.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        constraintSet.connect(this.ownerChip.getId(), ConstraintSet.END, container.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));
        constraintSet.setHorizontalBias(this.ownerChip.getId(), 0f);

        constraintSet.connect(this.statisticChip.getId(), ConstraintSet.START, container.getId(), ConstraintSet.START, ViewUtils.dpToPx(35));
        constraintSet.connect(this.statisticChip.getId(), ConstraintSet.TOP, this.ownerChip.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(8));
        constraintSet.connect(this.statisticChip.getId(), ConstraintSet.END, container.getId(), ConstraintSet.END, ViewUtils.dpToPx(12));
        constraintSet.setHorizontalBias(this.statisticChip.getId(), 0f);

        // applyTo writes the constraints back into the children's layout params; nothing above
        // takes effect until this call.
        constraintSet.applyTo(container);
    }

    /**
     * campaign.getOwner() is dereferenced without a check, so the owner must be non-null.
     */
    public void bind(Campaign campaign) {
        statusIcon.setImageResource(stateIconRes(campaign.getState()));
        titleView.setText(campaign.getName());
        dateView.setText(DateFormatter.format(campaign.getCreated()));
        // Clearing first keeps chips from an earlier bind from piling up when the card is reused.
        chipGroup.removeAllViews();
        for (RecordChip chip : buildChips(campaign)) {
            chipGroup.addView(chip);
        }
        ChipContent content = new ChipContent();
        content.text = campaign.getOwner().getName();
        content.iconKeys = Collections.singletonList(campaign.getOwner().getAvatarUrl());
        // The placeholder drawable goes with the avatar URL in the chip model.
        content.icon = ViewUtils.getDrawable(R.drawable.ic_avatar_placeholder_with_border);
        ownerChip.bindChipModel(content);
        // Statistics show only for SENDING or COMPLETED; every other state hides the view.
        boolean visible = campaign.getState() == Campaign.State.SENDING || campaign.getState() == Campaign.State.COMPLETED;
        ViewUtils.setVisible(statisticChip, visible);
        statisticChip.showStats(campaign);
    }

    /**
     * The first chip always shows the capitalized state, and at most one more is added: COMPOSING
     * adds a chip with the current step and the step count formatted through R.string.steps, and
     * SCHEDULED adds a chip with the scheduled date and a date icon. For example, a PAUSED
     * campaign gives one chip and a SCHEDULED one gives two.
     */
    @SuppressLint("DefaultLocale")
    public final List<RecordChip> buildChips(Campaign campaign) {
        List<RecordChip> chips = new ArrayList<>();

        RecordChip state = new RecordChip(getContext());
        state.setText(Campaign.State.capitalize(campaign.getState()));
        chips.add(state);

        RecordChip chip;
        String text;
        if (campaign.getState() == Campaign.State.COMPOSING) {
            chip = new RecordChip(getContext());
            text = ViewUtils.getFormattedString(R.string.steps, campaign.getCurrentStep(campaign.getStep()),
                    campaign.getStepCount());
        } else if (campaign.getState() == Campaign.State.SCHEDULED) {
            chip = new RecordChip(getContext());
            chip.setLeftIcon(ViewUtils.getDrawable(R.drawable.ic_date));
            text = DateFormatter.format(campaign.getScheduled());
        } else {
            // Returning here is required because chip and text are unassigned in the other states,
            // and Java would reject their use below.
            return chips;
        }
        chip.setText(text);
        chips.add(chip);

        return chips;
    }

    /**
     * COMPLETED shares the default branch, so any state not listed also gets the completed icon; a
     * null state throws NullPointerException at the enum switch.
     */
    public final int stateIconRes(Campaign.State state) {
        switch (state) {
            case SCHEDULED:
                return R.drawable.ic_scheduled_mini_filled;
            case COMPOSING:
                return R.drawable.ic_composing_mini_filled;
            case FAILED:
                return R.drawable.ic_failed_mini_filled;
            case PAUSED:
                return R.drawable.ic_paused_mini_filled;
            case SENDING:
                return R.drawable.ic_sending_mini_filled;
            case COMPLETED:
            default:
                return R.drawable.ic_completed_mini_filled;
        }
    }
}
