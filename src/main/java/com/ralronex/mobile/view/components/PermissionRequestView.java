/*
 * Panel with an icon, a message and a full-width tinted button, used to ask the user to grant a
 * permission. The constructor builds and constrains the children once. bind then fills in the
 * icon, the texts and the button tint and wires the button to a Runnable; it can be called again
 * to rebind.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.PaletteColors;

import com.google.android.material.button.MaterialButton;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class PermissionRequestView extends ConstraintLayout {

    public final AppCompatImageView icon;
    public final AppCompatTextView messageView;
    public final MaterialButton actionButton;

    public PermissionRequestView(Context context) {
        super(context);
        // A generated id is needed because the constraints below use getId() as the parent edge,
        // and a parent layout can connect the panel by id.
        setId(View.generateViewId());

        icon = new AppCompatImageView(context);
        icon.setId(View.generateViewId());
        addView(icon);

        messageView = new AppCompatTextView(context);
        messageView.setId(View.generateViewId());
        messageView.setTextAppearance(context, R.style.medium);
        messageView.setTextSize(14);
        messageView.setTextColor(ViewUtils.getColor(R.color.black_on_white_50));
        addView(messageView);

        actionButton = new MaterialButton(context);
        actionButton.setId(View.generateViewId());
        actionButton.setTextAppearance(context, R.style.bold);
        actionButton.setTextSize(14);
        actionButton.setTextColor(ViewUtils.getColor(R.color.white));
        // MATCH_CONSTRAINT width stretches the button between its two 16dp insets.
        addView(actionButton, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // The icon sits 16dp in from the top-start corner; the message starts 16dp after the icon,
        // on the same top line.
        constraintSet.connect(icon.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(icon.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(16));
        constraintSet.connect(messageView.getId(), ConstraintSet.START, icon.getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(messageView.getId(), ConstraintSet.TOP, getId(), ConstraintSet.TOP, ViewUtils.dpToPx(16));
        constraintSet.connect(messageView.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        // A bias of 0 keeps a short message next to the icon instead of centring it in its span.
        constraintSet.setHorizontalBias(messageView.getId(), 0);
        constraintSet.connect(actionButton.getId(), ConstraintSet.START, getId(), ConstraintSet.START, ViewUtils.dpToPx(16));
        // The button hangs below the message and is tied to the bottom, so the panel's height is
        // the message plus the button plus the margins.
        constraintSet.connect(actionButton.getId(), ConstraintSet.TOP, messageView.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));
        constraintSet.connect(actionButton.getId(), ConstraintSet.END, getId(), ConstraintSet.END, ViewUtils.dpToPx(16));
        constraintSet.connect(actionButton.getId(), ConstraintSet.BOTTOM, getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(16));

        constraintSet.applyTo(this);
        // Skips this layout's own onDraw; the children still draw.
        setWillNotDraw(true);
    }

    /**
     * The View parameter is unused; it only gives the click listener a Runnable to run.
     */
    public static void runAction(Runnable runnable, View view) {
        runnable.run();
    }

    public void bind(int iconResId, String message, String actionText, int themeColor, Runnable actionCallback) {
        icon.setImageResource(iconResId);
        messageView.setText(message);
        actionButton.setText(actionText);
        // The tint is the darkened form of the theme color from PaletteColors.toDarkColor.
        actionButton.setBackgroundTintList(ColorStateList.valueOf(PaletteColors.toDarkColor(themeColor)));
        // Each bind replaces the previous click listener.
        actionButton.setOnClickListener(v -> runAction(actionCallback, v));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
