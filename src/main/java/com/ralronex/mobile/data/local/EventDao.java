/*
 * Reads and writes timeline events, their per-workspace filter settings and pinned flags through
 * Room. Most methods are plain annotated queries. The paged list, the pinned list and the count
 * instead build one SQL string and argument list in getEventsQuery, then hand it to a raw query.
 * That query filters by pinned state and event types, and by either a single record or records
 * found through field values in chosen folders. The count wraps the same SQL in SELECT COUNT(*).
 */
package com.ralronex.mobile.data.local;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.RoomSQLiteQuery;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.ralronex.mobile.domain.entity.EventType;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class EventDao {

    @Query("SELECT *" +
            " FROM EventEntity" +
            " WHERE id=:eventId AND recordId=:recordId")
    public abstract EventEntity getEvent(String eventId, String recordId);

    /**
     * Raw entry point for the count; the query it runs yields the single number that is returned.
     */
    @RawQuery
    public abstract int getEventCount(SupportSQLiteQuery query);

    /**
     * Counts unpinned events that match the same filters as getEvents, with no limit or offset, so
     * the total covers every page.
     */
    @SuppressLint("RestrictedApi")
    public int getEventCount(String recordId, String text, List<EventType> selectedTypes,
                               List<String> selectedFolderIds, FolderDao recordDao) {
        SupportSQLiteQuery rawQuery = getEventsQuery(recordId, text, selectedTypes, selectedFolderIds, false, null, null, recordDao);
        // Wraps the full filter query as a subquery and copies its bound arguments into a pooled
        // Room query with the same argument count, so the inner placeholders keep their values.
        SupportSQLiteQuery innerQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( " + rawQuery.getSql() + " )", rawQuery.getArgCount());
        ((RoomSQLiteQuery) innerQuery).copyArgumentsFrom(RoomSQLiteQuery.copyFrom(rawQuery));
        return getEventCount(innerQuery);
    }

    @RawQuery
    public abstract List<EventEntity> getEvents(SimpleSQLiteQuery query);

    /**
     * Starts the SQL with a %s slot. Each filter fills the slot with its own clause and, when
     * another clause may follow, a fresh %s. Arguments are appended in the order their
     * placeholders appear. Example: pinned false, types [A, B] and no folders give SELECT * FROM
     * EventEntity WHERE pinned=0 AND type IN(?,?)  AND recordId=? ORDER BY time DESC, with args
     * [A's name, B's name, recordId].
     */
    public SimpleSQLiteQuery getEventsQuery(String recordId, String text,
                                                   List<EventType> selectedTypes, List<String> selectedFolderIds,
                                                   boolean pinned, Integer limit, Integer offset, FolderDao recordDao) {
        String query = "SELECT * FROM EventEntity";
        query += " WHERE pinned=" + (pinned ? 1 : 0);
        query += " %s";
        query += " ORDER BY time DESC";

        List<Object> args = new ArrayList<>();

        // A null or empty types list means no type filter; each type binds its getName(), the same
        // string EventEntity stores for type.
        if(selectedTypes != null && !selectedTypes.isEmpty()) {
            StringBuilder typeString = new StringBuilder();
            for (int i = 0; i < selectedTypes.size(); ++i) {
                typeString.append("?");
                if(i < selectedTypes.size()-1) typeString.append(",");
                args.add(selectedTypes.get(i).getName());
            }
            // Leaves a new %s after the type clause so the record clause below still has a slot to
            // fill.
            query = String.format(query, "AND type IN(" + typeString.toString() + ") %s");
        }

        // With folders chosen, an event matches if its record is the given one or has a matching
        // field in those folders. Args go in placeholder order: the LIKE argument, the inner
        // record ids, the folder ids, then recordId.
        if(selectedFolderIds != null && !selectedFolderIds.isEmpty()) {
            args.add(QueryUtils.escapeSearchQuery(recordId));

            StringBuilder innerRecordIdString = new StringBuilder();
            // Record ids come from FolderDao for the search text and the literal 4; when none come
            // back, the IN list stays empty and matches nothing.
            List<String> innerRecordEntities = recordDao.getRecordIdsByType(recordId, text, 4);
            if(innerRecordEntities != null && !innerRecordEntities.isEmpty()) {
                for (int i = 0; i < innerRecordEntities.size(); ++i) {
                    innerRecordIdString.append("?");
                    if(i < innerRecordEntities.size()-1) innerRecordIdString.append(",");
                    args.add(innerRecordEntities.get(i));
                }
            }

            StringBuilder folderString = new StringBuilder();
            for (int i = 0; i < selectedFolderIds.size(); ++i) {
                folderString.append("?");
                if(i < selectedFolderIds.size()-1) folderString.append(",");
                args.add(selectedFolderIds.get(i));
            }
            query = String.format(query, "AND (recordId IN(SELECT DISTINCT recordId FROM FieldEntity WHERE (value LIKE ? OR recordId IN("+ innerRecordIdString.toString() +")) AND folderId IN(" + folderString.toString() + ")) OR recordId=?)");
            args.add(recordId);
        } else {
            args.add(recordId);
            query = String.format(query, " AND recordId=?");
        }

        // Paging applies only when both values are given; the count and pinned paths pass null for
        // both and get every row.
        if(limit != null && offset != null) {
            query += " LIMIT ? OFFSET ?";
            args.add(limit);
            args.add(offset);
        }

        return new SimpleSQLiteQuery(query, args.toArray());
    }

    @Query("SELECT * FROM EventFiltersEntity" +
            " WHERE workspaceId=:workspaceId")
    public abstract EventFiltersEntity getTimeLineFiltersOrNull(String workspaceId);

    @Query("SELECT * FROM EventFiltersEntity" +
            " WHERE workspaceId=:workspaceId")
    public abstract LiveData<EventFiltersEntity> getLiveTimeLineFilters(String workspaceId);

    /**
     * Never returns null: when no row is stored it returns a new default EventFiltersEntity for
     * the workspace, without saving it.
     */
    public EventFiltersEntity getTimeLineFilters(String workspaceId) {
        EventFiltersEntity result = getTimeLineFiltersOrNull(workspaceId);
        return result == null ? new EventFiltersEntity(workspaceId) : result;
    }

    public List<EventEntity> getPinnedEvents(String recordId, String text, List<EventType> selectedTypes,
                                             List<String> selectedFolderIds, FolderDao recordDao) {
        // Pinned events come back whole, with no paging.
        return getEvents(getEventsQuery(recordId, text, selectedTypes, selectedFolderIds, true, null, null, recordDao));
    }

    public List<EventEntity> getEvents(String recordId, String text, List<EventType> selectedTypes,
                                             List<String> selectedFolderIds, int limit, int offset, FolderDao recordDao) {
        return getEvents(getEventsQuery(recordId, text, selectedTypes, selectedFolderIds, false, limit, offset, recordDao));
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<EventEntity> events);

    @Update
    public abstract void update(EventEntity event);

    @Query("Delete FROM EventEntity" +
            " WHERE id=:eventId AND recordId=:recordId")
    public abstract void remove(String eventId, String recordId);

    @Query("Delete FROM EventEntity")
    public abstract void removeAll();

    @Query("Delete FROM EventEntity" +
            " WHERE workspaceId=:workspaceId")
    public abstract void removeAll(String workspaceId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(EventFiltersEntity filters);

    /**
     * Changes only the pinned flag of one event, which moves it between getPinnedEvents and the
     * paged list and count.
     */
    @Query("UPDATE EventEntity SET pinned=:pin WHERE id=:eventId AND recordId=:recordId")
    public abstract void updatePinned(String eventId, String recordId, boolean pin);

}
