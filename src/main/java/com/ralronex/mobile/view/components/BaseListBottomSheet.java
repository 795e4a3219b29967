/*
 * Base bottom-sheet fragment that shows a vertical list under a toolbar with a centered title, or
 * under no toolbar when the subclass gives no title. onCreateView inflates the layout, binds the
 * toolbar and list, and wires the navigation button to dismiss the sheet. Unless isExpandFully()
 * is true, onCreateDialog adds a layout listener to the dialog window. Once the list has a
 * measured height, that listener sets the sheet's peek height to the fragment view's full height
 * and then removes itself.
 */
package com.ralronex.mobile.view.components;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralronex.mobile.R;
import com.ralronex.mobile.view.utils.ViewUtils;

/**
 * Subclasses supply getToolbarTitle() and isExpandFully(), and may swap the layout through
 * getLayoutId().
 */
public abstract class BaseListBottomSheet extends BaseBottomSheetDialogFragment {

    public CustomTitleToolbar toolbar;
    public RecyclerView itemList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        toolbar = view.findViewById(R.id.toolbar);
        ViewUtils.setBackWord(toolbar, v -> onNavigationClicked(v));
        toolbar.setTitleAppearance(R.style.ToolbarTitle);
        toolbar.setTitleGravity(Gravity.CENTER);
        itemList = view.findViewById(R.id.item_list);
        // The list needs a layout manager before it can show any adapter rows.
        itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Declares that the list size depends on adapter contents, so item changes
        // relay out the list itself.
        itemList.setHasFixedSize(false);
        // An empty or null title hides the whole app bar, and the list gets 8 dp of top and bottom
        // padding instead.
        if (!TextUtils.isEmpty(getToolbarTitle())) {
            toolbar.setTitle(getToolbarTitle());
        } else {
            ViewUtils.setVisible(view.findViewById(R.id.appBarLayout), false);
            int padding = ViewUtils.dpToPx(8);
            itemList.setPadding(0, padding, 0, padding);
        }
        return view;
    }

    /**
     * Any replacement layout must still contain toolbar, item_list and appBarLayout, because
     * onCreateView looks up all three ids without null checks.
     */
    public int getLayoutId() {
        return R.layout.list_bottom_sheet;
    }

    private void onNavigationClicked(View v) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mBottomSheetDialog = super.onCreateDialog(savedInstanceState);
        if (!isExpandFully()) {
            // Once the list is measured, size the sheet to the fragment's view
            final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // This runs on every global layout until the list has a nonzero height, so an
                    // early pass with an empty list never sets a peek of zero.
                    if (itemList.getMeasuredHeight() > 0) {
                        ((BottomSheetDialog) getDialog())
                            .getBehavior().setPeekHeight(getView().getMeasuredHeight());
                        // The listener is removed only after the peek is set, so later layouts
                        // never resize the sheet again.
                        mBottomSheetDialog.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            };
            mBottomSheetDialog.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
        return mBottomSheetDialog;
    }
}
