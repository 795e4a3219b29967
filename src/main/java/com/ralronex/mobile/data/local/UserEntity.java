/*
 * Holds one user row in public fields that the DAO reads and writes directly; it is built either
 * from a domain User or from the four core columns.
 */
package com.ralronex.mobile.data.local;

import com.ralronex.mobile.domain.entity.User;

public class UserEntity {
    public String id;
    public String workspaceId;
    public String roleId;
    public String name;
    public String email;
    public String avatarUrl;
    public String status;
    public Boolean fake;
    public boolean me;

    /**
     * Copies every field except fake, which stays null.
     */
    public UserEntity(User u) {
        this.id = u.getId();
        this.workspaceId = u.getWorkspaceId();
        this.roleId = u.getRoleId();
        this.name = u.getName();
        this.email = u.getEmail();
        this.avatarUrl = u.getAvatarUrl();
        this.status = u.getStatus();
        this.me = u.isMe();
    }

    /**
     * Sets fake to true; DAO reads overwrite it whenever the fake column is selected.
     */
    public UserEntity(String id, String workspaceId, String name, String email) {
        this.id = id;
        this.workspaceId = workspaceId;
        this.name = name;
        this.email = email;
        fake = true;
    }
}
