/*
 * Reads the column from its arguments in onCreate, then onCreateView builds one of two bodies. A
 * drop-down column gets a preset list whose tap delivers that preset's value. Any other column
 * gets a ValueSelectorView, and the toolbar's Done item has the editor accept this fragment as
 * visitor, so visit decides whether to deliver. The expanded flag, set before showing, drives both
 * isExpandFully and the sizing in onStart.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.view.components.BaseListBottomSheet;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.Arrays;
import java.util.Objects;

import app.ui.items.RecordFieldView;

/**
 * The picker of one field's value, in a bottom sheet: a drop-down column lists its presets and a
 * tap picks one; any other column is edited in a ValueSelectorView and picked with Done. The
 * picked value goes to the result listener.
 */
public class ModalFragment extends BaseListBottomSheet implements FieldVisitor {
    /**
     * False by default and read in onStart and isExpandFully, so it must be set before the sheet
     * starts.
     */
    public boolean expanded;
    /**
     * May be null, in which case deliver only dismisses.
     */
    public OnResultListener resultListener;
    public Column column;
    /**
     * Created only for non-drop-down columns and stays null for drop-downs, where the toolbar menu
     * that uses it is never inflated.
     */
    public ValueSelectorView selectorView;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView and getToolbarTitle, which both read column. The key
        // matches the one FieldPickerDialogs.createArguments writes.
        column = getArguments().getParcelable(FieldPickerDialogs.KEY_COLUMN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (column.isDropDownViewType()) {
            PresetAdapter adapter = new PresetAdapter(column);
            itemList.setAdapter(adapter);
            itemList.addOnItemTouchListener(new ItemSelectorAdapter(null, new RecyclerTouchListener.ItemTouchCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tapped preset is delivered even when it equals the column's current value,
                    // unlike the Done path, which checks for a change.
                    deliver(adapter.getItem(position).getValue());
                }

                @Override
                public void onItemLongPress(View view, int position, MotionEvent event) {
                }
            }));
        } else {
            toolbar.inflateMenu(R.menu.value_picker);
            toolbar.setOnMenuItemClickListener(item -> {
                // Done does not read the value here. The editor calls visit with itself, and visit
                // decides.
                selectorView.accept(this);
                return true;
            });
            // The colour and fill values come from the same bundle FieldPickerDialogs built. The
            // editor is tied to this fragment's view model store and view lifecycle.
            selectorView = new ValueSelectorView(requireActivity(), view, column,
                    getArguments().getInt(FieldPickerDialogs.KEY_COLOR),
                    getArguments().getParcelable(FieldPickerDialogs.KEY_FILL_VALUES),
                    getViewModelStore(), getViewLifecycleOwner());
            selectorView.initViews();
        }
        return view;
    }

    /**
     * An expanded picker takes the whole height.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (expanded) {
            // Setting the Material sheet container to MATCH_PARENT and skipping the collapsed
            // state opens the sheet straight at full height.
            View sheet = getDialog().findViewById(R.id.design_bottom_sheet);
            sheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            BottomSheetBehavior<?> behavior = ((BottomSheetDialog) getDialog()).getBehavior();
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.value_picker_sheet;
    }

    @Override
    public boolean isExpandFully() {
        return expanded;
    }

    @Override
    public String getToolbarTitle() {
        return column.getLabel();
    }

    /**
     * Only a changed value is delivered.
     */
    @Override
    public void visit(ValueSelectorView view) {
        if (view.isChanged()) {
            deliver(view.getValue());
        } else {
            // An unchanged value closes the sheet without calling the listener.
            dismiss();
        }
    }

    public final void deliver(Object value) {
        if (resultListener != null) {
            resultListener.onResult(value);
        }
        // The sheet is dismissed whether or not a listener is set.
        dismiss();
    }

    public interface OnResultListener {
        void onResult(Object value);
    }

    /**
     * The presets of a drop-down column; the one the column holds is checked.
     */
    public static class PresetAdapter extends SelectableDelegateAdapter<Column.Preset> {
        public PresetAdapter(Column column) {
            addDelegates(new RecyclerItemBinder<Column.Preset>() {
                @Override
                public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                    RecordFieldView view = new RecordFieldView(parent.getContext());
                    // Each preset row spans the list width at a fixed 56dp height.
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
                    return new RecyclerView.ViewHolder(view) {
                    };
                }

                @Override
                public boolean matches(Object item) {
                    return item instanceof Column.Preset;
                }

                @Override
                public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Column.Preset item) {
                    ((RecordFieldView) holder.itemView).bindPreset(column, item);
                }

                @Override
                public void bindItem(RecyclerView.ViewHolder holder, Column.Preset item, boolean isSelected) {
                    ((RecordFieldView) holder.itemView).setChecked(isSelected);
                }
            });
            // A column with null presets yields an empty list.
            if (column.getPresets() != null) {
                items.addAll(Arrays.asList(column.getPresets()));
            }
            for (int i = 0; i < items.size(); i++) {
                // Objects.equals handles nulls, so a null column value checks presets whose value
                // is null, and every duplicate match is checked. For example, presets A, B, A with
                // column value A select positions 0 and 2.
                if (Objects.equals(items.get(i).getValue(), column.getValue())) {
                    selectedPositions.add(i);
                }
            }
        }
    }
}
