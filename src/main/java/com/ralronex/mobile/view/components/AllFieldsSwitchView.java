/*
 * A compound "All" toggle: a switch drawn with a custom drawable and an upper-case label side by
 * side, where a tap anywhere on the container flips the switch. Both children are made
 * non-clickable so the container's click listener receives the taps. setChecked and
 * setOnCheckedChangeListener forward to the inner switch, so the listener fires when the state
 * actually changes, whether by a tap or by code.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class AllFieldsSwitchView extends ConstraintLayout {

    /**
     * Public so callers can reach the switch directly; taps on the container are routed to it
     * through toggleSwitch.
     */
    public SwitchMaterial switchView;
    public AppCompatTextView labelView;

    public AllFieldsSwitchView(Context context) {
        this(context, null);
    }

    public AllFieldsSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.all_fields_switch_bg);

        switchView = new SwitchMaterial(context);
        switchView.setId(View.generateViewId());
        // Not clickable, so a touch on the switch reaches the container's listener instead of
        // toggling the switch a second time.
        switchView.setClickable(false);
        switchView.setFocusableInTouchMode(false);
        switchView.setBackground(null);
        // Removing thumb, track and background leaves only the all_fields_switch button drawable
        // to show the checked state.
        switchView.setThumbDrawable(null);
        switchView.setTrackDrawable(null);
        switchView.setButtonDrawable(R.drawable.all_fields_switch);
        addView(switchView);

        labelView = new AppCompatTextView(context);
        labelView.setId(View.generateViewId());
        labelView.setClickable(false);
        // Without font padding the text box is tight, so centring it against the switch's top and
        // bottom lines up the glyphs with the graphic.
        labelView.setIncludeFontPadding(false);
        labelView.setFocusableInTouchMode(false);
        labelView.setAllCaps(true);
        labelView.setText(R.string.all);
        labelView.setTextAppearance(context, R.style.bold);
        labelView.setTextSize(12);
        labelView.setTextColor(ViewUtils.getColor(R.color.black_on_white_30));
        addView(labelView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(switchView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(switchView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(switchView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        // The label is tied to the switch's top and bottom, which centres it vertically on the
        // switch, and it sits 4dp after the switch.
        constraintSet.connect(labelView.getId(), ConstraintSet.START, switchView.getId(), ConstraintSet.END, ViewUtils.dpToPx(4));
        constraintSet.connect(labelView.getId(), ConstraintSet.TOP, switchView.getId(), ConstraintSet.TOP);
        constraintSet.connect(labelView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(labelView.getId(), ConstraintSet.BOTTOM, switchView.getId(), ConstraintSet.BOTTOM);
        constraintSet.applyTo(this);

        // toggle changes the checked state, which in turn fires any listener set through
        // setOnCheckedChangeListener.
        setOnClickListener(this::toggleSwitch);
    }

    /**
     * The View parameter is unused; it only gives the method the shape of View.OnClickListener for
     * the method reference.
     */
    private void toggleSwitch(View view) {
        switchView.toggle();
    }

    public void setChecked(boolean value) {
        switchView.setChecked(value);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
