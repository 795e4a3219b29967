package com.ralronex.mobile.view.components;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet with a title. A sheet that expands fully is not sized to its content.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public abstract String getToolbarTitle();

    public boolean isExpandFully() {
        return false;
    }
}
