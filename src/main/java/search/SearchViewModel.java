/*
 * Keeps at most one search running at a time. search disposes the previous observer, tells the
 * callback, then subscribes a new ListObserver whose results replace the value of a LiveData the
 * screen observes. getSearchResults exposes that LiveData read-only.
 */
package search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import app.interactor.RecordsLoader;
import app.repository.RepositoryProvider;
import util.RxSchedulers;

/**
 * Searches the records of the given folders; results (records, grouped under their folders when
 * several folders are searched) arrive in getSearchResults. A new search cancels the one before.
 */
public class SearchViewModel extends ViewModel {
    public final RecordsLoader recordsLoader = new RecordsLoader(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(), RepositoryProvider.getContact());
    public final MutableLiveData<List<Object>> searchResults = new MutableLiveData<>();
    public RxSchedulers.ListObserver<List<Object>> request;

    public void search(List<String> folderIds, String query, SearchCallback callback, LifecycleTransformer<List<Object>> transformer) {
        // Disposing first stops an older query's late results from overwriting the newer ones in
        // searchResults. On the first call request is still null.
        if (request != null) {
            request.dispose();
        }
        callback.onSearchStarted();
        request = new RxSchedulers.ListObserver<List<Object>>() {
            @Override
            public void onResult(List<Object> list) {
                searchResults.setValue(list);
            }
        };
        // The caller's transformer is applied before observeOnMain, so setValue runs on the main
        // thread as LiveData requires. ListObserver drops errors, so a failed search leaves the
        // previous results shown.
        recordsLoader.observeRecords(folderIds, query).compose(transformer).compose(RxSchedulers.observeOnMain()).subscribe(request);
    }

    public LiveData<List<Object>> getSearchResults() {
        return searchResults;
    }
}
