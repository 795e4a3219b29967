package navigation;

import androidx.fragment.app.Fragment;

/**
 * The host of a record's tabs: it shows a filter fragment in its end drawer and opens and closes
 * that drawer.
 */
public interface NavigationHost {
    void showFragment(Fragment fragment);

    void openDrawer();

    void closeDrawer();
}
