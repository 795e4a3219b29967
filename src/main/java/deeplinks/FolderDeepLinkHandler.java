/*
 * Resolves a folder deep link by handing its workspace and folder ids to the inherited lookup, so
 * subscribers get the OPEN_FOLDER stack or an IllegalArgumentException.
 */
package deeplinks;

import android.net.Uri;

import androidx.core.app.TaskStackBuilder;

import com.ralronex.mobile.view.deeplinks.DeepLink;

import io.reactivex.Flowable;

import repository.FolderRepository;
import repository.WorkSpaceRepository;

public class FolderDeepLinkHandler extends BaseDeepLinkHandler {


    public FolderDeepLinkHandler(WorkSpaceRepository workspaces, FolderRepository folders) {
        super(workspaces, folders);
    }


    /**
     * The path and uri are ignored; only the ids carried by deepLink decide the result.
     */
    @Override public Flowable<TaskStackBuilder> resolve(String path, Uri uri, DeepLink deepLink) {
        return observeOpenFolder(deepLink.workspaceId, deepLink.folderId);
    }

}
