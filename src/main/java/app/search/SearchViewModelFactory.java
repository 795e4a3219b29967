/*
 * Builds a SearchViewModel around one QuerySource for ViewModelProvider. Whatever class is
 * requested, a SearchViewModel is returned, and the extras overload ignores its extras.
 */
package app.search;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public class SearchViewModelFactory implements ViewModelProvider.Factory {

    public final SearchViewModel.QuerySource querySource;

    public SearchViewModelFactory(SearchViewModel.QuerySource querySource) {
        this.querySource = querySource;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new SearchViewModel(querySource);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        return create(modelClass);
    }

}
