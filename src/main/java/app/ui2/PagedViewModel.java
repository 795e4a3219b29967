package app.ui2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.s_2;
import androidx.lifecycle.u_2;

import com.ralronex.mobile.data.local.paging.BaseDataSource;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.NetworkState;

import d1.f_2;
import d1.q_2;
import d1.z_2;

import app.repository.NetworkPagingCallback;

import app.model.PagedResult;

import app.interactor.DataSourceParams;

import app.rx.MainThread;
import app.rx.RxSchedulers;

/**
 * Base for screens that page data per request: T is the element type of the load parameters, and S
 * is the item type of the paged list.
 */
public abstract class PagedViewModel<T, S> extends ViewModel {
  public final s_2<Request> requestTrigger = new s_2<>();

  public final LiveData<PagedResult<S>> results;
  public final LiveData<z_2<S>> pagedList;
  public final LiveData<NetworkState> networkState;
  public final LiveData<NetworkState> refreshState;
  public final LiveData<Boolean> isEmpty;
  public final LiveData<f_2> dataSource;

  /**
   * Every exposed stream is derived from results, which is derived from requestTrigger, so nothing
   * loads until submitRequest is called.
   */
  public PagedViewModel() {
    results = Transformations.b(requestTrigger, this::loadPagedResult);
    pagedList = Transformations.b(results, PagedViewModel::getPagedListOf);
    networkState = Transformations.b(results, PagedViewModel::getNetworkStateOf);
    refreshState = Transformations.b(results, PagedViewModel::getRefreshStateOf);
    isEmpty = Transformations.b(results, PagedViewModel::getEmptyOf);
    dataSource = Transformations.b(results, PagedViewModel::getDataSourceOf);
  }

  private LiveData<PagedResult<S>> loadPagedResult(Request request) {
    DataSourceParams<T> params = toParams(request);
    return new u_2<>(buildResult(params));
  }

  public static LiveData getPagedListOf(PagedResult pagedResult) {
    return pagedResult.pagedList;
  }

  public static LiveData<NetworkState> getNetworkStateOf(PagedResult pagedResult) {
    return pagedResult.networkState;
  }

  public static LiveData<NetworkState> getRefreshStateOf(PagedResult pagedResult) {
    return pagedResult.refreshState;
  }

  public static LiveData<Boolean> getEmptyOf(PagedResult pagedResult) {
    return pagedResult.empty;
  }

  public static LiveData<f_2> getDataSourceOf(PagedResult pagedResult) {
    return pagedResult.dataSource;
  }

  public <P extends Request> void submitRequest(P request) {
    requestTrigger.o(request);
  }

  public LiveData<z_2<S>> getPagedList() {
    return pagedList;
  }

  public LiveData<f_2> getDataSource() {
    return dataSource;
  }

  public LiveData<NetworkState> getNetworkState() {
    return networkState;
  }

  public Request getCurrentRequest() {
    return requestTrigger.f();
  }

  public LiveData<Boolean> getIsEmpty() {
    return isEmpty;
  }

  public LiveData<NetworkState> getRefreshState() {
    return refreshState;
  }

  /**
   * Does nothing until a request has been submitted and has produced a result.
   */
  public void refresh() {
    if (results.f() != null) {
      results.f().refresh();
    }
  }

  public abstract f_2<Integer, S> createDataSource(
      DataSourceParams<T> params, s_2<NetworkState> networkState);

  /**
   * Builds one paging pipeline per request. The data source, the list and the refresh stream share
   * this paging callback, so they all report into the same network state.
   */
  public final PagedResult<S> buildResult(DataSourceParams<T> params) {
    NetworkPagingCallback<T> pagingCallback = new NetworkPagingCallback<>(params);
    final s_2<f_2> dataSourceLiveData = new s_2<>();

    final f_2.c_2<Integer, S> dataSourceFactory =
        new f_2.c_2<Integer, S>() {
          @Override
          public f_2<Integer, S> b() {
            // Every new data source is published to dataSourceLiveData, so getDataSource() always
            // returns the latest instance.
            final f_2<Integer, S> dataSource =
                createDataSource(params, pagingCallback.getNetworkState());
            dataSourceLiveData.m(dataSource);
            return dataSource;
          }
        };

    // All three sizes come from the page size, and the third is half of it with integer division:
    // 20 gives 10, and 21 also gives 10.
    LiveData<z_2<S>> pagedListLiveData =
        new q_2<>(
                dataSourceFactory,
                new z_2.d_2.a_2()
                    .d(params.getPageSize())
                    .c(params.getPageSize())
                    .e(params.getPageSize() / 2)
                    .b(false)
                    .a())
            .b(pagingCallback)
            .a();

    s_2<FolderView> refreshTrigger = new s_2<>();

    LiveData<NetworkState> refreshLiveData =
        Transformations.b(refreshTrigger, folderView -> loadFolderInBackground(pagingCallback, params, folderView));

    return new PagedResult<S>(
        pagedListLiveData,
        pagingCallback.getNetworkState(),
        refreshLiveData,
        pagingCallback.getEmptyState(),
        dataSourceLiveData) {
      @Override
      public void refresh() {
        // Any emission, null included, starts a reload through refreshTrigger.
        refreshTrigger.m(null);
      }

      @Override
      public void clear() {
        pagingCallback.clearDisposables();
      }
    };
  }

  // Reloads the data and reports the progress in the returned LiveData as well as in the callback's state.
  public static LiveData loadFolderInBackground(
      final NetworkPagingCallback callback,
      final DataSourceParams params,
      final FolderView viewTemplate) {

    final s_2 result = new s_2<>();

    MainThread.run(() -> fetchAndPublish(callback, params, result));

    return result;
  }

  public static void fetchAndPublish(
      final NetworkPagingCallback callback,
      final DataSourceParams params,
      final s_2 result) {
    callback.clearDisposables();
    params.load()
        .z(disposable -> setLoading(result, callback, disposable))
        .v(
            () -> {
              setLoaded(result, callback);
            })
        .x(throwable -> setError(result, callback, throwable))
        .h0(new RxSchedulers.Observer<>());
  }

  /**
   * Each state is written both to the per-reload result and to the callback's shared network
   * state, so the list's network state also reflects a manual reload.
   */
  public static void setLoaded(s_2 result, NetworkPagingCallback callback) {
    NetworkState networkState = NetworkState.loaded();
    result.m(networkState);
    callback.getNetworkState().m(networkState);
  }

  public static void setError(s_2 result, NetworkPagingCallback callback, Throwable throwable) {
    // Only the message is kept, and a Throwable created without a message yields null here.
    NetworkState networkState = NetworkState.error(throwable.getMessage());
    result.m(networkState);
    callback.getNetworkState().m(networkState);
  }

  public static void setLoading(s_2 result, NetworkPagingCallback callback, gd.c_2 disposable) {
    NetworkState networkState = NetworkState.loading();
    result.m(networkState);
    callback.getNetworkState().m(networkState);
  }

  public abstract <P extends Request> DataSourceParams<T> toParams(P request);

  /**
   * Detaches the latest data source's observers and clears the current result before delegating to
   * super.
   */
  @Override
  public void d() {
    if (getDataSource().f() != null) {
      ((BaseDataSource) getDataSource().f()).removeObservers();
    }
    if (results.f() != null) {
      results.f().clear();
    }
    super.d();
  }

  /**
   * Empty base type; subclasses carry the real parameters, and toParams casts back to them.
   */
  public static class Request {}
}
