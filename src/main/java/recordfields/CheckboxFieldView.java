package recordfields;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.utils.ViewUtils;

/**
 * Shows a checkbox column's value as the given button under the label; null counts as unchecked.
 * Toggling the button stores the new value in the bound column.
 */
public class CheckboxFieldView extends BaseFieldView {

    public final CompoundButton button;

    public CheckboxFieldView(Context context, CompoundButton button) {
        super(context);
        this.button = button;

        button.setId(android.R.id.checkbox);
        addView(button, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        int margin = ViewUtils.dpToPx(16);
        set.connect(button.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        set.connect(button.getId(), ConstraintSet.TOP, recordfields.BaseFieldView.LABEL_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(button.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        set.applyTo(this);
    }

    public void bind(Column column) {
        bindLabel(
                column.getLabel(),
                column.getLabel(),
                column.isRequired(),
                column.isSnippet(),
                column.isUiDisabled());

        // The listener goes on after the bound state, so binding stores nothing.
        button.setOnCheckedChangeListener(null);
        button.setChecked(Boolean.TRUE.equals(column.getValue()));
        button.setOnCheckedChangeListener((b, checked) -> column.setValue(checked));
    }
}
