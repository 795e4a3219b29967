/*
 * Plain holder of one record's task list filters; the constructor sets all three fields, and the
 * public fields can still be changed afterwards.
 */
package com.ralronex.mobile.domain.entity;

/**
 * The task list filters kept per record.
 */
public class TaskFilters {
    public String recordId;
    public boolean showCompleted;
    public boolean showOnlyMy;

    public TaskFilters(String recordId, boolean showCompleted, boolean showOnlyMy) {
        this.recordId = recordId;
        this.showCompleted = showCompleted;
        this.showOnlyMy = showOnlyMy;
    }
}
