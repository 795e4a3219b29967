/*
 * Shows a checkable list of event types with an "all" row at position 0 and writes the chosen
 * types back to the event filters of the activity-scoped DetailFolderViewModel. onCreateView reads
 * the folder color, adds the row delegates, hooks dataObserver to the adapter and observes the
 * view model's event filters. Each emission goes through applyTypeFilters to fill and preselect
 * the list. EventTypeSelectionHelper keeps the "all" row in step with the type rows on each tap,
 * dataObserver enables the apply button only while something is checked, and applyFilters saves
 * the selection when it differs from the stored one. dataObserver is registered in onCreateView
 * and removed in onDestroyView.
 */
package app.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.ListDividerDecoration;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.PaletteColors;
import app.ui.items.CheckBoxDelegate;
import app.ui.items.RecordChipRowView;
import app.ui.items.TitleIconView;
import app.ui.model.ChipContent;

public class EventTypeFilterFragment extends FiltersListFragment {

    /**
     * Folder color from the "folder_color" argument or from saved state; getApplyColor turns it
     * into its dark variant.
     */
    public int color;

    public DetailFolderViewModel viewModel;
    /**
     * Re-evaluates the apply button after whole-list changes and item range changes; it reads
     * applyButton and adapter, so it is registered only once the view has been created.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            applyButton.setEnabled(adapter.hasSelection());
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            applyButton.setEnabled(adapter.hasSelection());
        }
    };

    /**
     * The color travels in the arguments under "folder_color", the same key that
     * onSaveInstanceState writes.
     */
    public static EventTypeFilterFragment newInstance(@ColorInt int color) {
        EventTypeFilterFragment fragment = new EventTypeFilterFragment();
        Bundle args = new Bundle();
        args.putInt("folder_color", color);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After recreation the saved state wins over the original arguments; if both are null,
        // color stays 0.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (args != null) {
            color = args.getInt("folder_color");
        }

        // recyclerView and adapter are used only after super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 0));
        // EventTypeDelegate draws the type rows and CheckBoxDelegate draws the "all" row.
        adapter.addDelegates(
                new EventTypeDelegate(),
                new CheckBoxDelegate(R.string.all_events, R.color.black_on_white_3)
        );
        adapter.registerAdapterDataObserver(dataObserver);

        // Scoped to the activity, so this fragment shares the event filters with other fragments
        // of the same activity.
        viewModel = new ViewModelProvider(getActivity()).get(DetailFolderViewModel.class);

        viewModel.getEventFilters().observe(getViewLifecycleOwner(), this::applyTypeFilters);

        return view;
    }

    private void applyTypeFilters(EventFilters filters) {
        if (filters != null) {
            // Row 0 is the "all" row, so the loops below start at 1.
            adapter.submitList(filters.getTypes());
            if (filters.getSelectedTypes() != null) {
                // Checks each row whose type equals one of the selected types. With types A, B and
                // C at positions 1 to 3 and selected types [B], only position 2 is checked. The
                // "all" row is not touched here.
                for (int i = 1; i < adapter.getItemCount(); i++) {
                    for (EventType type : filters.getSelectedTypes()) {
                        if (Objects.equals(adapter.getItem(i), type)) {
                            adapter.setSelected(i, true);
                            break;
                        }
                    }
                }
            } else {
                // A null selection means no type restriction, so every row is checked.
                adapter.selectAll();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("folder_color", color);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so the observer does not stay on the adapter
        // after the view is gone.
        adapter.unregisterAdapterDataObserver(dataObserver);
        super.onDestroyView();
    }

    /**
     * Encodes "no restriction" as null: the list stays null when the "all" row is checked or
     * nothing is checked, and otherwise holds the checked types in row order. With rows 1 and 3
     * checked out of four types, it is [type 1, type 3]. The view model's event filters must
     * already hold a value.
     */
    @Override
    public void applyFilters() {
        List<EventType> selectedTypes = null;
        if (adapter.hasSelection() && !adapter.isSelected(0)) {
            selectedTypes = new ArrayList<>();
            for (int i = 1; i < adapter.getItemCount(); i++) {
                if (adapter.isSelected(i)) {
                    selectedTypes.add((EventType) adapter.getItem(i));
                }
            }
        }

        EventFilters filters = viewModel.getEventFilters().getValue();
        // Saves only on a real change; List.equals compares element by element, so the same types
        // in a different order count as a change.
        if (!Objects.equals(filters.getSelectedTypes(), selectedTypes)) {
            filters.setSelectedTypes(selectedTypes);
            viewModel.saveEventFilters(filters);
        }
    }

    @Override
    public FilterAdapter createAdapter() {
        if (adapter == null) {
            // Created once and reused on later calls.
            adapter = new FilterAdapter() {
                @Override
                public boolean isAllSelected() {
                    // True when the count of checked positions equals the count of type rows. With
                    // four types, four checked type rows and an unchecked "all" row give 4 == 4.
                    // With the "all" row also checked the count is 5, so the result is false.
                    return getSelectedPositions().size() == getItemCount() - 1;
                }
            };
        }
        return adapter;
    }

    @Override
    public ItemSelectorAdapter createTouchListener() {
        return new EventTypeSelectionHelper();
    }

    @Override
    public int getApplyColor() {
        return PaletteColors.toDarkColor(color);
    }


    @Override
    public int getTitleRes() {
        return R.string.show;
    }

    /**
     * Turns row taps into selection changes; canTouch excludes rows whose view is a TitleIconView.
     */
    public static class EventTypeSelectionHelper extends ItemSelectorAdapter {

        public EventTypeSelectionHelper() {
            super(null, null);
        }

        @Override
        public RecyclerTouchListener.ItemTouchCallback getCallback() {
            return new RecyclerTouchListener.ItemTouchCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    SelectableDelegateAdapter fa =
                            (FilterAdapter) recyclerView.getAdapter();
                    // position 0 is the "all" item
                    if (position == 0) {
                        // Tapping an unchecked "all" row checks everything; tapping it while it is
                        // checked clears the selection.
                        if (!fa.isSelected(0)) {
                            fa.selectAll();
                        } else {
                            fa.clearSelection(true);
                        }
                    } else {
                        // Toggles the tapped type, then checks the "all" row only if this tap
                        // checked a row and every type row is now checked. With three types, two
                        // of them checked, tapping the third gives 3 checked positions against 4 -
                        // 1, so the "all" row is checked. Unchecking any type unchecks it.
                        boolean selected = !fa.isSelected(position);
                        fa.setSelected(position, selected);
                        fa.setSelected(0, selected && fa.isAllSelected());
                    }
                }

                @Override
                public void onItemLongPress(View view, int position, MotionEvent event) {
                }
            };
        }

        @Override
        public boolean canTouch(RecyclerView.ViewHolder holder, boolean enabled) {
            return !(holder.itemView instanceof TitleIconView);
        }
    }

    /**
     * Draws each EventType as a full-width 56 dp chip row with the type's name and icon resources;
     * bindItem only updates the check state.
     */
    public static class EventTypeDelegate implements RecyclerItemBinder<EventType> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
            RecordChipRowView chipView = new RecordChipRowView(parent.getContext());
            chipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            return new RecyclerView.ViewHolder(chipView) {
            };
        }

        @Override
        public boolean matches(@NonNull Object item) {
            return item instanceof EventType;
        }

        @Override
        public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull EventType item) {
            RecordChipRowView chipView = (RecordChipRowView) holder.itemView;
            ChipContent content = new ChipContent();
            content.text = ViewUtils.getString(EventType.getResName(item));
            content.icon = ViewUtils.getDrawable(EventType.getIcon(item));
            chipView.bind(content);
        }

        @Override
        public void bindItem(@NonNull RecyclerView.ViewHolder holder,
                             @NonNull EventType item,
                             boolean checked) {
            ((RecordChipRowView) holder.itemView).setChecked(checked);
        }
    }

}
