/*
 * Deprecated request that passes the fixed roles_GetUsers command, the workspace id and null to
 * BaseRequest.
 */
package com.ralronex.mobile.data.remote.entity;

@Deprecated
public class UsersRequest extends BaseRequest {

    public UsersRequest(String workspaceId) {
        super("roles_GetUsers", workspaceId, null);
    }
}
