package navigation;

/**
 * The screen that holds a filters panel in its side drawer, as the panel sees it.
 */
public interface FiltersNavigator {

    void closeFilters();
}
