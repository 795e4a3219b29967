package app.interactor;

import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.Message;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import repository.EventRepository;
import repository.WorkSpaceRepository;

import util.RxSchedulers;

/**
 * The timeline's edits of a record's events: each runs the blocking repository call in the
 * background; failures are dropped, except from createEvent, which reports them.
 */
public class EventInteractor {
    public final EventRepository events;
    public final WorkSpaceRepository workSpaces;

    public EventInteractor(EventRepository events, WorkSpaceRepository workSpaces) {
        this.events = events;
        this.workSpaces = workSpaces;
    }

    public static void inBackground(Action action) {
        Completable.fromAction(action).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    public static File findFile(Event event, String fileId) {
        return event.getFiles().stream().filter(file -> file.getId().equals(fileId)).findFirst().get();
    }

    /** The messages of an e-mail conversation, whose id is the event's, delivered on the main thread. */
    public Flowable<List<Message>> observeMessages(String eventId) {
        return events.getEventMessages(eventId).compose(RxSchedulers.applySchedulers());
    }

    /** Deletes the conversation. */
    public void removeEvent(String recordId, String eventId) {
        inBackground(() -> events.saveEvent(events.getEvent(recordId, eventId)));
    }

    /** Unlinks a Drive file from the record. */
    public void detachFile(String recordId, String eventId, String fileId) {
        inBackground(() -> events.attachFile(recordId, eventId, fileId));
    }

    public void updateEventDetails(String recordId, String eventId, String title, long time, Long endTime, String text) {
        inBackground(() -> {
            Event event = events.getEvent(recordId, eventId);
            event.setTitle(title);
            event.setTime(time);
            event.setEndTime(endTime);
            event.setText(text);
            events.archiveEvent(event);
        });
    }

    /** Edits a call log. */
    public void updateEventTime(String recordId, String eventId, String text, long time, Long duration) {
        inBackground(() -> {
            Event event = events.getEvent(recordId, eventId);
            event.setText(text);
            event.setTime(time);
            event.setDuration(duration);
            events.removeEvent(event);
        });
    }

    /** Edits a comment's text. */
    public void createEventWithUsers(String recordId, String eventId, String text, List<String> mentions) {
        inBackground(() -> {
            Event event = events.getEvent(recordId, eventId);
            event.setText(text);
            events.deleteEvent(event);
        });
    }

    /** Pins or unpins a file of an event. */
    public void setFileAttached(String recordId, String eventId, String fileId, boolean pinned) {
        inBackground(() -> {
            Event event = events.getEvent(recordId, eventId);
            File file = findFile(event, fileId);
            file.setPinned(pinned);
            events.linkFile(event, file);
        });
    }

    /** Pins or unpins an event. */
    public void setEventFlag(String recordId, String eventId, boolean pinned) {
        inBackground(() -> {
            Event event = events.getEvent(recordId, eventId);
            event.setPinned(pinned);
            events.updateEvent(event);
        });
    }

    /** Creates a calendar event. */
    public Single<Boolean> createEvent(String recordId, String title, long start, long end, String description) {
        return Single.fromCallable(() -> {
            events.createEvent(workSpaces.getCurrentWorkSpaceId(), recordId, title, start, end, description);
            return true;
        });
    }

    /** Creates a call log. */
    public void updateEvent(String recordId, String text, long time, Long duration) {
        inBackground(() -> events.createEventWithReminder(workSpaces.getCurrentWorkSpaceId(), recordId, text, time, duration));
    }

    /** Creates a comment that mentions the given emails. */
    public void updateEventUsers(String recordId, String text, List<String> mentions) {
        inBackground(() -> events.createEventWithAttendees(workSpaces.getCurrentWorkSpaceId(), recordId, text, mentions));
    }
}
