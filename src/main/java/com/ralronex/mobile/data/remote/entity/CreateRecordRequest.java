/*
 * Deprecated request body wrapping one record to be created.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.domain.entity.Record;

@Deprecated
public class CreateRecordRequest {
    public Record record;

    public CreateRecordRequest(Record record) {
        this.record = record;
    }
}
