package app.interactor;

import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;

import io.reactivex.Flowable;

import java.util.List;

import repository.FolderRepository;
import repository.UserRepository;
import repository.UserSessionStore;
import repository.WorkSpaceRepository;

import util.RxSchedulers;

/**
 * Group headers of a grouped folder view in the current workspace, as FolderRepository's
 * getGroupHeaders serves them (from the server, or from the database).
 */
public class GroupHeadersRepository {
    public final WorkSpaceRepository workSpaces;
    public final FolderRepository folders;

    public GroupHeadersRepository(WorkSpaceRepository workSpaces, FolderRepository folders, UserSessionStore session, UserRepository users) {
        this.workSpaces = workSpaces;
        this.folders = folders;
    }

    public Flowable<List<GroupHeader>> loadGroupHeaders(FolderView folderView, boolean force) {
        return workSpaces.loadCurrentWorkSpace()
                .flatMap(workSpace -> folders.getGroupHeaders(workSpace.getId(), folderView, force))
                .compose(RxSchedulers.applySchedulers());
    }
}
