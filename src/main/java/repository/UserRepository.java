/*
 * Declares user management: deletion, lookups, login and logout, and user lists as Flowable or
 * deprecated LiveData.
 */
package repository;

import androidx.lifecycle.LiveData;

import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.auth.AuthResult;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.List;

public interface UserRepository {
    void deleteUser(String email);
    @Deprecated
    User getUser(String email);
    @Deprecated
    List<User> getUsersByIds(List<String> usersIds);
    List<User> getUsersByQuery(String workSpaceId, String query);
    /**
     * The only member here declared to throw IOException, so callers must handle it; success
     * yields an AuthResult.
     */
    AuthResult login(String email, String password) throws IOException;
    void logout();
    /**
     * The Flowable path for a workspace's users; the LiveData observers below are deprecated.
     */
    Flowable<List<User>> loadUsers(String workSpaceId);
    @Deprecated
    LiveData<List<User>> observeUsers();
    @Deprecated
    LiveData<List<User>> observeAllUsers();
    @Deprecated
    LiveData<List<User>> observeUsersByRole(String role);
}
