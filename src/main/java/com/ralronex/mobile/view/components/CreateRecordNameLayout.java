/*
 * Lets the user enter a record name in a horizontal row of one or two Material text fields.
 * addDefaultNameField or addNameField builds single-field mode, and addFirstAndLastNameFields
 * builds first and last fields side by side. One of them must run before the getters, error
 * setters, setName or setFullName. Each field is a TextInputLayout around an edit text from
 * createEditText. Focus changes swap between the floating hint and the placeholder. Helper text
 * set by applyError acts as the error, adds a bullet to the hint and swaps the background, and
 * typing clears it. In single-field mode lastNameLayout stays null.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

public class CreateRecordNameLayout extends LinearLayout {
    public String firstNameHint;
    public String lastNameHint;
    /**
     * Colour, width and style are set only in addFirstAndLastNameFields, the mode in which marking
     * draws lines.
     */
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean isMarked = false;
    public TextInputLayout firstNameLayout;
    public TextInputLayout lastNameLayout;

    public CreateRecordNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addDefaultNameField() {
        addNameField(ViewUtils.getString(R.string.name));
    }

    public void addNameField(String hint) {
        firstNameHint = hint;
        firstNameLayout = createInputLayout(hint);
        firstNameLayout.setId(View.generateViewId());
        // A width of 0 with weight 1 makes the single field fill the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(firstNameLayout, params);
        firstNameLayout.requestFocus();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isMarked) {
            float lineY = firstNameLayout.getMeasuredHeight() - ViewUtils.dpToPx(12);
            canvas.drawLine(firstNameLayout.getLeft(), lineY, (firstNameLayout.getMeasuredWidth() - ViewUtils.dpToPx(16)), lineY, linePaint);
            canvas.drawLine(lastNameLayout.getLeft(), lineY, (lastNameLayout.getLeft() + lastNameLayout.getMeasuredWidth() - ViewUtils.dpToPx(16)), lineY, linePaint);
        }
    }

    public void addFirstAndLastNameFields() {
        firstNameHint = ViewUtils.getString(R.string.first_name);
        firstNameLayout = createInputLayout(firstNameHint);
        // Found by the fixed text_input id that createEditText gives each edit text; the Next
        // action lets the keyboard move on from the first name.
        TextInputEditText editText = firstNameLayout.findViewById(R.id.text_input);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        firstNameLayout.setId(View.generateViewId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.rightMargin = ViewUtils.dpToPx(4);
        addView(firstNameLayout, params);

        lastNameHint = ViewUtils.getString(R.string.last_name);
        lastNameLayout = createInputLayout(lastNameHint);
        lastNameLayout.setId(View.generateViewId());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.weight = 1;
        params2.leftMargin = ViewUtils.dpToPx(4);
        // Each half has weight 1, and the 4dp inner margins add up to an 8dp gap between the two
        // fields.
        addView(lastNameLayout, new LinearLayout.LayoutParams(params2));
        firstNameLayout.requestFocus();
        linePaint.setColor(ViewUtils.getColor(R.color.yellow));
        linePaint.setStrokeWidth(ViewUtils.dpToPx(2));
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public final TextInputEditText createEditText(String hint) {
        TextInputEditText editText = new TextInputEditText(getContext());
        editText.setId(R.id.text_input);
        editText.setTextAppearance(getContext(), R.style.medium);
        editText.setTextSize(20);
        editText.setSingleLine();
        // Suggestions are turned off for name entry.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setHintTextColor(ViewUtils.getColor(R.color.black_on_white_20));
        // The hint is captured so focus handling and error clearing can rebuild it for this field.
        editText.setOnFocusChangeListener((view, hasFocus) -> onHintFocusChange(hint, editText, view, hasFocus));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The grandparent is the enclosing TextInputLayout, because TextInputLayout keeps
                // its edit text inside an inner frame.
                TextInputLayout parent = (TextInputLayout) editText.getParent().getParent();
                // Typing into a field that shows an error clears it by passing a null error, which
                // restores the plain hint and the normal background.
                if (!TextUtils.isEmpty(parent.getHelperText())) {
                    applyFieldState(CreateRecordNameLayout.this, parent, null, hint);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setBackgroundResource(R.drawable.create_record_name_layout);
        return editText;
    }

    private void onHintFocusChange(String hintText, TextInputEditText editText, View view, boolean hasFocus) {
        // Focus removes the floating hint and shows the text as a placeholder instead. On blur the
        // hint returns only if the field is empty, so it never covers typed text.
        TextInputLayout inputLayout = (TextInputLayout) view.getParent().getParent();
        if (hasFocus) {
            inputLayout.setHint(null);
            inputLayout.setPlaceholderText(buildHint(inputLayout, hintText));
        } else {
            inputLayout.setHint(TextUtils.isEmpty(editText.getText()) ? buildHint(inputLayout, hintText) : null);
            inputLayout.setPlaceholderText(null);
        }
    }

    public final TextInputLayout createInputLayout(String hint) {
        TextInputLayout inputLayout = new TextInputLayout(getContext());
        inputLayout.setId(generateViewId());
        inputLayout.setHelperTextEnabled(true);
        inputLayout.setHelperTextTextAppearance(R.style.helper_text);
        inputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);
        inputLayout.setHintAnimationEnabled(false);
        inputLayout.setErrorIconDrawable(null);
        inputLayout.setHint(hint);
        // Hint and placeholder start equal; onHintFocusChange then keeps only one of them set.
        inputLayout.setPlaceholderText(hint);
        inputLayout.setPlaceholderTextAppearance(R.style.placeholder_text);
        inputLayout.setDefaultHintTextColor(ColorStateList.valueOf(ViewUtils.getColor(R.color.black_on_white_20)));
        inputLayout.addView(createEditText(hint), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return inputLayout;
    }

    public String getFirstName() {
        // An empty field gives null, not an empty string; the text is not trimmed.
        return !TextUtils.isEmpty(firstNameLayout.getEditText().getText()) ? firstNameLayout.getEditText().getText().toString() : null;
    }

    public String getLastName() {
        return (lastNameLayout != null && !TextUtils.isEmpty(lastNameLayout.getEditText().getText())) ? lastNameLayout.getEditText().getText().toString() : null;
    }

    public String getName() {
        String firstName = getFirstName();
        String lastName = getLastName();
        // Joins with one space when both are present, otherwise returns whichever is non-empty,
        // otherwise null; "Ann" and an empty last name give "Ann".
        return !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) ? firstName + " " + lastName :
                !TextUtils.isEmpty(firstName) ? firstName :
                        !TextUtils.isEmpty(lastName) ? lastName : null;
    }

    public final CharSequence buildHint(TextInputLayout inputLayout, String hintText) {
        if (TextUtils.isEmpty(inputLayout.getHelperText())) {
            return hintText;
        }
        // A field with helper text gets a red bullet after its hint
        String markedHint = hintText + " \u2022";
        SpannableStringBuilder builder = new SpannableStringBuilder(markedHint);
        // The span covers only the bullet; for hint "Name" the string "Name •" has length 6, so it
        // runs from 5 to 6.
        builder.setSpan(new ForegroundColorSpan(ViewUtils.getColor(R.color.main_red)), markedHint.length() - 1, markedHint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void clearInputs() {
        ViewUtils.clearFocusAndHideKeyboard(firstNameLayout.getEditText());
        if (lastNameLayout != null) {
            ViewUtils.clearFocusAndHideKeyboard(lastNameLayout.getEditText());
        }
    }

    public final boolean isFirstNameFocused() {
        return firstNameLayout.getEditText().isFocused();
    }

    public boolean hasInputFocus() {
        return isFirstNameFocused() || isLastNameFocused();
    }

    public final boolean isLastNameFocused() {
        return lastNameLayout != null && lastNameLayout.getEditText().isFocused();
    }

    public final void applyError(TextInputLayout inputLayout, String error, String hint) {
        // The helper text is the error; null or empty clears it. It is set before buildHint so the
        // bullet matches the new error.
        inputLayout.setHelperText(error);
        CharSequence newHint = buildHint(inputLayout, hint);
        inputLayout.setPlaceholderText(newHint);
        // The hint is shown only when the field is unfocused and empty, the same rule
        // onHintFocusChange applies.
        inputLayout.setHint(inputLayout.getEditText().hasFocus() || !TextUtils.isEmpty(inputLayout.getEditText().getText()) ? null : newHint);
        inputLayout.getEditText().setBackgroundResource(TextUtils.isEmpty(error) ? R.drawable.create_record_name_layout : R.drawable.create_record_name_layout_error);
        inputLayout.setHelperTextTextAppearance(R.style.helper_text);
    }

    /**
     * A static bridge so the TextWatcher in createEditText can reach applyError on the layout that
     * owns the field.
     */
    public static void applyFieldState(CreateRecordNameLayout layout, TextInputLayout inputLayout, String error, String hint) {
        layout.applyError(inputLayout, error, hint);
    }

    public void setFirstNameError(String error) {
        applyError(firstNameLayout, error, firstNameHint);
    }

    public void setFullName(String name) {
        // Splits on single spaces. "Ann Lee" fills both fields, "Ann Marie Lee" gives Ann and Lee,
        // and one word sets nothing. It needs two-field mode.
        String[] firstAndLast = name.split(" ");
        if (firstAndLast.length >= 2) {
            firstNameLayout.getEditText().setText(firstAndLast[0]);
            lastNameLayout.getEditText().setText(firstAndLast[firstAndLast.length - 1]);
            // Focusing the last field and then the first makes the last field lose focus again, so
            // onHintFocusChange drops its hint now that it holds text, and focus ends on the first
            // name.
            lastNameLayout.requestFocus();
            firstNameLayout.requestFocus();
        }
    }

    public void setLastNameError(String error) {
        applyError(lastNameLayout, error, lastNameHint);
    }

    public void setMarked(boolean marked) {
        isMarked = marked;
    }

    public void setName(String name) {
        // Fills only the first field, even in two-field mode.
        firstNameLayout.getEditText().setText(name);
    }
}
