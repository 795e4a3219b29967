/*
 * Declares event operations within a workspace folder: creation variants, synchronous get, update,
 * save, remove, archive and delete, file linking and lookup, and a Flowable of messages.
 */
package repository;

import androidx.lifecycle.LiveData;

import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface EventRepository {
    /**
     * The filter getter, setter and LiveData observer are all deprecated.
     */
    @Deprecated
    EventFilters getEventFilters();
    @Deprecated
    void setEventFilters(EventFilters eventFilters);
    @Deprecated
    LiveData<EventFilters> observeEventFilters();

    void createEvent(String workSpaceId, String folderId, String title, long startTime, long endTime, String places);
    /**
     * endTime here is a nullable Long, unlike the primitive long in createEvent.
     */
    void createEventWithReminder(String workSpaceId, String folderId, String title, long startTime, Long endTime);
    void createEventWithAttendees(String workSpaceId, String folderId, String title, List<String> attendees);
    /**
     * Sync state comes as a Single, so it yields one Boolean or an error rather than a stream.
     */
    Single<Boolean> observeSyncState();
    Event getEvent(String eventId, String folderId);
    void addEventToWorkspace(WorkSpace workSpace, User user, String title, String googleCalendarId);
    void updateEvent(Event event);
    void saveEvent(Event event);
    void removeEvent(Event event);
    void archiveEvent(Event event);
    void deleteEvent(Event event);
    void linkFile(Event event, File file);
    Flowable<List<Message>> getEventMessages(String messageId);
    File getFile(String workSpaceId, String folderId, String messageId);
    void attachFile(String workSpaceId, String folderId, String file);
}
