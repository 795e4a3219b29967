/*
 * Shows a dialog built from a MaterialAlertDialogBuilder and paints the text of its positive,
 * negative and neutral buttons in one color.
 */
package com.ralronex.mobile.view.components;

import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class DialogColorHelper {

    public static AlertDialog showColoredDialog(MaterialAlertDialogBuilder builder, int color) {
        AlertDialog d = builder.create();
        // The dialog is shown first because AlertDialog creates its buttons only then; before
        // that, getButton returns null.
        d.show();

        Button btnPositive = d.getButton(AlertDialog.BUTTON_POSITIVE);
        if (btnPositive != null) {
            btnPositive.setTextColor(color);
        }
        Button btnNegative = d.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (btnNegative != null) {
            btnNegative.setTextColor(color);
        }
        Button btnNeutral = d.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (btnNeutral != null) {
            btnNeutral.setTextColor(color);
        }

        return d;
    }
}
