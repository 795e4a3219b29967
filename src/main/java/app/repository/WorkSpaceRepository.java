/*
 * Keeps the user's workspaces in WorkSpaceDao in step with the workspace API, and maps stored rows
 * to WorkSpace objects through WorkSpaceEntityMapper. The fetch methods block the calling thread
 * on the API call, write the result to the DAO and return mapped objects. On failure,
 * getWorkSpaces returns an empty list while syncWorkSpaces falls back to cached rows. Copying a
 * workspace and accepting or rejecting invites go through MainThread.execute and change the DAO
 * only after the API call succeeds. Several methods take the current user from the session token.
 */
package app.repository;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import com.ralronex.mobile.data.local.WorkSpaceDao;
import com.ralronex.mobile.data.local.WorkSpaceEntity;
import com.ralronex.mobile.data.remote.entity.RequestBuilder;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.domain.entity.WorkSpaceId;

import api.WorkspaceApi;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import androidx.arch.core.util.Function;

import util.MainThread;

public class WorkSpaceRepository implements repository.WorkSpaceRepository {

    public final WorkSpaceDao workSpaceDao;
    public final WorkspaceApi workspaceApi;

    public WorkSpaceRepository(WorkSpaceDao workSpaceDao, WorkspaceApi workspaceApi) {
        this.workSpaceDao = workSpaceDao;
        this.workspaceApi = workspaceApi;
    }

    /**
     * Delegates to the DAO's hasPending check for the given id.
     */
    @Override
    public boolean isWorkSpaceValid(String workSpaceId) {
        return workSpaceDao.hasPending(workSpaceId);
    }

    /**
     * The onErrorReturn fallback for getWorkSpaces. It discards the error and returns a new,
     * empty, mutable list.
     */
    public static List<WorkSpace> emptyWorkSpaceList(Throwable error) {
        return new ArrayList<>(0);
    }

    /**
     * Runs inside flatMap, so the insert happens only after every fetched workspace has been
     * converted. The same entities are then mapped back to WorkSpace objects.
     */
    private SingleSource<List<WorkSpace>> insertAndMapWorkSpaces(String userId, boolean updateSelected, List<WorkSpaceEntity> it) {
        workSpaceDao.insertWorkSpace(userId, it, updateSelected);
        return Observable.just(it)
                .flatMapIterable(WorkSpaceRepository::entityListAsIterable)
                .map(WorkSpaceRepository::mappedEntityToWorkSpace)
                .toList();
    }

    public static Iterable<WorkSpaceEntity> entityListAsIterable(List<WorkSpaceEntity> list) {
        return list;
    }

    public static WorkSpace mappedEntityToWorkSpace(WorkSpaceEntity it) {
        return new WorkSpaceEntityMapper().apply(it);
    }

    /**
     * Blocks until the fetch, stamping, conversion, insert and mapping chain finishes. An error at
     * any step, including the DAO insert, yields an empty list instead of cached data.
     */
    @Override
    public List<WorkSpace> getWorkSpaces(String userId, boolean updateSelected) {
        return workspaceApi.getWorkspaces(RequestBuilder.getWorkSpaces())
                .flattenAsObservable(WorkSpaceRepository::workSpaceListAsIterable)
                .map(workSpace -> withUserIdForList(userId, workSpace))
                .map(WorkSpaceEntity::new)
                .toList()
                .flatMap(it -> insertAndMapWorkSpaces(userId, updateSelected, it))
                .onErrorReturn(WorkSpaceRepository::emptyWorkSpaceList)
                .blockingGet();
    }

    public static Iterable<WorkSpace> workSpaceListAsIterable(List<WorkSpace> it) {
        return it;
    }

    /**
     * Mutates the given object in place and returns it.
     */
    public static WorkSpace withUserIdForList(String userId, WorkSpace workSpace) {
        workSpace.setUserId(userId);
        return workSpace;
    }

    @Override
    public List<WorkSpace> loadWorkSpaces(String userId) {
        return syncWorkSpaces(userId, false);
    }

    /**
     * The DAO read is deferred until subscription and repeats on each subscription.
     */
    @Override
    public Flowable<WorkSpace> loadCurrentWorkSpace() {
        return Flowable.fromCallable(this::loadSelectedWorkSpace);
    }

    private WorkSpace loadSelectedWorkSpace() {
        String userId = RepositoryProvider.getSession().getToken();
        WorkSpaceEntity it = workSpaceDao.getSelectedWorkSpace(userId);
        return new WorkSpaceEntityMapper().apply(it);
    }

    @Override
    public int getWorkSpaceCount() {
        return workSpaceDao.getWorkSpaceCount();
    }

    /**
     * Unlike getWorkSpaces, a failure here returns the cached workspaces for the user. A failure
     * inside the insert in doOnSuccess also routes to that fallback.
     */
    public List<WorkSpace> syncWorkSpaces(String userId, boolean updateSelected) {
        return workspaceApi.getWorkspaces(RequestBuilder.getWorkSpaces())
                .flattenAsFlowable(WorkSpaceRepository::listAsIterable)
                .map(workspace -> withUserId(userId, workspace))
                .toList()
                .doOnSuccess(it -> insertWorkSpaces(userId, updateSelected, it))
                .onErrorResumeNext(Single.just(workSpaceDao.getWorkSpaces(userId).stream()
                        .map(WorkSpaceRepository::toWorkSpace)
                        .collect(Collectors.toList()))
                )
                .blockingGet();
    }

    public static Iterable<WorkSpace> listAsIterable(List<WorkSpace> list) {
        return list;
    }

    public static WorkSpace withUserId(String userId, WorkSpace workspace) {
        workspace.setUserId(userId);
        return workspace;
    }

    /**
     * Converts each WorkSpace to an entity and passes the update flag through to the DAO's insert.
     */
    private void insertWorkSpaces(String userId, boolean update, List<WorkSpace> it) {
        workSpaceDao.insertWorkSpace(userId, it
                .stream()
                .map(WorkSpaceEntity::new)
                .collect(Collectors.toList()), update);
    }

    public static WorkSpace toWorkSpace(WorkSpaceEntity it) {
        return new WorkSpaceEntityMapper().apply(it);
    }

    @Override
    public WorkSpace getCurrentWorkSpace() {
        // The lookup is by user id and returns that user's selected workspace.
        return getSelectedWorkSpace(RepositoryProvider.getSession().getToken());
    }

    /**
     * The DAO must return a row. RxJava 2's Observable.just rejects null with a
     * NullPointerException.
     */
    @Override
    public WorkSpace getSelectedWorkSpace(String userId) {
        return Observable.just(workSpaceDao.getSelectedWorkSpace(userId))
                .map(WorkSpaceRepository::selectedEntityToWorkSpace)
                .blockingFirst();
    }

    public static WorkSpace selectedEntityToWorkSpace(WorkSpaceEntity val) {
        return new WorkSpaceEntityMapper().apply(val);
    }

    /**
     * Returns null when no row matches the id, which avoids passing null into Observable.just.
     */
    @Override
    public WorkSpace getWorkSpaceById(String workSpaceId) {
        WorkSpaceEntity workSpace = workSpaceDao.getWorkSpace(workSpaceId);
        if (workSpace != null) {
            return Observable.just(workSpace).map(WorkSpaceRepository::cachedEntityToWorkSpace).blockingFirst();
        }
        return null;
    }

    public static WorkSpace cachedEntityToWorkSpace(WorkSpaceEntity it) {
        return new WorkSpaceEntityMapper().apply(it);
    }

    /**
     * Returns the id as the DAO gives it, without mapping any row.
     */
    @Override
    public String getCurrentWorkSpaceId() {
        String userId = RepositoryProvider.getSession().getToken();
        return workSpaceDao.getSelectedWorkSpaceId(userId);
    }

    @Override
    public void renameWorkSpace(String userId, String workSpaceId) {
        workSpaceDao.selectedWorkSpace(userId, workSpaceId);
    }

    /**
     * Returns the LiveData at once. The copy runs later through MainThread.execute and posts
     * either the new workspace or null. postValue may be called from any thread.
     */
    @Override
    public LiveData<WorkSpace> observeWorkSpace(WorkSpace workSpace) {
        final MediatorLiveData<WorkSpace> liveData = new MediatorLiveData<>();
        MainThread.execute(() -> createWorkSpaceRemote(workSpace, liveData));
        return liveData;
    }

    private void createWorkSpaceRemote(WorkSpace workSpace, MediatorLiveData<WorkSpace> liveData) {
        // The region is the lowercased country of the default locale. Because matching uses
        // contains, a country of "UA" becomes "ua" and selects the third id, while an empty
        // country keeps the first.
        String lang = Locale.getDefault().getCountry();
        try {
            String region = lang.toLowerCase();
            // Source workspace id depends on the device's country
            String workSpaceId = "5e539b7c7fc3dd6b94ce4718";
            if (region.contains("ru")) {
                workSpaceId = "5e78adb527f259388a61d283";
            } else if (region.contains("ua")) {
                workSpaceId = "6253f75ec325f577c3323b5b";
            }
            // Both setters mutate the caller's WorkSpace, which is then sent as the copy request.
            workSpace.setId(workSpaceId);
            workSpace.setRegion(region);
            // After the copy succeeds, the list is refetched so the new workspace is stored
            // locally before it is looked up. If it is still absent, getWorkSpaceById yields null
            // and null is posted.
            WorkSpaceId id = workspaceApi.copyWorkspace(RequestBuilder.createWorkSpace(workSpace)).blockingGet();
            getWorkSpaces(RepositoryProvider.getSession().getToken(), false);
            removeWorkSpace(id.id);
            liveData.postValue(getWorkSpaceById(id.id));
        } catch (Exception e) {
            liveData.postValue(null);
        }
    }

    @Override
    public void deleteWorkspace(String workspaceId) {
        workSpaceDao.updateMigrate226(workspaceId);
    }

    /**
     * Fire and forget: the caller gets no signal of success or failure.
     */
    @Override
    public void setCurrentWorkSpace(String workSpaceId) {
        MainThread.execute(() -> joinWorkSpaceRemote(workSpaceId));
    }

    private void joinWorkSpaceRemote(String workSpaceId) {
        // A failed invite call returns early, leaving the local rows untouched. Only a success
        // marks the workspace joined and runs removeWorkSpace on it.
        try {
            workspaceApi.acceptInvite(RequestBuilder.joinWorkSpace(workSpaceId)).blockingGet();
        } catch (Exception e) {
            return;
        }
        workSpaceDao.join(workSpaceId);
        removeWorkSpace(workSpaceId);
    }

    @Override
    @SuppressLint("CheckResult")
    public void archiveWorkspace(String workspaceId) {
        MainThread.execute(() -> declineWorkSpaceRemote(workspaceId));
    }

    /**
     * The local row is removed only after the server accepts the rejection. On failure nothing
     * changes.
     */
    private void declineWorkSpaceRemote(String workspaceId) {
        try {
            workspaceApi.rejectInvite(RequestBuilder.declineWorkSpace(workspaceId)).blockingGet();
        } catch (Exception e) {
            return;
        }
        workSpaceDao.remove(workspaceId);
    }

    /**
     * Converts a whole list with one reused mapper, in input order. It runs on every emission of
     * the source LiveData.
     */
    public static class WorkSpaceListMapper implements Function<List<WorkSpaceEntity>, List<WorkSpace>> {
        @Override
        public List<WorkSpace> apply(List<WorkSpaceEntity> input) {
            List<WorkSpace> workSpaces = new ArrayList<>();
            WorkSpaceEntityMapper mapper = new WorkSpaceEntityMapper();
            for (WorkSpaceEntity value : input) {
                workSpaces.add(mapper.apply(value));
            }
            return workSpaces;
        }
    }

    @Override
    public LiveData<List<WorkSpace>> observeWorkSpaces() {
        // The user id is captured once here, so later session changes do not retarget this
        // LiveData. A MediatorLiveData observes its sources only while it is itself active.
        final MediatorLiveData<List<WorkSpace>> liveData = new MediatorLiveData<>();
        String userId = RepositoryProvider.getSession().getToken();
        LiveData<List<WorkSpaceEntity>> liveList = workSpaceDao.getAllWorkSpacesByUser(userId);
        liveData.addSource(Transformations.map(liveList, new WorkSpaceListMapper()), liveData::setValue);
        return liveData;
    }

    @Override
    public LiveData<List<WorkSpace>> observeWorkSpacesByOwner(String owner) {
        // Same wiring as observeWorkSpaces, but the rows come from getLiveWorkSpaces for the given
        // owner.
        final MediatorLiveData<List<WorkSpace>> liveData = new MediatorLiveData<>();
        LiveData<List<WorkSpaceEntity>> liveList = workSpaceDao.getLiveWorkSpaces(owner);
        liveData.addSource(Transformations.map(liveList, new WorkSpaceListMapper()), liveData::setValue);
        return liveData;
    }

    /**
     * Calls the DAO's one-argument selectedWorkSpace, then has the folder repository invalidate
     * its data for the same id. This relies on RepositoryProvider being initialised.
     */
    @Override
    public void removeWorkSpace(String workspaceId) {
        workSpaceDao.selectedWorkSpace(workspaceId);
        RepositoryProvider.getFolder().invalidateFolder(workspaceId);
    }

    /**
     * Copies ten fields from the entity into a new WorkSpace. Any field not set here keeps
     * WorkSpace's default. A null input throws a NullPointerException at the first getter.
     */
    @Deprecated
    public static class WorkSpaceEntityMapper implements Function<WorkSpaceEntity, WorkSpace> {
        @Override
        public WorkSpace apply(WorkSpaceEntity input) {
            WorkSpace workSpace = new WorkSpace();
            workSpace.setId(input.getId());
            workSpace.setUserId(input.getUserId());
            workSpace.setName(input.getName());
            workSpace.setPhone(input.getPhone());
            workSpace.setTeamSize(input.getTeamSize());
            workSpace.setUserCount(input.getUserCount());
            workSpace.setExpirationTime(input.getExpirationTime());
            workSpace.setRestrictionTime(input.getRestrictionTime());
            workSpace.setStatus(input.getStatus());
            workSpace.setSelected(input.isSelected());
            return workSpace;
        }
    }

}
