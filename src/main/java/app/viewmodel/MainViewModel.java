/*
 * Holds the main screen's state as MediatorLiveData for users, workspaces, folders, folder views,
 * records info and a Boolean result, filled from RepositoryProvider repositories and the
 * interactors built in its fields. Repository LiveData is attached to the mediators as swappable
 * sources, and each load removes the previous source before adding the new one. One chain runs
 * from updateUser to session restore, then loadUsers, then onUsersLoaded, which switches
 * workspaces to the current user's and calls checkFolderAccess to set resultData. RxJava
 * subscriptions for records info, folders and folder views sit in CompositeDisposables that are
 * replaced on each reload and cleared in onCleared.
 */
package app.viewmodel;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.domain.entity.dto.RecordsInfoDTO;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import io.reactivex.disposables.CompositeDisposable;

import app.repository.RepositoryProvider;

import app.util.AppPrefs;

import app.interactor.FolderListLoader;
import app.interactor.FolderViewController;
import app.interactor.SessionInteractor;
import app.interactor.WorkspaceEventLogger;
import app.interactor.WorkspaceStatusLoader;

import util.RxSchedulers;

public class MainViewModel extends ViewModel {
    /**
     * Last user passed to setCurrentUser. It is compared with equals, so repeated calls with an
     * equal user do nothing.
     */
    public User currentUser;

    public final MediatorLiveData<User> currentUserData = new MediatorLiveData<>();

    public final MediatorLiveData<List<User>> usersData = new MediatorLiveData<>();
    /**
     * Current source feeding usersData, remembered so the next load or user switch can detach it.
     */
    public LiveData<List<User>> usersLiveData;

    public final MediatorLiveData<List<WorkSpace>> workSpacesData = new MediatorLiveData<>();
    /**
     * Plays the same role for workSpacesData, and may come from observeWorkSpacesByOwner or from
     * observeWorkSpaces.
     */
    public LiveData<List<WorkSpace>> workSpacesLiveData;

    public final MediatorLiveData<List<Folder>> foldersData = new MediatorLiveData<>();
    public final MediatorLiveData<List<FolderView>> folderViewsData = new MediatorLiveData<>();

    public final MediatorLiveData<RecordsInfoDTO> recordsInfoData = new MediatorLiveData<>();

    public final MediatorLiveData<Boolean> resultData = new MediatorLiveData<>();

    public CompositeDisposable foldersDisposable = new CompositeDisposable();
    public CompositeDisposable folderViewsDisposable = new CompositeDisposable();
    public CompositeDisposable updateDisposable = new CompositeDisposable();
    public final SessionInteractor userUseCase = new SessionInteractor(
            RepositoryProvider.getUser(),
            RepositoryProvider.getSession(),
            RepositoryProvider.getWorkSpace(),
            RepositoryProvider.getFolder()
    );
    public final WorkspaceStatusLoader folderStatusUseCase = new WorkspaceStatusLoader(
            RepositoryProvider.getSession(),
            RepositoryProvider.getWorkSpace(),
            RepositoryProvider.getFolder(),
            RepositoryProvider.getUser()
    );
    public final FolderViewController recordsUseCase = new FolderViewController(
            RepositoryProvider.getFolderSync(),
            RepositoryProvider.getFolder(),
            RepositoryProvider.getWorkSpace(),
            RepositoryProvider.getSession()
    );
    public final FolderListLoader foldersUseCase = new FolderListLoader(RepositoryProvider.getFolder());
    public final WorkspaceEventLogger workSpaceUseCase = new WorkspaceEventLogger(
            RepositoryProvider.getSession(),
            RepositoryProvider.getLocalEvent()
    );

    public void updateRecordsInfo(String workspaceId, String folderViewId) {
        // Disposing the previous request first keeps a slower earlier response from overwriting
        // recordsInfoData after a newer one.
        updateDisposable.clear();

        updateDisposable = new CompositeDisposable();

        // A failed request goes to onRecordsError and leaves recordsInfoData at its last value.
        updateDisposable.add(
            recordsUseCase.getRecordsInfo(workspaceId, folderViewId)
                    .subscribe(
                            recordsInfoData::setValue,
                            throwable -> onRecordsError(throwable)
                    )
        );
    }

    public static void onRecordsError(Throwable throwable) {
    }

    public User findCurrentUser() {
        // Searches the current usersData value for the user whose id equals the session token. It
        // returns null when there is no value yet or no match, because get on an empty Optional
        // throws NoSuchElementException, which the catch absorbs.
        List<User> users = getUsersData().getValue();
        if (users != null) {
            try {
                return users.stream()
                        .filter(user -> matchesCurrentUser(user))
                        .findFirst()
                        .get();
            } catch (Exception e) {
                // Ignored
            }
        }
        return null;
    }

    public static boolean matchesCurrentUser(User userId) {
        // A user counts as current when its id equals the token stored in the session.
        return Objects.equals(RepositoryProvider.getSession().getToken(), userId.getId());
    }

    public FolderView findSelectedFolderView(String workSpaceId) {
        // Returns a new FolderView built from the first entry whose folder id equals the given id
        // and that is selected. It returns null when folder views are not loaded or nothing
        // matches.
        List<FolderView> folderViews = getFolderViewsData().getValue();

        if (folderViews != null) {
            for (FolderView folderView : folderViews) {
                if (Objects.equals(workSpaceId, folderView.getFolderId())) {
                    if (folderView.isSelected()) {
                        return new FolderView(folderView);
                    }
                }
            }
        }
        return null;
    }

    @Deprecated
    public WorkSpace getSelectedWorkSpace() {
        // Returns the first workspace flagged selected, or null when none is loaded or selected.
        // refreshFolders and fetchFolderViews depend on this result.
        List<WorkSpace> workSpaces = getWorkSpacesData().getValue();
        if (workSpaces != null && !workSpaces.isEmpty()) {
            for (WorkSpace workSpace : workSpaces) {
                if (workSpace.isSelected()) {
                    return workSpace;
                }
            }
        }
        return null;
    }

    public void loadWorkSpacesForUser(String userId) {
        if (workSpacesLiveData != null) {
            // Detaching the old source stops the previous user's workspace stream from still
            // writing into workSpacesData.
            workSpacesData.removeSource(workSpacesLiveData);
        }

        workSpacesLiveData = RepositoryProvider.getWorkSpace().observeWorkSpacesByOwner(userId);
        workSpacesData.addSource(workSpacesLiveData, workSpacesData::setValue);
        // Every call also starts a folder access check for the same user, which ends in
        // resultData.
        checkFolderAccess(userId);
    }

    public void loadUsers() {
        if (usersLiveData != null) {
            usersData.removeSource(usersLiveData);
        }

        usersLiveData = RepositoryProvider.getUser().observeUsers();

        // Emissions pass through onUsersLoaded instead of going straight into usersData, so the
        // current user's workspaces are reloaded on each change to the user list.
        usersData.addSource(usersLiveData, this::onUsersLoaded);

    }

    private void onUsersLoaded(List<User> users) {
        // Picks the first user matching the session token, and this local does not update the
        // currentUser field. Workspaces are switched before usersData is published, so observers
        // of users find the workspace source already swapped.
        User currentUser = users.stream()
                .filter(user -> isCurrentUser(user))
                .findFirst().orElse(null);

        if (currentUser != null) {
            loadWorkSpacesForUser(currentUser.getId());
        }

        usersData.setValue(users);
    }

    public static boolean isCurrentUser(User user) {
        return Objects.equals(user.getId(), RepositoryProvider.getSession().getToken());
    }

    public LiveData<List<User>> getUsersData() {
        return usersData;
    }

    public void loadAllWorkSpaces() {
        if (workSpacesLiveData != null) {
            workSpacesData.removeSource(workSpacesLiveData);
        }
        // Switches workSpacesData to all workspaces rather than one owner's. Unlike
        // loadWorkSpacesForUser, it starts no access check.
        workSpacesLiveData = RepositoryProvider.getWorkSpace().observeWorkSpaces();
        workSpacesData.addSource(workSpacesLiveData, workSpacesData::setValue);
    }

    public LiveData<List<WorkSpace>> getWorkSpacesData() {
        return workSpacesData;
    }

    public void unlinkWorkSpace(String id) {
        RepositoryProvider.getWorkSpace().setCurrentWorkSpace(id);
    }

    public void loadFolderViews(String workspaceId) {
        folderViewsDisposable.clear();

        folderViewsDisposable = new CompositeDisposable();
        // The id is wrapped in a Flowable so fetchFolderViews runs on subscription and its stream
        // is flattened into folderViewsData. No scheduler is applied here.
        folderViewsDisposable.add(
                Flowable.just(workspaceId)
                        .flatMap(id -> fetchFolderViews(id))
                        .subscribe(folderViewsData::setValue));
    }

    public LiveData<List<FolderView>> getFolderViewsData() {
        return folderViewsData;
    }

    private Flowable<List<FolderView>> fetchFolderViews(String workspaceId) {
        // With no selected workspace the stream completes empty and folderViewsData keeps its
        // previous value. Otherwise the selected workspace's id and the given id are both passed
        // to getFolderViews.
        WorkSpace selectedWorkSpace = getSelectedWorkSpace();
        if (selectedWorkSpace == null) {
            return Flowable.empty();
        }
        return recordsUseCase.getFolderViews(selectedWorkSpace.getId(), workspaceId);
    }

    public Folder findFolder(String folderId) {
        // Does a linear search over the loaded folders by exact id, returning null when folders
        // are not loaded or no id equals folderId.
        List<Folder> folders = getFoldersData().getValue();
        if (folders != null) {
            for (Folder folder : folders) {
                if (folder.getId().equals(folderId)) {
                    return folder;
                }
            }
        }
        return null;
    }

    public LiveData<List<Folder>> getFoldersData() {
        return foldersData;
    }

    public void loadFolders(String id, boolean includeCustomReferences, boolean force) {
        foldersDisposable.clear();

        foldersDisposable = new CompositeDisposable();
        // Of the two observeOn calls the later one decides where the callbacks run, so
        // onFoldersLoaded is invoked on uiScheduler. LiveData.setValue there requires that
        // scheduler to be the main thread. A failure leaves foldersData unchanged.
        foldersDisposable.add(
                foldersUseCase.getFolders(id, force)
                        .observeOn(RxSchedulers.computation())
                        .observeOn(RxSchedulers.uiScheduler())
                        .subscribe(
                                folders -> onFoldersLoaded(includeCustomReferences, folders),
                                throwable -> onFoldersError(throwable)
                        )
        );
    }

    public static void onFoldersError(Throwable throwable) {
    }

    private void onFoldersLoaded(boolean includeCustomReferences, List<Folder> folders) {
        // Example: for folders A (custom) and B, passing true publishes [A, B], and passing false
        // publishes only [B].
        if (includeCustomReferences) {
            this.foldersData.setValue(folders);
        } else {
            this.foldersData.setValue(folders
                    .stream()
                    .filter(folder -> isNotCustomFolder(folder))
                    .collect(Collectors.toList())
            );
        }
    }

    public static boolean isNotCustomFolder(Folder folder) {
        return !folder.isCustomFolders();
    }

    public void refreshFolders(boolean includeCustomReferences, boolean force) {
        // Does nothing until a workspace is selected, and otherwise reloads that workspace's
        // folders.
        WorkSpace selectedWorkSpace = getSelectedWorkSpace();
        if (selectedWorkSpace != null) {
            loadFolders(selectedWorkSpace.getId(), includeCustomReferences, force);
        }
    }

    public LiveData<RecordsInfoDTO> getRecordsInfoData() {
        return recordsInfoData;
    }

    public void refreshAll() {
        // Detaches both repository sources before logging out, so users and workspaces stop
        // updating. They stay detached until loadUsers or a workspace load adds new sources.
        usersData.removeSource(usersLiveData);
        workSpacesData.removeSource(workSpacesLiveData);

        userUseCase.logout()
                .subscribeOn(RxSchedulers.io())
                .subscribe(new RxSchedulers.ListObserver<>());
    }

    public void checkFolderAccess(String userId) {
        // Runs the check on io and delivers each Boolean to resultData on uiScheduler.
        folderStatusUseCase.checkNoWorkspaces(userId)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.uiScheduler())
                .subscribe(new RxSchedulers.ListObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean bool) {
                        resultData.setValue(bool);
                    }
                });
    }

    public LiveData<Boolean> getResultData() {
        return resultData;
    }

    public void updateUser(String subdomain, String token) {
        usersData.removeSource(usersLiveData); // офаем прежний лайвДат от прежнего юзера
        workSpacesData.removeSource(workSpacesLiveData); // офаем прежний лайвДат от прежнего юзера

        // Only onNext is overridden, so loadUsers runs on each emitted value whether it is true or
        // false.
        userUseCase.restoreSessionAsync(subdomain, token)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.uiScheduler())
                .subscribe(new RxSchedulers.ListObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean item) {
                        loadUsers();
                    }
                });

    }

    public void setCurrentUser(User user) {
        // Equal users are ignored. A different one is published, stored in the session and has its
        // workspaces loaded, which also triggers checkFolderAccess.
        if (!Objects.equals(user, currentUser)) {
            this.currentUser = user;
            currentUserData.setValue(currentUser);
            RepositoryProvider.getSession().setCurrentUser(currentUser);
            loadWorkSpacesForUser(currentUser.getId());
        }
    }

    public LiveData<WorkSpace> observeWorkSpace(WorkSpace workSpace) {
        return RepositoryProvider.getWorkSpace().observeWorkSpace(workSpace);
    }

    public void deleteWorkSpace(String id) {
        RepositoryProvider.getWorkSpace().archiveWorkspace(id);
    }

    public void saveSetting(String id, String name) {
        RepositoryProvider.getFolder().selectFolderView(id, name);
    }

    public void archiveFolder(String id) {
        // With two subscribeOn calls, the one nearest the source takes effect, so the clearing
        // runs on io.
        folderStatusUseCase.clearWorkspacesAsync(id)
                .subscribeOn(RxSchedulers.io())
                .subscribeOn(RxSchedulers.uiScheduler())
                .subscribe(new RxSchedulers.ListObserver<>());
    }

    public void handleReferrer(Bundle extras) {
        // Runs only when consumeFirstRun returns true. The referrer comes from EXTRA_REFERRER as a
        // Uri, or else, on API 22 and later, from EXTRA_REFERRER_NAME parsed as a Uri. It is null
        // when neither is present, and that null is still logged.
        if (AppPrefs.consumeFirstRun()) {
            Uri uri = null;
            String referrer = null;

            if (extras != null) {
                uri = extras.getParcelable(Intent.EXTRA_REFERRER);
                if (uri == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    String referrerName = extras.getString(Intent.EXTRA_REFERRER_NAME);
                    if (referrerName != null) {
                        uri = Uri.parse(referrerName);
                    }
                }
            }

            if (uri != null) {
                referrer = uri.toString();
            }

            workSpaceUseCase.logFirstLaunch(referrer)
                    .subscribeOn(RxSchedulers.io())
                    .subscribe(new RxSchedulers.ListObserver<>());
        }
    }

    public void selectWorkSpace(WorkSpace crm) {
        // Only logs a workspace creation event for crm through the logger on io, and no selection
        // state changes here.
        workSpaceUseCase.logWorkspaceCreation(crm)
                .subscribeOn(RxSchedulers.io())
                .subscribe(new RxSchedulers.ListObserver<>());
    }

    public void saveFolders(List<Folder> folders) {
        RepositoryProvider.getFolder().saveFolders(folders);
    }

    @Override
    public void onCleared() {
        // Disposes the three tracked subscriptions so their callbacks stop writing into LiveData
        // once the ViewModel is cleared.
        updateDisposable.clear();

        foldersDisposable.clear();
        folderViewsDisposable.clear();
        super.onCleared();
    }
}
