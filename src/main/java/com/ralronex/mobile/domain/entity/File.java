/*
 * Holds the metadata of one file and lets it be passed between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order, because fields are read
 * back by position. CREATOR is what the framework uses to rebuild instances. Equality and hashing
 * cover every field, including the pinned flag.
 */
package com.ralronex.mobile.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A file attached to a record's timeline. updated stays null when the server sends no time.
 */
public class File implements Parcelable {

    public static final Parcelable.Creator<File> CREATOR = new Parcelable.Creator<File>() {
        @Override
        public File createFromParcel(Parcel source) {
            return new File(source);
        }

        @Override
        public File[] newArray(int size) {
            return new File[size];
        }
    };

    private String id;
    private String name;
    private String mimeType;
    private String url;
    private String downloadUrl;
    private Long updated;
    private boolean pinned;

    public File() {
    }

    public File(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.mimeType = source.readString();
        this.url = source.readString();
        this.downloadUrl = source.readString();
        // readValue is used instead of readLong so that a null updated time survives the round
        // trip. It pairs with the writeValue call in writeToParcel.
        this.updated = (Long) source.readValue(Long.class.getClassLoader());
        // The boolean travels as a byte: 1 when pinned and 0 otherwise, so any nonzero byte reads
        // back as true.
        this.pinned = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mimeType);
        dest.writeString(this.url);
        dest.writeString(this.downloadUrl);
        dest.writeValue(this.updated);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        File file = (File) o;
        // Two files are equal only when every field matches. Objects.equals counts two null values
        // as equal.
        return pinned == file.pinned &&
                Objects.equals(id, file.id) &&
                Objects.equals(name, file.name) &&
                Objects.equals(mimeType, file.mimeType) &&
                Objects.equals(url, file.url) &&
                Objects.equals(downloadUrl, file.downloadUrl) &&
                Objects.equals(updated, file.updated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, mimeType, url, downloadUrl, updated, pinned);
    }

    public String getId() {
        return id;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public Long getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Takes a primitive and autoboxes it, so once updated is set, this setter cannot clear it back
     * to null.
     */
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
