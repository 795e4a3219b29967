/*
 * Adapter for a record's field list that turns taps into the matching editor. onItemClick chooses
 * by the tapped view's class. Chip-list, drop-down, lookup, file and link fields open a picker
 * whose result goes to FillRequiredFieldsFragment. Text fields edit inline, with save and cancel
 * wired here. Date fields open ColumnEditor, and checkboxes flip at once through the
 * FolderViewModel. activeTextField keeps at most one text field editing. A long press copies the
 * displayed value of text and unsupported fields, and a tap on a header title expands it and
 * scrolls to the end of the list.
 */
package app.ui2;

import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.CollapsibleHeaderView;
import com.ralronex.mobile.view.components.ColumnEditor;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.fields.TextFieldView;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.lang.ref.WeakReference;

import recordfields.ChipListFieldView;
import recordfields.CheckboxFieldView;
import recordfields.DateFieldView;
import recordfields.DropDownFieldView;
import recordfields.FileFieldView;
import recordfields.LinkFieldView;
import recordfields.LookupFieldView;
import recordfields.NotSupportedFieldView;

import app.ui.items.ToggleRowView;

import app.search.EditableFieldView;
import app.search.FieldPickerDialogs;

import app.util.AnalyticsHelper;

public class FieldsAdapter extends ItemSelectorAdapter {

    public final String recordId;
    public final int mode;
    public final FolderViewModel recordEditor;
    /**
     * A weak reference, so getActivity returns null once the activity has been collected.
     */
    public WeakReference<AppCompatActivity> activityRef;
    public TextFieldView activeTextField;
    public RecyclerTouchListener.ItemTouchCallback listener;

    /**
     * By default only header_title children are clickable, which is the one id that onChildClicked
     * acts on.
     */
    public FieldsAdapter(AppCompatActivity activity, FolderViewModel recordEditor, String recordId, int mode, RecyclerView recyclerView) {
        this(activity, recordEditor, recordId, mode, recyclerView, new Integer[]{R.id.header_title});
    }

    public FieldsAdapter(AppCompatActivity activity, FolderViewModel recordEditor, String recordId, int mode, RecyclerView recyclerView, Integer[] clickableItems) {
        super(clickableItems, null);
        this.activityRef = new WeakReference<>(activity);
        this.recordEditor = recordEditor;
        this.recordId = recordId;
        this.mode = mode;
        // recyclerView is an inherited field; onChildClicked later reads its layout manager.
        this.recyclerView = recyclerView;
    }

    public AppCompatActivity getActivity() {
        return activityRef.get();
    }

    /**
     * A locked column shows a toast and stops before any editor is chosen. canEdit is false only
     * for a text field that is already editing, so a second tap on that field does nothing.
     */
    public void onItemClick(View view, int position) {
        if (getItem(position) instanceof Column) {
            Column column = (Column) getItem(position);
            if (column.isUiDisabled()) {
                Toast.makeText(view.getContext(), R.string.field_is_locked, Toast.LENGTH_LONG).show();
                return;
            }
            if (canEdit(view)) {
                if (view instanceof ChipListFieldView ||
                        view instanceof DropDownFieldView ||
                        view instanceof LookupFieldView ||
                        view instanceof FileFieldView ||
                        view instanceof LinkFieldView) {
                    FieldPickerDialogs.show(getActivity().getSupportFragmentManager(), recordId, mode, column, null,
                            (col, v) -> onFieldPicked(column, col, v));
                } else if (view instanceof TextFieldView) {
                    // The earlier field is closed through closeEditMode, not through onSaveField,
                    // so no value from it is written.
                    if (activeTextField != null && activeTextField.isEditing()) {
                        activeTextField.closeEditMode();
                    }
                    TextFieldView textFieldView = (TextFieldView) view;
                    activeTextField = textFieldView;
                    textFieldView.setSaveClickListener((v) -> {
                        onSaveField(view, column, v);
                    });
                    textFieldView.setCancelClickListener((v) -> onCancelField(view, v));
                    textFieldView.startEditing();
                } else if (view instanceof DateFieldView) {
                    ColumnEditor.show(getActivity(), recordId, column, recordEditor);
                } else if (view instanceof CheckboxFieldView) {
                    // Requires the checkbox column's value to be a non-null Boolean, because it is
                    // unboxed to be negated. The new value is written straight away without a save
                    // step.
                    recordEditor.updateColumnValue(column, recordId, !(Boolean) column.getValue());
                    AnalyticsHelper.logRecordAsync("edit_field");
                }
            }
        } else {
            // For a row that is not a Column, only a ToggleRowView tap does anything. onRetryClick
            // has an empty body here, and a subclass can override it.
            if (view instanceof ToggleRowView) {
                onRetryClick();
            }
        }
    }

    private void onFieldPicked(Column column, int mode, Object value) {
        // The mode passed on is the one reported by the picker, which is the lambda's parameter
        // and not the adapter's mode field.
        FillRequiredFieldsFragment.show3(getActivity().getSupportFragmentManager(), recordId, column, value, mode, null);
    }

    public void onRetryClick() {
    }

    private void onCancelField(View view, View v) {
        closeTextField((TextFieldView) view);
    }

    /**
     * An unchanged field is just closed. A changed, required field whose value is null shows a
     * toast and stays open for editing. Any other change is written and logged before the field
     * closes.
     */
    private void onSaveField(View view, Column column, View v) {
        Object value;
        EditableFieldView editableFieldView = (EditableFieldView) view;
        if (editableFieldView.isChanged()) {
            value = editableFieldView.getValue();
            if (column.isRequired() && value == null) {
                Toast.makeText(getActivity(), R.string.fill_required_field, Toast.LENGTH_LONG).show();
                return;
            }

            recordEditor.updateColumnValue(column, recordId, value);
            AnalyticsHelper.logRecordAsync("edit_field");
        }
        closeTextField((TextFieldView) view);
    }

    /**
     * Clearing both listeners stops the lambdas, which capture the column, from firing if the view
     * is reused.
     */
    public final void closeTextField(TextFieldView view) {
        view.closeEditMode();
        view.setSaveClickListener(null);
        view.setCancelClickListener(null);
    }

    public boolean canEdit(View view) {
        if (view instanceof TextFieldView) return !((TextFieldView) view).isEditing();
        return true;
    }

    @Override
    public RecyclerTouchListener.ItemTouchCallback getCallback() {
        // Created on first use and then reused, so every caller gets the same callback object.
        if (listener == null) {
            listener = new RecyclerTouchListener.ItemTouchCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    FieldsAdapter.this.onItemClick(view, position);
                }

                @Override
                public void onItemLongPress(View view, int position, MotionEvent event) {
                    if (itemAt(FieldsAdapter.this, position) instanceof Column) {
                        Column column = (Column) itemAtForClick(FieldsAdapter.this, position);

                        if (view instanceof TextFieldView || view instanceof NotSupportedFieldView) {
                            // An empty display text gives no haptic feedback and no clipboard
                            // copy.
                            String text = column.getValueForView(column.getValue());

                            if (!TextUtils.isEmpty(text)) {
                                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                                ViewUtils.copyToClipboard(text);
                            }
                        }
                    }
                }
            };
        }
        return listener;
    }

    public static Object itemAt(FieldsAdapter self, int position) {
        return self.getItem(position);
    }

    public static Object itemAtForClick(FieldsAdapter self, int position) {
        return self.getItem(position);
    }

    @Override
    public void onChildClicked(View parent, View view, int position) {
        if (view.getId() == R.id.header_title) {
            ((CollapsibleHeaderView) parent).setExpanded(true);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The scroll is posted 200 ms later instead of run now, so it happens after the expand
            // has been handled.
            recyclerView.postDelayed(() -> scrollToHeader(manager), 200L);
        }
    }

    private void scrollToHeader(LinearLayoutManager manager) {
        // The item count is read when the delayed scroll runs, and the last item is placed at the
        // top of the view with offset 0.
        manager.scrollToPositionWithOffset(recyclerView.getLayoutManager().getItemCount() - 1, 0);
    }
}
