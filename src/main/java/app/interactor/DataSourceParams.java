package app.interactor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Flowable;

import java.util.List;

/**
 * One paged list: pages are fetched from the server into the database and read back from it.
 * Each fetch asks for the first key items (the key grows by one page per load), and tells whether
 * the server holds more.
 */
public abstract class DataSourceParams<T> {
    public static final int PAGE_SIZE = 20;

    public boolean hasMore = true;
    public int loadedKey;

    /**
     * Fetches the first limit items into the database; emits whether the server has more.
     */
    public abstract Flowable<Boolean> fetch(int limit, boolean refresh);

    public abstract List<T> read(int offset, int limit);

    /**
     * The number of items stored for this list.
     */
    public abstract Flowable<Integer> observeCount();

    public abstract boolean isRefreshNeeded();

    public Flowable<Boolean> load(int key, boolean refresh) {
        return fetch(key, refresh).doOnNext(more -> {
            hasMore = more;
            loadedKey = key;
        });
    }

    public Flowable<Boolean> load() {
        return load(PAGE_SIZE, true);
    }

    public Flowable<Boolean> refreshRequest() {
        return load();
    }

    public Flowable<Integer> observeLoadRequests() {
        return observeCount();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int getNextKey() {
        return loadedKey + PAGE_SIZE;
    }

    public LiveData<Integer> getCount() {
        return new MutableLiveData<>(observeCount().blockingFirst());
    }

    public int getInitialPosition() {
        return 0;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public List<T> loadInitialPage(int size) {
        return read(0, size);
    }

    public List<T> loadPage(int offset) {
        return read(offset, PAGE_SIZE);
    }
}
