package com.ralronex.mobile.data.local;

/**
 * A column with one record's stored value and the value last sent to the server.
 */
public class ColumnWithValue {
    public ColumnEntity entity;
    public Object value;
    public String oldValue;
}
