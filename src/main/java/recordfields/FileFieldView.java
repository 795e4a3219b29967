package recordfields;

import android.content.Context;

/**
 * Chip list for file values; the picker opens on a tap of the row.
 */
public class FileFieldView extends ChipListFieldView {

    public FileFieldView(Context context) {
        super(context);
    }
}
