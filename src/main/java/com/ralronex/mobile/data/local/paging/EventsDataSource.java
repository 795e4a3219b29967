/*
 * Pages event items unchanged, using an identity mapping. The source is invalidated when the table
 * named after EventEntity's simple class name changes.
 */
package com.ralronex.mobile.data.local.paging;

import androidx.lifecycle.MediatorLiveData;

import app.interactor.DataSourceParams;

import com.ralronex.mobile.data.local.EventEntity;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.NetworkState;

public class EventsDataSource extends BaseDataSource<ItemViewType, ItemViewType> {


    public EventsDataSource(DataSourceParams<ItemViewType> paginationUseCase, MediatorLiveData<NetworkState> networkState) {
        super(paginationUseCase, networkState, (list) -> list, EventEntity.class.getSimpleName());
    }
}
