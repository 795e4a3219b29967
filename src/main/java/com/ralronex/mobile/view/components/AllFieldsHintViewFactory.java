/*
 * Builds, in code, the content of a tooltip hint: a title, a description and an OK label stacked
 * in a ConstraintLayout. createView makes a new layout on every call and does not read its Builder
 * or parent arguments. All children are added first and constrained afterwards, because
 * ConstraintSet.clone only copies the children that are already in the layout.
 */
package com.ralronex.mobile.view.components;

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

public class AllFieldsHintViewFactory extends ViewCreator {
    @Override
    public View createView(Context context, Builder params, ViewGroup parent) {
        ConstraintLayout layout = new ConstraintLayout(context);

        AppCompatTextView titleView = new AppCompatTextView(context);
        // ConstraintSet addresses children by id, so every child needs a generated id before it
        // can be connected.
        titleView.setId(View.generateViewId());
        titleView.setTextAppearance(context, R.style.StatusHintTitle);
        titleView.setText(R.string.all_fields_hint_title);
        // A width of 0 means MATCH_CONSTRAINT, so the title fills the space between its 40dp start
        // and end insets and wraps its text inside that span.
        layout.addView(titleView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        AppCompatTextView descriptionView = new AppCompatTextView(context);
        descriptionView.setId(View.generateViewId());
        descriptionView.setTextAppearance(context, R.style.StatusHintDesc);
        descriptionView.setText(R.string.all_fields_hint_desc);
        layout.addView(descriptionView, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        MaterialButton buttonOk = new MaterialButton(context);
        buttonOk.setId(View.generateViewId());
        buttonOk.setText(android.R.string.ok);
        buttonOk.setTextAppearance(context, R.style.bold);
        buttonOk.setTextSize(14);
        buttonOk.setTextColor(ViewUtils.getColor(R.color.white));
        // With no background the button draws as plain white text, and setClickable(false) means
        // it does not handle taps itself, so it acts only as a label.
        buttonOk.setBackground(null);
        buttonOk.setClickable(false);
        layout.addView(buttonOk);

        ConstraintSet constraintSet = new ConstraintSet();
        // clone must come after every addView above; a child added later would get no constraints
        // from this set.
        constraintSet.clone(layout);

        constraintSet.connect(titleView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(40));
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, ViewUtils.dpToPx(16));
        constraintSet.connect(titleView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(40));

        constraintSet.connect(descriptionView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(40));
        constraintSet.connect(descriptionView.getId(), ConstraintSet.TOP, titleView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        constraintSet.connect(descriptionView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, ViewUtils.dpToPx(40));

        // Both horizontal sides are tied to the parent, which centres the button; its vertical
        // position comes only from the bottom edge, not from the description.
        constraintSet.connect(buttonOk.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(buttonOk.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(40));
        constraintSet.connect(buttonOk.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        // applyTo writes the collected constraints into the children's layout params.
        constraintSet.applyTo(layout);

        return layout;
    }
}
