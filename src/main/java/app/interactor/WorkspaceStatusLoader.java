/*
 * Answers workspace status questions for the session, each through a Single.fromCallable that runs
 * on subscription. buildPendingWorkspaces first refreshes the workspace list with the session
 * token. It then fills a PendingWorkspaces with the validity check, whether a current workspace
 * loads, and the current user.
 */
package app.interactor;

import com.ralronex.mobile.domain.entity.PendingWorkspaces;
import com.ralronex.mobile.domain.entity.WorkSpace;

import io.reactivex.Single;

import java.util.List;

import repository.FolderRepository;
import repository.UserRepository;
import repository.UserSessionStore;
import repository.WorkSpaceRepository;

public class WorkspaceStatusLoader {
    public final UserSessionStore session;
    public final WorkSpaceRepository workspaceStore;

    public final FolderRepository folderStore;

    public final UserRepository syncStore;

    public WorkspaceStatusLoader(UserSessionStore session,
                                 WorkSpaceRepository workspaceStore,
                                 FolderRepository folderStore,
                                 UserRepository syncStore) {
        this.session = session;
        this.workspaceStore = workspaceStore;
        this.folderStore = folderStore;
        this.syncStore = syncStore;
    }

    /**
     * Mapping and error-fallback functions that turn the current-workspace stream into a yes or
     * no.
     */
    public static Boolean alwaysTrue(WorkSpace x) {
        return true;
    }

    public static Boolean alwaysFalse(Throwable x) {
        return false;
    }

    private PendingWorkspaces buildPendingWorkspaces(boolean async) {

        String token = session.getToken();

        // Called first and only for its effect; its result is dropped, and the checks below read
        // the repository after it.
        workspaceStore.getWorkSpaces(token, async);

        PendingWorkspaces status = new PendingWorkspaces();

        status.hasPending = workspaceStore.isWorkSpaceValid(token);

        // a workspace is selected when the current one can be loaded
        Boolean hasSelected = workspaceStore
                .loadCurrentWorkSpace()
                .map(WorkspaceStatusLoader::alwaysTrue)
                .onErrorReturn(WorkspaceStatusLoader::alwaysFalse)
                .blockingFirst();

        // blockingFirst blocks the calling thread until the first value arrives. An error yields
        // false, but a stream that completes with no value makes blockingFirst throw
        // NoSuchElementException, which fails the Single.
        status.hasSelected = hasSelected;

        status.user = session.getCurrentUser();

        return status;
    }

    public Single<PendingWorkspaces> loadPendingWorkspaces(boolean async) {

        return Single.fromCallable(() -> buildPendingWorkspaces(async));
    }

    public Single<Boolean> checkNoWorkspaces(String token) {

        return Single.fromCallable(() -> hasNoWorkspaces(token));
    }

    private Boolean hasNoWorkspaces(String token) {

        List<WorkSpace> list = workspaceStore.loadWorkSpaces(token);

        // A null list and an empty list both count as having no workspaces.
        return list == null || list.isEmpty();
    }

    public Single<Boolean> clearWorkspacesAsync(String workspaceId) {

        return Single.fromCallable(() -> clearWorkspaces(workspaceId));
    }

    private Boolean clearWorkspaces(String workspaceId) {

        String token = session.getToken();

        // Calls renameWorkSpace with the session token, then getFoldersByOwner with its result
        // dropped. It then starts loadUsers with a bare subscribe, so true is returned without
        // waiting for the users to load.
        workspaceStore.renameWorkSpace(token, workspaceId);

        folderStore.getFoldersByOwner(workspaceId);

        syncStore.loadUsers(workspaceId).subscribe();

        return true;
    }
}
