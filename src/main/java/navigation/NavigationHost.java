package navigation;

import androidx.fragment.app.Fragment;

import app.callbacks.TasksCallbacks;
import app.detail.TimeLineCallback;
import app.filters.RecordTaskFilter;

/**
 * The host of a record's tabs: it shows a filter fragment in its end drawer and opens and closes
 * that drawer. The timeline, the task list and the event filters see it under their own names.
 */
public interface NavigationHost extends TimeLineCallback, TasksCallbacks, FiltersNavigator {
    void showFragment(Fragment fragment);

    void openDrawer();

    void closeDrawer();

    @Override
    default void setFilters(Fragment filters) {
        showFragment(filters);
    }

    @Override
    default void setTaskFilter(RecordTaskFilter filter) {
        showFragment(filter);
    }

    @Override
    default void showFilters() {
        openDrawer();
    }

    @Override
    default void closeFilters() {
        closeDrawer();
    }
}
