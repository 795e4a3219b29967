/*
 * Callbacks the hosting activity implements: it receives workspace selection and pending-count
 * changes from the invite list, and it reports its current workspace.
 */
package com.ralronex.mobile.view.activity.workspace;

import com.ralronex.mobile.domain.entity.WorkSpace;

public interface WorkSpaceSelectListener {

    void onWorkSpaceSelected(WorkSpace workSpace);

    void onPendingCountChanged();

    WorkSpace getCurrentWorkSpace();
}
