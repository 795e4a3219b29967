/*
 * Keeps one panel for each kind of folder over the same root view and attaches only the one that
 * matches the selected folder, destroying the previous one first. Attaching calls back into
 * attachPanel, which resumes the panel. When the host lifecycle reaches destroy, every panel that
 * is still attached is destroyed.
 */
package app.folderview;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.host.FolderHost;

import com.ralronex.mobile.domain.entity.Folder;

import java.lang.ref.WeakReference;

public class FolderPanelSwitcher implements PanelAttachListener {

    public final FolderPanel defaultPanel;
    public final FolderPanel tasksPanel;
    public final FolderPanel campaignsPanel;
    public FolderPanel currentPanel;

    public FolderPanelSwitcher(FolderHost folderApp, Lifecycle lifecycle, View rootView,
        FragmentManager fragmentManager) {
        defaultPanel = new DefaultFolderPanel(folderApp, rootView, fragmentManager);
        tasksPanel = new TasksFilterPanel(rootView, fragmentManager);
        campaignsPanel = new CampaignFilterPanel(rootView, fragmentManager);
        lifecycle.addObserver(new WeakReference<LifecycleEventObserver>(this::onLifecycleEvent).get());
    }

    private void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            destroyPanel(defaultPanel);
            destroyPanel(tasksPanel);
            destroyPanel(campaignsPanel);
        }
    }

    @Override
    public void attachPanel(FolderPanel panel) {
        panel.resume();
    }

    public void onFolderSelected(Folder folder, int position) {
        FolderPanel panel = defaultPanel;
        // Tasks wins over campaigns if a folder reports both; any other folder uses the default
        // panel.
        if (folder.isTasks())
            panel = tasksPanel;
        else if (folder.isCampaigns())
            panel = campaignsPanel;
        switchTo(panel);
    }

    public final void destroyPanel(FolderPanel v) {
        // Skips panels that were never attached or have already been destroyed, since destroy
        // clears the attached flag.
        if (v.isAttached())
            v.destroy();
    }

    public FolderPanel getCurrentPanel() {
        return currentPanel;
    }

    public final void switchTo(FolderPanel up) {
        // Selecting another folder of the same kind does nothing; otherwise the old panel's rows
        // are cleared before the new panel adds its own.
        if (currentPanel != up) {
            if (currentPanel!= null)
                currentPanel.destroy();
            currentPanel = up;
            currentPanel.attach(this);
        }
    }

}
