/*
 * Declares access to a folder's item view types under given EventFilters: a list taking a count,
 * an offset-based page, a Flowable count, and a Flowable Boolean for a position and selection
 * flag.
 */
package repository;

import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.ItemViewType;

import io.reactivex.Flowable;

import java.util.List;

public interface ItemViewTypeRepository {

    List<ItemViewType> getItemViewTypes(String workSpaceId, String folderId, EventFilters eventFilters, int count);

    /**
     * Paging here uses offset and count, unlike the page index and size in the record
     * repositories.
     */
    List<ItemViewType> getItemViewTypesPage(String workSpaceId, String folderId, EventFilters eventFilters, int offset, int count);

    Flowable<Integer> countItems(String workSpaceId, String folderId, EventFilters eventFilters);

    Flowable<Boolean> hasItems(String workSpaceId, String folderId, EventFilters eventFilters, int position, boolean selected);
}
