/*
 * Connects event, message, file and filter operations between the remote CommandApi and the local
 * EventDao and FolderDao. Most writes follow one pattern: build a request with RequestBuilder,
 * call the API, then in doOnSuccess apply the matching change to the DAO. blockingGet makes the
 * caller wait for both steps. The create methods instead refetch the workspace's events in a
 * separate subscription that the caller does not wait for, and insert them. Event filters are
 * stored per current workspace as an EventFiltersEntity and rebuilt into an EventFilters that also
 * carries that workspace's folders.
 */
package app.repository;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ralronex.mobile.data.local.EventDao;
import com.ralronex.mobile.data.local.EventEntity;
import com.ralronex.mobile.data.local.EventFiltersEntity;
import com.ralronex.mobile.data.local.FolderDao;
import com.ralronex.mobile.data.remote.entity.CheckScopes;
import com.ralronex.mobile.data.remote.entity.EventResult;
import com.ralronex.mobile.data.remote.entity.RequestBuilder;
import com.ralronex.mobile.domain.entity.Event;
import com.ralronex.mobile.domain.entity.EventFilters;
import com.ralronex.mobile.domain.entity.EventType;
import com.ralronex.mobile.domain.entity.File;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Message;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.List;
import java.util.Map;

import api.CommandApi;
import api.GsonHolder;

import app.util.AppInfo;

import repository.EventRepository;

import util.MainThread;
import util.RxSchedulers;

public class EventRepositoryImpl implements EventRepository {

    public final EventDao eventDao;
    public final FolderDao folderDao;
    public final CommandApi apiClient;

    public EventRepositoryImpl(EventDao eventDao, FolderDao folderDao, CommandApi apiClient) {
        this.eventDao = eventDao;
        this.folderDao = folderDao;
        this.apiClient = apiClient;
    }

    @Override
    public Flowable<List<Message>> getEventMessages(String threadId) {
        // Fetches the thread remotely, flattens the returned list, converts each message and
        // gathers them back into one list emitted once.
        return apiClient.getMessages(RequestBuilder.getMessages(threadId))
                .flattenAsFlowable(EventRepositoryImpl::messagesAsIterable)
                .map(EventRepositoryImpl::toDomainMessage)
                .toList()
                .toFlowable();
    }

    @Override
    public Event getEvent(String eventId, String workspaceId) {
        // The DAO receives workspaceId first, then eventId.
        return EntityMapper.toEvent(eventDao.getEvent(workspaceId, eventId));
    }

    @Override
    public void addEventToWorkspace(WorkSpace oldWorkspace, User user, String eventId, String recordId) {
        try {
            // The stats map is turned into Gson JSON, URL-encoded, then Base64-encoded without
            // line breaks. The post is fire-and-forget through ListObserver, and any exception
            // while building is rethrown unchecked.
            Map<String, Object> data = RequestBuilder.getStatsData(oldWorkspace, user, AppInfo.getAdvertisingId(), eventId, recordId);
            String encodedData = Uri.encode(GsonHolder.getPlainGson().toJson(data));
            apiClient.postStatsEvent(new String(Base64.encode(encodedData.getBytes(), Base64.NO_WRAP))).subscribe(new RxSchedulers.ListObserver<>());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void updateEvent(Event event) {
        // The local pinned flag is written only after the server accepts. On an API failure
        // blockingGet rethrows to the caller and nothing local changes.
        apiClient.updateItemTags(RequestBuilder.pinnedMessage(event))
                .doOnSuccess(ignored -> updatePinnedEvent(event, ignored))
                .blockingGet();
    }

    @Override
    @SuppressLint("CheckResult")
    public void saveEvent(Event event) {
        // Deletes the conversation remotely, then removes the local event row on success.
        apiClient.deleteConversation(RequestBuilder.removeConversation(event))
                .doOnSuccess(ignored -> removeEvent(event, ignored))
                .blockingGet();
    }

    @Override
    @SuppressLint("CheckResult")
    public void removeEvent(Event event) {
        // getEvent swaps its arguments on the way to the DAO, so this reads the stored row by (id,
        // recordId). The request compares that stored event with the new one, and on success the
        // local row is replaced by the new event.
        Event current = getEvent(event.getRecordId(), event.getId());

        apiClient.updateCallLog(RequestBuilder.updateCallLog(current, event))
                .doOnSuccess(ignored -> updateCallLogEvent(event, ignored))
                .blockingGet();
    }

    @Override
    public void archiveEvent(Event event) {
        // Reads the stored event and discards it; no request or write follows.
        getEvent(event.getRecordId(), event.getId());
    }

    @Override
    @SuppressLint("CheckResult")
    public void linkFile(Event event, File file) {
        // The stored file gives the previous pin state and the argument gives the new one. If the
        // file is not stored, getFile returns null and fileModel.isPinned() throws
        // NullPointerException.
        File fileModel = getFile(event.getRecordId(), event.getId(), file.getId());

        apiClient.updateItemTags(RequestBuilder.pinned(event.getRecordId(), file.getId(), event.getType(),
                fileModel.isPinned(), file.isPinned()))
                .doOnSuccess(ignored -> updateFileEvent(event, ignored))
                .blockingGet();
    }

    @Override
    @SuppressLint("CheckResult")
    public void attachFile(String recordId, String eventId, String fileId) {
        // Looks up the stored file and sends an unlink request for it. The local file list changes
        // only after the server accepts.
        File model = getFile(recordId, eventId, fileId);

        apiClient.unlinkDriveFile(RequestBuilder.unlinkFile(model))
                .doOnSuccess(ignored -> unlinkFileFromEvent(recordId, eventId, model, ignored))
                .blockingGet();
    }

    @Override
    public File getFile(String recordId, String eventId, String fileId) {

        // Searches the stored event's files. When none matches, blockingFirst returns the
        // placeholder new File(), whose null id leads to a null result. A stored file with a null
        // id would make hasFileId throw.
        File result = Observable.just(eventDao.getEvent(eventId, recordId).files)
                .flatMapIterable(EventRepositoryImpl::eventsAsIterable)
                .filter(file -> hasFileId(fileId, file))
                .blockingFirst(new File());

        if (result.getId() != null) return result;
        else return null;
    }

    @Override
    @SuppressLint("CheckResult")
    public void createEvent(String userId, String workspaceId, String recordId, long start, long end, String subject) {
        // The refetch in the success callback is subscribed separately, so this method returns
        // without waiting for it and that refetch's failures do not reach the caller.
        apiClient.createCalendarEvent(RequestBuilder.createCalendarEvent(workspaceId, recordId, start, end, subject))
                .doOnSuccess(ignored -> fetchEventsForCalendar(userId, workspaceId, ignored))
                .blockingGet();
    }

    @Override
    @SuppressLint("CheckResult")
    public void createEventWithReminder(String userId, String workspaceId, String recordId, long start, Long end) {
        // Same flow as createEvent, with a call-log request and an end time that may be null.
        apiClient.createCallLog(RequestBuilder.createCallLog(workspaceId, recordId, start, end))
                .doOnSuccess(ignored -> fetchEventsForCallLog(userId, workspaceId, ignored))
                .blockingGet();
    }

    @Override
    @SuppressLint("CheckResult")
    public void deleteEvent(Event event) {
        Event current = getEvent(event.getRecordId(), event.getId());

        // The comment request carries both the new and the stored event. On success the local row
        // is replaced.
        apiClient.updateComment(RequestBuilder.updateComment(event, current))
                .doOnSuccess(ignored -> updateEventComment(event, ignored))
                .blockingGet();
    }

    @Override
    @SuppressLint("CheckResult")
    public void createEventWithAttendees(String userId, String workspaceId, String recordId, List<String> attendees) {
        // Creates the comment with the attendee list, then refetches and inserts events the same
        // way as createEvent.
        apiClient.createComment(RequestBuilder.createComment(workspaceId, recordId, attendees))
                .doOnSuccess(ignored -> fetchEventsForComment(userId, workspaceId, ignored))
                .blockingGet();
    }

    private void postFiltersInBackground(MediatorLiveData<EventFilters> liveData, EventFiltersEntity localFilters) {
        MainThread.runInBackground(() -> postFilters(liveData, localFilters));
    }

    /**
     * The workspace id is read on the background thread. The DAO source is then attached on the
     * main thread, because MediatorLiveData.addSource must be called there.
     */
    private void loadFilters(MediatorLiveData<EventFilters> liveData) {
        String workspaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        MainThread.post(() -> observeFilters(liveData, workspaceId));
    }

    private void saveFilters(EventFilters filters) {
        String workspaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();

        EventFiltersEntity localFilters = new EventFiltersEntity(workspaceId);
        localFilters.selectedTypes = filters.getSelectedTypes();
        // Folders are reduced to their ids, and the raw List cast lets the id list go into
        // folderIds. A null selection stays null, so buildFilters later leaves the selected
        // folders and the all-folders flag unset.
        localFilters.folderIds = filters.getSelectedFolders() != null ?
                (List) Observable.just(filters.getSelectedFolders())
                        .flatMapIterable(EventRepositoryImpl::foldersAsIterable)
                        .map(Folder::getId)
                        .toList()
                        .blockingGet() : null;

        eventDao.insert(localFilters);
    }

    public final EventFilters buildFilters(EventFiltersEntity localFilters) {
        String workspaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();

        List<Folder> allFolders = EntityMapper.toFolders(folderDao.getFoldersWithoutCustoms(workspaceId));
        EventFilters filters = new EventFilters();

        // With nothing saved, a default entity is stored for the workspace and the returned
        // filters keep their defaults apart from the folder list.
        if (localFilters == null) {
            eventDao.insert(new EventFiltersEntity(workspaceId));
        } else {
            List<EventType> types = localFilters.selectedTypes;
            // Null saved types keep the default types of EventFilters.
            if (types != null) filters.setSelectedTypes(types);

            List<String> folderIds = localFilters.folderIds;

            if (folderIds != null) {

                List<Folder> selectedFolders = EntityMapper.toFolders(folderDao.getFolders(workspaceId, folderIds));
                filters.setSelectedFolders(selectedFolders);

                // All folders are selected only if every folder's id is among the saved ids.
                boolean selected = true;
                // Example: folders A, B and C with saved ids [A, C] stop at B and give false.
                // Saved ids [A, B, C, D] give true, because extra ids are ignored. A workspace
                // with no folders also gives true.
                nextFolder:
                for (Folder folder : allFolders)
                    if (TextUtils.isEmpty(Observable.just(localFilters.folderIds)
                            .flatMapIterable(EventRepositoryImpl::idsAsIterable)
                            .filter(folderId -> isFolderId(folder, folderId))
                            .first("")
                            .blockingGet())) {
                        selected = false;
                        break nextFolder;
                    }

                filters.setAllFolders(selected);
            }
        }

        // The full folder list is set in every case, including when no filters were saved.
        filters.setFolders(allFolders);

        return filters;
    }

    private void observeFilters(MediatorLiveData<EventFilters> liveData, String workspaceId) {
        // Each emission of the workspace's stored filters is rebuilt off the main thread, because
        // buildFilters queries the DAOs synchronously, and then posted to the MediatorLiveData.
        liveData.addSource(eventDao.getLiveTimeLineFilters(workspaceId),
                localFilters -> postFiltersInBackground(liveData, localFilters));
    }

    private void postFilters(MediatorLiveData<EventFilters> liveData, EventFiltersEntity localFilters) {
        liveData.postValue(buildFilters(localFilters));
    }

    public static boolean hasFileId(String fileId, File file) {
        return file.getId().equals(fileId);
    }

    /**
     * Each of these extractors wraps the response's event list in a Single for the refetch
     * flatMap.
     */
    public static SingleSource<List<EventEntity>> extractEvents(EventResult result) {
        return Single.just(result.events);
    }

    public static SingleSource<List<EventEntity>> extractCallLogEvents(EventResult result) {
        return Single.just(result.events);
    }

    public static boolean isFolderId(Folder folder, String id) {
        return id.equals(folder.getId());
    }

    public static SingleSource<List<EventEntity>> extractCommentEvents(EventResult result) {
        return Single.just(result.events);
    }

    /**
     * These identity adapters let flattenAsFlowable and flatMapIterable take a List as an
     * Iterable.
     */
    public static <T> Iterable<T> messagesAsIterable(List<T> list) {
        return list;
    }

    public static <T> Iterable<T> foldersAsIterable(List<T> list) {
        return list;
    }

    /**
     * Only the SUCCESS status counts as true.
     */
    public static Boolean isSuccess(CheckScopes scopes) {
        return scopes.status == CheckScopes.Status.SUCCESS;
    }

    public static <T> Iterable<T> eventsAsIterable(List<T> list) {
        return list;
    }

    public static <T> Iterable<T> idsAsIterable(List<T> list) {
        return list;
    }

    public static Message toDomainMessage(com.ralronex.mobile.data.remote.entity.Message message) {
        Message result = new Message();
        // The first sender becomes from, so an empty from list throws IndexOutOfBoundsException.
        // Sender, recipients and cc all join the participant list.
        result.setFrom(message.from.get(0));
        result.setTo(message.to);
        result.setText(message.htmlText);
        result.setSnippet(message.snippet);
        result.setTime(message.date);

        result.addParticipants(message.from);
        result.addParticipants(message.to);
        result.addParticipants(message.cc);

        return result;
    }

    private void updateFileEvent(Event event, Object ignored) {
        eventDao.update(new EventEntity(event));
    }

    private void unlinkFileFromEvent(String recordId, String eventId, File model, Object ignored) {
        // The DAO receives eventId first, then recordId; the file is removed by equality with
        // model.
        EventEntity entity = eventDao.getEvent(eventId, recordId);
        entity.files.remove(model);

        // Removing the last file deletes the whole local event row instead of keeping it with an
        // empty list.
        if (entity.files.isEmpty())
            eventDao.remove(entity.id, entity.recordId);
        else
            eventDao.update(entity);
    }

    private void updateEventComment(Event event, Object ignored) {
        eventDao.update(new EventEntity(event));
    }

    private void updateCallLogEvent(Event event, Object ignored) {
        eventDao.update(new EventEntity(event));
    }

    @Deprecated
    @Override
    public EventFilters getEventFilters() {
        // Reads the stored filters and builds them on the calling thread, with no LiveData
        // involved.
        String workspaceId = RepositoryProvider.getWorkSpace().getCurrentWorkSpaceId();
        EventFiltersEntity localFilters = eventDao.getTimeLineFilters(workspaceId);
        return buildFilters(localFilters);
    }

    @Deprecated
    @Override
    public LiveData<EventFilters> observeEventFilters() {
        MediatorLiveData<EventFilters> liveData = new MediatorLiveData<>();
        // Returns at once. The source is attached later, so observers get no value until the first
        // stored filters are built.
        MainThread.runInBackground(() -> loadFilters(liveData));
        return liveData;
    }

    @Deprecated
    @Override
    public void setEventFilters(EventFilters filters) {
        // Saved asynchronously, so a read right after this call can still see the old filters.
        MainThread.runInBackground(() -> saveFilters(filters));
    }

    @Override
    public Single<Boolean> observeSyncState() {
        return apiClient.checkScopes(RequestBuilder.gmailCheckScopes()).map(EventRepositoryImpl::isSuccess);
    }

    private void fetchEventsForCalendar(String userId, String workspaceId, Object ignored) {
        // The event list from the response is inserted into the DAO as it is.
        apiClient.batchCommands(RequestBuilder.getEvents(userId, workspaceId))
                .flatMap(EventRepositoryImpl::extractEvents)
                .doOnSuccess(eventDao::insert)
                .subscribe(new RxSchedulers.ListObserver<>());
    }

    private void fetchEventsForCallLog(String userId, String workspaceId, Object ignored) {
        apiClient.batchCommands(RequestBuilder.getEvents(userId, workspaceId))
                .flatMap(EventRepositoryImpl::extractCallLogEvents)
                .doOnSuccess(eventDao::insert)
                .subscribe(new RxSchedulers.ListObserver<>());
    }

    private void fetchEventsForComment(String userId, String workspaceId, Object ignored) {
        apiClient.batchCommands(RequestBuilder.getEvents(userId, workspaceId))
                .flatMap(EventRepositoryImpl::extractCommentEvents)
                .doOnSuccess(eventDao::insert)
                .subscribe(new RxSchedulers.ListObserver<>());
    }

    private void updatePinnedEvent(Event event, Object ignored) {
        // Only the pinned flag of the row keyed by id and record id changes.
        eventDao.updatePinned(event.getId(), event.getRecordId(), event.isPinned());
    }

    private void removeEvent(Event event, Object ignored) {
        // Runs only after the remote delete succeeds.
        eventDao.remove(event.getId(), event.getRecordId());
    }

}
