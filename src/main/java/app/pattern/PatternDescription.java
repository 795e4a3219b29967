package app.pattern;

/**
 * Holds the regular expression a name is matched against.
 */
public interface PatternDescription {
    String getPattern();
}
