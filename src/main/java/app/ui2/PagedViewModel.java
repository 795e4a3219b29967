/*
 * Turns each submitted request into a paged list plus its loading, refresh, empty and data-source
 * states. A request set on requestTrigger passes through switchMap to buildResult, and every
 * public LiveData switches to the newest PagedResult. Subclasses supply toParams and
 * createDataSource. A refresh reloads through the params in the background and posts loading,
 * loaded or error to both the refresh state and the paging callback's network state. onCleared
 * releases the current data source's observers and the current result's disposables.
 */
package app.ui2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralronex.mobile.data.local.paging.BaseDataSource;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.NetworkState;

import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import org.reactivestreams.Subscription;

import app.repository.NetworkPagingCallback;

import app.model.PagedResult;

import app.interactor.DataSourceParams;

import util.MainThread;
import util.RxSchedulers;

public abstract class PagedViewModel<T, S> extends ViewModel {
  /**
   * Holds the latest request; submitRequest uses setValue, so requests must be submitted on the
   * main thread.
   */
  public final MediatorLiveData<Request> requestTrigger = new MediatorLiveData<>();

  public final LiveData<PagedResult<S>> results;
  public final LiveData<PagedList<S>> pagedList;
  public final LiveData<NetworkState> networkState;
  public final LiveData<NetworkState> refreshState;
  public final LiveData<Boolean> isEmpty;
  public final LiveData<DataSource> dataSource;

  public PagedViewModel() {
    // Each derived LiveData follows only the newest result, so observers stop seeing an older
    // request's list as soon as a new request arrives.
    results = Transformations.switchMap(requestTrigger, this::loadPagedResult);
    pagedList = Transformations.switchMap(results, PagedViewModel::getPagedListOf);
    networkState = Transformations.switchMap(results, PagedViewModel::getNetworkStateOf);
    refreshState = Transformations.switchMap(results, PagedViewModel::getRefreshStateOf);
    isEmpty = Transformations.switchMap(results, PagedViewModel::getEmptyOf);
    dataSource = Transformations.switchMap(results, PagedViewModel::getDataSourceOf);
  }

  private LiveData<PagedResult<S>> loadPagedResult(Request request) {
    DataSourceParams<T> params = toParams(request);
    // buildResult runs once per request, giving each request its own callback, data source factory
    // and refresh trigger.
    return new MutableLiveData<>(buildResult(params));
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

  public static LiveData<DataSource> getDataSourceOf(PagedResult pagedResult) {
    return pagedResult.dataSource;
  }

  public <P extends Request> void submitRequest(P request) {
    requestTrigger.setValue(request);
  }

  public LiveData<PagedList<S>> getPagedList() {
    return pagedList;
  }

  public LiveData<DataSource> getDataSource() {
    return dataSource;
  }

  public LiveData<NetworkState> getNetworkState() {
    return networkState;
  }

  /**
   * Null until the first request is submitted.
   */
  public Request getCurrentRequest() {
    return requestTrigger.getValue();
  }

  public LiveData<Boolean> getIsEmpty() {
    return isEmpty;
  }

  public LiveData<NetworkState> getRefreshState() {
    return refreshState;
  }

  public void refresh() {
    // Does nothing before the first request.
    if (results.getValue() != null) {
      results.getValue().refresh();
    }
  }

  public abstract DataSource<Integer, S> createDataSource(
      DataSourceParams<T> params, MediatorLiveData<NetworkState> networkState);

  public final PagedResult<S> buildResult(DataSourceParams<T> params) {
    // Shared by the data sources, the boundary callback and the refresh path, so all of them
    // report to one network state.
    NetworkPagingCallback<S> pagingCallback = new NetworkPagingCallback<>(params);
    final MediatorLiveData<DataSource> dataSourceLiveData = new MediatorLiveData<>();

    final DataSource.Factory<Integer, S> dataSourceFactory =
        new DataSource.Factory<Integer, S>() {
          @Override
          public DataSource<Integer, S> create() {
            final DataSource<Integer, S> dataSource =
                createDataSource(params, pagingCallback.getNetworkState());
            // LivePagedListBuilder calls create() on its background fetch executor, and again
            // after each invalidation, hence postValue; the LiveData always holds the newest
            // source.
            dataSourceLiveData.postValue(dataSource);
            return dataSource;
          }
        };

    // Example: a page size of 20 loads 20 items first and prefetches 10 items before the end; a
    // page size of 1 gives a prefetch distance of 0 by integer division.
    LiveData<PagedList<S>> pagedListLiveData =
        new LivePagedListBuilder<>(
                dataSourceFactory,
                new PagedList.Config.Builder()
                    .setPageSize(params.getPageSize())
                    .setInitialLoadSizeHint(params.getPageSize())
                    .setPrefetchDistance(params.getPageSize() / 2)
                    .setEnablePlaceholders(false)
                    .build())
            .setBoundaryCallback(pagingCallback)
            .build();

    // Posting null still emits, so each refresh starts a new background load, and
    // loadFolderInBackground ignores the value. The load runs only while refreshState has an
    // active observer; otherwise the posted value waits until one appears.
    MediatorLiveData<FolderView> refreshTrigger = new MediatorLiveData<>();

    LiveData<NetworkState> refreshLiveData =
        Transformations.switchMap(refreshTrigger, folderView -> loadFolderInBackground(pagingCallback, params, folderView));

    return new PagedResult<S>(
        pagedListLiveData,
        pagingCallback.getNetworkState(),
        refreshLiveData,
        pagingCallback.getEmptyState(),
        dataSourceLiveData) {
      @Override
      public void refresh() {
        // postValue lets refresh be called from any thread.
        refreshTrigger.postValue(null);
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

    final MediatorLiveData result = new MediatorLiveData<>();

    // The work runs off the main thread, which is why every state update below uses postValue.
    MainThread.runInBackground(() -> fetchAndPublish(callback, params, result));

    return result;
  }

  public static void fetchAndPublish(
      final NetworkPagingCallback callback,
      final DataSourceParams<?> params,
      final MediatorLiveData result) {
    // Drops earlier work held by the callback before the new load starts.
    callback.clearDisposables();
    // Reports loading on subscribe, then either loaded on completion or an error carrying the
    // throwable's message.
    params.load()
        .doOnSubscribe(disposable -> setLoading(result, callback, disposable))
        .doOnComplete(
            () -> {
              setLoaded(result, callback);
            })
        .doOnError(throwable -> setError(result, callback, throwable))
        .subscribe(new RxSchedulers.ListObserver<>());
  }

  /**
   * Posts the same state to both LiveData so the refresh indicator and the list's network state
   * agree. Because these are posts, a loading state followed quickly by loaded may reach observers
   * as loaded only.
   */
  public static void setLoaded(MediatorLiveData result, NetworkPagingCallback callback) {
    NetworkState networkState = NetworkState.loaded();
    result.postValue(networkState);
    callback.getNetworkState().postValue(networkState);
  }

  public static void setError(MediatorLiveData result, NetworkPagingCallback callback, Throwable throwable) {
    NetworkState networkState = NetworkState.error(throwable.getMessage());
    result.postValue(networkState);
    callback.getNetworkState().postValue(networkState);
  }

  public static void setLoading(MediatorLiveData result, NetworkPagingCallback callback, Subscription disposable) {
    NetworkState networkState = NetworkState.loading();
    result.postValue(networkState);
    callback.getNetworkState().postValue(networkState);
  }

  public abstract <P extends Request> DataSourceParams<T> toParams(P request);

  @Override
  public void onCleared() {
    // The cast assumes createDataSource returned a BaseDataSource, as FolderRecordsViewModel's
    // does.
    if (getDataSource().getValue() != null) {
      ((BaseDataSource) getDataSource().getValue()).removeObservers();
    }
    // Disposes the paging callback work of the current result.
    if (results.getValue() != null) {
      results.getValue().clear();
    }
    super.onCleared();
  }

  /**
   * Marker base class; subclasses such as RecordsRequest carry the parameters that toParams reads.
   */
  public static class Request {}
}
