/*
 * Maps each due-date section to the string resource that holds its label. The declaration order
 * runs from no date, through overdue and nearer dates, to later.
 */
package com.ralronex.mobile.domain.entity;

import com.ralronex.mobile.R;

/**
 * The due-date section a task is listed under.
 */
public enum TaskHeader {
    NO_DATE(R.string.task_header_no_date),
    OVERDUE(R.string.task_header_overdue),
    TODAY(R.string.task_header_today),
    TOMORROW(R.string.task_header_tomorrow),
    THIS_WEEK(R.string.task_header_this_week),
    NEXT_WEEK(R.string.task_header_next_week),
    LATER(R.string.task_header_later);

    private final int resId;

    TaskHeader(int resId) {
        this.resId = resId;
    }

    /**
     * A resource id, not text; it must be resolved through a Context or Resources before it is
     * shown.
     */
    public int getResId() {
        return resId;
    }
}
