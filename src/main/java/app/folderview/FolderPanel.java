/*
 * Contract the switcher uses to attach, resume, load, rebind and destroy each folder filter panel.
 */
package app.folderview;

import com.ralronex.mobile.domain.entity.DetailFolderView;

public interface FolderPanel {
    void resume();
    boolean isAttached();
    void updateFilter(String label, String type);
    void attach(PanelAttachListener listener);
    void destroy();
    void bindMenu(DetailFolderView folderView);
    void bindFolder(DetailFolderView folderView);
}
