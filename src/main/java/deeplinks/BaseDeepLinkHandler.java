/*
 * Builds the navigation stack for a deep link that points at a folder inside a workspace.
 * observeOpenFolder wraps openFolder in a Flowable, so the lookups run again on each subscription.
 * openFolder reads the workspace and that workspace's folders from the two repositories. On
 * success it removes the workspace from its repository, updates the stored tab position, and emits
 * one TaskStackBuilder holding an "OPEN_FOLDER" intent, then completes. If either lookup fails it
 * signals an IllegalArgumentException instead. Subclasses reuse the shared repository fields and
 * transform the emitted stack.
 */
package deeplinks;

import android.content.Intent;

import app.AppContextHolder;
import app.util.AppPrefs;

import androidx.core.app.TaskStackBuilder;

import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.WorkSpace;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.Objects;
import java.util.Optional;

import repository.FolderRepository;
import repository.WorkSpaceRepository;

import resolvers.DeepLinkResolver;

public abstract class BaseDeepLinkHandler implements DeepLinkResolver {

    public final WorkSpaceRepository workspaces;
    public final FolderRepository folders;

    public BaseDeepLinkHandler(WorkSpaceRepository workspaces, FolderRepository folders) {
        this.workspaces = workspaces;
        this.folders = folders;

    }

    /**
     * Objects.equals lets a null id match a folder whose id is also null; the folder itself must
     * be non-null.
     */
    public static boolean matchesFolderId(String id, Folder folder) {
        return Objects.equals(folder.getId(), id);
    }

    private void openFolder(String workspaceId, String folderId, FlowableEmitter<TaskStackBuilder> emitter) {
        WorkSpace workSpace = workspaces.getWorkSpaceById(workspaceId);
        // If several folders owned by the workspace share the id, the first one in list order
        // wins.
        Optional<Folder> folderOptional = folders.getFoldersByOwner(workspaceId).stream()
                .filter(folder -> matchesFolderId(folderId, folder))
                .findFirst();
        if (workSpace != null && folderOptional.isPresent()) {
            Folder folder = folderOptional.get();
            TaskStackBuilder result = TaskStackBuilder.create(AppContextHolder.getContext());
            workspaces.removeWorkSpace(workspaceId);
            // Orders is treated as 1-based, so a folder with orders 3 gets position 2; this value
            // goes into the intent whether or not the folder is a favorite.
            int selectedPosition = folder.getOrders() - 1;
            if (folder.isFavorite()) {
                AppPrefs.setTabPosition(folder.getOrders() - 1);
            } else {
                AppPrefs.resetTabPosition();
            }
            Intent intent = new Intent("OPEN_FOLDER");
            intent.putExtra("select_folder_id", folderId);
            intent.putExtra("selected_folder_position", selectedPosition);
            result.addNextIntent(intent);
            emitter.onNext(result);
            emitter.onComplete();

        } else {
            // The error carries no message and is the only signal; nothing is emitted before it.
            emitter.onError(new IllegalArgumentException());
        }
    }

    public Flowable<TaskStackBuilder> observeOpenFolder(String workspaceId, String folderId) {
        // Only one item is ever emitted per subscription, so LATEST buffering has at most that
        // single stack to keep.
        return Flowable.create(
                emitter -> openFolder(workspaceId, folderId, emitter),
                BackpressureStrategy.LATEST
        );
    }

}
