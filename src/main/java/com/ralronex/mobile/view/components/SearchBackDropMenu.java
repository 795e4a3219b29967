/*
 * Shows folders as a vertical single-choice list with a synthetic "All folders" row always placed
 * at position 0. setData passes the caller's folders to Adapter.setFolders, which copies them and
 * inserts that row. A tap goes through the touch listener to Adapter.selectItem and then to
 * OnFolderCheckedListener. setCheckFolder selects a row by id from code and notifies the same
 * listener, and getSelectedFolders turns the "All folders" row into the ids of every real folder.
 * The touch listener is registered only between attach and detach.
 */
package com.ralronex.mobile.view.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.items.IconLabelView;
import app.ui.PaletteColors;
import com.ralronex.mobile.R;
import com.ralronex.mobile.domain.entity.Color;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchBackDropMenu extends RecyclerView {
    public interface OnFolderCheckedListener {
        void onFolderChecked(Folder folder);
    }

    public static class Adapter extends SelectableDelegateAdapter<Folder> {
        /**
         * Keeps a single selection. The previously selected position, if there is one and it
         * differs, is cleared before newPosition is set. Example: with 2 selected, selectItem(5)
         * unselects 2 and selects 5, while selectItem(2) just sets 2 again. Only the first
         * position from getSelectedPositions is treated as the current one.
         */
        public void selectItem(final int newPosition) {
            final int currentPosition = hasSelection()
                ? getSelectedPositions().iterator().next()
                : -1;

            if (currentPosition != -1 && currentPosition != newPosition) {
                setSelected(currentPosition, false);
            }
            setSelected(newPosition, true);
        }

        public void setFolders(final List<Folder> loaded) {
            // Inserts the "All folders" entry into a copy of the caller's list. Later code relies
            // on that entry sitting at position 0.
            final List<Folder> folders = new ArrayList<>(loaded);
            folders.add(0, createAllFoldersItem());
            // Both item callbacks return false, so DiffUtil reports every old row as removed and
            // every new row as inserted rather than matching rows across updates.
            super.setItems(folders, new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return getItemCount();
                }

                @Override
                public int getNewListSize() {
                    return folders != null ? folders.size() : 0;
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return false;
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return false;
                }
            });
        }

        /**
         * Builds the synthetic row with id "all", a fixed colour pair and the app logo as its
         * icon, using an anonymous Folder subclass. getSelectedFolders returns this id only when
         * no real folder rows exist.
         */
        public final Folder createAllFoldersItem() {
            final Folder folder = new Folder() {
                @Override
                public int getIcon() {
                    return R.drawable.ic_logo;
                }
            };
            folder.setId("all");
            folder.setFolderColor(new Color(android.graphics.Color.parseColor("#39AFFC"), android.graphics.Color.WHITE));
            folder.setName("All folders");
            return folder;
        }
    }
    public Adapter adapter;
    public ItemSelectorAdapter itemTouchListener;
    public OnFolderCheckedListener checkedListener;

    public SearchBackDropMenu(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBackDropMenu(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutManager(new LinearLayoutManager(getContext()));
        setHasFixedSize(false);

        // A tap selects the row first and then reports the folder at that position, so the
        // listener sees the updated selection. Long presses are ignored.
        itemTouchListener = new ItemSelectorAdapter(null, new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemClick(final View v, int position) {
                adapter.selectItem(position);

                final Folder selected = adapter.getItem(position);
                if (checkedListener != null) {
                    checkedListener.onFolderChecked(selected);
                }
            }

            @Override
            public void onItemLongPress(final View v, final int position, final MotionEvent e) {
                // do nothing
            }
        });

        adapter = new Adapter();
        adapter.addDelegates(new RecyclerItemBinder<Folder>() {
            @Override
            public ViewHolder createViewHolder(final ViewGroup p) {
                final BackDropItemView view = new BackDropItemView(p.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)));
                return new ViewHolder(view) {};
            }

            @Override
            public boolean matches(final Object item) {
                return item instanceof Folder;
            }

            @Override
            public void bindViewHolder(final ViewHolder vh, final int position, final Folder folder) {
                // BackDropItemView is used through its IconLabelView type to set the icon and
                // name. The icon is tinted with the dark variant of the folder colour.
                final IconLabelView v = (BackDropItemView) vh.itemView;
                final Drawable drawable = ViewUtils.getDrawable(folder.getIcon());
                DrawableCompat.setTintList(drawable, ColorStateList.valueOf(PaletteColors.toDarkColor(folder.getColor())));
                v.setIconDrawableAndText(drawable, folder.getName());
            }

            @Override
            public void bindItem(final ViewHolder vh, final Folder folder, final boolean selected) {
                final BackDropItemView v = (BackDropItemView) vh.itemView;
                v.setLightColor(PaletteColors.toLightColor(folder.getColor()));
                v.setSelected(selected);
            }
        });
        setAdapter(adapter);
    }

    public void setCheckedListener(final OnFolderCheckedListener listener) {
        this.checkedListener = listener;
    }

    @NonNull
    public Folder getCheckedFolder() {
        // Requires a selection: when no position is selected, next() on the empty iterator throws
        // NoSuchElementException. Returns the "All folders" row itself when position 0 is
        // selected.
        final int selectedIndex = adapter.getSelectedPositions().iterator().next();
        return adapter.getItem(selectedIndex);
    }

    /**
     * @return list of folder ids or empty list if none selected.
     */
    @NonNull
    public List<String> getSelectedFolders() {
        final List<String> selectedFolders = new ArrayList<>();
        if (!adapter.hasSelection()) {
            return selectedFolders;
        }

        final int selectedIndex = adapter.getSelectedPositions().iterator().next();

        // Example: with rows [All folders, A, B] and position 0 selected, the result is [A's id,
        // B's id]. With B selected, it is [B's id]. When the list holds only the synthetic row,
        // position 0 goes to the else branch and yields its id "all".
        if (selectedIndex == 0 && adapter.getItemCount() > 1) {
            for (int i = 1; i < adapter.getItemCount(); i++) {
                selectedFolders.add(adapter.getItem(i).getId());
            }
        } else {
            selectedFolders.add(adapter.getItem(selectedIndex).getId());
        }
        return selectedFolders;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the touch listener is active only
        // while the view is in a window.
        addOnItemTouchListener(itemTouchListener);
    }

    public void setData(final List<Folder> folders) {
        adapter.setFolders(folders);
    }

    @Override
    public void onDetachedFromWindow() {
        removeOnItemTouchListener(itemTouchListener);
        super.onDetachedFromWindow();
    }

    /**
     * @param folderId null means 'All folders'
     */
    public void setCheckFolder(final String folderId) {
        // The first row with an equal id wins. If folderId matches no row, nothing is selected and
        // the listener receives null. A null folderId selects the synthetic row at position 0,
        // which exists once setFolders has run.
        Folder folderToUse = null;
        if (folderId != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                final Folder current = adapter.getItem(i);
                if (current.getId().equals(folderId)) {
                    adapter.selectItem(i);
                    folderToUse = current;
                    break;
                }
            }
        } else {
            folderToUse = adapter.getItem(0);
            adapter.selectItem(0);
        }

        if (checkedListener != null) {
            checkedListener.onFolderChecked(folderToUse);
        }
    }
}
