package recordfields;

import android.content.Context;

/**
 * Chip list for values picked from a lookup (users, tags); the picker opens on a tap of the row.
 */
public class LookupFieldView extends ChipListFieldView {

    public LookupFieldView(Context context) {
        super(context);
    }
}
