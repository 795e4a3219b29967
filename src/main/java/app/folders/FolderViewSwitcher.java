/*
 * Picks which of five folder content views fills the shared root view and swaps between them. All
 * five are built up front on the same root view, host and folder, and at most one is current.
 * switchTo destroys the current view before attaching the next, and the attach callback resumes
 * it. When the outer lifecycle sends ON_DESTROY, every component still attached is destroyed.
 */
package app.folders;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.host.FolderHost;

import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;

import java.util.Objects;

public class FolderViewSwitcher implements FolderComponentOwner {
    public final FolderComponent recordsView;
    public final FolderComponent groupsView;
    public final FolderComponent tasksView;
    public final FolderComponent secondaryView;
    public final FolderComponent campaignsView;
    public FolderComponent current;
    public FolderView currentFolder;

    public FolderViewSwitcher(Lifecycle lifecycle, FolderHost host, View rootView, Folder folder) {
        recordsView = new RecordFolderView(lifecycle, host, rootView, folder);
        groupsView = new FolderRecordsView(lifecycle, host, rootView, folder);
        tasksView = new TaskListFragment(lifecycle, host, rootView, folder);
        secondaryView = new RecordListFragment(lifecycle, host, rootView, folder);
        campaignsView = new CampaignFolderView(lifecycle, host, rootView, folder);

        // Registered on the outer lifecycle so the components are torn down along with it.
        LifecycleEventObserver listener = this::onLifecycleEvent;
        lifecycle.addObserver(listener);
    }

    private void onLifecycleEvent(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyIfAttached(recordsView);
            destroyIfAttached(groupsView);
            destroyIfAttached(secondaryView);
            destroyIfAttached(tasksView);
            destroyIfAttached(campaignsView);
        }
    }

    public final void destroyIfAttached(FolderComponent component) {
        // Only attached components are destroyed; destroy clears attached, so one already
        // destroyed by switchTo is not destroyed twice.
        if (component.isAttached()) {
            component.destroy();
        }
    }


    @Override
    public void onComponentAttached(FolderComponent component) {
        component.resume();
    }

    public void selectFolder(Folder folder, FolderView folderView, int position) {
        FolderComponent next = null;
        // Checks run in order, so group mode wins over tasks and tasks over campaigns; for example
        // a tasks folder in group mode goes to groupsView, and position 2 matters only for an
        // ordinary folder.
        if (folderView.isGroupMode()) {
            next = groupsView;
        } else if (folder.isTasks()) {
            next = tasksView;
        } else if (folder.isCampaigns()) {
            next = campaignsView;
        } else if (position == 2) {
            next = secondaryView;
        } else {
            next = recordsView;
        }

        boolean folderChanged = false;
        // The first call, or a different folder view id, counts as a change even when the same
        // component is chosen.
        if (currentFolder == null || !Objects.equals(currentFolder.getId(), folderView.getId())) {
            folderChanged = true;
            currentFolder = folderView;
        }

        switchTo(next, folderChanged);
    }

    public final void switchTo(FolderComponent next, boolean folderChanged) {
        // With the same component but a changed folder, that component is destroyed and attached
        // again, which gives it a new lifecycle.
        if (current != next || folderChanged) {
            if (current != null) {
                current.destroy();
            }

            current = next;
            next.attach(this);
        }
    }

    /**
     * Returns the currently shown folder component.
     * @return current folder component
     */
    public FolderComponent getCurrent() {
        return current;
    }
}
