package app.repository;

import android.annotation.SuppressLint;

import androidx.lifecycle.MediatorLiveData;

import com.ralronex.mobile.domain.entity.NetworkState;

import androidx.paging.PagedList;

import io.reactivex.disposables.CompositeDisposable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import app.interactor.DataSourceParams;

import util.RxSchedulers;

public class NetworkPagingCallback<T> extends PagedList.BoundaryCallback<T> {

    public final DataSourceParams<?> dataSource;
    public final MediatorLiveData<NetworkState> networkState;
    public final MediatorLiveData<Boolean> emptyState;
    public CompositeDisposable disposables = new CompositeDisposable();


    public NetworkPagingCallback(DataSourceParams<?> dataSource) {
        this.dataSource = dataSource;
        emptyState = new MediatorLiveData<>();
        networkState = new MediatorLiveData<>();
    }

    @Override
    public void onItemAtEndLoaded(T item) {
        requestData();
    }

    @Override
    public void onZeroItemsLoaded() {
        requestData();
    }

    /**
     * A fresh holder replaces the old one, so later requestData calls have somewhere to add their
     * subscriptions.
     */
    public void clearDisposables() {
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    public MediatorLiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public MediatorLiveData<Boolean> getEmptyState() {
        return emptyState;
    }

    // Loads the next page while more data is available, then starts watching the item count.
    public final void requestData() {
        disposables.add(dataSource.observeLoadRequests()
                .filter(this::isAvailable)
                .flatMap(this::fetchPage)
                .distinctUntilChanged()
                .doFinally(this::observeItemCount)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeOnIo())
                .subscribe(NetworkPagingCallback::logLoadSuccess,
                        NetworkPagingCallback::logLoadFailure));
    }

    /**
     * The emitted count is ignored; only hasMore decides whether a page is fetched.
     */
    private boolean isAvailable(Integer count) {
        return dataSource.hasMore();
    }

    /**
     * The collected count is ignored; every call loads from the data source's next key with false.
     * Each load publishes loading, then loaded or error, to networkState.
     */
    private Publisher fetchPage(Integer collectedItems) {
        return dataSource.load(dataSource.getNextKey(), false)
                .doOnSubscribe(this::showLoading)
                .doOnComplete(this::showLoaded)
                .doOnError(this::showError);
    }

    @SuppressLint("CheckResult")
    public final void observeItemCount() {
        disposables.add(dataSource.observeCount()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(NetworkPagingCallback.this::updateEmptyState,
                        NetworkPagingCallback::logSubscribeError));
    }

    private void showLoading(Subscription ignored) {
        networkState.postValue(NetworkState.loading());
    }

    private void showLoaded() {
        networkState.postValue(NetworkState.loaded());
    }

    /**
     * The message can be null when the throwable carries none; it is passed on unchanged.
     */
    private void showError(Throwable error) {
        networkState.postValue(NetworkState.error(error.getMessage()));
    }

    /**
     * True only for exactly zero items. A null count would throw on unboxing.
     */
    private void updateEmptyState(Integer itemCount) {
        emptyState.setValue(itemCount == 0);
    }

    /**
     * These handlers have empty bodies, so results and errors end here.
     */
    public static void logLoadSuccess(Boolean loaded) {
    }

    public static void logLoadFailure(Throwable error) {
    }

    public static void logSubscribeError(Throwable error) {
    }
}
