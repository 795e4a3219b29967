package app.search;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.j0_2;
import androidx.lifecycle.k0_2;

/**
 * Gives every SearchViewModel it creates the same captured query source.
 */
public class SearchViewModelFactory implements j0_2.b_2 {

    public final SearchViewModel.QuerySource querySource;

    public SearchViewModelFactory(SearchViewModel.QuerySource querySource) {
        this.querySource = querySource;
    }

    @Override
    public <T extends i0_2> T a(Class<T> modelClass) {
        return (T) new SearchViewModel(querySource);
    }

    @Override
    public i0_2 b(Class modelClass, z0.a_2 extras) {
        return k0_2.b(this, modelClass, extras);
    }

}
