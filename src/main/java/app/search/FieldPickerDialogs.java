package app.search;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.entity.FillValues;

/**
 * Opens the picker of a field's value (ModalFragment) and builds its arguments.
 */
public class FieldPickerDialogs {
    public static final String KEY_COLOR = "color";
    public static final String KEY_COLUMN = "column";
    public static final String KEY_RECORD_ID = "record_id";
    public static final String KEY_FILL_VALUES = "fill_values";

    public static Bundle createArguments(int color, Column column, String recordId, FillValues fillValues) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_COLOR, color);
        bundle.putParcelable(KEY_COLUMN, column);
        bundle.putString(KEY_RECORD_ID, recordId);
        bundle.putParcelable(KEY_FILL_VALUES, fillValues);
        return bundle;
    }

    /**
     * The listener gets the colour the picker was opened with and the picked value. Pickers that
     * are not drop-downs open expanded.
     */
    public static void show(FragmentManager fragmentManager, String recordId, int color, Column column, FillValues fillValues, ValueListener listener) {
        ModalFragment dialog = new ModalFragment();
        dialog.setArguments(createArguments(color, column, recordId, fillValues));
        if (!column.isDropDownViewType()) {
            dialog.setExpanded(true);
        }
        dialog.setOnResultListener(value -> listener.onValuePicked(color, value));
        dialog.show(fragmentManager, ModalFragment.class.getName());
    }

    public interface ValueListener {
        void onValuePicked(int color, Object value);
    }
}
