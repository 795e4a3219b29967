/*
 * Shows the user's workspaces as one list, with pending invitations grouped first under a header,
 * and reports selection and pending-count changes to the hosting activity. onAttach takes the
 * context as the WorkSpaceSelectListener. onCreateView then builds the adapter and touch listener,
 * observes the activity's MainViewModel workspace data and starts a load. Each emission goes
 * through showWorkSpaces, which rebuilds a mixed list of String headers and WorkSpace rows,
 * preselects the first row and hands the list to InviteAdapter for diffing. Tapping a row selects
 * it; the decline button asks the view model to delete that workspace.
 */
package com.ralronex.mobile.view.activity.workspace;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AnalyticsHelper;
import app.ui.items.HeaderItemDelegate;
import app.ui.items.WorkSpaceDelegate;
import app.ui.items.WorkSpaceRowView;
import app.viewmodel.MainViewModel;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.CustomTitleToolbar;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class WorkSpaceInviteFragment extends Fragment implements ReadinessCheckable {

    public InviteAdapter adapter;
    public RecyclerView recyclerView;
    public InviteSwipeListener touchListener;
    public WorkSpaceSelectListener selectListener;
    /**
     * This holds the pending total last reported to the listener. Because it starts at 0, a first
     * emission with no pending workspaces sends no notification.
     */
    public int pendingCount = 0;

    /**
     * Used as the complement of isPending, so each workspace lands in exactly one of the two
     * groups.
     */
    public static boolean isActive(WorkSpace w) {
        return !w.isPending();
    }

    /**
     * A null emission is ignored. Example: two pending and three active give ["pending", P1, P2,
     * "other", A1, A2, A3]. With no pending, only the three active rows appear, with no headers.
     * With no active, the list is ["pending", P1, P2].
     */
    private void showWorkSpaces(List<WorkSpace> data) {
        if (data != null) {
            final List<Object> groupedByStatus = new ArrayList<>();
            List<WorkSpace> pendingWorkSpaces = data.stream()
                    .filter(WorkSpace::isPending).collect(Collectors.toList());

            List<WorkSpace> activeWorkSpaces = data.stream()
                    .filter(w -> isActive(w)).collect(Collectors.toList());

            if (!pendingWorkSpaces.isEmpty()) {
                groupedByStatus.add(getString(R.string.pending));
                groupedByStatus.addAll(pendingWorkSpaces);

                if (!activeWorkSpaces.isEmpty()) {
                    groupedByStatus.add(getString(R.string.other_workspaces));
                }
            }
            groupedByStatus.addAll(activeWorkSpaces);

            // The listener hears only about changes in the count, not about every emission.
            if (pendingWorkSpaces.size() != pendingCount) {
                pendingCount = pendingWorkSpaces.size();
                selectListener.onPendingCountChanged();
            }

            // An empty list selects nothing and does not call onWorkSpaceSelected.
            if (!groupedByStatus.isEmpty()) {
                // skip the leading section header, if any
                final int defaultSelection = groupedByStatus.get(0) instanceof String ? 1 : 0;
                adapter.selectSingle(defaultSelection);
                adapter.updateItems(groupedByStatus);

                // The cast holds because defaultSelection always points past any leading header,
                // as shown above.
                final WorkSpace selection = (WorkSpace) adapter.getItem(defaultSelection);
                selectListener.onWorkSpaceSelected(selection);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is scoped to the activity, so this fragment and the activity share the
        // same instance and data.
        final MainViewModel presenter = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        final View fragmentView = inflater.
                inflate(R.layout.fr_workspace_invite, container, false);

        final CustomTitleToolbar toolbar = fragmentView.findViewById(R.id.toolbar);
        toolbar.setTitleGravity(Gravity.CENTER);

        recyclerView = fragmentView.findViewById(R.id.item_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);

        adapter = new InviteAdapter();
        adapter.addDelegates(new HeaderItemDelegate(), new WorkSpaceDelegate());
        recyclerView.setAdapter(adapter);

        // selectListener must already be set by onAttach before this line runs.
        touchListener = new InviteSwipeListener(selectListener, presenter);
        recyclerView.addOnItemTouchListener(touchListener);

        // Tying the observer to the view lifecycle stops showWorkSpaces from being called once
        // this view is destroyed, and a new observer is added each time the view is recreated.
        presenter.getWorkSpacesData().observe(getViewLifecycleOwner(), this::showWorkSpaces);
        presenter.loadAllWorkSpaces();

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        // This pairs with addOnItemTouchListener in onCreateView, so each created view holds
        // exactly one listener.
        recyclerView.removeOnItemTouchListener(touchListener);
        super.onDestroyView();
    }

    @Override
    public boolean isReady() {
        // This reads the RecyclerView field set in onCreateView, so it assumes the view has been
        // created. It turns true once layout has given the list a positive height.
        return recyclerView.getHeight() > 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast runs before the type check. A context that is not a WorkSpaceSelectListener
        // fails with ClassCastException, while one that is a listener but not a
        // BaseSelectWorkSpaces gets the RuntimeException.
        selectListener = (WorkSpaceSelectListener) context;
        if (!(context instanceof BaseSelectWorkSpaces)) {
            throw new RuntimeException("Activity must be extends by BaseSelectWorkSpaces");
        }
    }

    /**
     * The listener registers R.id.decline as its clickable child id and accepts touches only on
     * WorkSpaceRowView items, so header rows ignore taps.
     */
    public static class InviteSwipeListener extends ItemSelectorAdapter {

        /**
         * The listener is held weakly, so this touch listener does not by itself keep the activity
         * reachable.
         */
        public final WeakReference<WorkSpaceSelectListener> selectListenerRef;
        public final MainViewModel viewModel;

        public InviteSwipeListener(WorkSpaceSelectListener selectListener, MainViewModel viewModel) {
            super(new Integer[]{R.id.decline}, null);
            this.selectListenerRef = new WeakReference<>(selectListener);
            this.viewModel = viewModel;
        }

        @Override
        public boolean canTouch(RecyclerView.ViewHolder holder, boolean delete) {
            return holder.itemView instanceof WorkSpaceRowView;
        }

        @Override
        public void onChildClicked(View sourceView, View clickedView, int position) {
            // Only the decline child acts here; clicks on any other child id fall through with no
            // effect.
            if (clickedView.getId() == R.id.decline) {
                AnalyticsHelper.logWorkspaceFlowAsync("invites_decline");

                final InviteAdapter adapter = (InviteAdapter) recyclerView.getAdapter();
                final WorkSpace workSpace = (WorkSpace) adapter.getItem(position);
                // Only the workspace id is handed to the view model.
                viewModel.deleteWorkSpace(workSpace.getId());
            }
        }

        @Override
        public RecyclerTouchListener.ItemTouchCallback getCallback() {
            // A long press does nothing. A click selects exactly one position and reports that
            // row's workspace through the weakly held listener.
            return new RecyclerTouchListener.ItemTouchCallback() {
                @Override
                public void onItemLongPress(View view, int pos, MotionEvent e) {
                    // ignore
                }

                @Override
                public void onItemClick(View view, int position) {
                    final SelectableDelegateAdapter adapter = (InviteAdapter) recyclerView.getAdapter();
                    adapter.selectSingle(position);

                    final WorkSpace workSpace = (WorkSpace) adapter.getItem(position);
                    selectListenerRef.get().onWorkSpaceSelected(workSpace);
                }
            };
        }
    }

    /**
     * Items are a mix of String section headers and WorkSpace rows, which is why the element type
     * is Object.
     */
    public static class InviteAdapter extends SelectableDelegateAdapter<Object> {

        public void updateItems(List<Object> items) {
            super.setItems(items, new DiffUtil.Callback() {
                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Contents are compared with Objects.equals, so String equality decides for
                    // headers and WorkSpace.equals decides for rows.
                    return Objects.equals(getItem(oldItemPosition), items.get(newItemPosition));
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    final Object oldItem = getItem(oldItemPosition);
                    final Object newItem = items.get(newItemPosition);

                    // Two workspaces count as the same item when their ids are equal. Any other
                    // pair, such as two headers or a header and a workspace, returns true.
                    if (oldItem instanceof WorkSpace && newItem instanceof WorkSpace) {
                        return ((WorkSpace) oldItem).getId()
                                .equals(((WorkSpace) newItem).getId());
                    }

                    return true;
                }

                @Override
                public int getNewListSize() {
                    // A null new list counts as empty.
                    return items != null ? items.size() : 0;
                }

                @Override
                public int getOldListSize() {
                    // The old size is read from the adapter's current count, before setItems
                    // replaces the items.
                    return InviteAdapter.this.getItemCount();
                }
            });
        }
    }
}
