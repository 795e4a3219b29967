/*
 * Finds '@' mentions and web URLs in text and returns a spannable copy that marks them.
 * findMentions runs MENTION_PATTERN and keeps only matches whose text after the '@' is a whole
 * email address. applyMentionSpans turns each of those into a MentionSpan for a person looked up
 * in the user repository, then underlines and colors each URL match.
 */
package com.ralronex.mobile.view.components.mentions;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.RalronexEditText;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.repository.RepositoryProvider;

public class MentionHelper {

    /**
     * One '@', then a greedy run of word chars, '@', '.', '_', '+' and '-', ending in a word char.
     * The span includes the leading '@', and group 1 excludes it.
     */
    public static final Pattern MENTION_PATTERN = Pattern.compile("@{1}([\\w@._+\\-\\d]*\\w)", Pattern.MULTILINE);

    /**
     * The URL scan runs over the whole original text without skipping mention ranges, so a URL
     * span can overlap a mention span.
     */
    public static CharSequence applyMentionSpans(@NonNull CharSequence text, @ColorInt int color) {
        final SpannableString stext = new SpannableString(text);
        final List<MentionMatch> mentions = findMentions(text);
        if (!mentions.isEmpty()) {
            RalronexEditText.Person person;

            // One style is built per call and shared by every span created in the loop below.
            final MentionStyle style = new MentionStyle.Builder()
                    .setHighlightColor(ViewUtils.getColor(R.color.black_50))
                    .setOverlayColor(ViewUtils.getColor(R.color.black_on_white_3))
                    .setSelectedTextColor(ViewUtils.dpToPx(4))
                    .setSelectedBackground(ViewUtils.dpToPx(4))
                    .build();

            for (MentionMatch mention : mentions) {
                // If the repository knows the name, the Person is built from the user record.
                // Otherwise the matched name is passed as both the first and third argument.
                final User user = RepositoryProvider.getUser().getUser(mention.username);
                person =  user != null ? new RalronexEditText.Person(user)
                        : new RalronexEditText.Person(mention.username, null, mention.username);
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
                stext.setSpan(new MentionSpan(person, style), mention.start, mention.end, Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        final Matcher matcher = Patterns.WEB_URL.matcher(text);
        String url;
        while (matcher.find()) {
            url = matcher.group();
            final ViewUtils.UnderlineUrl span = new ViewUtils.UnderlineUrl(url);
            stext.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stext.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stext;
    }

    public static List<MentionMatch> findMentions(@NonNull CharSequence text) {
        final List<MentionMatch> mentions = new ArrayList<>();
        final Matcher matcher = MENTION_PATTERN.matcher(text);
        MentionMatch mention;
        while (matcher.find()) {
            mention = new MentionMatch();
            mention.start = matcher.start(0);
            mention.end = matcher.end(0);
            mention.username = matcher.group(1);
            if (!TextUtils.isEmpty(mention.username) && Patterns.EMAIL_ADDRESS.matcher(mention.username).matches()) {
                mentions.add(mention);
            }
        }
        return mentions;
    }

    /**
     * start is the offset of the '@' and end is exclusive, both in the scanned text. username is
     * the text after that '@'.
     */
    public static class MentionMatch {

        public int start, end;

        public String username;

    }

}
