package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * A person known only by name and email, as events, messages and campaigns carry them. Its field
 * names are the JSON keys.
 */
public class UserSimple implements Parcelable {

    public static final Parcelable.Creator<UserSimple> CREATOR = new Parcelable.Creator<UserSimple>() {
        @Override
        public UserSimple createFromParcel(Parcel source) {
            return new UserSimple(source);
        }

        @Override
        public UserSimple[] newArray(int size) {
            return new UserSimple[size];
        }
    };

    private String name;
    private String email;

    public UserSimple() {
    }

    public UserSimple(Parcel source) {
        this.name = source.readString();
        this.email = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UserSimple that = (UserSimple) o;
        return Objects.equals(name, that.name) &&
                Objects.equals(email, that.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, email);
    }

    /**
     * The name to show for this person: the name when there is one, otherwise the email.
     */
    public String emailTo() {
        return TextUtils.isEmpty(name) ? email : name;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }
}
