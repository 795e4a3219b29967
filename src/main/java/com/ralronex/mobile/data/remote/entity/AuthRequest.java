/*
 * Immutable request body carrying a single authentication token string.
 */
package com.ralronex.mobile.data.remote.entity;

public class AuthRequest {
    public final String token;

    public AuthRequest(String token) {
        this.token = token;
    }
}
