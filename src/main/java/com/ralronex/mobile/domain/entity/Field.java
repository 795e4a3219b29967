/*
 * Holds one field entry of an event, made up of an id, a value, an old value, a new value, a time
 * and its column. Equality and hashing cover all six. Only column carries @Expose, which matters
 * only when the Gson instance is built to skip fields without that annotation.
 */
package com.ralronex.mobile.domain.entity;

import java.util.Objects;

import com.google.gson.annotations.Expose;

public class Field {
    private String id;
    private Object value;
    private Object oldValue;
    private Object newValue;
    private long time;
    @Expose
    private Column column;

    /**
     * The Object values are compared with their own equals, so a number and a string with the same
     * text are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || getClass() != obj.getClass()) return false;

        Field other = (Field) obj;

        return
                time == other.time &&
                Objects.equals(id, other.id) &&
                Objects.equals(value, other.value) &&
                Objects.equals(oldValue, other.oldValue) &&
                Objects.equals(newValue, other.newValue) &&
                Objects.equals(column, other.column);
    }

    public Column getColumn() {
        return column;
    }

    public String getId() {
        return id;
    }

    public Object getNewValue() {
        return newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public long getTime() {
        return time;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, value, oldValue, newValue, time, column);
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewValue(Object newValue) {
        this.newValue = newValue;
    }

    public void setOldValue(Object oldValue) {
        this.oldValue = oldValue;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(Object value) {
        this.value = value;
    }

}
