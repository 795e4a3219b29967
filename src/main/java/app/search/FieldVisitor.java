package app.search;

/**
 * Visits the field editor a picker hosts.
 */
public interface FieldVisitor {
    void visit(ValueSelectorView view);
}
