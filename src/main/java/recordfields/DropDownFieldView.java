/*
 * Shows a drop-down field as a single chip under the label. The chip text is the column's view
 * text for the value, and its background is a light colour derived from the column's preset colour
 * for that value. bind forwards to bindWithValue. Callers can also pass the label, hint and value
 * themselves, but a Column is still needed for the text and colour lookups.
 */
package recordfields;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;
import app.ui.PaletteColors;

public class DropDownFieldView extends BaseFieldView {

    public final RecordChip chip = new RecordChip(getContext(), RecordChip.Style.createBigStyle());

    public DropDownFieldView(Context context) {
        super(context);

        // Needs an id before ConstraintSet.clone, and the constraints below refer to it.
        chip.setId(android.R.id.text1);
        addView(chip, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(32)));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        int margin = ViewUtils.dpToPx(16);
        set.connect(chip.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        set.connect(chip.getId(), ConstraintSet.TOP, recordfields.BaseFieldView.LABEL_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(chip.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
        set.connect(chip.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        // A bias of 0 keeps the wrap-content chip at the start of the row.
        set.setHorizontalBias(chip.getId(), 0f);
        set.applyTo(this);
    }

    public void bind(Column column) {
        bindWithValue(column.getLabel(),
                column.getLabel(),
                column.isRequired(),
                column.isSnippet(),
                column.isUiDisabled(),
                column.getValue(),
                column);
    }

    public void bindWithValue(CharSequence label, String hint, boolean required, boolean snippet, boolean uiDisabled, Object value, Column column) {
        bindLabel(
                label,
                hint,
                required,
                snippet,
                uiDisabled);

        // The hint and the chip switch together: the hint shows for a null value, the chip for any
        // other value.
        setVisibleHint(value == null);
        ViewUtils.setVisible(chip, value != null);
        chip.setLongClickable(isLongClickable());
        Integer presetColor = column.getPresetColor(value);
        // A value with no preset colour falls back to the default light colour; otherwise the
        // preset is converted with toLightColor.
        Integer color = presetColor == null ? PaletteColors.getDefaultLightColor() : PaletteColors.toLightColor(presetColor);
        // Text and background are set even when the value is null, while the chip is hidden.
        chip.setText(column.getValueForView(value));
        chip.setBackgroundColor(color);
    }
}
