package app.search;

/**
 * A field editor: its value as edited, and whether that differs from the value it was bound with.
 */
public interface EditableFieldView {
    boolean isChanged();

    Object getValue();
}
