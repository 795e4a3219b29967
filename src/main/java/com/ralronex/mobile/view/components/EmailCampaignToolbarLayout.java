/*
 * Builds the toolbar for an email campaign screen by adding a padded stats panel under the
 * collapsing type header and colouring the type icon and name blue. bindCampaign then fills in the
 * title and the stats from a Campaign. The stats panel fades out while the type row is visible and
 * fades back in when the row hides.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.view.utils.ViewUtils;

public class EmailCampaignToolbarLayout extends CollapsingTypeToolbar {
    public final CampaignStatsView statsView;

    public EmailCampaignToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        statsView = new CampaignStatsView(getContext());
        statsView.setId(View.generateViewId());
        final int padding = ViewUtils.dpToPx(16);
        statsView.setPadding(padding, padding, padding, padding);
        addContentView(statsView);
        setTypeIcon(R.drawable.ic_email_campaign_mini);
        setTypeName(R.string.campaign_details);
        setTypeIconTint(R.color.palette_blue);
        setTypeNameColor(R.color.palette_blue);
    }

    @Override
    public void onTypeVisibilityChanged(boolean isVisible) {
        // The stats panel is always the opposite of the type row: a visible type row gives hidden
        // stats. The change runs as a 50 ms alpha fade.
        animateAlpha(statsView, 50L, isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    public void bindCampaign(Campaign campaign) {
        setTitle(campaign.getName());
        statsView.showStats(campaign);
    }
}
