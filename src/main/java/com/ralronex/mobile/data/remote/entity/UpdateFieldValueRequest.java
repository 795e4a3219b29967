/*
 * Carries field value changes for one record, identified by workspace, folder and record id, as a
 * list of column and new-value pairs. The five-argument constructor starts the list with one
 * field. The three-argument one leaves it null until addNewField creates it.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.domain.entity.Column;

import java.util.ArrayList;
import java.util.List;

public class UpdateFieldValueRequest {

    public final String workspaceId;
    public final String folderId;
    public final String recordId;

    public List<NewField> newFields;

    public UpdateFieldValueRequest(String workspaceId, String folderId, String recordId, Column column, Object value) {
        this.workspaceId = workspaceId;
        this.folderId = folderId;
        this.recordId = recordId;
        addNewField(new NewField(column, value));
    }

    public UpdateFieldValueRequest(String workspaceId, String folderId, String recordId) {
        this.workspaceId = workspaceId;
        this.folderId = folderId;
        this.recordId = recordId;
    }

    /**
     * Appends in call order; adding the same column twice keeps both entries.
     */
    public void addNewField(NewField newField){
        if (newFields == null){
            newFields = new ArrayList<>();
        }
        newFields.add(newField);
    }

    public static class NewField {

        public Column column;
        public Object newValue;

        public NewField(Column column, Object newValue) {
            this.column = column;
            this.newValue = newValue;
        }
    }
}
