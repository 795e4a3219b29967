/*
 * Handles sign-in, sign-out, session restore and user lookup. login runs its steps in order inside
 * Flowable.create: authenticate, store the auth result in the session store, load the user's
 * workspaces, clear workspace state when there is exactly one, then emit a LoginResult. The other
 * methods are Singles whose Callable runs on subscription.
 */
package app.interactor;

import android.annotation.SuppressLint;

import com.ralronex.mobile.domain.entity.LoginResult;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.domain.entity.auth.AuthResult;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import repository.FolderRepository;
import repository.UserRepository;
import repository.UserSessionStore;
import repository.WorkSpaceRepository;

import util.RxSchedulers;

public class SessionInteractor {

    public final UserRepository authRepo;
    public final UserSessionStore userRepo;
    public final WorkSpaceRepository workspaceRepo;
    public final FolderRepository dataRepo;

    public SessionInteractor(UserRepository authRepository,
                             UserSessionStore userRepository,
                             WorkSpaceRepository workspaceRepository,
                             FolderRepository dataRepository) {
        this.authRepo = authRepository;
        this.userRepo = userRepository;
        this.workspaceRepo = workspaceRepository;
        this.dataRepo = dataRepository;
    }

    @SuppressLint("CheckResult")
    public Flowable<LoginResult> login(String entity, String token) {
        return Flowable.<LoginResult>create(
                emitter -> {
                    // Only Exception is caught here; an Error bypasses this handler.
                    try {
                        AuthResult auth = authRepo.login(entity, token);
                        User user = auth.user;
                        // The auth result is stored before any workspace call, and it stays stored
                        // even if a later step fails.
                        userRepo.saveAuthResult(auth);
                        List<WorkSpace> workspaces = workspaceRepo.loadWorkSpaces(user.getId());
                        if (workspaces.size() == 1) {
                            WorkSpace currentWorkSpace = workspaces.get(0);
                            // With a single workspace, login waits for clearWorkspacesAsync on it
                            // to finish before emitting; with none or several, this step is
                            // skipped.
                            new WorkspaceStatusLoader(userRepo, workspaceRepo, dataRepo, authRepo).clearWorkspacesAsync(currentWorkSpace.getId()).blockingGet();
                        }

                        emitter.onNext(new LoginResult(user, workspaces, workspaceRepo.isWorkSpaceValid(user.getId())));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                },
                BackpressureStrategy.LATEST
                ).compose(RxSchedulers.applySchedulers());
    }

    public Single<Boolean> logout() {
        return Single.fromCallable(
                () -> {
                    // The repository logout runs before the session store is cleared; if it
                    // throws, clear() is skipped and the Single fails.
                    authRepo.logout();
                    userRepo.clear();
                    return true;
                }
        );
    }

    public Single<Boolean> restoreSessionAsync(String attachmentToken, String evaluatedToken) {
        return Single.fromCallable(
                () -> {
                    userRepo.setToken(evaluatedToken);
                    // The token is set before the first stored user is picked. An empty user list
                    // makes get(0) throw, and deleteUser is then never reached.
                    User user = userRepo.getUsers().get(0);
                    userRepo.setCurrentUser(user);
                    authRepo.deleteUser(attachmentToken);
                    return true;
                }
        );
    }

    public Single<List<User>> observeUsers(String userId) {
        return Single.fromCallable(
                () -> {
                    // Blocks for the current workspace, then asks for the users matching userId
                    // within it.
                    WorkSpace space = workspaceRepo.loadCurrentWorkSpace().blockingFirst();
                    String workspaceId = space.getId();
                    return authRepo.getUsersByQuery(workspaceId, userId);
                }
        );
    }

}
