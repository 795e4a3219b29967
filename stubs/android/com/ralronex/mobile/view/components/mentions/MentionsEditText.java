// Stand-in for the mentions library's MentionsEditText: an edit text that finds the word being
// typed at the cursor with its Tokenizer (Spyglass's WordTokenizer), hands it to the
// QueryTokenReceiver, and puts chosen Mentionables in the text as MentionSpans.
package com.ralronex.mobile.view.components.mentions;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;

import java.util.ArrayList;
import java.util.List;

import mentions.QueryToken;
import mentions.QueryTokenReceiver;
import mentions.SuggestionsVisibilityManager;

public class MentionsEditText extends AppCompatEditText {

    public Tokenizer tokenizer;
    public MentionStyle mentionStyle;
    public QueryTokenReceiver queryTokenReceiver;
    public SuggestionsVisibilityManager suggestionsVisibilityManager;
    public final List<MentionWatcher> mentionWatchers = new ArrayList<>();
    /** True while insertMention edits the text, so the edit is not taken for typing. */
    public boolean inserting;

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                return new MentionsEditable(source);
            }
        });
        setText(getText());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!inserting) onQueryChanged();
            }
        });
    }

    public void setTokenizer(Tokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setMentionSpanConfig(MentionStyle style) {
        this.mentionStyle = style;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver receiver) {
        this.queryTokenReceiver = receiver;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager manager) {
        this.suggestionsVisibilityManager = manager;
    }

    public void addMentionWatcher(MentionWatcher watcher) {
        if (!mentionWatchers.contains(watcher)) mentionWatchers.add(watcher);
    }

    public void removeMentionWatcher(MentionWatcher watcher) {
        mentionWatchers.remove(watcher);
    }

    public MentionsEditable getMentionsText() {
        Editable text = getText();
        return text instanceof MentionsEditable ? (MentionsEditable) text : new MentionsEditable(text);
    }

    /** Start and end of the token at the cursor, or null when there is none or it lies in a mention. */
    public int[] findToken() {
        Editable text = getText();
        int cursor = getSelectionStart();
        if (tokenizer == null || text == null || cursor < 0) return null;
        int start = tokenizer.findTokenStart(text, cursor);
        int end = tokenizer.findTokenEnd(text, cursor);
        if (start < 0 || start >= end || !tokenizer.isValidMention(text, start, end)) return null;
        if (text.getSpans(start, end, MentionSpan.class).length > 0) return null;
        return new int[]{start, end};
    }

    /** Sends the token at the cursor to the receiver, or hides the suggestions when there is none. */
    public void onQueryChanged() {
        int[] token = findToken();
        if (token != null && queryTokenReceiver != null) {
            String word = getText().subSequence(token[0], token[1]).toString();
            char first = word.charAt(0);
            queryTokenReceiver.onQueryReceived(new QueryToken(word, tokenizer.isExplicitChar(first) ? first : 0));
        } else if (token == null && suggestionsVisibilityManager != null) {
            suggestionsVisibilityManager.setSuggestionsVisible(false);
        }
    }

    /** Replaces the token at the cursor (or inserts at the cursor) with the mention's full name. */
    public void insertMention(Mentionable mentionable) {
        Editable text = getText();
        int[] token = findToken();
        int start = token != null ? token[0] : Math.max(getSelectionStart(), 0);
        int end = token != null ? token[1] : start;
        String name = mentionable.getNameFor(Mentionable.NameMode.FULL);
        MentionSpan span = mentionStyle != null ? new MentionSpan(mentionable, mentionStyle) : new MentionSpan(mentionable);
        inserting = true;
        text.replace(start, end, name);
        text.setSpan(span, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + name.length());
        inserting = false;
        if (suggestionsVisibilityManager != null) suggestionsVisibilityManager.setSuggestionsVisible(false);
        for (MentionWatcher watcher : new ArrayList<>(mentionWatchers)) {
            watcher.onMentionInserted(mentionable, name, start, start + name.length());
        }
    }

    public interface MentionWatcher {
        void onMentionInserted(Mentionable mentionable, String text, int start, int end);
    }

    /** A MentionWatcher whose callbacks do nothing until overridden. */
    public static class MentionListener implements MentionWatcher {
        @Override
        public void onMentionInserted(Mentionable mentionable, String text, int start, int end) {
        }
    }
}
