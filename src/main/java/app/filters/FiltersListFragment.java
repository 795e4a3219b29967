/*
 * Base for full-screen filter lists that sit on the back stack. onCreateView inflates the shared
 * layout, wires the toolbar and apply button, attaches a touch listener and sets the adapter.
 * Subclasses supply the title, the apply colour and applyFilters, and may replace the adapter or
 * the touch listener. Back navigation simply pops the fragment, while apply first calls
 * applyFilters and then pops. FilterAdapter diffs new lists by item equality, and
 * FilterTouchListener turns row taps into single or multiple selection depending on the adapter's
 * flag.
 */
package app.filters;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.ApplyButton;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;

import java.util.List;
import java.util.Objects;

public abstract class FiltersListFragment extends Fragment {

    public CustomTitleToolbar toolbar;
    public ApplyButton applyButton;
    public RecyclerView recyclerView;
    public FilterAdapter adapter;
    public ItemSelectorAdapter touchListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_filters_list, container, false);

        toolbar = v.findViewById(R.id.toolbar);
        applyButton = v.findViewById(R.id.apply_button);
        recyclerView = v.findViewById(R.id.list);

        toolbar.setTitleGravity(Gravity.CENTER);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        applyButton.setOnClickListener(this::onApplyClick);

        // Title and colour come from the abstract getters, so subclasses must be able to answer
        // them while the view is being built.
        toolbar.setTitle(getTitleRes());
        applyButton.setColor(getApplyColor());

        // The touch listener is added here and removed in onDestroyView, so each view adds exactly one.
        touchListener = createTouchListener();
        // createTouchListener runs after recyclerView is assigned, since FilterTouchListener
        // captures that field.
        recyclerView.addOnItemTouchListener(touchListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        // The default createAdapter hands back the same FilterAdapter held in the field, so the
        // adapter object outlives a destroyed view for as long as the fragment instance lives.
        recyclerView.setAdapter(createAdapter());

        return v;
    }

    /**
     * Creates one adapter per fragment instance and returns that same object on later calls.
     */
    public FilterAdapter createAdapter() {
        if (adapter == null) {
            adapter = new FilterAdapter();
        }
        return adapter;
    }

    @Override
    public void onDestroyView() {
        // Removes the exact instance stored in onCreateView, so the listener is detached before
        // the view goes away.
        recyclerView.removeOnItemTouchListener(touchListener);
        super.onDestroyView();
    }

    public ItemSelectorAdapter createTouchListener() {
        return new FilterTouchListener(recyclerView);
    }

    public abstract int getApplyColor();

    @StringRes
    public abstract int getTitleRes();

    private void onNavigationClick(View v) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * applyFilters runs before the pop, while the subclass's view and adapter are still in place.
     */
    private void onApplyClick(View v) {
        applyFilters();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public abstract void applyFilters();

    /**
     * Adds the selectionEnabled flag that FilterTouchListener reads: true lets rows toggle
     * independently, false routes a tap to selectSingle.
     */
    public static class FilterAdapter<T> extends SelectableDelegateAdapter<T> {

        public boolean selectionEnabled;

        public void setSelectionEnabled(boolean selectionEnabled) {
            this.selectionEnabled = selectionEnabled;
        }

        /**
         * The list may be null; getNewListSize then reports 0. areContentsTheSame accepts every pair, and areItemsTheSame compares the old
         * item at getItem with the new entry using Objects.equals.
         */
        public void submitList(List<T> list) {
            super.setItems(list, new DiffUtil.Callback() {
                @Override
                public int getNewListSize() {
                    return list != null ? list.size() : 0;
                }

                @Override
                public int getOldListSize() {
                    return FilterAdapter.this.getItemCount();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return true;
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return Objects.equals(getItem(oldItemPosition), list.get(newItemPosition));
                }
            });
        }
    }

    public static class FilterTouchListener extends ItemSelectorAdapter {

        public FilterTouchListener(@NonNull RecyclerView recyclerView) {
            // Passes null where SelectableListFragment passes its array of child view ids; long
            // presses do nothing.
            super(null, new RecyclerTouchListener.ItemTouchCallback() {
                @Override
                public void onItemLongPress(View view, int position, MotionEvent motionEvent) {
                }

                @Override
                public void onItemClick(View v, int position) {
                    // The adapter is looked up on each click, not at construction, and is cast to
                    // FilterAdapter, so the list must use one.
                    FilterAdapter adapter = (FilterAdapter) recyclerView.getAdapter();

                    if (adapter.selectionEnabled) {
                        adapter.setSelected(position, !adapter.isSelected(position));
                    } else {
                        adapter.selectSingle(position);
                    }
                }
            });
        }

        @Override
        public boolean canTouch(RecyclerView.ViewHolder viewHolder, boolean longClick) {
            // Only rows drawn by a RecyclerItemBinder delegate react to touches; rows from other
            // delegates are skipped.
            return getRecordAdapter().getDelegateForHolder(viewHolder) instanceof RecyclerItemBinder;
        }
    }
}
