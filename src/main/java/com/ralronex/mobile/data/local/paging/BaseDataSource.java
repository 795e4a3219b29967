/*
 * Backs a paged list with offset keys: each page key is the row offset where that page starts.
 * Pages are read from a DataSourceParams source and converted with the supplied mapping function.
 * The data source watches the given database tables and invalidates itself when any of them
 * changes, so the paging library builds a new one. A network refresh may start before the first
 * page, and its progress is posted to a shared LiveData.
 */
package com.ralronex.mobile.data.local.paging;

import android.annotation.SuppressLint;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.InvalidationTracker;

import app.interactor.DataSourceParams;

import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.domain.entity.NetworkState;

import androidx.paging.PageKeyedDataSource;

import java.util.List;
import java.util.Set;

public abstract class BaseDataSource<T, M> extends PageKeyedDataSource<Integer, M> {

    private final InvalidationTracker.Observer mObserver;
    private final DataSourceParams<T> paginationUseCase;
    private final MediatorLiveData<NetworkState> networkState;
    private final Function<List<T>, List<M>> map;


    @SuppressLint("RestrictedApi")
    public BaseDataSource(DataSourceParams<T> paginationUseCase, MediatorLiveData<NetworkState> networkState, Function<List<T>, List<M>> map, String... tables) {
        this.paginationUseCase = paginationUseCase;
        this.networkState = networkState;
        this.map = map;
        // Any change in one of the watched tables invalidates this source. The tracker holds the
        // observer only weakly, and removeObservers detaches it explicitly.
        mObserver = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(Set<String> tables) {
                invalidate();
            }
        };
        DBManager.getInstance().getDataBase().getInvalidationTracker().addWeakObserver(mObserver);
    }

    @SuppressLint("CheckResult")
    private void refresh() {
        // The refresh result is discarded, and callers learn about progress only through
        // networkState. postValue lets these callbacks run off the main thread. The empty error
        // consumer keeps RxJava from sending the error to its global error handler.
        paginationUseCase.refreshRequest()
                .doOnSubscribe(disposable -> networkState.postValue(NetworkState.loading()))
                .doOnComplete(() -> networkState.postValue(NetworkState.loaded()))
                .doOnError((throwable) -> {
                    networkState.postValue(NetworkState.error(throwable.getMessage()));
                })
                .subscribe((result) -> {
                }, (e) -> {
                });

    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean isInvalid() {
        // Makes the tracker apply pending table changes now, so the observer can invalidate this
        // source before the check below.
        DBManager.getInstance().getDataBase().getInvalidationTracker().refreshVersionsSync();
        return super.isInvalid();
    }

    @Override
    public void loadAfter(PageKeyedDataSource.LoadParams<Integer> loadParams, PageKeyedDataSource.LoadCallback<Integer, M> loadCallback) {
        int offset = loadParams.key;
        List<T> list = paginationUseCase.loadPage(offset);
        // The next key is the offset plus the page size, for example 24 + 24 = 48. An empty page
        // gives null, which ends forward paging.
        loadCallback.onResult(map.apply(list), list.isEmpty() ? null : offset + paginationUseCase.getPageSize());
    }

    @Override
    public void loadBefore(PageKeyedDataSource.LoadParams<Integer> loadParams, PageKeyedDataSource.LoadCallback<Integer, M> loadCallback) {
    }

    @Override
    public void loadInitial(PageKeyedDataSource.LoadInitialParams<Integer> loadInitialParams, PageKeyedDataSource.LoadInitialCallback<Integer, M> loadInitialCallback) {
        if (paginationUseCase.isRefreshNeeded()) {
            this.refresh();
        }
        int totalCount = paginationUseCase.getCount().getValue();
        int position = paginationUseCase.getInitialPosition();
        // At least the full count is loaded at once. For example, a count of 120 with a requested
        // size of 60 reads 120 rows.
        List<T> list = paginationUseCase.loadInitialPage(Math.max(totalCount, loadInitialParams.requestedLoadSize));
        // With a count of 0, both keys are null. Otherwise the keys are the position and the
        // position after the rows loaded, for example 0 and 24, so the next page starts after them.
        if (totalCount == 0) {
            loadInitialCallback.onResult(map.apply(list), null, null);
        } else {
            loadInitialCallback.onResult(map.apply(list), position, position + list.size());
        }

    }

    public void removeObservers(){
        DBManager.getInstance().getDataBase().getInvalidationTracker().removeObserver(mObserver);
    }
}
