/*
 * One page of events with their referenced records and a flag telling whether more follow.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.data.local.EventEntity;
import com.ralronex.mobile.domain.entity.Record;

import java.util.List;

public class EventResult {
    public List<Record> refRecords;
    public List<EventEntity> events;
    public boolean hasNext;
}
