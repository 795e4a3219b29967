package app.callbacks;

import app.filters.RecordTaskFilter;

/**
 * The host of a record's task list: it shows the task filter in its filters drawer.
 */
public interface TasksCallbacks {
    void setTaskFilter(RecordTaskFilter filter);

    void showFilters();
}
