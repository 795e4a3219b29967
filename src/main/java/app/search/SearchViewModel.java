/*
 * Turns search queries into search results: each value set on queryData goes to the QuerySource,
 * and results follows the LiveData that call returns, dropping the previous one. The query field
 * mirrors the last value sent.
 */
package app.search;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class SearchViewModel extends ViewModel {

    public final MutableLiveData<String> queryData = new MutableLiveData<>();
    public final LiveData<List<?>> results;
    public String query;

    public SearchViewModel(QuerySource source) {
        this.results = Transformations.switchMap(queryData, source::search);
    }

    public void setQuery(String value) {
        query = value;
        queryData.setValue(value);
    }

    public LiveData<List<?>> getResults() {
        return results;
    }

    /**
     * Emits only when the text differs from the last one, so identical text does not rerun the
     * search. setQuery always emits.
     */
    public void updateQuery(String query) {
        if (!TextUtils.equals(this.query, query)) {
            this.query = query;
            queryData.setValue(query);
        }
    }

    public interface QuerySource {
        LiveData<List<?>> search(String query);
    }

}
