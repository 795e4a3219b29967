/*
 * Screen for choosing users, with a leading "All" row above one row per user. newInstance stores
 * the title resource that getTitleRes reads back. onCreateView adds the row delegates and a
 * divider, observes the view model's users and starts observing them. Each user list is
 * resubmitted with a null placeholder first, and the selection is rebuilt from the folder view's
 * user filter, or set to everything when there is no filter. The touch listener keeps the "All"
 * row in step with the user rows, and getSelection returns an empty list both for "All" and for
 * nothing selected.
 */
package app.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.DetailFolderView;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.view.components.ListDividerDecoration;
import com.ralronex.mobile.view.components.RecyclerItemBinder;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.items.CheckBoxDelegate;
import app.ui.items.UserItemView;

public class UserPickerFragment extends BaseDetailFragment<List<User>> {


    /**
     * Keeps the apply button enabled only while something is selected. It is registered in
     * onCreateView and unregistered in onDestroyView.
     */
    public RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            applyButton.setEnabled(adapter.hasSelection());
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // notifyItemChanged calls that carry a payload arrive here rather than in onChanged.
            applyButton.setEnabled(adapter.hasSelection());
        }
    };

    /**
     * The fragment must be created here, because getTitleRes reads the "title" argument that only
     * this factory stores.
     */
    public static UserPickerFragment newInstance(int title) {

        Bundle args = new Bundle();

        UserPickerFragment fragment = new UserPickerFragment();

        args.putInt("title", title);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        adapter.setSelectionEnabled(true);
        // UserItemBinder matches only User instances, so the null placeholder is never drawn by
        // it.
        adapter.addDelegates(
                new UserItemBinder(),
                new CheckBoxDelegate(R.string.all_users, R.color.black_on_white_3)
        );
        adapter.registerAdapterDataObserver(adapterObserver);

        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), 0));

        // The observer is tied to the view lifecycle and registered before observeUsers starts
        // delivering.
        viewModel.getUsers().observe(getViewLifecycleOwner(), this::onFolderChanged);

        viewModel.observeUsers();

        return v;
    }

    private void onFolderChanged(List<User> users) {

        DetailFolderView f = getFolderView();

        List<User> updated = new ArrayList<>(users);
        // Inserting the placeholder shifts every user down by one, so user rows run from 1 to
        // itemCount minus one.
        updated.add(0, null);

        adapter.submitList(updated);

        // No folder view, or no stored user list, means no filter, so selectAll is used.
        if (f == null || f.users == null) {
            adapter.selectAll();
        } else {
            // Starts at 1 to skip the placeholder. Each row equal to a stored user is selected,
            // and stored users that are no longer listed are ignored.
            for (int i = 1; i < adapter.getItemCount(); i++) {
                for (User u : f.users) {
                    if (Objects.equals(adapter.getItem(i), u)) {
                        adapter.setSelected(i, true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        adapter.unregisterAdapterDataObserver(adapterObserver);
        super.onDestroyView();
    }

    /**
     * Creates the adapter once per fragment instance, with isAllSelected counting every row except
     * "All". For example, with three users there are four rows, so three selected positions count
     * as all.
     */
    @Override
    public FiltersListFragment.FilterAdapter createAdapter() {
        if (adapter == null) {
            adapter = new FiltersListFragment.FilterAdapter() {

                @Override
                public boolean isAllSelected() {
                    return getSelectedPositions().size() == getItemCount() - 1;
                }
            };
        }
        return adapter;
    }

    @Override
    public ItemSelectorAdapter createTouchListener() {
        return new UserTouchListener();
    }

    @Override
    public int getTitleRes() {
        return getArguments().getInt("title");
    }

    @Override
    public List<User> getSelection() {
        if (adapter.hasSelection()) {

            // A selected "All" row means no filter and is returned as an empty list, the same
            // result as no selection.
            if (adapter.isSelected(0)) {
                return new ArrayList<>(0);
            } else {

                List<User> selection = new ArrayList<>();

                // Position 0 holds the "All" item
                for (int i = 1; i < adapter.getItemCount(); i++) {
                    if (adapter.isSelected(i)) {
                        selection.add((User) adapter.getItem(i));
                    }
                }

                return selection;
            }
        }

        return new ArrayList<>(0);
    }

    public static class UserTouchListener extends ItemSelectorAdapter {

        public UserTouchListener() {
            // The callback is not passed here; it comes from the overridden getCallback.
            super(null, null);
        }

        @Override
        public boolean canTouch(RecyclerView.ViewHolder viewHolder, boolean longClick) {
            // Same rule as FilterTouchListener: only RecyclerItemBinder rows react to touches.
            return getRecordAdapter().getDelegateForHolder(viewHolder) instanceof RecyclerItemBinder;
        }

        @Override
        public RecyclerTouchListener.ItemTouchCallback getCallback() {
            return new RecyclerTouchListener.ItemTouchCallback() {
                @Override
                public void onItemLongPress(View view, int position, MotionEvent motionEvent) {
                }

                @Override
                public void onItemClick(View v, int position) {
                    FiltersListFragment.FilterAdapter adapter = (FiltersListFragment.FilterAdapter) recyclerView.getAdapter();
                    // Position 0 holds the "All" item
                    if (position == 0) {
                        if (!adapter.isSelected(0)) {
                            adapter.selectAll();
                        } else {
                            adapter.clearSelection(true);
                        }
                    } else {
                        // After toggling a user, "All" is selected only when the tap selected and
                        // every user is now selected; deselecting any user clears it. For example,
                        // with three users, selecting the last unselected one gives three selected
                        // positions, which equals four rows minus one.
                        boolean select = !adapter.isSelected(position);
                        adapter.setSelected(position, select);
                        adapter.setSelected(0, select && adapter.isAllSelected());
                    }
                }
            };
        }
    }

    public static class UserItemBinder implements RecyclerItemBinder<User> {

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            UserItemView userItemView = new UserItemView(parent.getContext());
            // Rows are full width with a fixed height of 56 dp converted to pixels.
            userItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));

            return new RecyclerView.ViewHolder(userItemView) {
            };
        }

        @Override
        public boolean matches(Object item) {
            return item instanceof User;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, User item) {
            ((UserItemView) viewHolder.itemView).bindUser(item);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder viewHolder, User item, boolean checked) {
            ((UserItemView) viewHolder.itemView).setChecked(checked);
        }
    }

}
