package search;

/**
 * Told by SearchViewModel when a search request starts.
 */
public interface SearchCallback {

    void onSearchStarted();
}
