/*
 * Group search result with total, groups and referenced records, plus a per-object counter for
 * offset ids.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordGroup;

import java.util.List;

public class RecordGroupsResult {
    public int total;
    public List<RecordGroup> groupList;
    public List<Record> refRecords;

    private int id = 0;
    /**
     * Pre-increments, so the first call returns 1, the next 2, and so on.
     */
    public int getOffsetId() {
        ++id;
        return id;
    }
}
