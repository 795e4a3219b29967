/*
 * Sums up a login with three flags and the user: whether a workspace must be created, the invite
 * flag, and whether exactly one workspace exists.
 */
package com.ralronex.mobile.domain.entity;

import java.util.List;

public class LoginResult {
    public boolean needCreateWorkSpace, needHandleInvites, hasSelected;
    public User user;

    public LoginResult(User result, List<WorkSpace> data, boolean isEmailConfirmed) {
        // A null or empty list sets needCreateWorkSpace, and exactly one workspace sets
        // hasSelected. isEmailConfirmed is passed straight through as needHandleInvites.
        this(data == null || data.isEmpty(), isEmailConfirmed, data != null && data.size() == 1, result);
    }

    public LoginResult(
            boolean needCreateWorkSpace,
            boolean needHandleInvites,
            boolean hasSelected,
            User user
    ) {
        this.needCreateWorkSpace = needCreateWorkSpace;
        this.needHandleInvites = needHandleInvites;
        this.hasSelected = hasSelected;
        this.user = user;
    }
}
