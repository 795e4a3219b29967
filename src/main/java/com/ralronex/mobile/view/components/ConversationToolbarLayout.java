/*
 * Shows the header of a conversation event: a collapsing toolbar that, besides the type icon, type
 * name and title, holds a stats icon pinned to the top end, a stats panel, a related-record link
 * row and a 1dp divider. The constructor builds these views once. bindEvent stores the event,
 * fills every view and sets isCampaign and hasRelatedRecord. onTypeVisibilityChanged and
 * updateExpandedMargins read those flags, and the click handlers read the stored event.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.view.activity.CampaignDetailsActivity;
import com.ralronex.mobile.view.utils.ViewUtils;

import recordfields.LinkFieldView;
import app.ui.items.ActivityStatsView;
import app.ui.FileOpener;

public class ConversationToolbarLayout extends CollapsingTypeToolbar {

    public final ActivityStatsView statsView;
    public final LinkFieldView relatedRecordView;
    public final AppCompatImageView statsIcon;
    /**
     * Assigned only in bindEvent; the stats-icon click and the stats check in
     * onTypeVisibilityChanged read it.
     */
    public Event event;
    /**
     * These two flags mirror the last bound event and decide which extra views
     * onTypeVisibilityChanged touches.
     */
    public boolean isCampaign = false;
    public boolean hasRelatedRecord = false;

    public ConversationToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        statsIcon = new AppCompatImageView(getContext());
        statsIcon.setId(View.generateViewId());
        statsIcon.setImageResource(R.drawable.ic_stats);
        CollapsingToolbarLayout.LayoutParams statsIconParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statsIconParams.gravity = Gravity.END;
        // The icon sits 76dp from the top and 16dp from the end; the 64dp title end margin used
        // for campaigns leaves room for it.
        statsIconParams.topMargin = ViewUtils.dpToPx(76);
        statsIconParams.rightMargin = ViewUtils.dpToPx(16);
        addView(statsIcon, statsIconParams);
        statsIcon.setOnClickListener(this::openCampaignDetails);


        statsView = new ActivityStatsView(getContext());
        statsView.setId(View.generateViewId());
        // The stats panel, the related-record row and the divider are passed to addContentView in
        // this order.
        addContentView(statsView);

        relatedRecordView = new LinkFieldView(getContext());
        relatedRecordView.setId(View.generateViewId());
        addContentView(relatedRecordView);

        View bottomLine = new View(getContext());
        bottomLine.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_3));
        bottomLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1)));
        addContentView(bottomLine);
    }

    private void openRelatedRecord(Event event, View view) {
        // The column built from type 4 is handed to FileOpener together with the event's related
        // record; the event comes from the lambda made in bindEvent.
        Column column = Column.createFakeColumnWithType(4);
        FileOpener.open(getContext(), column, event.getRelatedRecord());
    }

    private void openCampaignDetails(View view) {
        Intent intent = CampaignDetailsActivity.createIntent(getContext(), event.getCampaignId());
        getContext().startActivity(intent);
    }

    @Override
    public void onTypeVisibilityChanged(boolean visible) {
        // The extras go INVISIBLE while the type row shows and VISIBLE when it hides, so the two
        // never show together. Views the current flags turned off are not touched, so they stay
        // hidden.
        if (visible) {
            if (isCampaign) {
                animateAlpha(statsIcon, 50, View.INVISIBLE);
            }
            if (isCampaign && event.getStats() != null) {
                animateAlpha(statsView, 50, View.INVISIBLE);
            }
            if (hasRelatedRecord) {
                animateAlpha(relatedRecordView, 50, View.INVISIBLE);
            }
        } else {
            if (isCampaign) {
                animateAlpha(statsIcon, 50, View.VISIBLE);
            }
            if (isCampaign && event.getStats() != null) {
                animateAlpha(statsView, 50, View.VISIBLE);
            }
            if (hasRelatedRecord) {
                animateAlpha(relatedRecordView, 50, View.VISIBLE);
            }
        }
    }

    @Override
    public void updateExpandedMargins() {
        super.updateExpandedMargins();
        // Campaigns reserve 64dp at the end of the expanded title and other events 16dp;
        // isCampaign reflects the last bindEvent.
        setExpandedTitleMarginEnd(ViewUtils.dpToPx(isCampaign ? 64 : 16));
    }

    public void bindEvent(Event event) {
        this.event = event;

        // Both helpers throw IllegalArgumentException for a non-chat event of any type other than
        // CAMPAIGN_EMAIL or EMAIL, before the flags and views are updated.
        setTypeIcon(typeIconFor(event));
        setTypeName(typeResFor(event));

        // Taken from the type alone, so a chat-only CAMPAIGN_EMAIL event still gets the stats
        // icon.
        isCampaign = event.getType() == EventType.CAMPAIGN_EMAIL;
        ViewUtils.setVisible(statsIcon, isCampaign);
        setTitle(titleFor(event));
        ViewUtils.setVisible(statsView, isCampaign && event.getStats() != null);
        // With no stats the view is hidden rather than rebound, so it never shows the previous
        // event's statistics.
        if (event.getStats() != null) {
            statsView.bindEvent(event);
        }

        hasRelatedRecord = (event.getRelatedRecord() != null);
        ViewUtils.setVisible(relatedRecordView, hasRelatedRecord);
        if (hasRelatedRecord) {
            relatedRecordView.bind(ViewUtils.getString(R.string.related_record), "", false, false, false,
                    event.getRelatedRecord(), view -> openRelatedRecord(event, view));
        }
    }

    public final int typeIconFor(Event event) {
        // The chat-only check comes first, so such events get the chat icon whatever their type.
        if (event.isChatOnly()) {
            return R.drawable.ic_chats_mini;
        }

        switch (event.getType()) {
            case CAMPAIGN_EMAIL:
                return R.drawable.ic_email_campaign_mini;
            case EMAIL:
                return R.drawable.ic_title_email_mini;
            default:
                throw new IllegalArgumentException("Unknown event type");
        }
    }

    public final int typeResFor(Event event) {
        if (event.isChatOnly()) {
            return R.string.chat_with;
        }

        switch (event.getType()) {
            case CAMPAIGN_EMAIL:
                return R.string.campaign;
            case EMAIL:
                return R.string.email;
            default:
                throw new IllegalArgumentException("Unknown event type");
        }
    }

    /**
     * Chat-only events use the participants' name and fall back to the "someone" string only when
     * it is null; an empty name is returned as it is.
     */
    public final String titleFor(Event event) {
        if (event.isChatOnly()) {
            String defaultText = ViewUtils.getString(R.string.someone);
            String participantsName = event.getParticipantsName();
            return participantsName != null ? participantsName : defaultText;
        } else {
            return event.getTitle();
        }
    }
}
