package com.ralronex.mobile.view.components;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet with a toolbar title. Sheets that are not expanded fully are sized to their list.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public abstract String getToolbarTitle();

    public boolean isExpandFully() {
        return false;
    }
}
