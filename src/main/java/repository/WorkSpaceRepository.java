/*
 * Declares workspace selection, lookup, listing and maintenance; most members are deprecated,
 * leaving loadCurrentWorkSpace, loadWorkSpaces, renameWorkSpace and isWorkSpaceValid undeprecated.
 */
package repository;

import androidx.lifecycle.LiveData;

import com.ralronex.mobile.domain.entity.WorkSpace;

import io.reactivex.Flowable;

import java.util.List;

public interface WorkSpaceRepository {
    @Deprecated
    void setCurrentWorkSpace(String workSpaceId);
    @Deprecated
    String getCurrentWorkSpaceId();
    /**
     * The current workspace comes as a Flowable here, whereas the deprecated getter returns it
     * directly.
     */
    Flowable<WorkSpace> loadCurrentWorkSpace();
    @Deprecated
    WorkSpace getCurrentWorkSpace();
    @Deprecated
    LiveData<WorkSpace> observeWorkSpace(WorkSpace workSpace);
    /**
     * Takes a user id and returns the list synchronously.
     */
    List<WorkSpace> loadWorkSpaces(String userId);
    @Deprecated
    LiveData<List<WorkSpace>> observeWorkSpaces();
    @Deprecated
    LiveData<List<WorkSpace>> observeWorkSpacesByOwner(String owner);
    @Deprecated
    WorkSpace getWorkSpaceById(String workSpaceId);
    @Deprecated
    List<WorkSpace> getWorkSpaces(String workSpaceId, boolean isImported);
    @Deprecated
    WorkSpace getSelectedWorkSpace(String userId);
    @Deprecated
    void archiveWorkspace(String workSpaceId);
    void renameWorkSpace(String workSpaceId, String newName);
    @Deprecated
    void removeWorkSpace(String workSpaceId);
    /**
     * Validity is checked from a single string argument.
     */
    boolean isWorkSpaceValid(String workSpaceSettingsModel);
    @Deprecated
    void deleteWorkspace(String workSpaceId);
    @Deprecated
    int getWorkSpaceCount();
}
