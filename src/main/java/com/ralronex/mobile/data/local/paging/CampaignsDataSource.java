/*
 * Pages campaigns and turns each loaded list into item view rows with the given mapping function.
 * The source is invalidated when the table named after CampaignEntity's simple class name changes,
 * so that name has to match the table's name.
 */
package com.ralronex.mobile.data.local.paging;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;

import app.interactor.DataSourceParams;

import com.ralronex.mobile.data.local.CampaignEntity;
import com.ralronex.mobile.domain.entity.Campaign;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.NetworkState;

import java.util.List;

public class CampaignsDataSource extends BaseDataSource<Campaign, ItemViewType> {


    public CampaignsDataSource(DataSourceParams<Campaign> paginationUseCase, MediatorLiveData<NetworkState> networkState, Function<List<Campaign>, List<ItemViewType>> map) {
        super(paginationUseCase, networkState, map, CampaignEntity.class.getSimpleName());
    }
}
