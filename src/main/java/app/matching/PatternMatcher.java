/*
 * Contract for checking a name against a PatternDescription, with a boolean flag whose meaning
 * each implementation defines.
 */
package app.matching;

import app.pattern.PatternDescription;

public interface PatternMatcher {
    boolean matches(CharSequence name, PatternDescription rootPattern, boolean less);
}
