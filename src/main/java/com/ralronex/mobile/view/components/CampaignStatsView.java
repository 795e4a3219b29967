/*
 * Shows one chip per campaign statistic, rebuilding the whole group on each showStats call.
 * Email-open stats show their raw total, and every other stat shows a percentage that the stat
 * computes against the campaign's overall total.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.Stats;
import com.ralronex.mobile.view.components.chips.RecordChip;

public class CampaignStatsView extends StatsChipGroup {

    public CampaignStatsView(Context context) {
        this(context, null);
    }

    public CampaignStatsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampaignStatsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showStats(Campaign campaign) {
        // Clearing first makes repeated calls replace the chips rather than append to them. One
        // style object is shared by every chip in the pass.
        removeAllViews();
        RecordChip.Style style = new RecordChip.Style();
        for (Stats.Stat stat : campaign.getStats().list) {
            View chip;
            if (stat.statName == Stats.StatName.emailOpenStats) {
                chip = createStatChip(getStatIcon(stat.statName), String.valueOf(stat.total), style);
            } else {
                // The campaign-wide total is the base for every percentage, so all non-email chips
                // measure against the same denominator.
                int progress = stat.getProgress(campaign.getTotals().getTotal());
                chip = createStatChip(getStatIcon(stat.statName), progress + "%", style);
            }
            addView(chip);
        }
    }
}
