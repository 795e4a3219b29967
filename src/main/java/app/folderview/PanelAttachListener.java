/*
 * Callback that a panel invokes from attach once its lifecycle is started.
 */
package app.folderview;

public interface PanelAttachListener {
    void attachPanel(FolderPanel panel);
}
