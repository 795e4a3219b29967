package app.model;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import com.ralronex.mobile.domain.entity.NetworkState;

/**
 * One paged list with its load states; refresh reloads it and clear drops its pending work.
 */
public abstract class PagedResult<T> {
    public final LiveData<PagedList<T>> pagedList;
    public final LiveData<NetworkState> networkState;
    public final LiveData<NetworkState> refreshState;
    public final LiveData<Boolean> empty;
    public final LiveData<DataSource> dataSource;

    public PagedResult(LiveData<PagedList<T>> pagedList, LiveData<NetworkState> networkState, LiveData<NetworkState> refreshState,
                       LiveData<Boolean> empty, LiveData<DataSource> dataSource) {
        this.pagedList = pagedList;
        this.networkState = networkState;
        this.refreshState = refreshState;
        this.empty = empty;
        this.dataSource = dataSource;
    }

    public abstract void refresh();

    public abstract void clear();
}
