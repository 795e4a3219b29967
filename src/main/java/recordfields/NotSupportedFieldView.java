/*
 * Fallback row for columns with no dedicated view: the label, with a full-width text line below it
 * holding the column's view text for its value. The hint shows only when the value is null.
 */
package recordfields;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.utils.ViewUtils;

public class NotSupportedFieldView extends BaseFieldView {

    /**
     * Laid out with width 0 between the 16dp side margins, so long text wraps within the row.
     */
    public final AppCompatTextView textView = new AppCompatTextView(getContext());

    public NotSupportedFieldView(Context context) {
        super(context);

        textView.setId(android.R.id.text1);
        textView.setTextAppearance(getContext(), R.style.ItemFieldRecord);
        addView(textView, new ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        int margin = ViewUtils.dpToPx(16);
        set.connect(textView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        set.connect(textView.getId(), ConstraintSet.TOP, recordfields.BaseFieldView.LABEL_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(textView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin);
        set.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        set.applyTo(this);
    }

    public void bind(Column column) {
        bindLabel(
                column.getLabel(),
                column.getLabel(),
                column.isRequired(),
                column.isSnippet(),
                column.isUiDisabled());

        setVisibleHint(column.getValue() == null);
        // Clearing first keeps a recycled view from showing the previous column's text when the
        // new value is null.
        textView.setText("");
        if (column.getValue() != null) {
            textView.setText(column.getValueForView(column.getValue()));
        }
    }
}
