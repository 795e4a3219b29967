package cells;

/**
 * A table cell holding one value (a record's column).
 */
public class ColumnCell<T> {
    public final T data;

    public ColumnCell(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
