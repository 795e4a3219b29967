/*
 * Matches names against the regular expression held in a PatternDescription, compiling through a
 * per-instance cache of up to 100 patterns.
 */
package app.matching;

import app.pattern.PatternDescription;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexMatcher implements PatternMatcher {
    public final PatternCache cache;

    public RegexMatcher() {
        cache = new PatternCache(100);
    }

    public static PatternMatcher create() {
        return new RegexMatcher();
    }

    /**
     * The match must start at the beginning of path; a full match returns true and a prefix-only
     * match returns less. For example, pattern "ab" against "abc" finds a prefix but not a full
     * match, so it returns less.
     */
    public static boolean matchPattern(CharSequence path, Pattern pattern, boolean less) {
        Matcher grep1 = pattern.matcher(path);
        if (!grep1.lookingAt())
            return false;
        if (grep1.matches())
            return true;
        return less;
    }

    @Override
    public boolean matches(CharSequence name, PatternDescription rootPattern, boolean less) {
        String currentRegularExpression = rootPattern.getPattern();
        // An empty expression never matches, whatever the flag says.
        if (currentRegularExpression.length() == 0)
            return false;
        Pattern pattern = cache.getPattern(currentRegularExpression);
        return matchPattern(name, pattern, less);
    }
}
