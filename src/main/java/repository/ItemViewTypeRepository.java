package repository;

import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.ItemViewType;

import ia.d_2;

import java.util.List;

public interface ItemViewTypeRepository {

    List<ItemViewType> getItemViewTypes(String workSpaceId, String folderId, EventFilters eventFilters, int count);

    /**
     * Paged form of getItemViewTypes: offset marks where the page starts and count how many items
     * to return.
     */
    List<ItemViewType> getItemViewTypesPage(String workSpaceId, String folderId, EventFilters eventFilters, int offset, int count);

    d_2<Integer> countItems(String workSpaceId, String folderId, EventFilters eventFilters);

    d_2<Boolean> hasItems(String workSpaceId, String folderId, EventFilters eventFilters, int position, boolean selected);
}
