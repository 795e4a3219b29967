/*
 * Builds a search field from an inflated layout that holds an edit text, an optional icon and a
 * clear button, and forwards text changes and submits to a SearchView.OnQueryTextListener. The
 * text watcher shows the clear button only for non-empty text. It reports a change only when the
 * text differs from currentText, which it then updates. The clear button raises the clearing flag
 * so the watcher ignores the reset, and it reports through OnClearListener instead of the query
 * listener. An editor action hides the keyboard and submits, and a pre-IME key listener can
 * consume keys before the input method sees them.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

/**
 * In case when you need to have search view integrated into ConstraintLayout you can use '<com.ralronex.mobile.view.components.SearchViewLayout'
 * which mimic behaviour of default SearchView.
 */
public class SearchViewLayout extends ConstraintLayout {
    public final EditText editText;
    public final AppCompatImageView iconView;
    public final View clearButton;

    public OnClearListener clearCallback;

    public boolean clearing = false;
    public OnKeyListener preImeKeyListener;
    @Nullable
    public String currentText;

    @Nullable
    public SearchView.OnQueryTextListener queryTextListener;

    public interface OnClearListener {
        void onClear();
    }

    public SearchViewLayout(final Context context) {
        this(context, null);
    }

    public SearchViewLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchViewLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // ConstraintLayout constraints address views by id, so a view created without one gets a
        // generated id.
        if (getId() == View.NO_ID) {
            setId(generateViewId());
        }

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_search_layout, this, true);

        clearButton = findViewById(R.id.searchClearButton);
        editText = (EditText) findViewById(R.id.searchEditText);
        iconView = (AppCompatImageView) findViewById(R.id.iconView);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                final Editable text = editText.getText();
                // Changes made while clearing, or while the edit text is not visible, update
                // nothing, not even currentText. The next comparison then uses the last text seen
                // while the field was visible.
                if (!clearing && editText.getVisibility() == View.VISIBLE) {
                    clearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

                    if (queryTextListener != null) {
                        // Example: currentText is "ab" and the user types "c", so
                        // onQueryTextChange("abc") fires. Setting the same "abc" again from code
                        // is skipped because the texts are equal.
                        if (!TextUtils.equals(text, currentText)) {
                            queryTextListener.onQueryTextChange(text.toString());
                        }
                    }
                    currentText = text.toString();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        editText.setOnEditorActionListener(this::onEditorAction);
        clearButton.setOnClickListener(this::onClearClicked);
        // The layout draws nothing itself, so the framework can skip its onDraw; its children
        // still draw.
        setWillNotDraw(true);
    }

    public void setQueryHint(final int hintResId) {
        editText.setHint(hintResId);
    }

    /**
     * Sets literal hint text, unlike the resource-id overload above.
     */
    public void setQueryHint(final String hintResId) {
        editText.setHint(hintResId);
    }

    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Any editor action, whatever its id, hides the keyboard and attempts a submit. Returning
        // true consumes the action.
        ViewUtils.clearFocusAndHideKeyboard(getEditText());
        submitQuery();
        return true;
    }

    private void onClearClicked(View view) {
        // While clearing is set, the watcher skips the clear button, the query listener and
        // currentText. This method empties currentText, hides the button and reports through
        // clearCallback instead.
        clearing = true;
        editText.setText(null);
        // Reset to empty so that the next typed text, such as "a", differs from currentText and
        // reaches onQueryTextChange.
        currentText = "";
        clearing = false;
        clearButton.setVisibility(View.GONE);
        if (clearCallback != null) {
            clearCallback.onClear();
        }
    }

    public void setClearCallback(@Nullable OnClearListener clearCallback) {
        this.clearCallback = clearCallback;
    }

    /**
     * Unlike the clear button, this goes through the watcher. The clear button hides, and
     * onQueryTextChange("") fires if currentText was non-empty. clearCallback is not called.
     */
    public void clearText() {
        editText.setText(null);
    }

    public boolean isTextEmpty() {
        return TextUtils.isEmpty(editText.getText());
    }

    public void submitQuery() {
        final CharSequence query = editText.getText();
        // Text that is empty or only whitespace, such as "  " with a trimmed length of 0, is not
        // submitted.
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (queryTextListener != null) {
                queryTextListener.onQueryTextSubmit(query.toString());
            }
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // A listener that returns true consumes the key before the input method and normal
        // dispatch see it. Otherwise dispatch continues as usual.
        if (preImeKeyListener != null) {
            if (preImeKeyListener.onKey(this, event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setQueryTextListener(@Nullable SearchView.OnQueryTextListener queryTextListener) {
        this.queryTextListener = queryTextListener;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(final String text) {
        editText.setText(text);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // The enabled state is passed on to the edit text only.
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    /**
     * @param drawable may be null
     */
    public void setIcon(@Nullable final Drawable drawable) {
        // A null drawable hides the icon view.
        ViewUtils.setVisible(iconView, drawable != null);
        iconView.setImageDrawable(drawable);
    }

    /**
     * Icon size in pixels
     */
    public void setIconSize(final int size) {
        // Changes the existing layout params in place; requestLayout is needed for the new size to
        // be measured.
        final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        iconView.requestLayout();
    }

    public void setPreImeKeyListener(final OnKeyListener preImeKeyListener) {
        this.preImeKeyListener = preImeKeyListener;
    }
}
