/*
 * Builds a status hint view entirely in code: a title and a description from fixed string
 * resources, plus an OK label near the bottom. All three sit in a ConstraintLayout. Both texts are
 * pinned 40dp from each side and the title starts 300dp below the top, while the OK button is
 * centred horizontally 40dp above the bottom. Each call returns a new layout, and the builder and
 * parent arguments are not read.
 */
package com.ralronex.mobile.view.components;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.END;
import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;
import static androidx.constraintlayout.widget.ConstraintSet.START;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.button.MaterialButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.tooltip.Builder;
import app.tooltip.ViewCreator;

public class StatusHintFactory extends ViewCreator {

    @Override
    public View createView(Context context, Builder builder, ViewGroup parentView) {
        ConstraintLayout layout = new ConstraintLayout(context);

        AppCompatTextView bodyTitle = new AppCompatTextView(context);
        bodyTitle.setId(View.generateViewId());
        bodyTitle.setTextAppearance(context, R.style.StatusHintTitle);
        bodyTitle.setText(R.string.status_hint_title);
        // Width 0 means match constraints, so the text spans the space between the 40dp side
        // margins and wraps inside it.
        layout.addView(bodyTitle, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        AppCompatTextView bodyDesc = new AppCompatTextView(context);
        bodyDesc.setId(View.generateViewId());
        bodyDesc.setTextAppearance(context, R.style.StatusHintDesc);
        bodyDesc.setText(R.string.status_hint_desc);
        layout.addView(bodyDesc, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        MaterialButton bodyAction = new MaterialButton(context);
        bodyAction.setId(View.generateViewId());
        bodyAction.setText(android.R.string.ok);
        bodyAction.setTextAppearance(context, R.style.bold);
        bodyAction.setTextSize(14);
        bodyAction.setTextColor(ViewUtils.getColor(R.color.white));
        // With no background and clicks turned off, the OK button renders as plain white text and
        // does not consume taps itself.
        bodyAction.setBackground(null);
        bodyAction.setClickable(false);
        layout.addView(bodyAction);

        ConstraintSet set = new ConstraintSet();
        // Cloning happens after all three views are added, so their 0 widths and wrap heights
        // carry into the set.
        set.clone(layout);
        set.connect(bodyTitle.getId(), START, PARENT_ID, START, ViewUtils.dpToPx(40));
        // The title's vertical position is a fixed 300dp offset from the top, whatever the screen
        // height.
        set.connect(bodyTitle.getId(), TOP, PARENT_ID, TOP, ViewUtils.dpToPx(300));
        set.connect(bodyTitle.getId(), END, PARENT_ID, END, ViewUtils.dpToPx(40));

        set.connect(bodyDesc.getId(), START, PARENT_ID, START, ViewUtils.dpToPx(40));
        set.connect(bodyDesc.getId(), TOP, bodyTitle.getId(), BOTTOM, ViewUtils.dpToPx(4));
        set.connect(bodyDesc.getId(), END, PARENT_ID, END, ViewUtils.dpToPx(40));

        set.connect(bodyAction.getId(), START, PARENT_ID, START);
        set.connect(bodyAction.getId(), BOTTOM, PARENT_ID, BOTTOM, ViewUtils.dpToPx(40));
        set.connect(bodyAction.getId(), END, PARENT_ID, END);
        set.applyTo(layout);

        return layout;
    }
}
