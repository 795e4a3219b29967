package app.adapter;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Helpers for list adapters: joining delegate arrays, moving a row, comparing column lists.
 */
public final class AdapterFactory {

    private AdapterFactory() {
    }

    /** Joins the arrays in order into one new array. */
    @SafeVarargs
    public static <T> T[] combine(T[]... arrays) {
        int size = 0;
        for (T[] array : arrays) {
            size += array.length;
        }
        T[] result = Arrays.copyOf(arrays[0], size);
        int position = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, position, arrays[i].length);
            position += arrays[i].length;
        }
        return result;
    }

    /** Takes the item at from out of the list and inserts it at to, as notifyItemMoved expects. */
    public static <T> void move(List<T> list, int from, int to) {
        list.add(to, list.remove(from));
    }

    public static boolean sameColumns(List<?> first, List<?> second) {
        return Objects.equals(first, second);
    }
}
