/*
 * Immutable request naming a column within a folder; the constructor takes columnId before
 * folderId.
 */
package com.ralronex.mobile.data.remote.entity;

public class FieldValueRequest {
    public final String folderId;
    public final String columnId;

    public FieldValueRequest(String columnId, String folderId) {
        this.columnId = columnId;
        this.folderId = folderId;
    }
}
