/*
 * Replaces the Toolbar's built-in title with its own single-line, ellipsized text view inside a
 * horizontal container child. ensureTitleView creates both lazily; the constructor and the title
 * accessors call it first, so the view exists before use. The setTitle overloads and getTitle go
 * through that view, and gravity, start drawable, text appearance and click listener apply to it
 * as well.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class CustomTitleToolbar extends Toolbar {
    /**
     * Read when the container is created; later changes go through setTitleGravity.
     */
    public int titleGravity = Gravity.LEFT;
    public AppCompatTextView titleView;
    public LinearLayout titleContainer;

    public CustomTitleToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CustomTitleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ensureTitleView();
    }

    public void setTitleAppearance(int appearance) {
        ensureTitleView();
        titleView.setTextAppearance(getContext(), appearance);
    }

    @Override
    public void setTitle(int resId) {
        // The resource is resolved to a string and handed to the CharSequence overload, so both
        // land in the custom view.
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        ensureTitleView();
        titleView.setText(title);
    }

    @Override
    public CharSequence getTitle() {
        ensureTitleView();
        // Returns a String copy, so any spans in the title are dropped.
        return titleView.getText().toString();
    }

    public void setTitleDrawable(int resId, int drawablePadding) {
        if (titleView != null) {
            titleView.setCompoundDrawablePadding(drawablePadding);
            // The resource is placed as the start drawable at its intrinsic size.
            titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    public void clearTitleDrawables() {
        if (titleView != null) {
            titleView.setCompoundDrawablePadding(0);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setTitleGravity(int gravity) {
        titleGravity = gravity;
        ((Toolbar.LayoutParams) titleContainer.getLayoutParams()).gravity = gravity;
    }

    public void ensureTitleView() {
        // The null check makes repeated calls reuse the first container and title view.
        if (titleContainer == null) {
            titleContainer = new LinearLayout(getContext());
            titleContainer.setOrientation(LinearLayout.HORIZONTAL);
            ActionBar.LayoutParams layoutParams =
                    new Toolbar.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = titleGravity;
            titleContainer.setLayoutParams(layoutParams);
            addView(titleContainer);
            titleView = new AppCompatTextView(getContext());
            titleView.setId(android.R.id.title);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setGravity(titleGravity);
            // Limits the title to the screen width minus 48dp and 96dp; at 3 px per dp a 1080px
            // screen leaves 1080 - 144 - 288 = 648px.
            titleView.setMaxWidth(getContext().getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(48) - ViewUtils.dpToPx(96));
            titleView.setTextAppearance(getContext(), R.style.ToolbarTitle);
            titleContainer.addView(titleView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }


    public void setTitleClickListener(View.OnClickListener clickListener) {
        titleView.setOnClickListener(clickListener);
    }
}
