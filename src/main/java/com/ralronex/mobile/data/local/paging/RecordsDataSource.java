/*
 * Pages records unchanged, using an identity mapping. The source is invalidated when any table
 * named after FieldEntity, RecordEntity or ViewRecordIdsEntity changes, each by its simple class
 * name.
 */
package com.ralronex.mobile.data.local.paging;

import androidx.lifecycle.MediatorLiveData;

import app.interactor.DataSourceParams;

import com.ralronex.mobile.data.local.FieldEntity;
import com.ralronex.mobile.data.local.RecordEntity;
import com.ralronex.mobile.data.local.ViewRecordIdsEntity;
import com.ralronex.mobile.domain.entity.NetworkState;
import com.ralronex.mobile.domain.entity.Record;

public class RecordsDataSource extends BaseDataSource<Record, Record> {


    public RecordsDataSource(DataSourceParams<Record> paginationUseCase, MediatorLiveData<NetworkState> networkState) {
        super(paginationUseCase, networkState, (list) -> list, FieldEntity.class.getSimpleName(), RecordEntity.class.getSimpleName(), ViewRecordIdsEntity.class.getSimpleName());
    }
}
