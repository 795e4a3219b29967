/*
 * Pages untyped items unchanged, using an identity mapping. It is invalidated by the same three
 * tables as the records source, named after FieldEntity, RecordEntity and ViewRecordIdsEntity.
 */
package com.ralronex.mobile.data.local.paging;

import androidx.lifecycle.MediatorLiveData;

import app.interactor.DataSourceParams;

import com.ralronex.mobile.data.local.FieldEntity;
import com.ralronex.mobile.data.local.RecordEntity;
import com.ralronex.mobile.data.local.ViewRecordIdsEntity;
import com.ralronex.mobile.domain.entity.NetworkState;

public class TasksDataSource extends BaseDataSource<Object, Object> {


    public TasksDataSource(DataSourceParams<Object> paginationUseCase, MediatorLiveData<NetworkState> networkState) {
        super(paginationUseCase, networkState, (list) -> list, FieldEntity.class.getSimpleName(), RecordEntity.class.getSimpleName(), ViewRecordIdsEntity.class.getSimpleName());
    }
}
