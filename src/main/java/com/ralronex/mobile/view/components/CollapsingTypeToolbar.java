package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

/**
 * Collapsing header of a typed item (a conversation, an e-mail campaign): below the toolbar a row
 * with the type icon and name, then the expanded title, then the content views subclasses add.
 * Once the app bar has collapsed by at least 5% the type counts as shown in the bar, and subclasses
 * are told to hide their content (onTypeVisibilityChanged(true)); expanded again, to show it.
 */
public class CollapsingTypeToolbar extends CollapsingToolbarLayout {

    public final LinearLayout headerLayout;
    public final LinearLayout typeLayout;
    public final AppCompatImageView typeIcon;
    public final AppCompatTextView typeName;
    public final View titleSpace;
    public boolean typeVisible = false;

    public CollapsingTypeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitleEnabled(true);
        setExpandedTitleGravity(Gravity.TOP | Gravity.START);
        setExpandedTitleTextAppearance(R.style.ExpandedToolbarTitle);

        headerLayout = new LinearLayout(getContext());
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.topMargin = ViewUtils.dpToPx(56);
        headerParams.setCollapseMode(LayoutParams.COLLAPSE_MODE_PARALLAX);
        addView(headerLayout, 0, headerParams);

        typeLayout = new LinearLayout(getContext());
        typeLayout.setOrientation(LinearLayout.HORIZONTAL);
        typeLayout.setGravity(Gravity.CENTER_VERTICAL);
        typeLayout.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        headerLayout.addView(typeLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(20)));

        typeIcon = new AppCompatImageView(getContext());
        typeLayout.addView(typeIcon, new LinearLayout.LayoutParams(ViewUtils.dpToPx(16), ViewUtils.dpToPx(16)));

        typeName = new AppCompatTextView(getContext());
        typeName.setTextAppearance(getContext(), R.style.medium);
        typeName.setTextSize(12);
        typeName.setTextColor(ViewUtils.getColor(R.color.black_on_white_40));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = ViewUtils.dpToPx(6);
        typeLayout.addView(typeName, nameParams);

        // Room for the expanded title, which the layout itself draws.
        titleSpace = new View(getContext());
        headerLayout.addView(titleSpace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(48)));

        headerLayout.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateExpandedMargins());
    }

    public void addContentView(View view) {
        headerLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTypeIcon(int drawableRes) {
        typeIcon.setImageResource(drawableRes);
    }

    public void setTypeName(int stringRes) {
        typeName.setText(stringRes);
    }

    public void setTypeIconTint(int colorRes) {
        ImageViewCompat.setImageTintList(typeIcon, ColorStateList.valueOf(ViewUtils.getColor(colorRes)));
    }

    public void setTypeNameColor(int colorRes) {
        typeName.setTextColor(ViewUtils.getColor(colorRes));
    }

    /**
     * Puts the expanded title right below the type row.
     */
    public void updateExpandedMargins() {
        setExpandedTitleMarginTop(headerLayout.getTop() + titleSpace.getTop());
        setExpandedTitleMarginStart(ViewUtils.dpToPx(16));
        setExpandedTitleMarginEnd(ViewUtils.dpToPx(16));
    }

    /**
     * The requested visibility only picks the fade direction. Fill-after holds the end alpha.
     */
    public void animateAlpha(final View view, long duration, int visibility) {
        final AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    // Tells subclasses once per change whether the app bar has collapsed by at least 5%.
    public void onOffsetChanged(int verticalOffset, int appBarTotalRange) {
        boolean visible = appBarTotalRange > 0 && ((float) Math.abs(verticalOffset) / appBarTotalRange) >= 0.05f;
        if (visible != typeVisible) {
            typeVisible = visible;
            onTypeVisibilityChanged(visible);
        }
    }

    public void onTypeVisibilityChanged(boolean isVisible) {
    }
}
