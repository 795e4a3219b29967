/*
 * Switches between a read-only preview text and an editor with Save and Cancel buttons, built from
 * the edit_text_layout resource. The edit view's visibility is the only mode state: isEditing
 * reads it, and showPreview and showEditor return early when already in the requested mode.
 * setTexts stores the edit and preview texts, and showEditor reapplies them, so the editor opens
 * from the last stored value. The save and cancel listeners are kept in fields and set on the
 * buttons again on attach. Done on the keyboard runs the save listener.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.PaletteColors;

public class EditTextLayout extends ConstraintLayout {
    public final AppCompatTextView previewView;
    public final RalronexEditText editView;
    public final AppCompatButton cancelButton;
    public final AppCompatButton saveButton;
    /**
     * The last values passed to setTexts; showEditor writes them back into the views, replacing
     * any text typed since.
     */
    public CharSequence text;
    public CharSequence previewText;
    public View.OnClickListener saveListener;
    public View.OnClickListener cancelListener;

    public EditTextLayout(Context context) {
        this(context, null);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(getContext(), R.layout.edit_text_layout, this);
        previewView = findViewById(R.id.edit_preview);
        // Makes link spans in the preview clickable.
        previewView.setMovementMethod(LinkMovementMethod.getInstance());
        editView = findViewById(R.id.edit_text);
        cancelButton = findViewById(R.id.cancel);
        saveButton = findViewById(R.id.save);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EditTextLayout);

            // Styleable index 0 is the text appearance, defaulting to regular; index 1 is the line
            // spacing multiplier, where -1 means not set.
            setTextAppearance(attributes.getResourceId(0, R.style.regular));
            float lineSpacing = attributes.getFloat(1, -1);
            if (lineSpacing != -1) {
                setLineSpacing(lineSpacing);
            }

            attributes.recycle();
        }
        // Done runs the save listener with saveButton as its view and consumes the event; other
        // actions, or Done with no listener, are left to the default handling. A later
        // setOnEditorActionListener call replaces this.
        setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && saveListener != null) {
                saveListener.onClick(saveButton);
                return true;
            }
            return false;
        });
        // Skips this container's own drawing; the child views still draw.
        setWillNotDraw(true);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editView.addTextChangedListener(watcher);
    }

    public void showPreview() {
        if (!isEditing())
            return;

        // The keyboard is hidden before the editor is hidden.
        ViewUtils.clearFocusAndHideKeyboard(editView);
        ViewUtils.setVisible(previewView, true);
        ViewUtils.setVisible(editView, false);
        ViewUtils.setVisible(cancelButton, false);
        ViewUtils.setVisible(saveButton, false);
    }

    public void showEditor(boolean showButtons) {
        if (isEditing())
            return;

        setTexts(text, previewText);

        ViewUtils.setVisible(previewView, false);
        ViewUtils.setVisible(editView, true);
        ViewUtils.setVisible(cancelButton, showButtons);
        ViewUtils.setVisible(saveButton, showButtons);

        ViewUtils.showSoftKeyboard(editView);
        // Puts the cursor at the end; five characters give selection 5, and an empty field gives
        // 0.
        editView.setSelection(getTextLength());
    }

    public void hideKeyboard() {
        ViewUtils.clearFocusAndHideKeyboard(editView);
    }

    public boolean isEditing() {
        return editView.getVisibility() == View.VISIBLE;
    }

    public void setTexts(CharSequence text, CharSequence previewText) {
        this.text = text;
        this.previewText = previewText;
        // SPANNABLE buffers keep the texts open to later span changes.
        previewView.setText(previewText, TextView.BufferType.SPANNABLE);
        editView.setText(text, TextView.BufferType.SPANNABLE);
    }

    public void toggleEditor() {
        toggleEditorWithButtons(true);
    }

    public void toggleEditorWithButtons(boolean showButtons) {
        if (isEditing()) {
            showPreview();
        } else {
            showEditor(showButtons);
        }
    }

    public Spanned getEditableText() {
        return editView.getEditableText();
    }

    public String getText() {
        // An empty editor gives null, not an empty string.
        return TextUtils.isEmpty(editView.getText()) ? null : editView.getText().toString();
    }

    public int getTextLength() {
        return TextUtils.isEmpty(editView.getText()) ? 0 : editView.getText().length();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the stored listeners on the buttons again each time the view is attached.
        setSaveClickListener(saveListener);
        setCancelClickListener(cancelListener);
    }

    public void setButtonsColor(int color) {
        int textColor = PaletteColors.toDarkColor(color);
        int stateColor = PaletteColors.toLightColor(color);

        saveButton.setTextColor(textColor);
        cancelButton.setTextColor(textColor);
        // Pressed buttons show the light tint, every other state is transparent, and the text uses
        // the dark variant.
        saveButton.setBackgroundTintList(new ColorStateList(
            new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
                new int[]{}},
            new int[]{stateColor, ViewUtils.getColor(R.color.transparent), ViewUtils.getColor(R.color.transparent)}));
        cancelButton.setBackgroundTintList(new ColorStateList(
            new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
                new int[]{}},
            new int[]{stateColor, ViewUtils.getColor(R.color.transparent), ViewUtils.getColor(R.color.transparent)}));
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
        cancelButton.setOnClickListener(listener);
    }

    public void setInputType(int type) {
        editView.setInputType(type);
    }

    public void setLineSpacing(float value) {
        previewView.setLineSpacing(0, value);
        editView.setLineSpacing(0, value);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editView.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Focus changes come from the edit view, not from this container.
        editView.setOnFocusChangeListener(listener);
    }

    public void setPreviewClickListener(OnClickListener listener) {
        // A preview click is a click on the whole container.
        setOnClickListener(listener);
    }

    public void setSaveClickListener(OnClickListener listener) {
        saveListener = listener;
        saveButton.setOnClickListener(saveListener);
    }

    public void setText(CharSequence text) {
        // The same text serves as both the edit text and the preview.
        setTexts(text, text);
    }

    public void setTextAppearance(int resId) {
        previewView.setTextAppearance(getContext(), resId);
        editView.setTextAppearance(getContext(), resId);
    }
}
