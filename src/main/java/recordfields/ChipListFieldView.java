/*
 * Shows a column value as a vertical stack of chips under the base label: one chip per list item,
 * or a single chip for a scalar value. bind empties and rebuilds the stack on every call. Phone,
 * email and link columns give each chip an end icon that passes that chip's value to FileOpener.
 * The marked flag is read only while a chip is being created, so a change made through setMarked
 * appears only after the next bind.
 */
package recordfields;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;
import app.ui.FileOpener;

import java.util.List;

public class ChipListFieldView extends BaseFieldView {

    /**
     * Receives every chip from addChip and is emptied at the start of each bind.
     */
    public final LinearLayout chipContainer = new LinearLayout(getContext());
    /**
     * Read only in addChip; when true, new chips get the yellow background.
     */
    public boolean marked = false;

    public ChipListFieldView(Context context) {
        super(context);
        chipContainer.setId(R.id.chips);
        chipContainer.setOrientation(LinearLayout.VERTICAL);
        // The container itself is tied to the parent edges without margins, so this 16dp padding
        // lines the chips up with the label. Turning off clip-to-padding lets chips draw into the
        // padded area.
        chipContainer.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        chipContainer.setClipToPadding(false);
        addView(chipContainer, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        set.clone(this);

        set.connect(chipContainer.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(chipContainer.getId(), ConstraintSet.TOP, recordfields.BaseFieldView.LABEL_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(chipContainer.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(chipContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        set.applyTo(this);
    }

    /**
     * Each of the three open helpers passes the column and the single chip's value, not the
     * column's whole value, on to FileOpener.
     */
    private void openPhone(Column column, String text, View v) {
        FileOpener.open(getContext(), column, text);
    }

    private void openEmail(Column column, String value, View v) {
        FileOpener.open(getContext(), column, value);
    }

    private void openUrl(Column column, String value, View v) {
        FileOpener.open(getContext(), column, value);
    }

    public final void addChip(Column column, String value, int bottomMargin) {
        RecordChip chip = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
        chip.setText(value);
        // Copies this view's long-click flag, which the adapter sets when it creates the view, so
        // chips respond to long presses the same way.
        chip.setLongClickable(isLongClickable());
        if (marked) {
            chip.setBackgroundColor(ViewUtils.getColor(R.color.yellow_1));
        }

        // Checks run in order: a column that is both phone and email type gets the phone icon. The
        // link branch needs both the tag and the web-url type.
        if (column.isPhoneViewType()) {
            chip.setCloseIcon(ViewUtils.getDrawable(R.drawable.ic_phone));
            chip.setCloseIconClickListener(v -> openPhone(column, value, v));
        } else if (column.isEmailViewType()) {
            chip.setCloseIcon(ViewUtils.getDrawable(R.drawable.ic_email_mini));
            chip.setCloseIconClickListener(v -> openEmail(column, value, v));
        } else if (column.isTagViewType() && column.isWebUrlViewType()) { // Link
            chip.setCloseIcon(ViewUtils.getDrawable(R.drawable.ic_url));
            chip.setCloseIconClickListener(v -> openUrl(column, value, v));
        }

        // Every chip is full width and a fixed 32dp tall.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(32));

        // The caller sets the gap below this chip; bind passes 0 for the last chip so no space is
        // left under the stack.
        layoutParams.bottomMargin = bottomMargin;

        chipContainer.addView(
                chip,
                layoutParams);
    }

    public void bind(Column column) {
        // The column label is used both as the label and as the hint text.
        bindLabel(
                column.getLabel(),
                column.getLabel(),
                column.isRequired(),
                column.isSnippet(),
                column.isUiDisabled());

        // Recycled views would otherwise keep the chips of the previous column and append the new
        // ones after them.
        chipContainer.removeAllViews();

        Object value = column.getValue();
        // The hint shows only for a null value; an empty list shows neither a hint nor any chips.
        setVisibleHint(value == null);
        if (value != null) {
            if (value instanceof List) {
                // Example: ["a", "b", "c"] gives three chips with bottom margins of 4dp, 4dp and
                // 0. A User item shows its name; any other item is cast to String, so an item of
                // another type throws ClassCastException.
                for (int i = 0; i < ((List<String>) value).size(); i++) {
                    Object item = ((List<?>) value).get(i);
                    String v = item instanceof User ? ((User) item).getName() : (String) item;
                    addChip(column, v, i < ((List<String>) value).size() - 1 ? ViewUtils.dpToPx(4) : 0);
                }
            } else {
                // A value that is not a List is a single String or, in a user column, a User.
                addChip(column, value instanceof User ? ((User) value).getName() : (String) value, 0);
            }
        }
    }

    public void setMarked(boolean checked) {
        // Chips already shown keep their background until bind rebuilds them.
        this.marked = checked;
    }
}
