/*
 * Callback an owner receives once a folder component has attached.
 */
package app.folders;

public interface FolderComponentOwner {
    void onComponentAttached(FolderComponent component);
}
