package app.repository;

import android.annotation.SuppressLint;

import androidx.lifecycle.s_2;

import com.ralronex.mobile.domain.entity.NetworkState;

import d1.z_2;

import gd.a_2;
import gd.c_2;

import la.b_2;

import app.interactor.DataSourceParams;

import common.RxSchedulers;

public class NetworkPagingCallback<T> extends z_2.a_2<T> {

    public final DataSourceParams<?> dataSource;
    public final s_2<NetworkState> networkState;
    public final s_2<Boolean> emptyState;
    public b_2 disposables = new b_2();


    public NetworkPagingCallback(DataSourceParams<?> dataSource) {
        this.dataSource = dataSource;
        emptyState = new s_2<>();
        networkState = new s_2<>();
    }

    @Override
    public void a(T item) {
        requestData();
    }

    @Override
    public void c() {
        requestData();
    }

    /**
     * A fresh holder replaces the old one, so later requestData calls have somewhere to add their
     * subscriptions.
     */
    public void clearDisposables() {
        disposables.i();
        disposables = new b_2();
    }

    public s_2<NetworkState> getNetworkState() {
        return networkState;
    }

    public s_2<Boolean> getEmptyState() {
        return emptyState;
    }

    // Loads the next page while more data is available, then starts watching the item count.
    public final void requestData() {
        disposables.d(dataSource.observeLoadRequests()
                .C(this::isAvailable)
                .E(this::fetchPage)
                .s()
                .u(this::observeItemCount)
                .i(RxSchedulers.main())
                .i(RxSchedulers.io())
                .f0(NetworkPagingCallback::logLoadSuccess,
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
    private a_2 fetchPage(Integer collectedItems) {
        return dataSource.load(dataSource.getNextKey(), false)
                .z(this::showLoading)
                .v(this::showLoaded)
                .x(this::showError);
    }

    @SuppressLint("CheckResult")
    public final void observeItemCount() {
        disposables.d(dataSource.observeCount()
                .i(RxSchedulers.io())
                .f0(NetworkPagingCallback.this::updateEmptyState,
                        NetworkPagingCallback::logSubscribeError));
    }

    private void showLoading(c_2 ignored) {
        networkState.m(NetworkState.loading());
    }

    private void showLoaded() {
        networkState.m(NetworkState.loaded());
    }

    /**
     * The message can be null when the throwable carries none; it is passed on unchanged.
     */
    private void showError(Throwable error) {
        networkState.m(NetworkState.error(error.getMessage()));
    }

    /**
     * True only for exactly zero items. A null count would throw on unboxing.
     */
    private void updateEmptyState(Integer itemCount) {
        emptyState.o(itemCount == 0);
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
