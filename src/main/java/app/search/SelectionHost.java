package app.search;

/**
 * A field editor hosted in a picker; the picker visits it to collect the picked value.
 */
public interface SelectionHost {
    void accept(FieldVisitor visitor);
}
