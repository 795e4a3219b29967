package app.detail;

import androidx.fragment.app.Fragment;

/**
 * The record screen as the timeline sees it: it holds the timeline's filters panel in its side
 * drawer.
 */
public interface TimeLineCallback {

    void setFilters(Fragment filters);

    void showFilters();
}
