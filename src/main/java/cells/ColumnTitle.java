package cells;

/**
 * A table column header: the column's label.
 */
public class ColumnTitle {
    public final String title;

    public ColumnTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
