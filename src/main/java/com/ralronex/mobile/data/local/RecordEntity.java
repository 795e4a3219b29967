/*
 * Holds the plain columns of a record: its ids, name, image URL, and created and updated times.
 * The copying constructor reads each one from a domain Record, and the empty constructor leaves
 * them unset so they can be filled field by field.
 */
package com.ralronex.mobile.data.local;

import com.ralronex.mobile.domain.entity.Record;

public class RecordEntity {
    public String id;
    public String folderId;
    public String name;
    public String imageUrl;
    public long created;
    public long updated;

    public RecordEntity() {
    }

    public RecordEntity(Record record) {
        this.id = record.getId();
        this.folderId = record.getFolderId();
        this.name = record.getName();
        this.imageUrl = record.getImageUrl();
        this.created = record.getCreated();
        this.updated = record.getUpdated();
    }
}
