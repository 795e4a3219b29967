package app.search;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.u_2;

import java.util.List;

/**
 * Keeps the last query and derives results from queryData through the query source.
 */
public class SearchViewModel extends i0_2 {

    public final u_2<String> queryData = new u_2<>();
    public final LiveData<List<?>> results;
    public String query;

    public SearchViewModel(QuerySource source) {
        this.results = h0_2.b(queryData, source::search);
    }

    public void setQuery(String value) {
        query = value;
        queryData.o(value);
    }

    public LiveData<List<?>> getResults() {
        return results;
    }

    /**
     * Skips unchanged queries, and TextUtils.equals treats two nulls as equal. setQuery always
     * pushes the value.
     */
    public void updateQuery(String query) {
        if (!TextUtils.equals(this.query, query)) {
            this.query = query;
            queryData.o(query);
        }
    }

    public interface QuerySource {
        LiveData<List<?>> search(String query);
    }

}
