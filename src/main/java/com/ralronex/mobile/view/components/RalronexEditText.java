/*
 * Extends an edit text with mention support: it styles mentions, adds a space after each inserted
 * one, and converts its content to HTML. getFormattedText escapes the text, wraps detected web
 * addresses and remaining URL spans in anchors, and replaces mention names with nh-mention spans
 * built from each person's email. The mention watcher is registered on attach and removed on
 * detach, so the space is only added while the view is attached. Person is the mention object; it
 * holds a name, avatar and email and can be written to and read from a Parcel.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;

import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.IUser;
import com.ralronex.mobile.view.components.mentions.MentionSpan;
import com.ralronex.mobile.view.components.mentions.Mentionable;
import com.ralronex.mobile.view.components.mentions.MentionsEditText;
import com.ralronex.mobile.view.components.mentions.MentionStyle;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

public class RalronexEditText extends MentionsEditText {

    /**
     * Each inserted mention is followed by a space inserted right after the mention.
     */
    public final MentionWatcher mentionWatcher = new MentionListener() {
        @Override
        public void onMentionInserted(Mentionable mentionable, String text, int start, int end) {
            getText().insert(end, " ");
        }
    };

    public RalronexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tokenizer and mention style are set once, at construction.
        configureMentions();
    }

    public final void configureMentions() {
        setTokenizer(new WordTokenizer());
        final MentionStyle style = new MentionStyle.Builder()
                .setHighlightColor(ViewUtils.getColor(R.color.black_50))
                .setOverlayColor(ViewUtils.getColor(R.color.black_on_white_3))
                .setSelectedTextColor(ViewUtils.dpToPx(4))
                .setSelectedBackground(ViewUtils.dpToPx(4))
                .build();
        setMentionSpanConfig(style);
    }

    /**
     * Three passes over the HTML-escaped text: URLs found by pattern, then existing URL spans,
     * then mention names. The span and mention passes replace every occurrence of a string, so
     * identical text elsewhere is wrapped as well; spans overlapping a found URL are skipped.
     */
    public String getFormattedText() {
        final String raw = getText().toString();
        String formatted = TextUtils.htmlEncode(raw);
        // Matching runs on the raw text, and each match and the text between matches is escaped
        // as it is written out; e.g. "a.com?x=1&y=2" is written as "a.com?x=1&amp;y=2".
        final Matcher matcher = Patterns.WEB_URL.matcher(raw);
        final StringBuilder linked = new StringBuilder();
        // This list holds the character ranges of the URLs matched here, so the span pass below
        // can skip URL spans that overlap them.
        final List<int[]> matched = new ArrayList<>();
        int last = 0;
        while (matcher.find()) {
            final String url = TextUtils.htmlEncode(matcher.group());
            // The text between the previous match and this one is escaped and copied over. The
            // match then becomes an anchor whose href and label are the same escaped URL.
            linked.append(TextUtils.htmlEncode(raw.substring(last, matcher.start())))
                    .append("<a href=\"").append(url).append("\">").append(url).append("</a>");
            matched.add(new int[]{matcher.start(), matcher.end()});
            last = matcher.end();
        }
        // The tail after the last match is escaped too, so with no matches the result is simply
        // the fully escaped text.
        formatted = linked.append(TextUtils.htmlEncode(raw.substring(last))).toString();

        Spannable spannable = getText();
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            final int spanStart = spannable.getSpanStart(span);
            final int spanEnd = spannable.getSpanEnd(span);
            // Two ranges overlap when each starts before the other ends. For example, a span over
            // 5..12 and a found URL over 10..20 overlap, so that span is skipped, while 0..5 and
            // 5..9 only touch and do not.
            if (matched.stream().anyMatch(r -> r[0] < spanEnd && spanStart < r[1])) {
                continue;
            }
            // The span's text is escaped so that it matches its escaped form in the output, and
            // the replace wraps it with the span's own URL as the href.
            String spanText = TextUtils.htmlEncode(raw.substring(
                    spannable.getSpanStart(span),
                    spannable.getSpanEnd(span)
            ));
            formatted = formatted.replace(
                    spanText,
                    "<a href=\"" + TextUtils.htmlEncode(span.getURL()) + "\">" + spanText + "</a>"
            );
        }
        for (Person person : getPersons()) {
            final String email = TextUtils.htmlEncode(person.getEmail());
            formatted = formatted.replace(
                    TextUtils.htmlEncode(person.getName()),
                    "<span nh-mention=\"@" + email + "\">@" + email + "</span>"
            );
        }
        return formatted;
    }

    public List<Person> getPersons() {
        // Each mention span in the text is mapped to its Person; the cast in toPerson fails for
        // any Mentionable that is not a Person.
        return getMentionsText().getMentions()
                .stream()
                .map(RalronexEditText::toPerson)
                .collect(Collectors.toList());
    }

    public static Person toPerson(final MentionSpan span) {
        return (Person) span.getMentionable();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach pairs with removal on detach, so a detached view holds no
        // watcher.
        addMentionWatcher(mentionWatcher);
    }

    @Override
    public void onDetachedFromWindow() {
        // The watcher is removed before the superclass detach, the reverse of the attach order.
        removeMentionWatcher(mentionWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * Mention payload: the name gives the suggestion text and the mention label, and the email is
     * what getFormattedText writes into the HTML.
     */
    public static class Person implements Mentionable {
        public final String name;
        public final String avatar;
        public final String email;

        public Person(IUser user) {
            this(user.getName(), user.getAvatar(), user.getEmail());
        }

        public Person(String name, String avatar, String email) {
            this.name = name;
            this.avatar = avatar;
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        /**
         * Reads the three strings in the order writeToParcel writes them: name, avatar, email.
         * Changing one order without the other mixes up the fields.
         */
        public Person(final Parcel in) {
            name = in.readString();
            avatar = in.readString();
            email = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeString(email);
        }

        public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
            @Override
            public Person createFromParcel(final Parcel source) {
                return new Person(source);
            }

            @Override
            public Person[] newArray(final int size) {
                return new Person[size];
            }
        };

        @Override
        public String getSuggestionText() {
            return name;
        }

        @Override
        public DeleteMode getStyle() {
            return DeleteMode.FULL_DELETE;
        }

        @Override
        public String getNameFor(NameMode mode) {
            switch (mode) {
                case PARTIAL:
                    // A multi-word name gives its first word, e.g. "Red Fox" gives "Red", while a
                    // one-word name gives an empty string.
                    final String[] names = name.split(" ");
                    return names.length > 1 ? names[0] : "";
                case FULL:
                    return name;
                default:
                    return "";
            }
        }
    }
}
