/*
 * Shows a due date as two chips side by side under the label: one for the date and one for the
 * time of a millisecond value. Both chips turn red when Task reports the value overdue and black
 * otherwise. Clicks on either chip go to a static handler with an empty body. bind sets
 * visibility, text and colour from the value, then secondsMode overrides the time chip's text with
 * the all-day string.
 */
package recordfields;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

public class DueDateFieldView extends BaseFieldView {

    /**
     * Both colours are resolved once, when the class loads, and shared by all instances.
     */
    public static int blackColor = ViewUtils.getColor(R.color.black);
    public static int redColor = ViewUtils.getColor(R.color.main_red);

    public final RecordChip dueDateChip = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
    public static void onDueDateClick(View view) {
        // Clicks on the date chip do nothing
    }

    public final RecordChip dueTimeChip;
    public static void onDueTimeClick(View view) {
        // Clicks on the time chip do nothing
    }

    public DueDateFieldView(Context context) {
        super(context);

        dueDateChip.setId(R.id.due_date);
        dueDateChip.setOnClickListener(v -> onDueDateClick(v));
        // Added with its id already set so ConstraintSet.clone can read it.
        addView(dueDateChip, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(32)));

        dueTimeChip = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
        dueTimeChip.setId(R.id.due_date_time);
        dueTimeChip.setOnClickListener(v -> onDueTimeClick(v));
        addView(dueTimeChip, new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ViewUtils.dpToPx(32)));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        int margin = ViewUtils.dpToPx(16);
        // The date chip has no end constraint, so it sits against the start margin at its wrapped
        // width.
        set.connect(dueDateChip.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin);
        set.connect(dueDateChip.getId(), ConstraintSet.TOP, recordfields.BaseFieldView.LABEL_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(dueDateChip.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));

        // The time chip starts 4dp after the date chip's end, so the pair reads left to right from
        // the start edge.
        set.connect(dueTimeChip.getId(), ConstraintSet.START, dueDateChip.getId(), ConstraintSet.END, ViewUtils.dpToPx(4));
        set.connect(dueTimeChip.getId(), ConstraintSet.TOP, recordfields.BaseFieldView.LABEL_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(dueTimeChip.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        set.applyTo(this);
    }

    public void bind(Column column, boolean secondsMode) {
        bindLabel(
                column.getLabel(),
                column.getLabel(),
                column.isRequired(),
                column.isSnippet(),
                column.isUiDisabled());

        setVisibleHint(column.getValue() == null);

        // Both chips are shown or hidden together, and always the opposite of the hint.
        ViewUtils.setVisible(dueDateChip, column.getValue() != null);
        ViewUtils.setVisible(dueTimeChip, column.getValue() != null);

        if (column.getValue() != null) {
            // The value must be a Long; a value of another type throws ClassCastException.
            dueDateChip.setText(Task.getDueDateFormat((Long) column.getValue()));
            dueTimeChip.setText(Task.getDueTimeFormat((Long) column.getValue()));
            // Both branches set a colour, so a recycled view never keeps the red of an earlier
            // overdue value.
            if (Task.isOverDue((Long) column.getValue())) {
                dueDateChip.setTextColor(redColor);
                dueTimeChip.setTextColor(redColor);
            }
            else {
                dueDateChip.setTextColor(blackColor);
                dueTimeChip.setTextColor(blackColor);
            }
        }
        // Runs after the value text is set so it takes precedence. It also runs for a null value,
        // when the time chip is hidden.
        if (secondsMode) {
            dueTimeChip.setText(ViewUtils.getString(R.string.all_day));
        }
    }

}
