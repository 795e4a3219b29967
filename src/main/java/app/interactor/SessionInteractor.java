package app.interactor;

import android.annotation.SuppressLint;

import com.ralronex.mobile.domain.entity.LoginResult;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;
import com.ralronex.mobile.domain.entity.auth.AuthResult;

import ia.a_2;
import ia.d_2;
import ia.s_2;

import java.util.List;

import repository.FolderRepository;
import repository.UserRepository;
import repository.UserSessionStore;
import repository.WorkSpaceRepository;

import util.RxSchedulers;

/**
 * Handles sign-in, sign-out, session restore and user lookup across the user, session, workspace
 * and folder repositories.
 */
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
    public d_2<LoginResult> login(String entity, String token) {
        return d_2.<LoginResult>n(
                emitter -> {
                    try {
                        AuthResult auth = authRepo.login(entity, token);
                        User user = auth.user;
                        userRepo.saveAuthResult(auth);
                        List<WorkSpace> workspaces = workspaceRepo.loadWorkSpaces(user.getId());
                        if (workspaces.size() == 1) {
                            WorkSpace currentWorkSpace = workspaces.get(0);
                            new WorkspaceStatusLoader(userRepo, workspaceRepo, dataRepo, authRepo).clearWorkspacesAsync(currentWorkSpace.getId()).d();
                        }

                        emitter.h(new LoginResult(user, workspaces, workspaceRepo.isWorkSpaceValid(user.getId())));
                    } catch (Exception e) {
                        emitter.d(e);
                    }
                    emitter.e();
                },
                a_2.LATEST
                ).i(RxSchedulers.applySchedulers());
    }

    /**
     * If authRepo.logout throws, the session store is not cleared.
     */
    public s_2<Boolean> logout() {
        return s_2.m(
                () -> {
                    authRepo.logout();
                    userRepo.clear();
                    return true;
                }
        );
    }

    /**
     * Sets the token, makes the first stored user current and then deletes the user for
     * attachmentToken. An empty user list throws IndexOutOfBoundsException before anything is
     * deleted.
     */
    public s_2<Boolean> restoreSessionAsync(String attachmentToken, String evaluatedToken) {
        return s_2.m(
                () -> {
                    userRepo.setToken(evaluatedToken);
                    User user = (User) userRepo.getUsers().get(0);
                    userRepo.setCurrentUser(user);
                    authRepo.deleteUser(attachmentToken);
                    return true;
                }
        );
    }

    /**
     * Queries users in the current workspace, with userId passed as the query.
     */
    public s_2<List<User>> observeUsers(String userId) {
        return s_2.m(
                () -> {
                    WorkSpace space = workspaceRepo.loadCurrentWorkSpace().c();
                    String workspaceId = space.getId();
                    return authRepo.getUsersByQuery(workspaceId, userId);
                }
        );
    }

}
