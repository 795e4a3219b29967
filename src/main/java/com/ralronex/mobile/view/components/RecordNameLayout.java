/*
 * Hosts a name editor of two text fields plus save and cancel buttons, and can collapse it into a
 * single full-width name field. Each field shows its hint as the floating hint when it is
 * unfocused and empty, and as placeholder text while focused. Helper text serves as the error
 * message, and buildHint adds a red bullet to the hint whenever helper text is present.
 * applyFieldState sets error, hint, placeholder and background together, and each text watcher
 * calls it to drop the error on the first edit. showFullName or showSingleName must run first,
 * since they set the hint strings the listeners read.
 */
package com.ralronex.mobile.view.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

import app.ui.PaletteColors;

public class RecordNameLayout extends ConstraintLayout {
    public final TextInputLayout firstNameLayout;
    /**
     * Hint for the first field, set by showSingleName or showFullName and null until one of them
     * runs; the focus listener, the text watcher and applyFieldState all read it from here.
     */
    public String firstNameHint;

    public final TextInputLayout lastNameLayout;
    /**
     * Set only by showFullName, so single-name mode leaves whatever value it held before.
     */
    public String lastNameHint;

    public final MaterialButton saveButton;
    public final MaterialButton cancelButton;

    public RecordNameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordNameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.record_name, this);

        firstNameLayout = findViewById(R.id.editFName);
        firstNameLayout.setDefaultHintTextColor(ColorStateList.valueOf(ViewUtils.getColor(R.color.black_on_white_20)));
        // Focus changes move the hint between the floating-hint slot and the placeholder; see
        // onFirstNameFocusChanged.
        firstNameLayout.getEditText().setOnFocusChangeListener(this::onFirstNameFocusChanged);
        firstNameLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                var firstNameLayout = RecordNameLayout.this.firstNameLayout;
                // clear the shown error once the user edits the field
                if (!TextUtils.isEmpty(firstNameLayout.getHelperText())) {
                    // Passing a null message clears the helper text first, so the buildHint call
                    // inside applyFieldState returns the plain hint without the red bullet.
                    applyFieldState(
                            firstNameLayout,
                            null,
                            firstNameHint
                    );
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        lastNameLayout = findViewById(R.id.editLName);
        lastNameLayout.setDefaultHintTextColor(ColorStateList.valueOf(ViewUtils.getColor(R.color.black_on_white_20)));
        lastNameLayout.getEditText().setOnFocusChangeListener(this::onLastNameFocusChanged);
        lastNameLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                var lastNameLayout = RecordNameLayout.this.lastNameLayout;
                // clear the shown error once the user edits the field
                if (!TextUtils.isEmpty(lastNameLayout.getHelperText())) {
                    applyFieldState(
                            lastNameLayout,
                            null,
                            lastNameHint
                    );
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
    }

    /**
     * While focused, the hint slot is cleared and the text moves to the placeholder. On blur the
     * hint returns only if the field is empty, so a filled, unfocused field shows neither. The
     * helper text present at that moment decides whether the bullet is added.
     */
    private void onFirstNameFocusChanged(View v, boolean hasFocus) {
        var firstNameLayout = this.firstNameLayout;
        var firstnameHint = this.firstNameHint;

        if (hasFocus) {
            firstNameLayout.setHint(null);
            firstNameLayout.setPlaceholderText(buildHint(
                    firstNameLayout,
                    firstnameHint
            ));
        } else {
            var ve = firstNameLayout.getEditText();
            firstNameLayout.setHint(
                        TextUtils.isEmpty(ve.getText())
                            ? buildHint(
                                firstNameLayout,
                                firstnameHint
                            )
                            : null
            );

            firstNameLayout.setPlaceholderText(null);
        }
    }

    private void onLastNameFocusChanged(View v, boolean hasFocus) {
        var lastNameLayout = this.lastNameLayout;
        var lastnameHint = this.lastNameHint;

        if (hasFocus) {
            lastNameLayout.setHint(null);
            lastNameLayout.setPlaceholderText(buildHint(
                    lastNameLayout,
                    lastnameHint
            ));
        } else {
            var ve = lastNameLayout.getEditText();
            lastNameLayout.setHint(
                    TextUtils.isEmpty(ve.getText())
                            ? buildHint(
                            lastNameLayout,
                            lastnameHint
                    )
                    : null
            );

            lastNameLayout.setPlaceholderText(null);
        }
    }

    public void showSingleName(CharSequence singleName) {
        // Uses the generic name string as the hint, replacing any first-name hint set by
        // showFullName.
        firstNameHint = ViewUtils.getString(R.string.name);

        firstNameLayout.getEditText().setText(singleName);

        //Moving focus on another edit text for definition of current edit text
        firstNameLayout.requestFocus();
        // Focusing the first field and then the last fires the first field's blur listener, so its
        // hint is rebuilt from the text just set.
        lastNameLayout.requestFocus();

        // hide the last name field, only one name input is used
        ViewUtils.setVisible(lastNameLayout, false);
        // inputs_layout holds both fields; cloning its current constraints and applying the edited
        // copy changes only the last field's visibility and the first field's percent width, here
        // 1.0 so it spans the row.
        var layout = (ConstraintLayout) findViewById(R.id.inputs_layout);
        var constraintSet = new ConstraintSet();
        constraintSet.clone(layout);

        constraintSet.setVisibility(lastNameLayout.getId(), ConstraintSet.GONE);
        constraintSet.constrainPercentWidth(firstNameLayout.getId(), 1.0f);

        constraintSet.applyTo(layout);
    }

    @SuppressLint("SetTextI18n")
    public void showFullName(CharSequence firstName, CharSequence lastName) {
        firstNameHint = ViewUtils.getString(R.string.first_name);
        lastNameHint = ViewUtils.getString(R.string.last_name);

        firstNameLayout.getEditText().setText(firstName);
        lastNameLayout.getEditText().setText(lastName);

        //Moving focus on another edit text for definition of current edit text
        firstNameLayout.requestFocus();
        // As in showSingleName, focus ends on the last field, which therefore shows its hint as
        // placeholder, while the first field's blur listener sets its floating hint.
        lastNameLayout.requestFocus();
    }

    /**
     * Example: with hint "First name" and non-empty helper text, the result is "First name •",
     * where only the final bullet character is coloured main_red; with null or empty helper text
     * the hint string is returned as is.
     */
    public final CharSequence buildHint(TextInputLayout layout, String text) {
        if (TextUtils.isEmpty(layout.getHelperText())) {
            return text;
        }

        // mark the hint with a red bullet while an error is shown
        var hint = text + " \u2022";
        var str = new SpannableStringBuilder(hint);
        str.setSpan(
                new ForegroundColorSpan(ViewUtils.getColor(R.color.main_red)),
                hint.length() - 1,
                hint.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return str;
    }

    /**
     * Single-name mode hides the last field, so this is false there; getText and
     * focusAndPlaceCursor branch on it.
     */
    public final boolean isFullNameVisible() {
        return firstNameLayout.getVisibility() == View.VISIBLE && lastNameLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * With both fields shown, an empty first field yields to a filled last field; otherwise the
     * first field gets the keyboard. The cursor goes to the end of the chosen text. Example: first
     * empty, last "Lee" puts the cursor at 3 in the last field.
     */
    public void focusAndPlaceCursor() {
        if (isFullNameVisible()) {
            if (TextUtils.isEmpty(firstNameLayout.getEditText().getText())) {
                if (TextUtils.isEmpty(lastNameLayout.getEditText().getText())) {
                    ViewUtils.showSoftKeyboard(firstNameLayout.getEditText());
                } else {
                    ViewUtils.showSoftKeyboard(lastNameLayout.getEditText());
                    lastNameLayout.getEditText().setSelection(
                            lastNameLayout.getEditText().getText().length()
                    );
                }
            } else {
                ViewUtils.showSoftKeyboard(firstNameLayout.getEditText());
                firstNameLayout.getEditText().setSelection(
                        firstNameLayout.getEditText().getText().length()
                );
            }
        } else {
            ViewUtils.showSoftKeyboard(firstNameLayout.getEditText());
            if (TextUtils.isEmpty(firstNameLayout.getEditText().getText())) {
                return;
            }

            firstNameLayout.getEditText().setSelection(
                    firstNameLayout.getEditText().getText().length()
            );
        }
    }

    public final void applyFieldState(TextInputLayout layout, String errorMessage, String hint) {
        // Must precede buildHint, which reads the helper text to decide on the bullet.
        layout.setHelperText(errorMessage);
        var str = buildHint(layout, hint);
        layout.setPlaceholderText(str);

        // The floating hint shows only when the field is unfocused and empty; otherwise the
        // placeholder carries the hint text.
        layout.setHint(
                (layout.getEditText().hasFocus() || !TextUtils.isEmpty(layout.getEditText().getText()))
                        ? null
                        : str
        );
        layout.getEditText().setBackgroundResource(TextUtils.isEmpty(errorMessage) ? R.drawable.edit_record_name_layout : R.drawable.edit_record_name_layout_error);
        layout.setHelperTextTextAppearance(R.style.helper_text);
    }

    /**
     * Returns null, never an empty string, when the editor is missing or empty, so callers only
     * need a null check.
     */
    public String getFirstName() {
        if (firstNameLayout.getEditText() == null
                || TextUtils.isEmpty(firstNameLayout.getEditText().getText())) {
            return null;
        }
        return firstNameLayout.getEditText().getText().toString();
    }

    public float getInputNameTextY() {
        // Fixed 14dp offset in pixels, which the toolbar adds to this view's y when computing the
        // expanded title margin.
        return ViewUtils.dpToPx(14);
    }

    public String getLastName() {
        if (lastNameLayout.getEditText() == null
                || TextUtils.isEmpty(lastNameLayout.getEditText().getText())) {
            return null;
        }
        return lastNameLayout.getEditText().getText().toString();
    }

    /**
     * Joins both names with one space. An empty name is dropped, and null comes back when both are
     * empty. Example: "Ann" and an empty last field give "Ann". Single-name mode returns only the
     * first field.
     */
    public String getText() {
        if (isFullNameVisible()) {
            String firstName = getFirstName();
            String lastName = getLastName();
            if (firstName == null) return lastName;
            if (lastName == null) return firstName;
            return firstName + " " + lastName;
        }
        return getFirstName();
    }

    /**
     * Both buttons get the dark shade as text colour and a background tint that is the light shade
     * only while pressed. State sets are matched in order, so the empty set at the end is the
     * fallback for any other state.
     */
    public void setButtonsColor(int primaryColor) {
        int darkColor = PaletteColors.toDarkColor(primaryColor);
        int lightColor = PaletteColors.toLightColor(primaryColor);

        saveButton.setTextColor(darkColor);
        cancelButton.setTextColor(darkColor);

        saveButton.setBackgroundTintList(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
                new int[]{}
        }, new int[]{
                lightColor,
                ViewUtils.getColor(R.color.transparent),
                ViewUtils.getColor(R.color.transparent)
        }));
        cancelButton.setBackgroundTintList(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
                new int[]{}
        }, new int[]{
                lightColor,
                ViewUtils.getColor(R.color.transparent),
                ViewUtils.getColor(R.color.transparent)
        }));
    }

    public void setFirstNameError(String errorMessage) {
        applyFieldState(firstNameLayout, errorMessage, firstNameHint);
    }

    public void setLastNameError(String errorMessage) {
        applyFieldState(lastNameLayout, errorMessage, lastNameHint);
    }

    /**
     * Single-name mode keeps its only name in the first field, so the error is shown there.
     */
    public void setNameError(String errorMessage) {
        setFirstNameError(errorMessage);
    }
}
