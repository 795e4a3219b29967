/*
 * Handles taps on a record's field rows and writes the chosen values back into their Column items.
 * getCallback sends item clicks to onItemClick, which picks an editor by the clicked view's type:
 * a picker dialog, inline text editing, a date picker or an in-place checkbox toggle. Dialog and
 * date results go through applyValue, which stores the value, clears the required highlight,
 * rebinds the row and then calls the onValueChanged hook. onTouch ends inline text editing when a
 * press lands outside the active field. Subclasses extend onItemClick and the empty hooks.
 */
package ralronex.view.columns;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.ColumnEditor;
import com.ralronex.mobile.view.components.fields.TextFieldView;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.entity.FillValues;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Objects;

import recordfields.LinkFieldView;
import recordfields.FileFieldView;
import recordfields.CheckboxFieldView;
import recordfields.LookupFieldView;
import recordfields.DateFieldView;
import recordfields.DropDownFieldView;
import recordfields.ChipListFieldView;

import app.ui.items.ToggleRowView;

import app.search.ModalFragment;
import app.search.FieldPickerDialogs;

public class ColumnViewHolderBase extends ItemSelectorAdapter {
    /**
     * Passed unchanged into the arguments of every fill dialog.
     */
    public final int columnIndex;
    public FillValues fillValues;
    /**
     * Created on the first getCallback call and reused afterwards.
     */
    public RecyclerTouchListener.ItemTouchCallback clickListener = null;
    /**
     * The text field in inline editing, or null; onTouch commits it and clears this.
     */
    public TextFieldView activeTextField = null;
    /**
     * Reused by onTouch so a touch does not allocate a new Rect.
     */
    public final Rect tempRect = new Rect();

    public ColumnViewHolderBase(int columnIndex, FillValues fillValues) {
        this(null, columnIndex, fillValues);
    }

    /**
     * numArr goes to the superclass; DueDateFieldHelper passes child view ids in it.
     */
    public ColumnViewHolderBase(Integer[] numArr, int columnIndex, FillValues fillValues) {
        super(numArr, null);
        this.columnIndex = columnIndex;
        this.fillValues = fillValues;
    }

    /**
     * Skips the update when the picked time equals the current Long value, so picking the same
     * date again neither rebinds the row nor calls onValueChanged.
     */
    private void setLongValueIfChanged(Column column, int position, long time) {
        if (Objects.equals(column.getValue(), Long.valueOf(time))) {
            return;
        }
        applyValue(column, position, time);
    }

    private void setObjectValue(Column column, int position, Object value) {
        applyValue(column, position, value);
    }

    @Override
    public RecyclerTouchListener.ItemTouchCallback getCallback() {
        if (this.clickListener == null) {
            this.clickListener = new RecyclerTouchListener.ItemTouchCallback() {
                @Override
                public void onItemLongPress(View view, int position, MotionEvent motionEvent) {
                }

                @Override
                public void onItemClick(View view, int position) {
                    ColumnViewHolderBase.this.onItemClick(view, position);
                }
            };
        }
        return this.clickListener;
    }

    public void onValueChanged(Column column) {
    }

    /**
     * The value is set before the rebind so the row binds the new value. The highlight is cleared
     * whatever the value, null included. setRequiredHighlight posts a payload update, and the
     * plain notifyItemChanged then asks for a full rebind.
     */
    public final void applyValue(Column column, int position, Object value) {
        column.setValue(value);
        getRecordAdapter().setRequiredHighlight(column, false);
        getRecordAdapter().notifyItemChanged(position);
        onValueChanged(column);
    }

    @Override
    public ColumnAdapter getRecordAdapter() {
        // Throws ClassCastException unless the attached adapter is a ColumnAdapter.
        return (ColumnAdapter) super.getRecordAdapter();
    }

    public void onItemClick(View view, final int position) {
        // The RecyclerView's context must be an AppCompatActivity, or this cast throws.
        AppCompatActivity appCompatActivity = (AppCompatActivity) this.recyclerView.getContext();
        Object item = getRecordAdapter().getItem(position);
        if (item instanceof Column) {
            final Column column = (Column) item;
            // A locked field only shows a toast and is not edited.
            if (column.isUiDisabled()) {
                Toast.makeText(view.getContext(), R.string.field_is_locked, Toast.LENGTH_LONG).show();
                return;
            }
            // These five field view types are all edited through the modal picker dialog.
            if ((view instanceof ChipListFieldView) || (view instanceof DropDownFieldView) || (view instanceof LookupFieldView) || (view instanceof FileFieldView) || (view instanceof LinkFieldView)) {
                ViewUtils.hideSoftKeyboard(appCompatActivity);
                openFillDialog(appCompatActivity.getSupportFragmentManager(), column, position);
                return;
            }
            if (view instanceof TextFieldView) {
                // Remembered so onTouch can commit it later; no value is written here.
                this.activeTextField = (TextFieldView) view;
                this.activeTextField.setEditMode(false);
                return;
            }
            if (view instanceof DateFieldView) {
                ViewUtils.hideSoftKeyboard(appCompatActivity);
                ColumnEditor.showDatePicker(appCompatActivity, column, time -> setLongValueIfChanged(column, position, time));
            } else if (view instanceof CheckboxFieldView) {
                ViewUtils.hideSoftKeyboard(appCompatActivity);
                // A null value counts as false, so the first tap sets true. This path skips
                // applyValue, so the required highlight and onValueChanged are not touched.
                column.setValue(Boolean.valueOf(!(column.getValue() != null ? ((Boolean) column.getValue()).booleanValue() : false)));
                getRecordAdapter().notifyItemChanged(position);
            }
        } else if (view instanceof ToggleRowView) {
            // A non-Column row only reacts when the tapped view is a ToggleRowView.
            onEmptySpaceClick();
        }
    }

    public boolean onTouch(MotionEvent motionEvent) {
        TextFieldView textFieldView = this.activeTextField;
        if (textFieldView != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            textFieldView.getGlobalVisibleRect(this.tempRect);
            // A touch outside the field being edited ends its editing.
            if (!this.tempRect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                int childAdapterPosition = this.recyclerView.getChildAdapterPosition(this.activeTextField);
                Object item = getRecordAdapter().getItem(childAdapterPosition);
                if (item instanceof Column) {
                    Column column = (Column) item;
                    // Only a changed field writes its value back; either way editing ends and the
                    // row rebinds, and like the checkbox this skips applyValue.
                    if (this.activeTextField.isChanged()) {
                        column.setValue(this.activeTextField.getValue());
                    }
                    this.activeTextField.closeEditMode();
                    this.activeTextField = null;
                    getRecordAdapter().notifyItemChanged(childAdapterPosition);
                }
            }
        }
        // Always false, so the touch is never consumed and still reaches the list.
        return false;
    }

    public final void openFillDialog(FragmentManager fragmentManager, final Column column, final int position) {
        ModalFragment dialog = new ModalFragment();
        dialog.setArguments(FieldPickerDialogs.createArguments(this.columnIndex, column, null, this.fillValues));
        // Only non-drop-down columns open the dialog expanded.
        if (!column.isDropDownViewType()) {
            dialog.setExpanded(true);
        }
        // The picked value goes through applyValue with no equality check, unlike the date path.
        dialog.setOnResultListener(value -> setObjectValue(column, position, value));
        dialog.show(fragmentManager, ModalFragment.class.getName());
    }

    public void onEmptySpaceClick() {
    }
}
