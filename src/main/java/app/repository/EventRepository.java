/*
 * Builds the event timeline for a workspace from the local event store, and refreshes that store
 * from the command API. Reads pass the filter's selected types and folder ids to eventDao and map
 * the rows to Event objects. Column values are then resolved against folderDao, and groupByDay
 * flattens the events into day headers, each followed by its events. hasItems fetches a batch
 * remotely, writes it in one database transaction (clearing the workspace first when asked) and
 * emits the server's hasNext flag. Counting reads only local data.
 */
package app.repository;

import com.ralronex.mobile.data.local.DBManager;
import com.ralronex.mobile.data.local.EventDao;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.data.remote.entity.EventResult;
import com.ralronex.mobile.data.remote.entity.RequestBuilder;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.ItemViewType;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import api.CommandApi;

import app.util.DateFormatter;

import util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import repository.ItemViewTypeRepository;

public class EventRepository implements ItemViewTypeRepository {
    /**
     * Besides resolving columns and storing reference records, this DAO is handed into every
     * eventDao query.
     */
    public final EventDao eventDao;
    public final FolderDao folderDao;
    public final CommandApi commandApi;

    public EventRepository(EventDao eventDao, FolderDao folderDao, CommandApi commandApi) {
        this.eventDao = eventDao;
        this.folderDao = folderDao;
        this.commandApi = commandApi;
    }

    /**
     * First page of the timeline. Pinned events are read without a limit, and regular events are
     * read with the given limit at offset 0.
     */
    @Override
    public List<ItemViewType> getItemViewTypes(String userId, final String workSpaceId, final EventFilters filters, int limit) {
        List<Event> pinnedItems = EntityMapper.toEvents(eventDao.getPinnedEvents(userId, workSpaceId, filters.getAllSelectedTypes(), filters.getSelectedFolderIds(), folderDao));
        List<Event> itemViewTypes = EntityMapper.toEvents(eventDao.getEvents(userId, workSpaceId, filters.getAllSelectedTypes(), filters.getSelectedFolderIds(), limit, 0, folderDao));
        ColumnValueResolver.resolveEvents(pinnedItems, folderDao, filters.enableRelated());
        ColumnValueResolver.resolveEvents(itemViewTypes, folderDao, filters.enableRelated());

        List<ItemViewType> items = new ArrayList<>();

        // There are three header cases. If any pinned event exists, a header labelled "pinned" is
        // added. If both lists are empty, a header with a null label is added on its own, so the
        // result is never empty. If only regular events exist, no pinned header is added.
        if (!pinnedItems.isEmpty()) {
            items.add(ItemViewType.createPinnedHeader("pinned"));
        } else if (itemViewTypes.isEmpty()) {
            items.add(ItemViewType.createPinnedHeader(null));
        }
        items.addAll(pinnedItems.stream().map(ItemViewType::createEvent).collect(Collectors.toList()));
        // The flag is true when pinned events exist, which leaves every day header plain. With no
        // pinned events it is false, so groupByDay builds the first day header with
        // createHeader(date, true).
        items.addAll(groupByDay(itemViewTypes, !pinnedItems.isEmpty()));
        return items;
    }

    /**
     * Later pages hold regular events only, read at the given offset, with no pinned section. The
     * null flag keeps every day header plain. A day whose events span two pages gets a header on
     * each page.
     */
    @Override
    public List<ItemViewType> getItemViewTypesPage(String userId, String workSpaceId, EventFilters filters, int limit, int offset) {
        List<Event> itemViewTypes = EntityMapper.toEvents(eventDao.getEvents(userId, workSpaceId, filters.getAllSelectedTypes(), filters.getSelectedFolderIds(), limit, offset, folderDao));
        ColumnValueResolver.resolveEvents(itemViewTypes, folderDao, filters.enableRelated());
        return groupByDay(itemViewTypes, null);
    }

    /**
     * Running inside runInTransaction applies the optional clear and both inserts together, as one
     * database transaction.
     */
    private void insertEventsInTransaction(boolean isRefresh, String workSpaceId, EventResult it) {
        DBManager.getInstance().getDataBase().runInTransaction(() -> insertEventsWithRecords(isRefresh, workSpaceId, it));
    }

    /**
     * When isRefresh is true, every event of the workspace is removed before the new batch is
     * inserted. Reference records are stored only when the result carries them.
     */
    private void insertEventsWithRecords(boolean isRefresh, String workSpaceId, EventResult it) {
        if (isRefresh) {
            eventDao.removeAll(workSpaceId);
        }
        eventDao.insert(it.events);
        if (it.refRecords != null) {
            folderDao.insertRecords(it.refRecords);
        }
    }

    @Override
    public Flowable<Integer> countItems(String userId, String workSpaceId, EventFilters filters) {
        // fromCallable defers the DAO count until subscription, and it re-runs it on every
        // subscription.
        return Flowable.fromCallable(() -> getEventCountLocal(userId, workSpaceId, filters));
    }

    /**
     * The request carries the limit but no offset. Stored rows are written only on success, with
     * isClear acting as the refresh flag, so a clear request replaces the workspace's events.
     * Errors from the API reach the subscriber, and nothing is written.
     */
    @Override
    public Flowable<Boolean> hasItems(String userId, final String workSpaceId, final EventFilters filters, int limit, final boolean isClear) {
        return commandApi.batchCommands(RequestBuilder.getEvents(userId, workSpaceId, filters.getAllSelectedTypes(), filters.getSelectedFolderIds(), limit))
                .doOnSuccess(it -> insertEventsInTransaction(isClear, workSpaceId, it))
                .flatMap(EventRepository::hasNextEvents)
                .toFlowable();
    }

    /**
     * Wraps the server's hasNext flag in a Single so that it can serve as the flatMap target in
     * hasItems.
     */
    public static SingleSource hasNextEvents(EventResult it) {
        return Single.just(it.hasNext);
    }

    private Integer getEventCountLocal(String userId, String workSpaceId, EventFilters filters) {
        return eventDao.getEventCount(userId, workSpaceId, filters.getAllSelectedTypes(), filters.getSelectedFolderIds(), folderDao);
    }

    /**
     * Groups events by the midnight of their timestamp and orders the days newest first. Events
     * inside a day keep their input order. For example, events at 10:00 and 18:30 on one day share
     * the key for that day's 00:00. An event from the previous day gets a smaller key, so it is
     * listed after them.
     */
    public final List<ItemViewType> groupByDay(List<Event> originList, Boolean isTimelinePinnedExpanded) {
        // The same Calendar computes the grouping keys and is later reset to each key for
        // formatting, so the day boundaries follow the zone of the calendar that CalendarUtils
        // creates.
        Calendar calendar = CalendarUtils.newCalendar();
        Map<Long, List<Event>> weekGroupEvents = originList.stream().collect(Collectors.groupingBy(it -> {
            calendar.setTimeInMillis(it.getTime());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }));
        List<Long> items = new ArrayList<>(weekGroupEvents.keySet());
        // The comparator compares o2 against o1, which sorts the keys in descending order.
        Collections.sort(items, (o1, o2) -> Long.compare((long) o2, o1));
        List<ItemViewType> itemViewTypes = new ArrayList<>();
        // Once this is set, later headers fall back to the plain form, so at most one header per
        // call uses the flagged variant.
        boolean lastExpandedIsFalse = false;
        // The formatter receives both the day being labelled and the current time.
        Calendar now = CalendarUtils.newCalendar();
        now.setTimeInMillis(System.currentTimeMillis());

        for (Long time : items) {
            calendar.setTimeInMillis(time);
            String date = DateFormatter.formatDate(calendar, now);
            List<Event> events = weekGroupEvents.get(time);
            if (events != null && !events.isEmpty()) {
                // The flagged header is chosen only when the flag is exactly false. Both true and
                // null skip this branch.
                if (!lastExpandedIsFalse && isTimelinePinnedExpanded != null && !isTimelinePinnedExpanded) {
                    lastExpandedIsFalse = true;
                    itemViewTypes.add(ItemViewType.createHeader(date, true));
                } else {
                    itemViewTypes.add(ItemViewType.createHeader(date));
                }
                itemViewTypes.addAll(events.stream().map(ItemViewType::createEvent).collect(Collectors.toList()));
            }
        }
        return itemViewTypes;
    }

}
