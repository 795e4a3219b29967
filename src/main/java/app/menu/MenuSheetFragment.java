/*
 * Shows a list of MenuEntry rows in a bottom sheet and reports taps by menu id to an ItemListener.
 * The static show helpers build the sheet through newInstance, which puts title, items and
 * listener in public fields before the framework creates its views. onCreateView builds a delegate
 * adapter for text, highlighted, placeholder and null divider rows, and attaches a touch handler
 * that sends row taps to onItemClick and taps on certain child views to onChildClicked. When the
 * dialog shows, its height is fitted to the list and toolbar, and dismiss detaches the touch
 * handler first.
 */
package app.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.model.MenuEntry;
import app.repository.AppConstants;
import app.ui.items.HighlightedItemDelegate;
import app.ui.items.PlaceholderDelegate;
import app.ui.items.TextItemDelegate;

import com.ralronex.mobile.R;
import com.ralronex.mobile.view.components.BaseListBottomSheet;
import com.ralronex.mobile.view.components.ItemDelegate;
import com.ralronex.mobile.view.components.ItemSelectorAdapter;
import com.ralronex.mobile.view.components.RecyclerTouchListener;
import com.ralronex.mobile.view.components.SelectableDelegateAdapter;
import com.ralronex.mobile.view.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public class MenuSheetFragment extends BaseListBottomSheet {

    /**
     * When true, each row tap dismisses the sheet after the listener runs; setCloseOnClick returns
     * this so it can be chained.
     */
    public boolean closeOnClick = true;
    /**
     * Read through a weak reference; heldListener keeps it, since callers pass lambdas that nothing
     * else holds and a cleared listener would drop the clicks.
     */
    public WeakReference<ItemListener> listener;
    public ItemListener heldListener;
    /**
     * Toolbar title text, not the fragment manager tag: show resolves titleRes into it, while the
     * fragment itself is registered under the class name.
     */
    public String tag;
    public List<MenuEntry> items;
    public MenuAdapter adapter;
    public ItemSelectorAdapter touchListener;
    /**
     * Counts taps on the app version child toward log mode; starting at 1 makes the fifth tap the
     * one that enables it.
     */
    public int logTapCount = 1;

    /**
     * Values go straight into fields rather than into a Bundle of arguments.
     */
    public static MenuSheetFragment newInstance(String tag, List<MenuEntry> items, ItemListener listener) {
        MenuSheetFragment fragment = new MenuSheetFragment();
        fragment.tag = tag;
        fragment.items = items;
        fragment.listener = new WeakReference<>(listener);
        fragment.heldListener = listener;
        return fragment;
    }

    public static void show(FragmentManager manager, int titleRes, List<MenuEntry> items,
                             ItemListener listener) {
        showWithTag(manager, ViewUtils.getString(titleRes), items, listener);
    }

    public static void showWithTag(FragmentManager manager, String tag, List<MenuEntry> items,
                                   ItemListener listener) {
        newInstance(tag, items, listener).show(manager, MenuSheetFragment.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Deferred to the show callback so the sheet is sized from the list and toolbar as they
        // are measured at that point.
        dialog.setOnShowListener(di -> applyBottomSheetStyle(dialog, di));
        return dialog;
    }

    private void applyBottomSheetStyle(Dialog dialog, DialogInterface dialogInterface) {
        adjustBottomSheet(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Empties the toolbar menu that the base sheet provides; this sheet's choices come only
        // from the list rows.
        toolbar.getMenu().clear();

        adapter = new MenuAdapter();
        adapter.addDelegates(new TextItemDelegate(), new HighlightedItemDelegate(), new PlaceholderDelegate(),
                new ItemDelegate() {
                    @Override
                    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                        View view = new View(parent.getContext());
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(1)));
                        view.setBackgroundColor(ViewUtils.getColor(R.color.black_on_white_5));
                        return new RecyclerView.ViewHolder(view) {
                        };
                    }

                    @Override
                    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {

                    }

                    @Override
                    public boolean matches(Object item) {
                        return null == item;
                    }
                });
        // Items are submitted before the adapter is attached to the list; a null list diffs as
        // size 0.
        adapter.submitItems(items);
        itemList.setAdapter(adapter);
        itemList.setPadding(0, 0, 0, ViewUtils.dpToPx(8));
        itemList.setClipToPadding(false);
        // Taps on child views with these ids go to onChildClicked; this override acts only on
        // app_version and more.
        touchListener = new ItemSelectorAdapter(new Integer[]{R.id.privacy, R.id.terms, R.id.app_version, R.id.more}, new RecyclerTouchListener.ItemTouchCallback() {
            @Override
            public void onItemClick(View view, int position) {
                MenuEntry item = adapter.getItem(position);

                // The listener may already be cleared and divider rows yield no item. In either
                // case the click can still run dismiss when closeOnClick is set.
                if (listener.get() != null && item != null) {
                    listener.get().onItemClick(item.getId());
                }

                if (closeOnClick) {
                    dismiss();
                }
            }

            @Override
            public void onItemLongPress(View view, int position, MotionEvent e) {

            }
        }) {
            @Override
            public void onChildClicked(View parent, View view, int position) {
                if (view.getId() == R.id.app_version) {
                    // Tapping the app version five times turns on log mode
                    if (!AppConstants.enabled) {
                        // Trace: taps one to four find the count at 1, 2, 3 and 4, so the flag
                        // stays false and the count rises; the fifth finds 5 and sets it. Once it
                        // is set, the outer check ignores further taps.
                        AppConstants.enabled = logTapCount == 5;
                        if (AppConstants.enabled) {
                            Toast.makeText(getContext(), R.string.log_mode_message, Toast.LENGTH_LONG).show();
                            // The send logs row is appended, then the listener and fragment
                            // manager are read before dismiss so a fresh sheet can be shown with them.
                            adapter.getItems().add(MenuItemFactory.sendLogsItem());
                            ItemListener listener2 = listener.get();
                            FragmentManager fm = getParentFragmentManager();
                            dismiss();
                            showWithTag(fm, tag, items, listener2);
                        } else {
                            logTapCount++;
                        }
                    }

                } else if (view.getId() == R.id.more) {
                    MenuEntry item = adapter.getItem(position);
                    ItemListener listener2 = listener.get();
                    if (listener2 instanceof ItemMoreListener && item != null) {
                        ((ItemMoreListener) listener2).onItemMore(item.getId());
                    }
                }
            }
        };
        itemList.addOnItemTouchListener(touchListener);
        return view;
    }

    /**
     * Applies the rounded background, then sets the sheet height to the list's measured height
     * plus the toolbar's so the sheet wraps its rows; with no layout params, no height is set.
     */
    public final void adjustBottomSheet(Dialog dialog) {
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(R.drawable.rounded_bottom_sheet_bg);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (layoutParams != null) {
            layoutParams.height = itemList.getMeasuredHeight() + toolbar.getMeasuredHeight();
        }

        bottomSheet.setLayoutParams(layoutParams);
    }

    public MenuSheetFragment setCloseOnClick(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
        return this;
    }

    /**
     * Replaces both the weak and the strong reference, as newInstance does, so a listener set here
     * is kept alive too.
     */
    public void setListener(ItemListener listener) {
        this.listener = new WeakReference<>(listener);
        this.heldListener = listener;
    }

    /**
     * The touch listener is detached before the base dismiss runs, so this sheet stops reacting to
     * taps.
     */
    @Override
    public void dismiss() {
        itemList.removeOnItemTouchListener(touchListener);
        super.dismiss();
    }

    @Override
    public String getToolbarTitle() {
        return tag;
    }

    /**
     * Receives the tapped row's menu id; divider rows never reach it.
     */
    public interface ItemListener {
        void onItemClick(int itemId);
    }

    public interface ItemMoreListener extends ItemListener {
        void onItemMore(int itemId);
    }

    /**
     * In this DiffUtil callback, rows count as the same item when their ids match and as unchanged
     * when the entries are equal; the old size is the adapter's current item count.
     */
    public static class MenuAdapter extends SelectableDelegateAdapter<MenuEntry> {

        public void submitItems(final List<MenuEntry> newItems) {
            super.setItems(newItems, new androidx.recyclerview.widget.DiffUtil.Callback() {
                @Override
                public int getNewListSize() {
                    return null != newItems ? newItems.size() : 0;
                }

                @Override
                public int getOldListSize() {
                    return MenuAdapter.this.getItemCount();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return Objects.equals(getItem(oldItemPosition), getItem(newItemPosition));
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    MenuEntry oldItem = getItem(oldItemPosition);
                    MenuEntry newItem = getItem(newItemPosition);
                    return Objects.equals(oldItem.getId(), newItem.getId());
                }

            });
        }
    }
}
