/*
 * Lists the fields touched by a record creation or update event as a vertical stack of labelled
 * RecordChips inside the base card container. For an update, each chip shows the field's new
 * value, with a label that may quote the old value. For other event types, it shows the field's
 * value under the bare column label. Values go through a shared column chip formatter, except null
 * values and empty lists, which show the empty placeholder string.
 */
package app.ui.items;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.Field;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.chips.RecordChip;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.List;

import app.formatters.CellFormatter;
import app.ui.model.ChipContent;
import app.formatters.ColumnChipFormatter;

public class RecordUpdateView extends BaseEventCardView {

    public static final CellFormatter<Column, Object> COLUMN_FORMATTER = new ColumnChipFormatter();
    public final LinearLayout fieldsLayout;

    public RecordUpdateView(Context context) {
        super(context);
        fieldsLayout = new LinearLayout(context);
        fieldsLayout.setId(View.generateViewId());
        fieldsLayout.setOrientation(LinearLayout.VERTICAL);
        addToContainer(fieldsLayout, 12, 12);
    }

    public void bind(Event event) {
        super.bind(event, false);

        // Chips are rebuilt from scratch on each bind, so a reused card never shows fields from an
        // earlier event.
        fieldsLayout.removeAllViews();

        boolean isUpdate = event.getType() == EventType.RECORD_UPDATED;

        for (int i = 0; i < event.getFields().size(); i++) {
            Field field = event.getFields().get(i);
            Column column = field.getColumn();
            // i counts all fields, not the chips shown, so the 4dp top margin below goes to every
            // shown chip except one at index 0.
            if (column == null) continue;

            String fieldLabel = getFieldLabel(event.getType(), field);
            RecordChip fieldView = new RecordChip(getContext());
            fieldView.setLabel(fieldLabel.toString());

            // RECORD_UPDATED shows the new value, and every other type shows getValue.
            Object value = isUpdate ? field.getNewValue() : field.getValue();

            // Missing or empty values are shown as an "empty" placeholder chip
            ChipContent content;
            if (value == null || (value instanceof List && ((List) value).isEmpty())) {
                content = new ChipContent();
                content.text = ViewUtils.getString(R.string.empty);
            } else {
                content = COLUMN_FORMATTER.format(column, value, "—");
            }
            fieldView.bindChipModel(content);

            fieldsLayout.addView(fieldView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Each chip after index 0 gets 4dp of space above it.
            if (i > 0) {
                ((LinearLayout.LayoutParams) fieldView.getLayoutParams()).topMargin = ViewUtils.dpToPx(4);
            }
        }
    }

    /**
     * For updates, the label uses label_update_record_1 with the column label and the formatted
     * old value when the old value is a non-empty list. Otherwise it uses label_update_record_2. Other
     * event types get the bare column label.
     */
    public final String getFieldLabel(EventType eventType, Field field) {
        if (eventType == EventType.RECORD_UPDATED) {
            Column column = field.getColumn();
            Object value = field.getOldValue();
            // Only a non-empty List old value is quoted. A plain non-list old value, such as a
            // single string, falls through to label_update_record_2.
            if (value != null && value instanceof List && !((List) value).isEmpty()) {
                String oldValStr = formatValue(column, value);
                return ViewUtils.getFormattedString(R.string.label_update_record_1, field.getColumn().getLabel(), oldValStr);
            }
            return ViewUtils.getFormattedString(R.string.label_update_record_2, field.getColumn().getLabel());
        }

        return field.getColumn().getLabel();
    }

    /**
     * For lists, tags, phones and emails are joined with commas, users are joined by name, a
     * folder link gives only the first record's view name, and any other list uses its toString. A
     * single user shows its name, and any other value goes to column.getValueForView. For example,
     * the tags [a, b] become "a,b" with no space.
     */
    public final String formatValue(Column column, Object value) {
        if (value instanceof List) {
            List valueList = ((List) value);
            if (column.isTagViewType() || column.isPhoneViewType() || column.isEmailViewType()) {
                return TextUtils.join(",", valueList);
            }

            if (column.isUserViewType()) {
                StringBuilder list = new StringBuilder();
                for (int i = 0; i < valueList.size(); i++) {
                    list.append(((User) valueList.get(i)).getName());
                    // A comma follows every name except the last, so two users A and B give "A,B"
                    // with no trailing comma.
                    if (i < valueList.size() - 1) {
                        list.append(",");
                    }
                }
                return list.toString();
            }

            if (column.isFolderLinkViewType()) {
                return ((Record) valueList.get(0)).getViewName();
            }

            return String.valueOf(value);
        }

        if (column.isUserViewType()) {
            return ((User) value).getName();
        }
        return column.getValueForView(value);
    }
}
