package com.ralronex.mobile.view.components;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets: a material bottom sheet with a title.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public abstract String getToolbarTitle();

    /**
     * Whether the sheet opens fully expanded instead of sized to its content.
     */
    public boolean isExpandFully() {
        return false;
    }
}
