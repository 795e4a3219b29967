/*
 * Hosts a comment editor with an @-mention suggestion popup placed under it, keeping the last
 * committed text so edits can be compared or discarded. The constructor adds an EditTextLayout,
 * takes its inner RalronexEditText and registers this view as that editor's query-token receiver
 * and suggestion-visibility manager. Typed mention queries reach onQueryReceived, which forwards
 * them to the QueryReceivedListener, and setMentionUsers then fills the popup and shows or hides
 * it. The text field holds the committed text: setText writes both it and the editor, cancel
 * restores it, and isUnchanged compares it with what is typed.
 */
package com.ralronex.mobile.view.components.fields;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.EditTextLayout;
import com.ralronex.mobile.view.components.RalronexEditText;
import com.ralronex.mobile.view.components.mentions.MentionsPopupLayout;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import mentions.SuggestionsVisibilityManager;

public class CommentInputTextView extends ConstraintLayout implements mentions.QueryTokenReceiver, SuggestionsVisibilityManager {

    /**
     * Found inside editLayout after that layout is added, so mention and formatting calls reach
     * the inner editor.
     */
    public final RalronexEditText editText;
    public final MentionsPopupLayout mentionsPopup;
    public QueryReceivedListener queryListener;
    /**
     * Last committed text, written only by setText; cancel restores it and isUnchanged compares
     * against it.
     */
    public CharSequence text;
    /**
     * Starts true; only setEditMode changes it.
     */
    public boolean editing = true;
    public boolean autoCloseEditMode;
    public final EditTextLayout editLayout = new EditTextLayout(getContext());

    public CommentInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The id must be set before addView and the ConstraintSet below, which refer to the layout
        // by this id.
        editLayout.setId(R.id.edit_layout);
        editLayout.setOnFocusChangeListener(this::onEditFocusChanged);
        addView(editLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT));

        // Must run after addView so the search can reach the edit text that lives inside
        // editLayout.
        editText = findViewById(R.id.edit_text);
        editText.setQueryTokenReceiver(this);
        editText.setSuggestionsVisibilityManager(this);

        mentionsPopup = new MentionsPopupLayout(getContext());
        mentionsPopup.setId(View.generateViewId());
        mentionsPopup.setInputLayout(editText);
        // This view is passed twice, once in each role it implements, along with the popup and the
        // edit layout.
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new mentions.MentionsHelper(this, mentionsPopup, this, editLayout);
        mentionsPopup.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        addView(mentionsPopup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Cloned only after both children are added, so their ids are in the set; the popup is
        // pinned below the editor and to the parent's bottom.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(editLayout.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(16));
        constraintSet.connect(editLayout.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(mentionsPopup.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(mentionsPopup.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(mentionsPopup.getId(), ConstraintSet.TOP, editLayout.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(mentionsPopup.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.applyTo(this);
    }

    /**
     * Acts only when focus is lost with auto-close on; outside edit mode it first commits the
     * typed text, then returns to the preview.
     */
    private void onEditFocusChanged(View v, boolean hasFocus) {
        if (hasFocus || !autoCloseEditMode) {
            return;
        }
        if (!editing) {
            setText(editLayout.getEditableText());
        }
        editLayout.showPreview();
    }

    public void setTextAndButtonsColor(CharSequence text, int buttonsColor) {
        setText(text);
        editLayout.setButtonsColor(buttonsColor);
    }

    /**
     * Puts back the last committed text, dropping unsaved edits, before the caller's listener
     * runs.
     */
    private void onCancelClick(View.OnClickListener listener, View v) {
        setText(text);
        listener.onClick(v);
    }

    /**
     * Null or empty lists hide the popup; any user in the list shows it.
     */
    public void setMentionUsers(List<User> mentionUsers) {
        mentionsPopup.setUsers(mentionUsers);
        setSuggestionsVisible(mentionUsers != null && mentionUsers.size() > 0);
    }

    /**
     * TextUtils.equals compares content, so an equal String and Editable count as unchanged, and
     * two nulls as well.
     */
    public boolean isUnchanged() {
        return TextUtils.equals(text, editLayout.getEditableText());
    }

    /**
     * Always enters edit mode; it never leaves it.
     */
    public void toggleEditMode() {
        setEditMode(true);
    }

    /**
     * Stores the flag read by onEditFocusChanged and shows or hides the editor and its buttons to
     * match.
     */
    public void setEditMode(boolean editing) {
        this.editing = editing;
        editLayout.toggleEditorWithButtons(editing);
    }

    @Override
    public void setSuggestionsVisible(boolean visible) {
        ViewUtils.setVisible(mentionsPopup, visible);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();

        editLayout.clearFocus();
    }

    @Override
    public boolean isSuggestionsVisible() {
        // Reports visibility from the popup itself, so it matches whatever setSuggestionsVisible
        // last set.
        return mentionsPopup.getVisibility() == View.VISIBLE;
    }

    public String getFormattedText() {
        return editText.getFormattedText();
    }

    public List<RalronexEditText.Person> getPersons() {
        return editText.getPersons();
    }

    public CharSequence getText() {
        return editLayout.getEditableText();
    }

    @Override
    public List<String> onQueryReceived(mentions.QueryToken queryToken) {
        // The listener is optional; without one the query is dropped, but the bucket list is still
        // returned.
        if (queryListener != null) {
            queryListener.onQueryReceived(queryToken.getQuery());
        }
        // Suggestions always come from a single bucket
        return Collections.singletonList("workspace_people");
    }

    @Override
    public void onDetachedFromWindow() {
        // Switches back to the preview before detaching, so the layout is not left in the editor
        // state.
        editLayout.showPreview();

        super.onDetachedFromWindow();
    }

    public void setAutoCloseEditMode(boolean autoCloseEditMode) {
        this.autoCloseEditMode = autoCloseEditMode;
    }

    public void setCancelClickListener(final View.OnClickListener listener) {
        // Wraps the listener so the committed text is restored before it runs.
        editLayout.setCancelClickListener(v -> onCancelClick(listener, v));
    }

    public void setLineSpacing(float height) {
        editLayout.setLineSpacing(height);
    }

    public void setPreviewClickListener(View.OnClickListener listener) {
        editLayout.setPreviewClickListener(listener);
    }

    public void setQueryReceivedListener(QueryReceivedListener queryListener) {
        this.queryListener = queryListener;
    }

    public void setSaveClickListener(View.OnClickListener listener) {
        editLayout.setSaveClickListener(listener);
    }

    /**
     * Updates the committed copy and the editor together, keeping isUnchanged true until the user
     * types.
     */
    public void setText(CharSequence text) {
        this.text = text;
        editLayout.setText(text);
    }

    public void setTextAppearance(int styleId) {
        editLayout.setTextAppearance(styleId);
    }

    public interface QueryReceivedListener {
        void onQueryReceived(String query);
    }
}
