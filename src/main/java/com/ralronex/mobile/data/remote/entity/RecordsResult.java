/*
 * Search result holding a list of Records batches; records, referenced records and total are read
 * only from the first batch. When the list is empty the getters return null or 0, and
 * concatRecords returns an empty list.
 */
package com.ralronex.mobile.data.remote.entity;

import com.ralronex.mobile.domain.entity.Record;

import java.util.ArrayList;
import java.util.List;

public class RecordsResult{
    /**
     * Initialised empty so the getters work when no list was set.
     */
    public java.util.List<Records> list = new ArrayList<>();

    public java.util.List<Record> getRecords() {
        if (!list.isEmpty()) {
            return list.get(0).records;
        } else {
            return null;
        }
    }

    public java.util.List<Record> getRefRecords() {
        if (!list.isEmpty()) {
            return list.get(0).refRecords;
        } else {
            return null;
        }
    }

    public int getTotal() {
        if (!list.isEmpty()) {
            return list.get(0).total;
        } else {
            return 0;
        }
    }

    /**
     * Main records come before referenced ones, and records present in both lists appear twice.
     */
    public List<Record> concatRecords() {
        List<Record> list = new ArrayList<>(0);
        if (getRecords() != null) {
            list.addAll(getRecords());
        }
        if (getRefRecords() != null) {
            list.addAll(getRefRecords());
        }
        return list;
    }

    public static class Records {
        public java.util.List<Record> refRecords;
        public java.util.List<Record> records;
        public int total;
    }
}
