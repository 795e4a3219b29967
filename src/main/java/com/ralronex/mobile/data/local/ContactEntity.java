/*
 * Holds one phone-book contact as a plain bean with an id, a name and a change time. The id-only
 * constructor leaves the name null and the time 0 until the setters fill them.
 */
package com.ralronex.mobile.data.local;

/**
 * A phone-book contact; timeStamp is when the phone book last changed it.
 */
public class ContactEntity {
    private String id;
    private String name;
    private long timeStamp;

    public ContactEntity() {
    }

    public ContactEntity(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
