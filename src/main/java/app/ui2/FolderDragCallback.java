/*
 * Moves folder items by drag and drop between a favorites list and an "other" list, reorders them
 * within a list, and saves the resulting order. A long press records the pressed view, its layout
 * position, the touch point and the source list, then starts a platform drag. Every later drag
 * event goes to one shared listener and reads that recorded state. Entering the other list moves
 * the item across, leaving a stub in favorites. Location events track the offset, swap the item
 * with the child it has passed and auto-scroll the other list, and drop or end clears the state
 * and writes all folders with new orders.
 */
package app.ui2;

import app.viewmodel.MainViewModel;

import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.host.FolderHost;

import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.core.view.ViewCompat;

import app.ui.items.FolderCellView;
import app.ui.items.PinnedFolderView;

import app.repository.FolderRepository;

import app.util.AppPrefs;

import app.adapter.AdapterFactory;

public class FolderDragCallback extends ItemSelectorAdapter {

    /**
     * Quintic ease-in, step to the fifth power; step 0.5 gives 0.03125, so the output stays small
     * until step nears 1.
     */
    public static float easeInQuint(float step) {
        return step * step * step * step * step;
    }

    /**
     * Quintic ease-out, (step − 1)^5 + 1; step 0.5 gives 1 − 0.03125 = 0.96875, so the output
     * rises fast early and flattens near 1.
     */
    public static float easeOutQuint(float step) {
        step -= 1.0f;
        return (step * step * step * step * step) + 1.0f;
    }


    /**
     * Scales auto-scroll speed by how long scrolling has lasted, so speed builds slowly over time.
     */
    public static final Interpolator durationInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float step) {
            return easeInQuint(step);
        }
    };

    /**
     * Scales auto-scroll speed by how far the item sits past the edge, so even a small overshoot
     * yields most of the full step.
     */
    public static final Interpolator distanceInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float step) {
            return easeOutQuint(step);
        }
    };

    public final View.OnDragListener dragListener;
    public final RecyclerView otherRecycler;
    public final RecyclerView favoriteRecycler;
    /**
     * The dragged item's current child view; it is cleared when the item changes list and found
     * again on a later location event.
     */
    public View selectedView;
    public ItemViewType selectedItem;
    /**
     * The list the drag currently belongs to; null outside a drag, which lets the drop/end handler
     * run its cleanup only once.
     */
    public RecyclerView sourceRecycler;
    /**
     * Touch point of the long press; location events subtract it from the event position to get
     * deltaX and deltaY.
     */
    public float lastTouchY;

    public float lastTouchX;
    /**
     * Offset of the drag from the long-press point, added to initialLeft/initialTop to get where
     * the dragged view now sits.
     */
    public float deltaX;
    public float deltaY;
    /**
     * Cached per-frame scroll limit in pixels, -1 until first read from resources.
     */
    public int maxDragScroll = -1;
    /**
     * Time the current auto-scroll began; autoScroll uses Long.MIN_VALUE as its marker for no
     * scroll in progress.
     */
    public long autoScrollStartTime;
    /**
     * Layout position of the pressed view when the drag began.
     */
    public float initialLeft;
    public float initialTop;
    /**
     * Parallel lists reused across calls: overlapping holders and their squared center distances,
     * kept in ascending distance order.
     */
    public List<RecyclerView.ViewHolder> swapCandidates;
    public List<Integer> swapDistances;
    /**
     * Reused rect that receives the selected child's decoration insets.
     */
    public Rect decoratedRect;
    /**
     * Runs one auto-scroll frame for the other list and, while it keeps scrolling, retries a swap
     * because new children pass under the item, then reposts itself for the next animation frame.
     * Removing pending copies first keeps one queued at a time; the loop stops when autoScroll
     * returns false or no holder is selected.
     */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getSelectedViewHolder() != null && autoScroll()) {
                // keep going if we can keep scrolling
                if (getSelectedViewHolder() != null) {
                    swapWithTarget(getSelectedViewHolder(), getOtherRecycler());
                }

                getOtherRecycler().removeCallbacks(getAutoScrollRunnable());
                ViewCompat.postOnAnimation(getOtherRecycler(), this);

            }
        }
    };
    public final FolderHost favoriteToggleListener;
    /**
     * List in which location events search for the dragged item's view.
     */
    public RecyclerView dragRecycler;
    public RecyclerView.ViewHolder selectedViewHolder;

    /**
     * Dropping is allowed while the list holds fewer items than
     * FolderRepository.fixedFieldCount(); at or above it, only when a STUB placeholder exists to
     * be replaced. Example: limit 5 and 4 items gives true; 5 items without a stub gives false.
     */
    public final boolean canDropInto(RecyclerView targetRecycler){
        int foldersCount = targetRecycler.getAdapter().getItemCount();
        if(foldersCount < FolderRepository.fixedFieldCount()){
            return true;
        } else {
            return hasStubItem(targetRecycler);
        }
    }

    /**
     * Picks a swap target by the direction moved since the view's layout position. Moving right, a
     * candidate qualifies if it lies right of the current view but its right edge is left of the
     * dragged right edge; the score is how far the dragged edge has passed it, and the highest
     * score over all directions wins. Example: width 100, left 0, curX 150 give right 250; a
     * candidate ending at 200 scores 50, one ending at 300 is skipped. Returns null when nothing
     * qualifies, as with no movement.
     */
    public final RecyclerView.ViewHolder findBestTarget(
            RecyclerView.ViewHolder current, List<RecyclerView.ViewHolder> candidates, int curX,
            int curY) {
        int right = curX + current.itemView.getWidth();
        int bottom = curY + current.itemView.getHeight();
        RecyclerView.ViewHolder best = null;
        int bestScore = -1;
        int dx = curX - current.itemView.getLeft();
        int dy = curY - current.itemView.getTop();
        int totalCandidates = candidates.size();

        for (int i = 0; i < totalCandidates; i++) {
            RecyclerView.ViewHolder other = candidates.get(i);
            if (dx > 0) {
                int diff = other.itemView.getRight() - right;
                if (diff < 0 && other.itemView.getRight() > current.itemView.getRight()) {
                    int score = Math.abs(diff);
                    if (score > bestScore) {
                        bestScore = score;
                        best = other;
                    }
                }
            }
            if (dx < 0) {
                int diff = other.itemView.getLeft() - curX;
                if (diff > 0 && other.itemView.getLeft() < current.itemView.getLeft()) {
                    int score = Math.abs(diff);
                    if (score > bestScore) {
                        bestScore = score;
                        best = other;
                    }
                }
            }
            if (dy < 0) {
                int diff = other.itemView.getTop() - curY;
                if (diff > 0 && other.itemView.getTop() < current.itemView.getTop()) {
                    int score = Math.abs(diff);
                    if (score > bestScore) {
                        bestScore = score;
                        best = other;
                    }
                }
            }

            if (dy > 0) {
                int diff = other.itemView.getBottom() - bottom;
                if (diff < 0 && other.itemView.getBottom() > current.itemView.getBottom()) {
                    int score = Math.abs(diff);
                    if (score > bestScore) {
                        bestScore = score;
                        best = other;
                    }
                }
            }
        }
        return best;
    }

    /**
     * Finds the target's attached children whose bounds touch or overlap the dragged view's
     * current rect, excluding the dragged view, ordered by squared center distance. The returned
     * list is the shared swapCandidates field, so the next call clears and refills it.
     */
    public final List<RecyclerView.ViewHolder> collectOverlappingHolders(RecyclerView.ViewHolder selected, RecyclerView targetRecycler) {
        if (swapCandidates == null) {
            swapCandidates = new ArrayList<>();
            swapDistances = new ArrayList<>();
        } else {
            swapCandidates.clear();
            swapDistances.clear();
        }
        final int margin = 0;

        int left = Math.round(initialLeft + deltaX) - margin;
        int top = Math.round(initialTop + deltaY) - margin;
        int right = left + selected.itemView.getWidth() + 2 * margin;
        int bottom = top + selected.itemView.getHeight() + 2 * margin;
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;
        RecyclerView.LayoutManager lm = targetRecycler.getLayoutManager();
        int childCount = lm.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View other = lm.getChildAt(i);
            if (other == selected.itemView) {
                continue; //dont include self
            }
            // too left/right or too up/down
            if (other.getBottom() < top || other.getTop() > bottom
                    || other.getRight() < left || other.getLeft() > right) {
                continue;
            }
            RecyclerView.ViewHolder otherVh = targetRecycler.getChildViewHolder(other);

            // find offset
            int offset = Math.abs(centerX - (other.getLeft() + other.getRight()) / 2);
            int offsetV = Math.abs(centerY - (other.getTop() + other.getBottom()) / 2);
            int offsetTotal = offset * offset + offsetV * offsetV;
            int pos = 0;
            int cnt = swapCandidates.size();
            // find the index to add. always add offset to keep it sorted
            for (int j = 0; j < cnt; j++) {
                // Counts stored distances strictly smaller than the new one, so a tie goes before
                // existing equal entries; stored [9, 25, 40] with 25 inserts at index 1.
                if (offsetTotal > swapDistances.get(j)) {
                    pos++;
                } else {
                    break;
                }
            }
            swapCandidates.add(pos, otherVh);
            swapDistances.add(pos, offsetTotal);
        }
        return swapCandidates;
    }

    /**
     * Index of the first DIVIDER item, or -1 if none; the adapter must be a
     * SelectableDelegateAdapter of ItemViewType for the cast to hold.
     */
    public final int findDividerPosition(RecyclerView recyclerView) {
        int size = recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < size; i++) {

            if (((SelectableDelegateAdapter<ItemViewType>) recyclerView.getAdapter()).getItem(i).viewType == ItemViewType.DIVIDER) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the dimension once and caches it; -1 marks it unread.
     */
    public final int getMaxDragScroll(RecyclerView recyclerView) {
        if (maxDragScroll == -1) {
            maxDragScroll = recyclerView.getResources().getDimensionPixelSize(
                    R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }
        return maxDragScroll;
    }

    public View.OnDragListener getDragListener() {
        return dragListener;
    }

    /**
     * True as soon as any item is a STUB placeholder; false otherwise, including for an empty
     * list.
     */
    public final boolean hasStubItem(RecyclerView recyclerView) {
        boolean hasDividerView = false;
        int size = recyclerView.getAdapter().getItemCount();
        for (int i = 0; i < size; i++) {

            if (((SelectableDelegateAdapter<ItemViewType>) recyclerView.getAdapter()).getItem(i).viewType == ItemViewType.STUB) {
                return true;
            }
        }
        return hasDividerView;
    }

    /**
     * Calculates the scroll amount based on how far the selectedView is dragged out of bounds.
     */
    public final int computeScrollAmount(RecyclerView recyclerView, int threshold, int delta, int maxScroll, long duration) {
        // Traced with a hypothetical step of 20 px: delta 50 and threshold 100 give ratio 0.5,
        // ease-out 0.96875 and a capped scroll of 19; 1000 ms gives time ratio 0.5 and ease-in
        // 0.03125, so 19 × 0.03125 truncates to 0 and the result is 1. From 2000 ms on the full 19
        // applies.
        int maxScrollStep = getMaxDragScroll(recyclerView);
        int absDelta = Math.abs(delta);
        int signum = (int) Math.signum(delta);
        // Calculate the ratio of how far out of bounds the Child is. 1 means it's fully outside
        // of the  bounding box
        float outOfBoundsRatio = Math.min(1f, 1f * absDelta / threshold);
        final int cappedScroll = (int) (signum * maxScrollStep
                * distanceInterpolator.getInterpolation(outOfBoundsRatio));
        final float timeRatio;
        if (duration > 2000) {
            timeRatio = 1f;
        } else {
            timeRatio = (float) duration / 2000f;
        }
        final int value = (int) (cappedScroll * durationInterpolator.getInterpolation(timeRatio));
        // Truncation gives 0 when the time factor is tiny; returning ±1 keeps the list moving at
        // least one pixel in the drag direction.
        if (value == 0) {
            return delta > 0 ? 1 : -1;
        }
        return value;
    }

    /**
     * Looks up both lists in root by id and builds the listener that all drag events go through;
     * mainViewModel is used only there, to save the order on drop.
     */
    public FolderDragCallback(View root, MainViewModel mainViewModel, FolderHost favoriteToggleListener) {
        super(null, null);
        this.favoriteToggleListener = favoriteToggleListener;
        favoriteRecycler = root.findViewById(R.id.favorite_folders);
        otherRecycler = root.findViewById(R.id.other_folders);
        dragListener = new View.OnDragListener() {

            // Builds the folder list to save: favorites first in adapter order, skipping
            // non-Folder items such as stubs, marked favorite with orders from 1; then the other
            // list's items after the divider, then those before it, marked non-favorite with
            // orders continuing. Example: two favorites and other list [A, B, DIVIDER, C] give 1,
            // 2, then C=3, A=4, B=5.
            public List<Folder> collectFolders(RecyclerView favoriteRecycler, RecyclerView otherRecycler) {
                List<Folder> folders = new ArrayList<>();
                int count1 = favoriteRecycler.getAdapter().getItemCount();
                int order = 1;
                for (int i = 0; i < count1; i++) {
                    Object data = ((SelectableDelegateAdapter<ItemViewType>) favoriteRecycler.getAdapter()).getItem(i).data;
                    if (data instanceof Folder) {
                        Folder f = ((Folder) data);
                        f.setFavorite(true);
                        f.setOrders(order);
                        folders.add(f);
                        order++;
                    }
                }
                int count = otherRecycler.getAdapter().getItemCount();
                int dividerPosition = getDividerPosition(otherRecycler);
                // With no divider (-1) prev is empty and next covers the whole list; both sublists
                // are views over the adapter's item list.
                List<ItemViewType> prev = ((SelectableDelegateAdapter) otherRecycler.getAdapter()).getItems().subList(0, Math.max(0, dividerPosition));
                List<ItemViewType> next = ((SelectableDelegateAdapter) otherRecycler.getAdapter()).getItems().subList(Math.min(dividerPosition + 1, count), count);
                for (int i = 0; i < next.size(); i++) {
                    Folder f = ((Folder) (next.get(i).data));
                    f.setFavorite(false);
                    f.setOrders(order);
                    folders.add(f);
                    order++;
                }
                for (int i = 0; i < prev.size(); i++) {
                    Folder f = ((Folder) (prev.get(i).data));
                    f.setFavorite(false);
                    f.setOrders(order);
                    folders.add(f);
                    order++;
                }
                return folders;
            }

            // Insertion index for an item entering a list: just after the first DIVIDER, or at the
            // first STUB if that comes earlier, or 0 if neither exists. Example: [X, DIVIDER, Y]
            // gives 2; [X, STUB] gives 1.
            public int dividerPosition(SelectableDelegateAdapter<ItemViewType> adapter) {
                int count = adapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    if (adapter.getItems().get(i).viewType == ItemViewType.DIVIDER) {
                        return i + 1;
                    } else if (adapter.getItems().get(i).viewType == ItemViewType.STUB) {
                        return i;
                    }
                }
                return 0;
            }

            // autoScroll and swapWithTarget add this offset to the initial layout position to
            // place the dragged view.
            public void updateDragPosition(float x, float y) {
                deltaX = x - lastTouchX;
                deltaY = y - lastTouchY;
            }

            @Override
            public boolean onDrag(View v, final DragEvent event) {
                switch (event.getAction()) {
                    // Fires when the drag crosses into a list; the item is moved only if it
                    // belongs to the other list.
                    case DragEvent.ACTION_DRAG_ENTERED: {
                        // check if that's from other recycler and swap
                        RecyclerView targetRecycler = (RecyclerView) v;
                        RecyclerView sourceRecycler = getSourceRecycler();
                        RecyclerView.ViewHolder sourceViewHolder = getSelectedView() == null ? null : sourceRecycler.getChildViewHolder(getSelectedView());
                        // Re-entering the list the item already belongs to changes nothing.
                        if (sourceRecycler == targetRecycler) {
                            return true;
                        }
                        // A favorites list at its limit with no stub refuses the item, which stays
                        // in its source list.
                        if (targetRecycler.getId() == R.id.favorite_folders && !isDropTargetValid(targetRecycler))
                            return true;

                        // Without a holder the position comes from the item's index in the data;
                        // indexOf gives -1 when absent, the same value as NO_POSITION, so removal
                        // is skipped.
                        int position = sourceViewHolder != null ? sourceViewHolder.getAdapterPosition()
                                : ((SelectableDelegateAdapter) sourceRecycler.getAdapter()).getItems().indexOf(getSelectedItem());
                        if (position != RecyclerView.NO_POSITION) {
                            ((SelectableDelegateAdapter) sourceRecycler.getAdapter()).getItems().remove(position);
                            // Favorites keep their slot count by leaving a STUB where the item
                            // was; the other list just shrinks.
                            if (sourceRecycler.getId() == R.id.favorite_folders) {
                                ((SelectableDelegateAdapter) sourceRecycler.getAdapter()).getItems().add(position, new ItemViewType(null, ItemViewType.STUB));
                                sourceRecycler.getAdapter().notifyItemChanged(position);
                            } else {
                                sourceRecycler.getAdapter().notifyItemRemoved(position);
                            }
                        }
                        int dropInPosition = dividerPosition((SelectableDelegateAdapter) targetRecycler.getAdapter());

                        // Custom folders always go to the top of the other list.
                        if ((targetRecycler.getId() == R.id.other_folders) && ((Folder) getSelectedItem().data).isCustomFolders())
                            dropInPosition = 0;

                        ((Folder) getSelectedItem().data).setFavorite(targetRecycler.getId() == R.id.favorite_folders);


                        // With a stub present the item replaces the entry at the insertion index,
                        // which dividerPosition sets to the first stub when no divider precedes
                        // it; otherwise the item is inserted and the whole list redrawn.
                        if (hasStubItem(targetRecycler)) {
                            ((SelectableDelegateAdapter) targetRecycler.getAdapter()).getItems().remove(dropInPosition);
                            ((SelectableDelegateAdapter) targetRecycler.getAdapter()).getItems().add(dropInPosition, getSelectedItem());
                            targetRecycler.getAdapter().notifyItemChanged(dropInPosition);
                        } else {
                            ((SelectableDelegateAdapter) targetRecycler.getAdapter()).getItems().add(dropInPosition, getSelectedItem());
                            targetRecycler.getAdapter().notifyDataSetChanged();
                        }

                        // Entering favorites marks its pinned views selected and clears its
                        // selection before the moved item is selected.
                        if (targetRecycler == getFavoriteRecycler()) {
                            ((WorkSpacesFragment.FolderAdapter) targetRecycler.getAdapter()).clearSelection(true);
                            setItemSelected(targetRecycler, true);
                        }

                        setItemSelected(sourceRecycler, false);
                        ((WorkSpacesFragment.FolderAdapter) sourceRecycler.getAdapter()).clearSelection(true);
                        ((WorkSpacesFragment.FolderAdapter) targetRecycler.getAdapter()).selectItem(dropInPosition);
                        // The old holder belongs to the source list, so it is dropped; the next
                        // location event finds the new view in dragRecycler by matching folder.
                        setSelectedViewHolder(null);
                        setSelectedView(null);
                        setDragRecycler(targetRecycler);
                        // The target now counts as the source, so re-entering it does nothing and
                        // moving back into the other list transfers the item again.
                        setSourceRecycler(getDragRecycler());

                        // Auto-scroll serves only the other list, so it stops once the item sits
                        // in favorites.
                        if (getSourceRecycler() != getOtherRecycler()) {
                            getOtherRecycler().removeCallbacks(getAutoScrollRunnable());
                        }

                        return true;
                    }
                    case DragEvent.ACTION_DROP:
                    case DragEvent.ACTION_DRAG_ENDED: {
                        // Only the first of DROP and ENDED to arrive while a drag is under way
                        // cleans up and saves. It clears the source list, so a later event just
                        // returns.
                        if (getSourceRecycler() != null) {
                            setSelectedViewHolder(null);
                            setSelectedView(null);
                            setDragRecycler(null);
                            setSourceRecycler(null);
                            setItemSelected(getFavoriteRecycler(), false);
                            ((WorkSpacesFragment.FolderAdapter) getFavoriteRecycler().getAdapter()).clearSelection(true);
                            ((WorkSpacesFragment.FolderAdapter) getOtherRecycler().getAdapter()).clearSelection(true);
                            getOtherRecycler().removeCallbacks(getAutoScrollRunnable());
                            List<Folder> folders = collectFolders(getFavoriteRecycler(), getOtherRecycler());
                            // Favorites come first in the collected list, so the index after the
                            // last favorite equals the favorites count; three favorites store 3.
                            // With no favorites the tab position stays unchanged.
                            for (int i = folders.size() - 1; i >= 0; i--) {
                                if (folders.get(i).isFavorite()) {
                                    AppPrefs.setTabPosition(i + 1);
                                    break;
                                }
                            }
                            mainViewModel.saveFolders(folders);
                            return true;
                        }
                        return true;
                    }
                    case DragEvent.ACTION_DRAG_EXITED: {
                        // don't do anything
                        return true;
                    }
                    case DragEvent.ACTION_DRAG_STARTED: {
                        return true;
                    }
                    case DragEvent.ACTION_DRAG_LOCATION: {
                        // After a list change the selected view is unknown, so the visible cells
                        // of dragRecycler are scanned for one showing the same folder; if none is
                        // laid out yet, the next location event tries again.
                        if (getSelectedViewHolder() == null && getDragRecycler() != null) {
                            int count = getDragRecycler().getChildCount();
                            for (int i = 0; i < count; i++) {
                                View child = getDragRecycler().getChildAt(i);
                                if (child instanceof FolderCellView) {
                                    if (Objects.equals(((FolderCellView) child).getFolder(), getSelectedItem().data)) {
                                        setSelectedView(child);
                                        setSelectedViewHolder(getDragRecycler().getChildViewHolder(child));
                                    }
                                }
                            }
                        }
                        updateDragPosition(event.getX(), event.getY());

                        // Swaps only while the holder still has an adapter position, and within
                        // the list that actually holds its view.
                        if (getSelectedViewHolder() != null
                                && getSelectedViewHolder().getAdapterPosition() != RecyclerView.NO_POSITION) {
                            RecyclerView targetRecycler = (RecyclerView) getSelectedView().getParent();
                            swapWithTarget(getSelectedViewHolder(), targetRecycler);
                        }
                        // Each move inside the other list runs a fresh auto-scroll frame; the
                        // runnable then reposts itself while it keeps scrolling.
                        if (getSourceRecycler() == getOtherRecycler()) {
                            getOtherRecycler().removeCallbacks(getAutoScrollRunnable());
                            getAutoScrollRunnable().run();
                        }
                        return true;
                    }

                }
                return true;
            }
        };
    }

    /**
     * A tap toggles the folder's favorite state through the host, and a long press starts the
     * drag.
     */
    @Override
    public RecyclerTouchListener.ItemTouchCallback getCallback() {
        return new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemClick(View v, int position) {
                ItemViewType item = getDragItemAdapter().getItem(position);

                Folder folder = (Folder) item.data;
                // Passes the folder id and the opposite of its current favorite flag.
                getFavoriteToggleListener().selectFolder(((Folder) item.data).getId(), !folder.isFavorite());

            }

            @Override
            public void onItemLongPress(View v, int position, MotionEvent event) {

                // Records what the listener and swap logic read later: the item, its view and
                // holder, the touch point, the source list, zero offsets and the view's layout
                // position.
                setSelectedItem(getItemAdapter().getItem(position));
                ((FolderCellView) v).bindFavorite((Folder) getSelectedItem().data);
                RecyclerView parentView = ((RecyclerView) v.getParent());
                setSelectedViewHolder(getRecoveredViewHolder());
                setSelectedView(v);
                setLastTouchX(event.getX());
                setLastTouchY(event.getY());
                setSourceRecycler(parentView);
                // setDeltaY returns the value it stored, so both offsets become 0.
                setDeltaX(setDeltaY(0F));
                setInitialLeft(v.getLeft());
                setInitialTop(v.getTop());
                // Stops any auto-scroll still queued from an earlier drag.
                getOtherRecycler().removeCallbacks(getAutoScrollRunnable());

                // The drag carries empty clip data; the listener reads the fields set above
                // instead.
                ClipData data = ClipData.newPlainText("", "");

                View dlView = v;
                // Draws the shadow with the view's background removed for the draw and restored
                // right after, so the view itself keeps its background.
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(dlView) {
                    @Override
                    public void onDrawShadow(Canvas canvas) {
                        Drawable background = dlView.getBackground();
                        canvas.save();
                        dlView.setBackground(null);
                        dlView.draw(canvas);
                        canvas.restore();
                        dlView.setBackground(background);
                    }
                };

                // startDragAndDrop exists from API 24 (N); older versions use startDrag with the
                // same arguments.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    v.startDragAndDrop(data, shadowBuilder, v, 0);
                } else {
                    v.startDrag(data, shadowBuilder, v, 0);
                }
                // Dragging from favorites marks its pinned views selected, and the pressed item is
                // selected in its adapter.
                if (parentView == getFavoriteRecycler()) {
                    setItemSelected(parentView, true);
                }
                ((WorkSpacesFragment.FolderAdapter) parentView.getAdapter()).selectItem(position);
            }

        };
    }

    private FolderHost getFavoriteToggleListener() {
        return favoriteToggleListener;
    }

    private SelectableDelegateAdapter<ItemViewType> getItemAdapter() {
        return getRecordAdapter();
    }

    private SelectableDelegateAdapter<ItemViewType> getDragItemAdapter() {
        return getRecordAdapter();
    }

    /**
     * Touch is accepted only for FolderCellView items that are not PinnedFolderView.
     */
    @Override
    public boolean canTouch(RecyclerView.ViewHolder vh, boolean activeItem) {
        return !(vh.itemView instanceof PinnedFolderView) && vh.itemView instanceof FolderCellView;
    }

    /**
     * One auto-scroll frame for the other list. It measures how far the dragged view's current
     * rect, with decoration insets, passes the list's padded edges in the direction of movement,
     * turns that overshoot into a limited step through computeScrollAmount and scrolls by it. With
     * no selected holder or nothing to scroll it resets the start marker and returns false, so the
     * next scroll starts slow again.
     */
    public final boolean autoScroll() {
        if (selectedViewHolder == null) {
            autoScrollStartTime = Long.MIN_VALUE;
            return false;
        }
        long curTime = System.currentTimeMillis();
        // While the start time holds the Long.MIN_VALUE marker dt is 0, which gives the slowest
        // time factor.
        long dt = autoScrollStartTime == Long.MIN_VALUE ? 0 : curTime - autoScrollStartTime;
        RecyclerView.LayoutManager lm = otherRecycler.getLayoutManager();
        if (decoratedRect == null) {
            decoratedRect = new Rect();
        }
        lm.calculateItemDecorationsForChild(selectedViewHolder.itemView, decoratedRect);
        int dx = 0;
        if (lm.canScrollHorizontally()) {
            int curX = (int) (initialLeft + deltaX);
            final int leftDiff = curX - decoratedRect.left - otherRecycler.getPaddingLeft();
            // Left overshoot counts only while moving left and right overshoot only while moving
            // right; a negative dx scrolls toward the start.
            if (deltaX < 0 && leftDiff < 0) {
                dx = leftDiff;
            } else if (deltaX > 0) {
                final int rightDiff =
                        curX + selectedViewHolder.itemView.getWidth() + decoratedRect.right
                                - (otherRecycler.getWidth() - otherRecycler.getPaddingRight());
                if (rightDiff > 0) {
                    dx = rightDiff;
                }
            }
        }
        int dy = 0;
        if (lm.canScrollVertically()) {
            int curY = (int) (initialTop + deltaY);
            // Example: padding 0, top inset 0, initialTop 40 and deltaY −60 give curY −20, so dy
            // starts as −20.
            final int topDiff = curY - decoratedRect.top - otherRecycler.getPaddingTop();
            if (deltaY < 0 && topDiff < 0) {
                dy = topDiff;
            } else if (deltaY > 0) {
                final int bottomDiff = curY + selectedViewHolder.itemView.getHeight()
                        + decoratedRect.bottom - (otherRecycler.getHeight()
                        - otherRecycler.getPaddingBottom());
                if (bottomDiff > 0) {
                    dy = bottomDiff;
                }
            }
        }

        if (dx != 0) {
            dx = computeScrollAmount(otherRecycler, selectedViewHolder.itemView.getWidth(), dx, otherRecycler.getWidth(), dt);
        }
        if (dy != 0) {
            dy = computeScrollAmount(otherRecycler, selectedViewHolder.itemView.getHeight(), dy, otherRecycler.getHeight(), dt);
        }
        if (dx == 0 && dy == 0) {
            autoScrollStartTime = Long.MIN_VALUE;
            return false;
        }
        // The clock starts on the first frame that actually scrolls.
        if (autoScrollStartTime == Long.MIN_VALUE) {
            autoScrollStartTime = curTime;
        }
        otherRecycler.scrollBy(dx, dy);
        return true;
    }

    /**
     * Sets selected state only on attached PinnedFolderView children; views not currently attached
     * are untouched.
     */
    public final void setItemSelected(RecyclerView recyclerView, boolean selected) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = recyclerView.getChildAt(i);

            if (v instanceof PinnedFolderView) {
                v.setSelected(selected);
            }
        }
    }

    private RecyclerView.ViewHolder getRecoveredViewHolder() {
        return touchedHolder;
    }

    private ItemViewType getSelectedItem() {
        return selectedItem;
    }

    private boolean isDropTargetValid(RecyclerView targetRecycler) {
        return canDropInto(targetRecycler);
    }

    private View getSelectedView() {
        return selectedView;
    }

    private RecyclerView.ViewHolder getSelectedViewHolder() {
        return selectedViewHolder;
    }

    private View setSelectedView(View v) {
        selectedView = v;
        return selectedView;
    }

    private RecyclerView setDragRecycler(RecyclerView recycler) {
        dragRecycler = recycler;
        return dragRecycler;
    }

    private RecyclerView setSourceRecycler(RecyclerView recycler) {
        sourceRecycler = recycler;
        return sourceRecycler;
    }

    private ItemViewType setSelectedItem(ItemViewType item) {
        selectedItem = item;
        return selectedItem;
    }

    private float setDeltaX(float x) {
        deltaX = x;
        return deltaX;
    }

    private float setDeltaY(float y) {
        deltaY = y;
        return deltaY;
    }

    private float setLastTouchX(float x) {
        lastTouchX = x;
        return lastTouchX;
    }

    private float setLastTouchY(float y) {
        lastTouchY = y;
        return lastTouchY;
    }

    private RecyclerView getDragRecycler() {
        return dragRecycler;
    }

    private RecyclerView getFavoriteRecycler() {
        return favoriteRecycler;
    }

    private RecyclerView getOtherRecycler() {
        return otherRecycler;
    }

    private RecyclerView getSourceRecycler() {
        return sourceRecycler;
    }

    private Runnable getAutoScrollRunnable() {
        return autoScrollRunnable;
    }

    private float setInitialLeft(float initialLeft) {
        this.initialLeft = initialLeft;
        return this.initialLeft;
    }

    private float setInitialTop(float initialTop) {
        this.initialTop = initialTop;
        return this.initialTop;
    }

    private RecyclerView.ViewHolder setSelectedViewHolder(RecyclerView.ViewHolder vh) {
        selectedViewHolder = vh;
        return selectedViewHolder;
    }

    private int getDividerPosition(RecyclerView recycler) {
        return findDividerPosition(recycler);
    }

    /**
     * Moves the dragged item into the slot of the child it has passed, within targetRecycler.
     * Skipped while a layout is pending, since child bounds and positions would be stale.
     */
    public final void swapWithTarget(RecyclerView.ViewHolder current, RecyclerView targetRecycler) {
        if (targetRecycler.isLayoutRequested()) {
            return;
        }
        int curX = (int) (initialLeft + deltaX);
        int curY = (int) (initialTop + deltaY);
        // Swapping starts only once the dragged view is at least half its height or half its width
        // from its laid-out spot; with height 100, a move of 40 down and 10 sideways does nothing.
        if (Math.abs(curY - current.itemView.getTop()) < current.itemView.getHeight() * 0.5
                && Math.abs(curX - current.itemView.getLeft())
                < current.itemView.getWidth() * 0.5) {
            return;
        }

        List<RecyclerView.ViewHolder> swapTargets = collectOverlappingHolders(current, targetRecycler);
        if (swapTargets.size() == 0) {
            return;
        }

        RecyclerView.ViewHolder target = findBestTarget(current, swapTargets, curX, curY);
        // Clearing the lists leaves no candidates for the next call.
        if (target == null) {
            swapCandidates.clear();
            swapDistances.clear();
            return;
        }
        final int toPosition = target.getAdapterPosition();
        final int fromPosition = current.getAdapterPosition();
        RecyclerView sourceRecycler = (RecyclerView) (current.itemView.getParent());
        int dividerPosition = findDividerPosition(targetRecycler);

        // Four cases block the move: in the other list, from position 0 or 1 to the divider or
        // beyond; in the other list, from after the divider to the divider or before it; into
        // favorites while it can accept drops and the view's parent is not favorites; and a custom
        // folder whose view sits in favorites moving to the other list.
        if ((targetRecycler.getId() == R.id.other_folders) &&
                (toPosition >= dividerPosition && toPosition <= targetRecycler.getAdapter().getItemCount() - 1) &&
                (fromPosition >= 0 && fromPosition <= 1)
                ||
                (targetRecycler.getId() == R.id.other_folders) &&
                        (toPosition >= 0 && toPosition <= dividerPosition) &&
                        (fromPosition >= dividerPosition + 1 && fromPosition <= targetRecycler.getAdapter().getItemCount() - 1)
                ||
                (targetRecycler.getId() == R.id.favorite_folders) && canDropInto(targetRecycler) && (sourceRecycler.getId() != R.id.favorite_folders)
                ||
                (sourceRecycler.getId() == R.id.favorite_folders) && (((Folder) (selectedItem.data)).isCustomFolders()) && (targetRecycler.getId() == R.id.other_folders)) {
            return;
        }

        // The backing list is reordered before the notify call, so the adapter and its data agree
        // when the move is animated.
        AdapterFactory.move(((SelectableDelegateAdapter) targetRecycler.getAdapter()).getItems(), fromPosition, toPosition);
        targetRecycler.getAdapter().notifyItemMoved(fromPosition, toPosition);
    }
}
