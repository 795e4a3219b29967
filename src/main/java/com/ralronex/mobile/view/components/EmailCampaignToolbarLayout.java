package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.view.utils.ViewUtils;

/**
 * Header for an email campaign: a stats row fills the content area, and the type icon and name are
 * both tinted blue.
 */
public class EmailCampaignToolbarLayout extends CollapsingTypeToolbar {
    public final CampaignStatsView toolbar2;

    public EmailCampaignToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbar2 = new CampaignStatsView(getContext());
        toolbar2.setId(View.generateViewId());
        final int padding = ViewUtils.dpToPx(16);
        toolbar2.setPadding(padding, padding, padding, padding);
        addContentView(toolbar2);
        setTypeIcon(R.drawable.ic_email_campaign_mini);
        setTypeName(R.string.campaign_details);
        setTypeIconTint(R.color.palette_blue);
        setTypeNameColor(R.color.palette_blue);
    }

    @Override
    public void onTypeVisibilityChanged(boolean isVisible) {
        // The stats row fades out over 50 ms while the type label is shown, and fades back in when
        // it is hidden.
        animateAlpha(toolbar2, 50L, isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    public void bindCampaign(Campaign campaign) {
        setTitle(campaign.getName());
        // Stats are drawn against the campaign's overall total, so getTotals() must not be null
        // here.
        toolbar2.showStats(campaign);
    }
}
