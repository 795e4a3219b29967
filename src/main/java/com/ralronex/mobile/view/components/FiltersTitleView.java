/*
 * Turns EditTextLayout into a single-line title editor with a pencil icon after the preview text.
 * The constructor restyles the preview and edit views that the superclass created. It then
 * rebuilds the preview's horizontal constraints as a packed chain with the icon, so the icon
 * follows the end of the text. toggleEditor hides the icon while editing and shows it again
 * afterwards, and setIconVisible can force either state.
 */
package com.ralronex.mobile.view.components;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.END;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class FiltersTitleView extends EditTextLayout {

    public AppCompatImageView pencilIcon;

    public FiltersTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pencilIcon = new AppCompatImageView(context);
        pencilIcon.setId(View.generateViewId());
        pencilIcon.setImageResource(R.drawable.ic_pen);
        addView(pencilIcon);

        setLineSpacing(0.0f);
        // Both views are found by id among the children the superclass constructor has already
        // added.
        final AppCompatTextView previewView = findViewById(R.id.edit_preview);
        previewView.setIncludeFontPadding(false);
        previewView.setSingleLine();
        previewView.setEllipsize(TextUtils.TruncateAt.END);

        final RalronexEditText editTextView = findViewById(R.id.edit_text);
        editTextView.setSingleLine();

        final ConstraintSet cs = new ConstraintSet();
        cs.clone(this);
        // Clearing drops the preview's inherited constraints before the chain is built.
        cs.clear(previewView.getId());
        cs.constrainWidth(previewView.getId(), ConstraintSet.WRAP_CONTENT);
        cs.setMargin(previewView.getId(), END, 4);
        // Wrap-content with constrained width lets a long title shrink to the room beside the icon
        // and ellipsize, instead of pushing the icon out.
        cs.constrainedWidth(previewView.getId(), true);
        cs.createHorizontalChain(
                0,
                1,
                0,
                2,
                new int[] {previewView.getId(), pencilIcon.getId()},
                null,
                ConstraintSet.CHAIN_PACKED
        );
        // Bias 0 on the chain head packs the text and icon against the start edge.
        cs.setHorizontalBias(previewView.getId(), 0.0f);
        cs.setMargin(pencilIcon.getId(), END, ViewUtils.dpToPx(16));
        // Tying the icon's top and bottom to the preview centres it on the text line.
        cs.connect(pencilIcon.getId(), TOP, previewView.getId(), TOP);
        cs.connect(pencilIcon.getId(), BOTTOM, previewView.getId(), BOTTOM);
        cs.applyTo(this);
    }

    public void setIconVisible(boolean isVisible) {
        ViewUtils.setVisible(pencilIcon, isVisible);
    }

    @Override
    public void toggleEditor() {
        super.toggleEditor();
        // This runs after the superclass has toggled, so isEditing already reports the new mode.
        ViewUtils.setVisible(pencilIcon, !isEditing());
    }
}
