package app.model;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import com.ralronex.mobile.domain.entity.NetworkState;

/**
 * One paging pipeline as PagedViewModel builds it per request: the list, its load states, whether
 * it is empty, and the latest data source; refresh reloads it and clear drops its subscriptions.
 */
public abstract class PagedResult<S> {
    public final LiveData<PagedList<S>> pagedList;
    public final LiveData<NetworkState> networkState;
    public final LiveData<NetworkState> refreshState;
    public final LiveData<Boolean> empty;
    public final LiveData<DataSource> dataSource;

    public PagedResult(LiveData<PagedList<S>> pagedList, LiveData<NetworkState> networkState,
                       LiveData<NetworkState> refreshState, LiveData<Boolean> empty,
                       LiveData<DataSource> dataSource) {
        this.pagedList = pagedList;
        this.networkState = networkState;
        this.refreshState = refreshState;
        this.empty = empty;
        this.dataSource = dataSource;
    }

    public abstract void refresh();

    public abstract void clear();
}
