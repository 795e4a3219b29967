/*
 * Holds one workspace member's profile, offered through IUser and passed between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must handle the same fields
 * in the same order: eight strings, then the me flag as a byte. equals and hashCode cover every
 * field, so two copies of the same member are unequal if any field differs, me included.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * A workspace member. Its field names are the JSON keys of the stored and the authenticated user.
 */
public class User implements IUser, Parcelable {

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private String id;
    private String workspaceId;
    private String roleId;
    private String name;
    private String email;
    private String avatarUrl;
    private String status;
    private String phone;
    private boolean me;

    public User() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later value into the wrong field.
     */
    public User(Parcel source) {
        this.id = source.readString();
        this.workspaceId = source.readString();
        this.roleId = source.readString();
        this.name = source.readString();
        this.email = source.readString();
        this.avatarUrl = source.readString();
        this.status = source.readString();
        this.phone = source.readString();
        // Any non-zero byte reads as true, and writeToParcel writes only 1 or 0.
        this.me = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.workspaceId);
        dest.writeString(this.roleId);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.status);
        dest.writeString(this.phone);
        // The flag goes into the parcel as one byte, 1 for true and 0 for false, matching the read
        // in the parcel constructor.
        dest.writeByte(this.me ? (byte) 1 : (byte) 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        User user = (User) o;
        return me == user.me &&
                Objects.equals(id, user.id) &&
                Objects.equals(workspaceId, user.workspaceId) &&
                Objects.equals(roleId, user.roleId) &&
                Objects.equals(name, user.name) &&
                Objects.equals(email, user.email) &&
                Objects.equals(avatarUrl, user.avatarUrl) &&
                Objects.equals(status, user.status) &&
                Objects.equals(phone, user.phone);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal users hash alike.
        return Objects.hash(id, workspaceId, roleId, name, email, avatarUrl, status, phone, me);
    }

    @Override
    public String getAvatar() {
        return avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getEmail() {
        return email;
    }

    /**
     * The first word of the name, or the email when there is no name.
     */
    public String getFirstName() {
        // Example: the name "  Ana Maria Lopez " is trimmed and split on runs of whitespace,
        // giving "Ana". A null or empty name gives the email. A name of only spaces is not empty,
        // so it yields an empty string rather than the email.
        return TextUtils.isEmpty(name) ? email : name.trim().split("\\s+")[0];
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getStatus() {
        return status;
    }

    public String getWorkspaceId() {
        return workspaceId;
    }

    /**
     * Set only through setMe or the parcel; it is not worked out from the id or the email.
     */
    public boolean isMe() {
        return me;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWorkspaceId(String workspaceId) {
        this.workspaceId = workspaceId;
    }
}
