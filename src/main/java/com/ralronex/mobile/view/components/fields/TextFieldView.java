/*
 * Shows a labelled column value that switches between a read-only preview and an inline editor
 * held by an EditTextLayout. The value field holds the committed value, while getValue parses
 * whatever is typed now, and isChanged compares the two. setColumn must run before any display,
 * preview or parse call, since those read the column for its view type and formatting. The editor
 * opens through setEditMode or toggleEditMode and closes through closeEditMode, on focus loss when
 * auto-close is on, or on detach.
 */
package com.ralronex.mobile.view.components.fields;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.EditTextLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Objects;

import recordfields.BaseFieldView;

import app.search.EditableFieldView;

public class TextFieldView extends BaseFieldView implements EditableFieldView {

    /**
     * The base view's record label, used as the editor's top anchor and to place the marked
     * underline.
     */
    public final View labelView2;
    public final EditTextLayout editLayout;
    public final AppCompatTextView previewView;
    public boolean autoCloseEditMode;
    public Column column;
    public boolean editMode = true;
    public final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean marked = false;
    /**
     * Committed value; texts and the hint are built from it rather than from what is typed.
     */
    public Object value;

    public TextFieldView(Context context) {
        this(context, null);
    }

    public TextFieldView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        labelView2 = findViewById(R.id.record_label);
        editLayout = new EditTextLayout(getContext());
        // Set before the ConstraintSet below, which places the layout by this id.
        editLayout.setId(R.id.edit_layout);
        editLayout.setOnFocusChangeListener(this::onEditFocusChanged);
        addView(editLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT));
        previewView = editLayout.findViewById(R.id.edit_preview);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(editLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(16));
        // Sits 4dp under the label and 12dp above the bottom, with 16dp start inset.
        constraintSet.connect(editLayout.getId(), ConstraintSet.TOP, labelView2.getId(), ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        constraintSet.connect(editLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(editLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        constraintSet.applyTo(this);
        // Yellow 2dp stroke used only by dispatchDraw while the field is marked.
        dividerPaint.setColor(ViewUtils.getColor(R.color.yellow));
        dividerPaint.setStrokeWidth(ViewUtils.dpToPx(2));
        dividerPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Runs only on focus loss with auto-close on; when editMode is false the typed text is first
     * parsed into value and both texts refreshed.
     */
    private void onEditFocusChanged(View v, boolean hasFocus) {
        if (hasFocus || !autoCloseEditMode) {
            return;
        }
        if (!editMode) {
            value = getValue();
            CharSequence displayText = getDisplayText(value);
            setVisibleHint(TextUtils.isEmpty(displayText));
            editLayout.setTexts(displayText, getPreviewText(value));
        }
        closeEditMode();
    }

    /**
     * The label is passed as both label and hint, and a column that is not multi-line gives a
     * single-line preview; input types other than number, email and web are left unchanged.
     */
    public void setColumn(Column column) {
        this.column = column;
        setFieldValues(column.getLabel(), column.getLabel(), column.isRequired(),
                column.isSnippet(), column.isUiDisabled(), !column.isMultiLine(), column.getValue());
        if (column.isNumberViewType()) {
            editLayout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (column.isEmailViewType()) {
            editLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (column.isWebViewType()) {
            editLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
        }
    }

    public void setColumnWithColor(Column column, int buttonsColor) {
        setColumn(column);
        editLayout.setButtonsColor(buttonsColor);
    }

    /**
     * An empty display text, including for a null value, shows the hint instead.
     */
    public final void setFieldValues(CharSequence label, String hint, boolean required, boolean chipEnabled,
                                     boolean uiDisabled, boolean singleLine, Object value) {
        bindLabel(label, hint, required, chipEnabled, uiDisabled);
        this.value = value;
        previewView.setSingleLine(singleLine);
        // Ellipsis is cleared for multi-line so long text wraps in full.
        previewView.setEllipsize(singleLine ? TextUtils.TruncateAt.END : null);
        CharSequence displayText = getDisplayText(value);
        setVisibleHint(TextUtils.isEmpty(displayText));
        editLayout.setTexts(displayText, getPreviewText(value));
    }

    /**
     * Does nothing unless the editor is showing; the hint follows the committed value, not the
     * typed text.
     */
    public void closeEditMode() {
        if (isEditing()) {
            setVisibleHint(TextUtils.isEmpty(getDisplayText(value)));
            editLayout.toggleEditor();
        }
    }

    public void startEditing() {
        setEditMode(true);
    }

    /**
     * Acts only while the editor is hidden, loading both texts from the committed value and hiding
     * the hint before it opens.
     */
    public void setEditMode(boolean animate) {
        editMode = animate;
        if (!isEditing()) {
            editLayout.setTexts(getDisplayText(value), getPreviewText(value));
            setVisibleHint(false);
            editLayout.showEditor(animate);
        }
    }

    public CharSequence getPreviewText(Object value) {
        return column.getValueForView(value);
    }

    /**
     * For number columns a whole Double drops its fraction, so 3.0 shows as "3" while 3.5 stays
     * "3.5"; other types use their string form.
     */
    public CharSequence getDisplayText(Object value) {
        if (value != null) {
            if (column.isNumberViewType()) {
                if (value instanceof Double) {
                    Double doubleValue = (Double) value;
                    // The round-trip through long matches only values with no fractional part that
                    // fit in a long.
                    if (doubleValue == (long) (double) doubleValue) {
                        return String.format("%d", (long) (double) doubleValue);
                    }
                }
                return String.format("%s", value);
            }
            return String.valueOf(value);
        }
        return "";
    }

    public void resetEditLayout() {
        editLayout.hideKeyboard();
    }

    public boolean isEditing() {
        return editLayout.isEditing();
    }

    public void toggleEditMode() {
        toggleEditMode(true);
    }

    public void toggleEditMode(boolean animate) {
        if (isEditing()) {
            closeEditMode();
        } else {
            setEditMode(animate);
        }
    }

    @Override
    public boolean isChanged() {
        // Null-safe; typing "3" over a stored 3.0 parses to an equal Double and counts as
        // unchanged.
        return !Objects.equals(value, getValue());
    }

    @Override
    public void clearFocus() {
        super.clearFocus();

        editLayout.clearFocus();
    }

    // Underlines the preview when the field is marked
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (marked) {
            // The line spans the width minus 16dp on each side, drawn after the children so it
            // sits on top.
            float y = labelView2.getBottom() + previewView.getBottom() + ViewUtils.dpToPx(12);
            canvas.drawLine(ViewUtils.dpToPx(16), y, getMeasuredWidth() - ViewUtils.dpToPx(16), y, dividerPaint);
        }
    }

    public String getText() {
        return editLayout.getText();
    }

    @Override
    public Object getValue() {
        // Empty text gives null; number columns parse to Double, so "2.5" becomes 2.5, and
        // unparsable text yields an empty string.
        String text = editLayout.getText();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (column.isNumberViewType()) {
            try {
                return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return "";
            }
        }
        return text;
    }

    @Override
    public void onDetachedFromWindow() {
        // Returns to the preview so the field is not left mid-edit when it is reattached.
        closeEditMode();

        super.onDetachedFromWindow();
    }

    public void setAutoCloseEditMode(boolean autoCloseEditMode) {
        this.autoCloseEditMode = autoCloseEditMode;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        editLayout.setCancelClickListener(listener);
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
        // Triggers a redraw so dispatchDraw adds or removes the underline.
        invalidate();
    }

    public void setPreviewClickListener(View.OnClickListener listener) {
        editLayout.setPreviewClickListener(listener);
    }

    public void setSaveClickListener(View.OnClickListener listener) {
        editLayout.setSaveClickListener(listener);
    }
}
