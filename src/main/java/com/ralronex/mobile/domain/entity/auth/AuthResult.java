package com.ralronex.mobile.domain.entity.auth;

import com.ralronex.mobile.domain.entity.User;

/**
 * The signed-in user with the session token and cookie the server sent with it.
 */
public class AuthResult {
    public final User user;
    public final String token;
    public final String cookie;

    public AuthResult(User user, String token, String cookie) {
        this.user = user;
        this.token = token;
        this.cookie = cookie;
    }
}
