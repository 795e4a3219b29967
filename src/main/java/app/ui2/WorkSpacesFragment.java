/*
 * Shows the folders of the selected workspace in two grids: a fixed, non-scrolling grid of pinned
 * favorites and a scrolling grid of other folders with a full-width divider header, plus an
 * account sheet opened from the toolbar avatar. Data flows from the activity-scoped view models: a
 * workspace change calls loadFolders, the folder view model publishes an ItemBuilder through
 * getFolderItems, onFoldersLoaded splits it across the two adapters, and updateEmptyState decides
 * whether a draw listener should measure rows and place the empty placeholder below them. onAttach
 * must run before onCreateView because presenter is passed to the drag handler, and dragHandler
 * must exist before both setup methods register it on the lists. The menu field, set in
 * onCreateOptionsMenu, is what the avatar image callback writes into.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.host.FolderHost;
import app.menu.MenuItemFactory;
import app.menu.MenuSheetFragment;
import app.model.FolderViewItem;
import app.model.ItemBuilder;
import app.repository.FolderRepository;
import app.repository.RepositoryProvider;
import util.RxSchedulers;
import app.ui.FileOpener;
import app.ui.GlideImages;
import app.ui.items.FolderItemDelegate;
import app.ui.items.FolderCellView;
import app.ui.items.HeaderView;
import app.ui.items.StubDelegate;
import app.util.AnalyticsHelper;
import app.util.LogFiles;
import app.viewmodel.MainViewModel;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.PendingWorkspaces;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.view.activity.MainActivity;
import com.ralronex.mobile.view.activity.WebActivity;
import com.ralronex.mobile.view.activity.auth.LoginActivity;
import com.ralronex.mobile.view.activity.workspace.CreateWorkSpaceActivity;
import com.ralronex.mobile.view.activity.workspace.InviteWorkSpaceActivity;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.PlaceholderView;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.components.WorkSpaceMessageView;
import com.ralronex.mobile.view.utils.ViewUtils;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class WorkSpacesFragment extends Fragment implements ReloadCallback {

    /**
     * Item decoration for the favorites grid: sets horizontal gaps between cells and, behind any
     * cell hidden during a drag, paints a folder background with a pin icon.
     */
    public static class PinItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Receives the background's padding on each draw so the pin icon sits inside it; one
         * instance is reused instead of allocating per frame.
         */
        public Rect tmpRect = new Rect();

        public Drawable background = ViewUtils.getDrawable(R.drawable.folder_shape_bg);
        public Drawable pinIcon = ViewUtils.getTintedDrawable(R.drawable.ic_pin, ViewUtils.getColor(R.color.black));

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Views being removed or animated out report NO_POSITION and get no offsets.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int left = ViewUtils.dpToPx(4);
            int right = ViewUtils.dpToPx(4);
            // The cast relies on the favorites list using a GridLayoutManager, which
            // setupFavoriteFolders installs.
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // With spanCount 4: position 0 gets 8dp left and 4dp right, position 3 (3 % 4 == 3)
            // gets 4dp left and 8dp right, and position 4 gets 4dp on both sides, so only the very
            // first item gets the wider left gap.
            if (position == 0) {
                left = ViewUtils.dpToPx(8);
            } else if (position % spanCount == spanCount - 1) {
                right = ViewUtils.dpToPx(8);
            }
            outRect.set(left, 0, right, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, RecyclerView.State state) {
            // Paired with restore below so the translate calls do not affect drawing done after
            // this decoration.
            c.save();
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View v = recyclerView.getChildAt(i);
                // The dragged folder leaves an invisible slot; draw a pinned background in its place
                if (v.getVisibility() == View.INVISIBLE) {
                    // Any invisible child here must be a FolderCellView whose first child is an
                    // AppCompatImageView, or these casts throw.
                    AppCompatImageView image = (AppCompatImageView) ((FolderCellView) v).getChildAt(0);
                    // Moves the origin to the image's top-left in RecyclerView coordinates: the
                    // cell's offset in the list plus the image's offset inside the cell.
                    c.translate(v.getLeft() + image.getLeft(), v.getTop() + image.getTop());
                    background.setBounds(0, 0, image.getWidth(), image.getHeight());
                    // getPadding fills tmpRect with the background's padding; the pin icon is then
                    // placed at the top-left inside that padding at its intrinsic size.
                    background.getPadding(tmpRect);
                    pinIcon.setBounds(tmpRect.left, tmpRect.top,
                            tmpRect.left + pinIcon.getIntrinsicWidth(),
                            tmpRect.top + pinIcon.getIntrinsicHeight());
                    background.draw(c);
                    pinIcon.draw(c);
                }
            }
            c.restore();
        }
    }

    /**
     * Creates and binds the full-width header row for items whose viewType is DIVIDER.
     */
    public static class DividerDelegate implements ItemDelegate<ItemViewType> {

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            HeaderView headerView = new HeaderView(parent.getContext());
            // Fixed 56dp row height regardless of the title text.
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(56)));
            // Indent the title from the start edge of the header
            ConstraintSet constraintSet = new ConstraintSet();
            // clone copies the header's current constraints, so only the title's start connection
            // changes (a 32dp margin) before applyTo writes them back.
            constraintSet.clone(headerView);
            constraintSet.connect(android.R.id.title, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, ViewUtils.dpToPx(32));
            constraintSet.applyTo(headerView);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }

        @Override
        public boolean matches(Object data) {
            return data instanceof ItemViewType && ((ItemViewType) data).viewType == ItemViewType.DIVIDER;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int pos, ItemViewType data) {
            ((HeaderView) holder.itemView).setTitle(ViewUtils.getString(R.string.folders));
        }
    }

    /**
     * Delegate adapter used by both grids; updateItems diffs the new list against the items
     * currently shown.
     */
    public static class FolderAdapter extends SelectableDelegateAdapter<ItemViewType> {

        public void selectItem(int position) {
            setSelected(position, true);
        }

        public void updateItems(List<ItemViewType> items) {
            super.setItems(items, new DiffUtil.Callback() {

                @Override
                public int getNewListSize() {
                    // A null list reports size 0, so the item callbacks below are never asked to
                    // read from it.
                    return items != null ? items.size() : 0;
                }

                @Override
                public int getOldListSize() {
                    // The old size is the adapter's current count, the list being replaced.
                    return FolderAdapter.this.getItemCount();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    ItemViewType oldItem = getItem(oldItemPosition);
                    ItemViewType newItem = items.get(newItemPosition);
                    Object oldData = oldItem.data;
                    Object newData = newItem.data;
                    // Folders are matched by id for identity and by equals for contents, so a
                    // folder whose fields change but whose id stays the same is rebound in place
                    // rather than removed and reinserted. Dividers and stubs fall back to
                    // ItemViewType equality for both checks.
                    if (oldData instanceof Folder && newData instanceof Folder) {
                        return Objects.equals(oldData, newData);
                    } else {
                        return oldItem.equals(newItem);
                    }
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    ItemViewType oldItem = getItem(oldItemPosition);
                    ItemViewType newItem = items.get(newItemPosition);
                    Object oldData = oldItem.data;
                    Object newData = newItem.data;
                    if (oldData instanceof Folder && newData instanceof Folder) {
                        return ((Folder) oldData).getId().equals(((Folder) newData).getId());
                    } else {
                        return oldItem.equals(newItem);
                    }
                }
            });
        }

        public void deselectAll() {
            clearSelection(true);
        }
    }

    /**
     * One drag handler instance serves both lists as a touch listener and drag listener.
     */
    public FolderDragCallback dragHandler;
    public MainViewModel viewModel;
    public FoldersViewModel folderViewModel;
    /**
     * Set by the draw listener after its one measurement; reset by updateEmptyState so a new empty
     * state is measured again.
     */
    public boolean gridMeasured = false;
    /**
     * Set when the user switches account from the sheet; the next workspace change passes it to
     * loadFolders and clears it.
     */
    public boolean forceReload = false;
    /**
     * Last workspace applied to the screen; compared with the view model's selection to detect a
     * real change.
     */
    public WorkSpace currentWorkSpace;
    public View contentLayout;
    public RecyclerView favoriteFoldersList;
    public FolderAdapter favoriteFoldersAdapter;
    public RecyclerView otherFoldersList;
    public FolderAdapter otherFoldersAdapter;
    public Menu menu;
    public SwipeRefreshLayout refreshLayout;
    public PlaceholderView restrictedView;
    public WorkSpaceMessageView messageView;
    public AppCompatImageView placeholderBg;
    public PlaceholderView placeholderView;
    /**
     * Binds folder and pending-workspace subscriptions to this fragment's lifecycle.
     */
    public final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    /**
     * Receives the sized avatar image requested in onPrepareOptionsMenu; it reads the menu field,
     * which onCreateOptionsMenu assigns before the prepare step runs.
     */
    public final GlideImages.ImageTarget<Drawable> avatarCallback = new GlideImages.ImageTarget<Drawable>() {

        @Override
        public void onResource(Drawable resource) {
            MenuItem item = menu.findItem(R.id.user_avatar);
            if (item != null) {
                item.setIcon(resource);
                ViewUtils.showWord(item);
            }
        }

        @Override
        public void onFailed() {
            MenuItem item = menu.findItem(R.id.user_avatar);
            if (item != null) {
                // On a failed load the item shows the placeholder avatar instead.
                item.setIcon(R.drawable.ic_avatar_placeholder);
                ViewUtils.showWord(item);
            }
        }
    };

    public FolderHost presenter;

    /**
     * Swipe-to-refresh entry point: forces a folder reload of the current workspace, and does
     * nothing when none is selected.
     */
    private void reloadWorkSpace() {
        if (currentWorkSpace != null) {
            loadFolders(currentWorkSpace.getId(), true);
        }
    }

    public final void updateEmptyState() {
        // Examples: items [DIVIDER] give count 1, the divider is at index 0 which equals count -
        // 1, so empty; [Folder, DIVIDER, Folder] put the divider at 1 while count - 1 is 2, so not
        // empty; a non-empty list with no divider stays not empty.
        int count = otherFoldersAdapter.getItems().size();
        // Empty when there are no items or nothing follows the divider
        boolean emptyState = (count == 0);
        for (int i = 0; i < otherFoldersAdapter.getItems().size(); i++) {
            if (otherFoldersAdapter.getItem(i).viewType == ItemViewType.DIVIDER) {
                emptyState = i == otherFoldersAdapter.getItemCount() - 1;
                break;
            }
        }
        // Removing before adding keeps at most one registration of the listener, and clearing
        // gridMeasured lets it measure once more.
        gridMeasured = false;
        otherFoldersList.getViewTreeObserver().removeOnDrawListener(drawListener);
        if (emptyState) {
            otherFoldersList.getViewTreeObserver().addOnDrawListener(drawListener);
        } else {
            // Not empty: both placeholder views get setInvisible(false), the opposite of what the
            // draw listener sets after measuring.
            ViewUtils.setInvisible(placeholderBg, false);
            ViewUtils.setInvisible(placeholderView, false);
        }
    }

    public final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            // Once all rows are laid out, place the placeholder below them
            if (otherFoldersList.getChildCount() == otherFoldersAdapter.getItemCount() && !gridMeasured) {
                gridMeasured = true;
                int height = 0;
                // Sums the children's measured heights, which exclude decoration offsets and list
                // padding; for a list holding just the divider this is its 56dp.
                for (int i = 0; i < otherFoldersList.getChildCount(); i++) {
                    height += otherFoldersList.getChildAt(i).getMeasuredHeight();
                }
                ((ViewGroup.MarginLayoutParams) placeholderView.getLayoutParams()).topMargin = height;
                placeholderView.requestLayout();
                ViewUtils.setInvisible(placeholderBg, true);
                ViewUtils.setInvisible(placeholderView, true);
            }
        }
    };

    /**
     * The result is not returned; it arrives through getFolderItems, observed in onCreateView, and
     * the subscription is tied to the fragment lifecycle.
     */
    public final void loadFolders(String workspaceId, boolean force) {
        folderViewModel.loadFolders(workspaceId, force, lifecycleProvider.bindToLifecycle());
    }

    public final void setupFavoriteFolders() {
        // Both grids take their span count from FolderRepository.fixedFieldCount().
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),
                FolderRepository.fixedFieldCount()) {
            // Scrolling is disabled in both directions, so the favorites grid only lays out its
            // cells and does not scroll; touches still reach dragHandler.
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        favoriteFoldersList.setLayoutManager(gridLayoutManager);
        favoriteFoldersList.setHasFixedSize(true);
        favoriteFoldersAdapter = new FolderAdapter();
        // Favorite cells bind with bindFavoriteWithName, which needs data.data to be a Folder; any
        // other item type is handled by StubDelegate.
        favoriteFoldersAdapter.addDelegates(new FolderItemDelegate() {
            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, int position, ItemViewType data) {
                FolderCellView folderView = (FolderCellView) holder.itemView;
                folderView.bindFavoriteWithName((Folder) data.data);
            }
        }, new StubDelegate());
        favoriteFoldersList.addOnItemTouchListener(dragHandler);
        favoriteFoldersList.setOnDragListener(dragHandler.getDragListener());
        favoriteFoldersList.addItemDecoration(new PinItemDecoration());
        favoriteFoldersList.setAdapter(favoriteFoldersAdapter);
    }

    public final void setupOtherFolders() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), FolderRepository.fixedFieldCount());
        // The lookup reads otherFoldersAdapter, which is assigned further down; it is only queried
        // during layout, after the adapter is set.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The divider spans the whole row
                return otherFoldersAdapter.getDelegate(otherFoldersAdapter.getItemViewType(position)) instanceof DividerDelegate
                        ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        otherFoldersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is allowed only when the first item is fully visible or the list
                // is empty, so a downward swipe while scrolled scrolls the list instead.
                refreshLayout.setEnabled(
                        gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 || gridLayoutManager.getItemCount() == 0);
            }
        });
        otherFoldersList.setLayoutManager(gridLayoutManager);
        otherFoldersList.setHasFixedSize(true);
        otherFoldersList.addOnItemTouchListener(dragHandler);
        otherFoldersList.setOnDragListener(dragHandler.getDragListener());
        otherFoldersList.addItemDecoration(new RecyclerView.ItemDecoration() {

            public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (parent.getLayoutManager() == null || childAdapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                int spanCount = layoutManager.getSpanCount();
                // A span size of 1 marks a folder cell. With spanCount 3: spanIndex 0 gets 24dp
                // left and 4dp right, index 1 gets 4dp on both sides, and index 2 gets 4dp left
                // and 24dp right, each with 16dp above and below.
                int fullSpan = layoutManager.getSpanSizeLookup().getSpanSize(childAdapterPosition);
                int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(childAdapterPosition, spanCount);
                if (fullSpan == 1) {
                    int left = ViewUtils.dpToPx(4);
                    int right = ViewUtils.dpToPx(4);
                    if (spanIndex == 0) {
                        left = ViewUtils.dpToPx(24);
                    } else if (spanIndex == spanCount - 1) {
                        right = ViewUtils.dpToPx(24);
                    }
                    outRect.set(left, ViewUtils.dpToPx(16), right, ViewUtils.dpToPx(16));
                } else {
                    // Divider rows also change the RecyclerView's own padding: top 0 when the
                    // divider is adapter position 0, otherwise 16dp, and bottom always 32dp.
                    parent.setPadding(0, childAdapterPosition == 0 ? 0 : ViewUtils.dpToPx(16),
                            0, ViewUtils.dpToPx(32));
                    outRect.set(0, childAdapterPosition == 0 ? 0 : ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(4));
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Draw a line above the first divider that is not at the top
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                    // The raw cast requires the list's adapter to be a SelectableDelegateAdapter.
                    ItemDelegate<?> delegate = ((SelectableDelegateAdapter) parent.getAdapter()).getDelegateForHolder(holder);
                    // i counts attached children, not adapter positions, so a divider that is the
                    // first visible child gets no line.
                    if ((delegate instanceof DividerDelegate) && i > 0) {
                        c.save();
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(ViewUtils.dpToPx(1));
                        paint.setColor(ViewUtils.getColor(R.color.black_on_white_3));
                        // A zero-height rect with stroke style renders as a 1dp horizontal line
                        // across the divider's width; the loop stops after the first one.
                        c.drawRect(0, view.getTop(), view.getMeasuredWidth(), view.getTop(), paint);
                        c.restore();
                        break;
                    }
                }
            }
        });
        otherFoldersAdapter = new FolderAdapter();
        // Removals, insertions and full changes recompute the empty state and scroll back to the
        // top; range content changes and moves do not, because those callbacks are not overridden.
        otherFoldersAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onChanged() {
                updateEmptyState();
                otherFoldersList.scrollToPosition(0);
            }
        });
        otherFoldersAdapter.addDelegates(new FolderItemDelegate(), new DividerDelegate());
        otherFoldersList.setAdapter(otherFoldersAdapter);

    }

    /**
     * Stops the refresh spinner and splits the builder: top items go to favorites, the rest to the
     * other grid. updateEmptyState is called again because an update with only content changes
     * does not reach the data observer.
     */
    private void onFoldersLoaded(ItemBuilder builder) {
        refreshLayout.setRefreshing(false);
        favoriteFoldersAdapter.updateItems(builder.getTopItems());
        otherFoldersAdapter.updateItems(builder.getItems());
        updateEmptyState();
    }

    /**
     * Triggers onPrepareOptionsMenu, which requests the current user's avatar; an empty or null
     * list leaves the menu alone.
     */
    private void invalidateMenu(List<User> users) {
        if (users != null && !users.isEmpty()) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private void openPricing(View view) {
        startActivity(WebActivity.createWebIntent(getContext(),
                ViewUtils.getString(R.string.pick_the_plan),
                "https://crm.example/pricing"));
    }

    /**
     * The selection is read from the view model rather than from the list passed in.
     */
    private void onWorkSpaceChanged(List<WorkSpace> workSpaces) {
        WorkSpace newWorkSpace = viewModel.getSelectedWorkSpace();
        // Emitting an equal workspace again is ignored, so folders are not reloaded on every list
        // update.
        if (!Objects.equals(currentWorkSpace, newWorkSpace)) {
            currentWorkSpace = newWorkSpace;
            // reload runs even when the new selection is null; the rest needs a workspace.
            reload();
            if (currentWorkSpace != null) {
                restrictedView.setPlaceholderText(ViewUtils.getString(R.string.workspace_locked),
                        ViewUtils.getFormattedString(R.string.subscription_expired_message1,
                                currentWorkSpace.getName()), R.drawable.ic_placeholder_lock);
                messageView.showSubscriptionExpired(currentWorkSpace.getName(), view -> openPricing(view));
                // The account-switch flag is consumed here, so only the first workspace change
                // after a switch loads with force.
                loadFolders(currentWorkSpace.getId(), forceReload);
                forceReload = false;
                // Restricted: only the restricted view is shown and bottom navigation is hidden.
                // Expired but not restricted: the expiry message is shown above the content.
                // Otherwise only the content is shown.
                ViewUtils.setVisible(messageView, currentWorkSpace.isExpire()
                        && !currentWorkSpace.isRestricted());
                ViewUtils.setVisible(restrictedView, currentWorkSpace.isRestricted());
                ViewUtils.setVisible(contentLayout, !currentWorkSpace.isRestricted());
                presenter.setBottomNavigationVisible(!currentWorkSpace.isRestricted());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears existing items so the menu holds only the workspaces_menu entries.
        menu.clear();
        inflater.inflate(R.menu.workspaces_menu, menu);
        ViewUtils.showWords(menu);
        // Kept for avatarCallback, which updates the avatar item later.
        this.menu = menu;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_workspaces, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        otherFoldersList = (RecyclerView) view.findViewById(R.id.other_folders);
        favoriteFoldersList = (RecyclerView) view.findViewById(R.id.favorite_folders);
        // Both view models are scoped to the activity, so other fragments of the same activity see
        // the same instances.
        viewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        folderViewModel = new ViewModelProvider(getActivity()).get(FoldersViewModel.class);
        dragHandler = new FolderDragCallback(view, viewModel, presenter);
        contentLayout = view.findViewById(R.id.content_layout);
        restrictedView = (PlaceholderView) view.findViewById(R.id.restricted_layout);
        messageView = (WorkSpaceMessageView) view.findViewById(R.id.message_layout);
        placeholderBg = (AppCompatImageView) view.findViewById(R.id.placeholder_bg);
        placeholderView = (PlaceholderView) view.findViewById(R.id.placeholder);
        placeholderView.setPlaceholderRes(R.string.no_other_folders, R.string.you_can_create_folders,
                null);
        // Both adapters must exist before the folder observer is registered, since onFoldersLoaded
        // writes to both.
        setupFavoriteFolders();
        setupOtherFolders();
        refreshLayout.setOnRefreshListener(() -> reloadWorkSpace());
        folderViewModel.getFolderItems().observe(getViewLifecycleOwner(), folderItems -> onFoldersLoaded(folderItems));
        viewModel.getUsersData().observe(getViewLifecycleOwner(), users -> invalidateMenu(users));
        viewModel.getWorkSpacesData().observe(getViewLifecycleOwner(), workSpaces -> onWorkSpaceChanged(workSpaces));
        // Users arrive through the getUsersData observer above, which then invalidates the menu.
        viewModel.loadUsers();
        return view;
    }

    @Override
    public void onDestroyView() {
        otherFoldersList.clearOnScrollListeners();
        // Cancels a pending avatar load so its callback does not run after the view is gone.
        GlideImages.cancelRequest(avatarCallback);
        getView().getViewTreeObserver().removeOnDrawListener(drawListener);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        // The avatar item opens the accounts sheet and counts as handled whatever the superclass
        // returned.
        if (item.getItemId() == R.id.user_avatar) {
            showAccountsDialog();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        User user = viewModel.findCurrentUser();
        if (user != null) {
            // Requests a 32dp avatar; without a current user the menu item keeps its existing
            // icon.
            GlideImages.loadSizedImage(user.getAvatarUrl(), ViewUtils.dpToPx(32), avatarCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The relogin flag is read once and the arguments are cleared, so later resumes do not
        // reopen the sheet; getArguments must be non-null here.
        final boolean relogin = getArguments().getBoolean("relogin");
        getArguments().clear();
        if (relogin) {
            showAccountsDialog();
        }
    }

    @Override
    public void reload() {
        // Acts only when the host's selected folder id is "default_id": it rebuilds the host's
        // folder list with one FolderViewItem per workspace, labels it with the selected
        // workspace's name, and shows the workspace list.
        if (Objects.equals(presenter.getSelectedFolderId(), "default_id")) {
            List<WorkSpace> workSpaces = viewModel.getWorkSpacesData().getValue();
            if (workSpaces != null) {
                presenter.setFolderViews(workSpaces.stream().map(FolderViewItem::new).collect(Collectors.toList()));
                WorkSpace selectedWorkSpace = viewModel.getSelectedWorkSpace();
                if (selectedWorkSpace != null) {
                    presenter.setSelectedFolderViewLabel(selectedWorkSpace.getName());
                }
            }
            presenter.showWorkSpaces(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FolderHost, otherwise this cast throws.
        presenter = (FolderHost) context;
    }

    public final void showAccountsDialog() {
        AnalyticsHelper.logMainAsync("open_accounts");
        // Snapshot of the users taken when the sheet opens; both listener methods match menu ids
        // against this list.
        final List<User> users = viewModel.getUsersData().getValue();
        final MenuSheetFragment sheet =
                MenuSheetFragment.newInstance(ViewUtils.getString(R.string.accounts),
                        MenuItemFactory.accountItems(users),
                        null).setCloseOnClick(false);
        // Clicks do not close the sheet on their own, so each branch dismisses it; adding another
        // account leaves it open.
        sheet.setListener(new MenuSheetFragment.ItemMoreListener() {

            private void removeAccount(User user, MenuSheetFragment sheet, int action) {
                // Only the remove action acts: it calls updateUser with the user's id and email
                // and closes the accounts sheet passed in.
                if (action == R.id.menu_id_remove) {
                    viewModel.updateUser(user.getId(), user.getEmail());
                    sheet.dismiss();
                }
            }

            @Override
            public void onItemClick(int action) {
                if (action == R.id.menu_logout) {
                    AnalyticsHelper.logMainAsync("log_out");
                    sheet.dismiss();
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    // These flags start login as a new task and clear the existing one; the
                    // fragments are then popped and the view model refreshed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    ((MainActivity) getActivity()).popAllFragments();
                    viewModel.refreshAll();
                } else if (action == R.id.menu_create_work_space) {
                    User user = RepositoryProvider.getSession().getCurrentUser();
                    startActivity(CreateWorkSpaceActivity.newIntent(getContext(), user));
                    sheet.dismiss();
                } else if (action == R.id.menu_send_logs) {
                    File file = LogFiles.getLogFile();
                    if (file != null) {
                        FileOpener.sendFile(file);
                    } else {
                        Toast.makeText(getContext(), R.string.log_file_not_found, Toast.LENGTH_SHORT).show();
                    }
                    sheet.dismiss();
                } else if (action == R.id.menu_add_another_account) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Account items use the hash of the user id as their menu id
                    for (final User user : users) {
                        // The first user whose id hash equals the action wins, and the loop stops
                        // after it.
                        if (user.getId().hashCode() == action) {
                            // When isEmailKnown is true for that id, the authorization action is
                            // started instead of switching users.
                            if (RepositoryProvider.getSession().isEmailKnown(user.getId())) {
                                startActivity(new Intent("com.ralronex.mobile.AUTHORIZATION"));
                            } else {
                                // Set before switching users so the resulting workspace change
                                // reloads folders with force.
                                forceReload = true;
                                viewModel.setCurrentUser(user);
                                getActivity().invalidateOptionsMenu();
                                folderViewModel.loadPendingWorkspaces(lifecycleProvider.bindToLifecycle(), new RxSchedulers.ListObserver<PendingWorkspaces>() {
                                    @Override
                                    public void onResult(PendingWorkspaces pendingWorkspaces) {
                                        // The invite screen opens only when the result reports
                                        // pending workspaces, for the user it names.
                                        if (pendingWorkspaces.hasPending) {
                                            startActivity(InviteWorkSpaceActivity.newIntent(getContext(), pendingWorkspaces.user));
                                        }
                                    }
                                }, true);
                            }
                            sheet.dismiss();
                            break;
                        }
                    }
                }
            }

            @Override
            public void onItemMore(int id) {
                for (final User user : users) {
                    // Same hash lookup as onItemClick; the second sheet's remove action gets the
                    // outer accounts sheet, so removing closes both flows.
                    if (user.getId().hashCode() == id) {
                        MenuSheetFragment.showWithTag(getChildFragmentManager(), "", MenuItemFactory.removeFromDeviceItems(),
                                action -> removeAccount(user, sheet, action));
                        break;
                    }
                }
            }
        });
        sheet.show(getChildFragmentManager(), MenuSheetFragment.class.getName());
    }
}
