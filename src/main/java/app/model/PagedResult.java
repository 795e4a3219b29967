package app.model;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.PagedList;

import com.ralronex.mobile.domain.entity.NetworkState;

/**
 * One paged list with its load states: the list, the state of page loads, the state of a manual
 * refresh, whether it is empty and its latest data source.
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

    /** Reloads the list from the server. */
    public abstract void refresh();

    /** Stops the loads still running. */
    public abstract void clear();
}
