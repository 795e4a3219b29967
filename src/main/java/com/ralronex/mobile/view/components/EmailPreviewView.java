package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DateFormatter;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.CampaignTemplate;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.items.ItemWebView;

/**
 * Preview of a campaign email: subject line, sender header and HTML body, all filled from one
 * template.
 */
public class EmailPreviewView extends ExpandableHeaderLayout {
    public AppCompatTextView subjectView;
    public BaseMessageHeaderView headerView;
    public ItemWebView contentView;

    public EmailPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EmailPreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Works only after onFinishInflate has run, since the child fields are null until then. The
     * header date is the moment of binding, not any date taken from the template.
     */
    public void bindTemplate(CampaignTemplate template) {
        subjectView.setText(template.getSubject());
        final User from = template.getFrom();
        headerView.bindHeader(
                from.getAvatar(),
                from.getName(),
                DateFormatter.format(System.currentTimeMillis())
        );
        contentView.loadHtml(template.getHtml());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout; if one is missing, findViewById gives null
        // and bindTemplate throws.
        subjectView = findViewById(R.id.subject);
        headerView = findViewById(R.id.email_header);
        contentView = findViewById(R.id.content);
    }
}
