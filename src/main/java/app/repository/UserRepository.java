/*
 * Serves users from a local user table, the session and the users API, returning them as LiveData,
 * Rx streams or plain lists. LiveData methods create a MediatorLiveData and attach sources only
 * inside MainThread callbacks; some of them also start a server refresh that only writes to the
 * DAO. getUsersByIds reads the table first and refetches all workspace users at most once per
 * SYNC_INTERVAL_MILLIS when emails are missing. It fills any remaining gaps with placeholder
 * users.
 */
package app.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralronex.mobile.data.local.ClearDao;
import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.local.UserDao;
import com.ralronex.mobile.data.local.UserEntity;
import com.ralronex.mobile.data.remote.entity.AuthRequest;
import com.ralronex.mobile.data.remote.entity.UsersRequest;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.auth.AuthResult;

import io.reactivex.Flowable;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import api.UserApi;

import util.MainThread;
import util.RxSchedulers;

import app.util.AppPrefs;

import retrofit2.Response;

public class UserRepository implements repository.UserRepository {

    public static final long SYNC_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(1);

    /**
     * Start time of the last server fetch made by getUsersByIds; 0 means none yet, and every call
     * on this instance shares it.
     */
    public long lastSyncTime;

    public final UserDao userDao;
    public final ClearDao clearDao;
    public final UserApi usersApi;

    public UserRepository(UserDao userDao, ClearDao clearDao, UserApi usersApi) {
        this.userDao = userDao;
        this.clearDao = clearDao;
        this.usersApi = usersApi;
    }


    /**
     * Wraps the session's current user list in a new MutableLiveData, so the mediator receives
     * that one snapshot; later changes in the session are not forwarded.
     */
    private static void bindUsers(MediatorLiveData<List<User>> data) {
        data.addSource(new MutableLiveData<>(RepositoryProvider.getSession()
                .getUsers()), data::setValue);
    }

    /**
     * addSource is a main-thread LiveData call, and in this class it is made only inside
     * MainThread.post callbacks.
     */
    private static void postBindUsers(MediatorLiveData<List<User>> users) {
        MainThread.post(() -> bindUsers(users));
    }

    private static void postUsers(MediatorLiveData<List<User>> data, List<UserEntity> u) {
        data.postValue(EntityMapper.toUsers(u));
    }

    private static void postUsersAsync(MediatorLiveData<List<User>> data, List<UserEntity> u) {
        MainThread.execute(() -> postUsers(data, u));
    }

    private static boolean emailMatches(String email, UserEntity userEntity) {
        return Objects.equals(userEntity.email, email);
    }

    private static boolean noEmailMatch(List<UserEntity> u, String email) {
        return u.stream()
                .noneMatch(userEntity -> emailMatches(email, userEntity));
    }

    private static boolean emailEquals(String email, UserEntity userEntity) {
        return Objects.equals(userEntity.email, email);
    }

    private static boolean noEmailEquals(List<UserEntity> u, String email) {
        return u.stream()
                .noneMatch(userEntity -> emailEquals(email, userEntity));
    }

    /**
     * Builds a placeholder from the email alone: the email fills the first, third and fourth
     * constructor arguments, and the workspace id fills the second; createFallbackUser builds the
     * same.
     */
    private static UserEntity createUserEntity(String workspaceId, String e) {
        return new UserEntity(e, workspaceId, e, e);
    }

    private static UserEntity createFallbackUser(String workspaceId, String email) {
        return new UserEntity(email, workspaceId, email, email);
    }

    private void insertUsers(String workSpaceId, List<User> users) {
        userDao.insert(workSpaceId, users.stream()
                .map(UserEntity::new)
                .collect(Collectors.toList()));
    }

    private void insertUsersInTransaction(String workSpaceId, List<User> users) {
        DBManager.getInstance()
                .getDataBase()
                .runInTransaction(() -> insertUsers(workSpaceId, users));
    }

    private void loadUsersFromDb(MediatorLiveData<List<User>> data, String workSpace) {
        data.addSource(userDao.getUsers(workSpace), users -> postUsersAsync(data, users));
    }

    /**
     * Used when the server request fails: the error is dropped, and the list stored for the
     * workspace is returned instead, possibly empty.
     */
    private SingleSource<List<User>> fallbackUsers(String workspaceId, Throwable e) {
        return userDao._getUsers(workspaceId)
                .flatMapIterable(list -> list)
                .map(EntityMapper::toUser)
                .toList();
    }

    /**
     * Attaches the database observer and starts the server fetch at once; fetched users reach data
     * only through the userDao source.
     */
    private void refreshUsers(MediatorLiveData<List<User>> data) {
        String workSpace = RepositoryProvider.getWorkSpace()
                .getCurrentWorkSpaceId();
        MainThread.post(() -> loadUsersFromDb(data, workSpace));
        refreshUsersFromServer(workSpace);
    }

    private void saveUsers(String workSpace, List<UserEntity> us) {
        userDao.insert(workSpace, us);
    }

    /**
     * The chain subscribes immediately with ListObserver on the schedulers from applySchedulers,
     * converts each API user to an entity and saves the whole list in one insert; callers get no
     * result.
     */
    public final void refreshUsersFromServer(String workSpace) {
        usersApi.getUsers(new UsersRequest(workSpace))
                .flattenAsObservable(list -> list)
                .map(UserEntity::new)
                .toList()
                .doOnSuccess(us -> saveUsers(workSpace, us))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new RxSchedulers.ListObserver<>());
    }

    private static void postUsersValue(MediatorLiveData<List<User>> data, List<UserEntity> us) {
        data.postValue(EntityMapper.toUsers(us));
    }


    private static void postUsersValueAsync(MediatorLiveData<List<User>> data, List<UserEntity> us) {
        MainThread.execute(() -> postUsersValue(data, us));
    }

    private void searchUsersLive(MediatorLiveData<List<User>> data, String workSpace, String query) {
        data.addSource(userDao.searchUsers(workSpace, query), us -> postUsersValueAsync(data, us));
    }

    /**
     * Same shape as refreshUsers, but it observes the DAO search for query; the server refresh is
     * still a full workspace fetch.
     */
    private void searchUsersRemote(MediatorLiveData<List<User>> data, String query) {
        String workSpace = RepositoryProvider.getWorkSpace()
                .getCurrentWorkSpaceId();
        MainThread.post(() -> searchUsersLive(data, workSpace, query));
        refreshUsersFromServer(workSpace);
    }

    @Override
    public LiveData<List<User>> observeUsers() {
        MediatorLiveData<List<User>> data = new MediatorLiveData<>();
        MainThread.execute(() -> postBindUsers(data));
        return data;
    }

    @Override
    public List<User> getUsersByQuery(String workspaceId, String query) {
        List<UserEntity> us = userDao._searchUsers(workspaceId, query);
        return EntityMapper.toUsers(us);
    }

    @Override
    public void deleteUser(String email) {
        clearDao.removeAccount(email);
    }

    @Override
    public void logout() {
        DBManager.getInstance()
                .getDataBase()
                .clearAllTables();
        AppPrefs.clear();
    }

    @Override
    @Deprecated
    public LiveData<List<User>> observeUsersByRole(String role) {
        MediatorLiveData<List<User>> data = new MediatorLiveData<>();
        MainThread.execute(() -> searchUsersRemote(data, role));
        return data;
    }

    @Override
    public User getUser(String email) {
        List<String> usersIds = new ArrayList<>();
        usersIds.add(email);
        List<User> users = getUsersByIds(usersIds);
        if (!users.isEmpty()) {
            return users.get(0);
        }
        return null;
    }

    @Override
    public Flowable<List<User>> loadUsers(String workspaceId) {
        // On success, the API list is stored in one transaction before being emitted; on any
        // error, the stored users are emitted instead, so subscribers get a list unless the
        // fallback read also fails.
        return usersApi.getUsers(new UsersRequest(workspaceId))
                .doOnSuccess(users -> insertUsersInTransaction(workspaceId, users))
                .onErrorResumeNext(e -> fallbackUsers(workspaceId, e))
                .toFlowable();
    }

    @Override
    public LiveData<List<User>> observeAllUsers() {
        MediatorLiveData<List<User>> data = new MediatorLiveData<>();
        MainThread.execute(() -> refreshUsers(data));
        return data;
    }

    @Override
    public AuthResult login(String email, String password) throws IOException {
        // execute runs the request synchronously on the calling thread, so this must not be called
        // on the Android main thread.
        Response<User> response = usersApi.authenticate(new AuthRequest(password))
                .execute();
        // Any unsuccessful HTTP status becomes an IllegalArgumentException; transport failures
        // propagate as the IOException from execute.
        if (!response.isSuccessful()) {
            throw new IllegalArgumentException("Error");
        } else {
            User user = response.body();
            // The user is flagged as the current account before storing; the token and cookie come
            // from the response headers.
            user.setMe(true);
            userDao.insert(new UserEntity(user));
            return new AuthResult(user, response.headers()
                    .get("x-nh-user-token"), response.headers()
                    .get("set-cookie"));
        }
    }

    @Override
    public List<User> getUsersByIds(List<String> usersIds) {
        String workspaceId = RepositoryProvider.getWorkSpace()
                .getCurrentWorkSpaceId();
        List<UserEntity> us = userDao.getUsersByEmails(workspaceId,
                usersIds,
                usersIds.size());
        // Equal sizes are taken to mean every email was found, which skips all further work;
        // asking for [a, b, c] with only a stored leaves b and c missing.
        if (us.size() != usersIds.size()) {
            // found and reloaded are separate final copies because lambdas need effectively final
            // variables, while us is reassigned.
            List<UserEntity> found = us;
            List<String> fu = usersIds.stream()
                    .filter(usersId -> noEmailMatch(found, usersId))
                    .collect(Collectors.toList());
            // Emails without a stored user get placeholder entities built from the email itself.
            if (!fu.isEmpty()) {
                try {
                    // lastSyncTime is set before the blocking fetch, so a failed fetch still waits
                    // SYNC_INTERVAL_MILLIS; a second miss 30 seconds later skips the server and
                    // goes straight to placeholders.
                    if (lastSyncTime == 0 || System.currentTimeMillis() - lastSyncTime >= SYNC_INTERVAL_MILLIS) {
                        lastSyncTime = System.currentTimeMillis();
                        // Fetches every user of the workspace, not only the missing emails, stores
                        // them, then reloads and recomputes which emails are still absent.
                        insertUsersInTransaction(workspaceId, usersApi.getUsers(new UsersRequest(workspaceId))
                                .blockingGet());
                        List<UserEntity> reloaded = userDao.getUsersByEmails(workspaceId,
                                usersIds,
                                usersIds.size());
                        us = reloaded;
                        fu = usersIds.stream()
                                .filter(usersId -> noEmailEquals(reloaded, usersId))
                                .collect(Collectors.toList());
                    }
                } catch (Exception ignored) {

                } finally {
                    // Runs even when the fetch throws or is skipped, so each email still in fu
                    // gets a placeholder.
                    us.addAll(fu.stream()
                            .map(e -> createUserEntity(workspaceId, e))
                            .collect(Collectors.toList()));
                }

            } else {
                // Reached when sizes differ but no email is missing, as with usersIds [a, a] and
                // one stored row for a.
                us.addAll(usersIds.stream()
                        .filter(e -> noEmailMatch(found, e))
                        .map(e -> createFallbackUser(workspaceId, e))
                        .collect(Collectors.toList()));
            }
        }
        return EntityMapper.toUsers(us);
    }
}
