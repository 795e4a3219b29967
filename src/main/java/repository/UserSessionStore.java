/*
 * Declares the session data kept for the signed-in user: first-launch and logged-in flags, token
 * and refresh token, current user, settings, known users and email, plus a clear call.
 */
package repository;

import com.ralronex.mobile.domain.entity.Settings;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.auth.AuthResult;

import java.util.List;

public interface UserSessionStore {
    boolean isFirstLaunch();
    void setLoggedIn(boolean loggedIn);
    boolean isLoggedIn();
    void setToken(String token);
    void setCurrentUser(User user);
    User getCurrentUser();
    void setSettings(Settings settings);
    Settings getSettings();
    void clear();
    List<User> getUsers();
    boolean isEmailKnown(String email);
    String getUserId();
    /**
     * Takes a whole AuthResult, whereas setToken stores a single token string.
     */
    void saveAuthResult(AuthResult authResult);
    String getEmail();
    String getToken();
    String getRefreshToken();
}
