package com.ralronex.mobile.view.components;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets: each names its toolbar title, and may ask to open fully
 * expanded instead of at the height of its content.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public abstract String getToolbarTitle();

    public boolean isExpandFully() {
        return false;
    }
}
