/*
 * Row of chips that shows one count per statistic, each with an icon for the kind of stat.
 * setStats replaces all chips from a list, building each one through createStatChip with the icon
 * from getStatIcon.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

import app.ui.items.LabelChipGroup;

public class StatsChipGroup extends LabelChipGroup {
    public StatsChipGroup(Context context) {
        this(context, null);
    }

    public StatsChipGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatsChipGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setChipSpacingHorizontal(ViewUtils.dpToPx(4));
        // The group draws nothing of its own; only its chip children are drawn.
        setWillNotDraw(true);
    }

    /**
     * Removing all views first means repeated calls replace the chips rather than add to them.
     * There is one chip per list entry, in list order, and each chip's text is the stat's total
     * turned into a string.
     */
    public void setStats(List<Stats.Stat> stats, RecordChip.Style defaultChipStyle) {
        removeAllViews();
        for (Stats.Stat stat : stats) {
            addView(createStatChip(getStatIcon(stat.statName), String.valueOf(stat.total), defaultChipStyle));
        }
    }

    public View createStatChip(Drawable statIcon, String count, RecordChip.Style defaultChipStyle) {
        final RecordChip recordChip = new RecordChip(getContext(), defaultChipStyle);
        // Each chip gets a freshly generated id, so chips from separate calls never share an id.
        recordChip.setId(View.generateViewId());

        recordChip.setLeftIcon(statIcon);

        recordChip.setTextWithFilter(count, null);
        return recordChip;
    }

    public Drawable getStatIcon(Stats.StatName statName) {
        int iconId;
        switch (statName) {
            case bounceStats:
                iconId = R.drawable.ic_bounces;
                break;
            case emailOpenStats:
                iconId = R.drawable.ic_visibility;
                break;
            case linkClickStats:
                iconId = R.drawable.ic_tap;
                break;
            case replyStats:
                iconId = R.drawable.ic_reply_mini;
                break;
            case unsubscribeStats:
                iconId = R.drawable.ic_unsubsribed;
                break;
            // Any stat name without a case here reaches the tint call with resource id 0.
            default:
                iconId = 0;
        }
        final Drawable tintedDrawable = ViewUtils.getTintedDrawable(iconId, ViewUtils.getColor(R.color.black_on_white_40));
        // The tinted icon is wrapped with 4 dp of inset on every side, which adds space between
        // the icon and its chip edges.
        return new InsetDrawable(tintedDrawable, ViewUtils.dpToPx(4));
    }
}
