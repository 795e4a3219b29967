package com.ralronex.mobile.domain.entity.auth;

/**
 * What a sign-in provider obtained: the account email and the code the server accepts, or the
 * exception that ended the attempt.
 */
public class OAuthTokenInfo {
    private String email;
    private String accessToken;
    private Exception exception;

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
