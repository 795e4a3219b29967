/*
 * Adds a vertical chip container below the label that BaseFieldView provides. Each bind clears the
 * container and adds one RecordChip per value. The one-argument bind reads everything from a
 * Column and passes no click listener. The long form takes the fields directly. addChip picks the
 * chip content from the value's type and stacks the chips 4dp apart.
 */
package recordfields;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

import app.ui.PaletteColors;
import app.ui.model.ChipContent;

/**
 * Shows linked records as chips under the label: a Record gets its folder's icon and colour, any
 * other value (a record id) its text.
 */
public class LinkFieldView extends BaseFieldView {

    /**
     * Created as a field initializer, so it exists before the constructor gives it an id and adds
     * it.
     */
    public final LinearLayout chipContainer = new LinearLayout(getContext());

    public LinkFieldView(Context context) {
        super(context);
        // ConstraintSet connects views by id, so the container needs one before the connections
        // below.
        chipContainer.setId(R.id.chips);
        chipContainer.setOrientation(LinearLayout.VERTICAL);
        chipContainer.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        // A width of 0 means match-constraint, so the start and end connections below stretch the
        // container across the row.
        addView(chipContainer, new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        ConstraintSet set = new ConstraintSet();
        // Cloning copies the constraints already on this layout, including the label's, so applyTo
        // keeps them.
        set.clone(this);
        set.connect(chipContainer.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(chipContainer.getId(), ConstraintSet.TOP, recordfields.BaseFieldView.LABEL_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(4));
        set.connect(chipContainer.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(chipContainer.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ViewUtils.dpToPx(12));
        set.applyTo(this);
    }

    public void bind(Column column) {
        // The label also serves as the hint, and the null listener leaves the chips without a
        // click handler.
        bind(column.getLabel(), column.getLabel(), column.isRequired(), column.isSnippet(), column.isUiDisabled(),
                column.getValue(), null);
    }

    /**
     * value is a Record, a record id or a List of either. clickListener, if any, gets chip clicks.
     */
    public void bind(CharSequence label, String hint, boolean required, boolean snippet, boolean uiDisabled,
                     Object value, View.OnClickListener clickListener) {
        bindLabel(label, hint, required, snippet, uiDisabled);
        // Views are recycled, so without clearing, chips from an earlier value would remain next
        // to the new ones.
        chipContainer.removeAllViews();
        // Only a null value shows the hint; an empty List hides the hint and adds no chip, leaving
        // the area blank.
        setVisibleHint(value == null);
        if (value instanceof List) {
            // Each element becomes one chip in list order; a null element shows as the text
            // "null".
            for (Object item : (List<?>) value) {
                addChip(item, clickListener);
            }
        } else if (value != null) {
            addChip(value, clickListener);
        }
    }

    public final void addChip(Object value, View.OnClickListener clickListener) {
        RecordChip chip = new RecordChip(getContext(), RecordChip.Style.createBigStyle());
        // Chips copy the row's long-click setting as it stands when the chip is added.
        chip.setLongClickable(isLongClickable());
        if (value instanceof Record) {
            Record record = (Record) value;
            ChipContent content = new ChipContent();
            // One record colour gives both shades: the light one for the background and the dark
            // one for the icon tint.
            content.backgroundColor = PaletteColors.toLightColor(record.getColor());
            content.icon = ViewUtils.getTintedDrawable(Folder.getIcon(record.getIconType()), PaletteColors.toDarkColor(record.getColor()));
            content.text = record.getViewName();
            chip.bindChipModel(content);
        } else {
            // Any other value shows its String.valueOf text, so an id 42 appears as "42".
            chip.setText(String.valueOf(value));
        }
        if (clickListener != null) {
            chip.setOnClickListener(clickListener);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(32));
        // The first chip gets no top margin and each later one gets 4dp, so three chips get 0, 4
        // and 4.
        params.topMargin = chipContainer.getChildCount() > 0 ? ViewUtils.dpToPx(4) : 0;
        chipContainer.addView(chip, params);
    }
}
