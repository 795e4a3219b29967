package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

/**
 * Collapsing header of a typed item (a conversation, a campaign): expanded, it shows the title
 * above the content views that subclasses add; collapsed, the toolbar shows the type (icon and
 * name) instead of the title. Subclasses fade their own views in onTypeVisibilityChanged.
 */
public abstract class CollapsingTypeToolbar extends CollapsingToolbarLayout {

    public final AppCompatTextView typeView;
    public final LinearLayout contentLayout;
    public boolean typeVisible;

    public CollapsingTypeToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The collapsed toolbar shows the type label, so the collapsed title is not drawn.
        setCollapsedTitleTextColor(Color.TRANSPARENT);

        typeView = new AppCompatTextView(getContext());
        typeView.setTextAppearance(getContext(), R.style.medium);
        typeView.setGravity(Gravity.CENTER_VERTICAL);
        typeView.setCompoundDrawablePadding(ViewUtils.dpToPx(8));
        LayoutParams typeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(56));
        typeParams.setCollapseMode(LayoutParams.COLLAPSE_MODE_PIN);
        typeParams.setMarginStart(ViewUtils.dpToPx(72));
        addView(typeView, typeParams);
        animateAlpha(typeView, 0, View.INVISIBLE);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.BOTTOM;
        contentParams.setCollapseMode(LayoutParams.COLLAPSE_MODE_PARALLAX);
        addView(contentLayout, contentParams);
        contentLayout.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateExpandedMargins());
    }

    public abstract void onTypeVisibilityChanged(boolean visible);

    public void addContentView(View view) {
        contentLayout.addView(view);
    }

    public void setTypeIcon(int drawableRes) {
        typeView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setTypeName(int stringRes) {
        typeView.setText(stringRes);
    }

    public void setTypeIconTint(int colorRes) {
        TextViewCompat.setCompoundDrawableTintList(typeView, ColorStateList.valueOf(ViewUtils.getColor2(colorRes)));
    }

    public void setTypeNameColor(int colorRes) {
        typeView.setTextColor(ViewUtils.getColor2(colorRes));
    }

    /**
     * Keeps the expanded title just above the content views.
     */
    public void updateExpandedMargins() {
        setExpandedTitleMarginBottom(contentLayout.getHeight() + ViewUtils.dpToPx(16));
    }

    /**
     * From the app bar's offset listener: past half of its range the header counts as collapsed,
     * and the type label fades in.
     */
    public void onOffsetChanged(int verticalOffset, int appBarTotalRange) {
        boolean visible = appBarTotalRange > 0 && Math.abs(verticalOffset) * 2 >= appBarTotalRange;
        if (visible != typeVisible) {
            typeVisible = visible;
            animateAlpha(typeView, 50, visible ? View.VISIBLE : View.INVISIBLE);
            onTypeVisibilityChanged(visible);
        }
    }

    /**
     * Fades the view in or out; its visibility flag stays as it is.
     */
    public final void animateAlpha(final View view, long duration, int visibility) {
        AlphaAnimation animation = visibility == View.VISIBLE ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
