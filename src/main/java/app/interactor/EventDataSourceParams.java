/*
 * Backs the timeline's paging with ItemViewTypeRepository. Every call is scoped to the record, the
 * folder and the event filters read from EventRepository at the time of the call. fetch and
 * observeCount are deferred, so the workspace and filters are read on subscription rather than
 * when the Flowable is built, and a filter change applies to the next subscription.
 */
package app.interactor;

import com.ralronex.mobile.domain.entity.ItemViewType;

import io.reactivex.Flowable;

import java.util.List;

import repository.EventRepository;
import repository.ItemViewTypeRepository;
import repository.WorkSpaceRepository;

/**
 * Pages a record's timeline with the saved timeline filters: pinned events first, then events
 * under day headers. It is refreshed from the server once, when first shown.
 */
public class EventDataSourceParams extends DataSourceParams<ItemViewType> {
    public final String recordId;
    public final String folderId;
    public final ItemViewTypeRepository timeline;
    public final EventRepository events;
    public final WorkSpaceRepository workSpaces;
    /**
     * False until isRefreshNeeded is first called.
     */
    public boolean refreshed;

    public EventDataSourceParams(String recordId, String folderId, ItemViewTypeRepository timeline, EventRepository events, WorkSpaceRepository workSpaces) {
        this.recordId = recordId;
        this.folderId = folderId;
        this.timeline = timeline;
        this.events = events;
        this.workSpaces = workSpaces;
    }

    @Override
    public Flowable<Boolean> fetch(int limit, boolean refresh) {
        return Flowable.defer(() -> timeline.hasItems(workSpaces.getCurrentWorkSpaceId(), recordId, events.getEventFilters(), limit, refresh));
    }

    @Override
    public List<ItemViewType> read(int offset, int limit) {
        // Offset 0 uses the repository's first-page query, and any later offset uses its paged
        // query.
        return offset == 0 ? timeline.getItemViewTypes(recordId, folderId, events.getEventFilters(), limit)
                : timeline.getItemViewTypesPage(recordId, folderId, events.getEventFilters(), limit, offset);
    }

    @Override
    public Flowable<Integer> observeCount() {
        return Flowable.defer(() -> timeline.countItems(recordId, folderId, events.getEventFilters()));
    }

    @Override
    public boolean isRefreshNeeded() {
        // Returns true on the first call and false on every later call, whatever the server holds,
        // so refreshing again needs a new instance.
        boolean needed = !refreshed;
        refreshed = true;
        return needed;
    }
}
