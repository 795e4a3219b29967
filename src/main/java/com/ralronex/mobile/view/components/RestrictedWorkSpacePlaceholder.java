/*
 * Extends the placeholder with a plan button and a message under the child at index 1, then lays
 * all three out with a ConstraintSet. From the bottom up, the button sits 40dp above the parent's
 * bottom, the message 20dp above the button, and the child sits between the parent's top and the
 * message; each is inset 40dp from both sides. The button opens a web page in WebActivity titled
 * with the plan string, and ignores clicks that come within a second of the previous one.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.button.MaterialButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.activity.WebActivity;
import com.ralronex.mobile.view.utils.ViewUtils;

public class RestrictedWorkSpacePlaceholder extends PlaceholderView {
    public RestrictedWorkSpacePlaceholder(Context context,
                                          AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestrictedWorkSpacePlaceholder(Context context,
                                          AttributeSet attrs,
                                          int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RestrictedWorkSpacePlaceholder(Context context,
                                          AttributeSet attrs,
                                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Relies on the superclass constructor having added at least two children; the child at
        // index 1 is the one constrained below.
        var externalTitleLayout = getChildAt(1);

        var pickPlanButton = new MaterialButton(getContext());
        // Generated ids let the ConstraintSet refer to views created in code.
        pickPlanButton.setId(View.generateViewId());
        pickPlanButton.setBackgroundTintList(ColorStateList.valueOf(ViewUtils.getColor(R.color.main_blue)));
        pickPlanButton.setMinHeight(ViewUtils.dpToPx(48));
        pickPlanButton.setText(R.string.pick_the_plan);
        pickPlanButton.setAllCaps(true);
        pickPlanButton.setTextAppearance(getContext(), R.style.bold);
        pickPlanButton.setTextSize(14f);
        pickPlanButton.setTextColor(ViewUtils.getColor(R.color.white));
        pickPlanButton.setOnClickListener(new View.OnClickListener() {
            // Time of the previous click, updated on every click including ignored ones, so taps
            // closer than a second apart keep being ignored until a one-second gap occurs.
            public long lastClickTime = 0L;

            @Override
            public void onClick(View view) {
                // ignore repeated clicks within a second
                if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000L) {
                    getContext().startActivity(WebActivity.createWebIntent(
                            getContext(),
                            ViewUtils.getString(R.string.pick_the_plan),
                            "https://crm-vendor.example/pricing"
                    ));
                }
                lastClickTime = System.currentTimeMillis();
            }
        });
        // Width 0 means match-constraint, so the width comes from the start and end connections
        // below.
        addView(pickPlanButton, new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));

        var planMessageView = new AppCompatTextView(getContext());
        planMessageView.setId(View.generateViewId());
        planMessageView.setText(R.string.subscription_expired_message2);
        planMessageView.setTextAppearance(getContext(), R.style.medium);
        planMessageView.setTextSize(12f);
        planMessageView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(planMessageView, new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));

        var cs = new ConstraintSet();
        // Cloned after both addView calls, so the set already includes the new views.
        cs.clone(this);

        // With its top pinned to the parent and its bottom to the message's top, the child is
        // placed in the space above the message.
        cs.constrainWidth(externalTitleLayout.getId(), ConstraintSet.MATCH_CONSTRAINT);
        cs.connect(externalTitleLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        cs.connect(externalTitleLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(40));
        cs.connect(externalTitleLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(40));
        cs.connect(externalTitleLayout.getId(), ConstraintSet.BOTTOM, planMessageView.getId(), ConstraintSet.TOP);

        cs.connect(pickPlanButton.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(40));
        cs.connect(pickPlanButton.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(40));
        cs.connect(pickPlanButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(40));

        cs.connect(planMessageView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(40));
        cs.connect(planMessageView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(40));
        // Anchored to the button's top, the message moves with it when the button's height
        // changes.
        cs.connect(planMessageView.getId(), ConstraintSet.BOTTOM, pickPlanButton.getId(), ConstraintSet.TOP, ViewUtils.dpToPx(20));

        // applyTo replaces this layout's constraints with the set, including the connections made
        // above.
        cs.applyTo(this);
    }
}
