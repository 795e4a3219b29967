/*
 * An immutable contact that exposes its id, name, phone and email through the IUser interface. All
 * four values are fixed when the contact is constructed.
 */
package com.ralronex.mobile.domain.entity;

/**
 * A phone-book contact found by phone number or email. Contacts carry no avatar.
 */
public class Contact implements IUser {
    private final String id;
    private final String name;
    private final String phone;
    private final String email;

    public Contact(String id, String name, String phone, String email) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    @Override
    public String getAvatar() {
        // Always null, so any IUser caller that reads the avatar must handle its absence.
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhone() {
        return phone;
    }
}
