/*
 * A vertical list of folder items that works as a single-choice menu. Each row is a
 * BackDropItemView, 56dp tall, bound to a FolderViewItem through one item delegate. A tap reaches
 * an ItemSelectorAdapter touch listener, which selects only that row in the adapter and passes the
 * item to the checked listener. The touch listener is registered only while the view is attached
 * to a window, and setData hands new lists to the adapter, whose diff callback matches rows by id.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralronex.mobile.view.utils.ViewUtils;

import app.model.FolderViewItem;

import java.util.List;
import java.util.Objects;

public class BackDropMenu extends RecyclerView {

    /**
     * Created once in the constructor and added or removed in the attach and detach hooks; long
     * presses are ignored.
     */
    public final ItemSelectorAdapter touchListener;
    public final BackDropAdapter adapter;
    public OnItemCheckedListener checkedListener;

    public BackDropMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackDropMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setLayoutManager(new LinearLayoutManager(getContext()));
        // With false, changes to the adapter's items can resize the list itself, not only its
        // rows.
        setHasFixedSize(false);

        // The click callback reads adapter, which is assigned only further down; this works
        // because taps arrive through the touch listener, and that is added only on attach, after
        // construction.
        touchListener = new ItemSelectorAdapter(null, new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemLongPress(View v, int position, MotionEvent event) {
            }

            @Override
            public void onItemClick(View v, int position) {
                // The row is selected before the listener runs, so the listener sees the adapter's
                // updated selection.
                adapter.selectSingle(position);
                FolderViewItem item = adapter.getItem(position);

                // Without a listener, a tap only changes the selection.
                if (checkedListener != null) {
                    checkedListener.onItemChecked(item);
                }
            }
        });

        adapter = new BackDropAdapter();
        adapter.addDelegates(new ItemDelegate<FolderViewItem>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
                // Row width fills the parent and height is 56dp converted to pixels; the holder is
                // an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
                BackDropItemView force_init = new BackDropItemView(parent.getContext());
                force_init.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
                return new RecyclerView.ViewHolder(force_init) {};
            }

            @Override
            public boolean matches(@NonNull Object item) {
                // Decides which delegate handles an item; this delegate takes every
                // FolderViewItem.
                return item instanceof FolderViewItem;
            }

            @Override
            public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull FolderViewItem item) {
                ((BackDropItemView)holder.itemView).bind(item);
            }
        });
        setAdapter(adapter);
    }

    public boolean hasSelection() {
        return adapter.hasSelection();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding here and removing in onDetachedFromWindow registers the listener once per
        // attachment, so reattaching does not stack duplicate listeners.
        addOnItemTouchListener(touchListener);
    }

    @Override
    public void onDetachedFromWindow() {
        removeOnItemTouchListener(touchListener);
        super.onDetachedFromWindow();
    }

    public void setCheckedListener(OnItemCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setData(List<FolderViewItem> data) {
        adapter.replaceItems(data);
    }

    public static class BackDropAdapter extends BaseListAdapter<FolderViewItem> {

        public BackDropAdapter() {
            // Callback areContentsTheSame compares whole items with equals; areItemsTheSame compares
            // only ids, and two null ids count as equal.
            super(new DiffUtil.ItemCallback<FolderViewItem>() {
                @Override
                public boolean areContentsTheSame(@NonNull FolderViewItem oldItem, @NonNull FolderViewItem newItem) {
                    return Objects.equals(oldItem, newItem);
                }

                @Override
                public boolean areItemsTheSame(@NonNull FolderViewItem oldItem, @NonNull FolderViewItem newItem) {
                    return Objects.equals(oldItem.id, newItem.id);
                }
            });
        }
    }

    /**
     * Receives the FolderViewItem of a tapped row after that row has been selected.
     */
    public interface OnItemCheckedListener {

        void onItemChecked(FolderViewItem item);
    }
}
