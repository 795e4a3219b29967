/*
 * User contract: a string id plus avatar, email, name and phone.
 */
package com.ralronex.mobile.domain.entity;

public interface IUser extends IdObject {
    String getAvatar();

    @Override
    String getId();

    String getEmail();

    String getName();

    String getPhone();
}
