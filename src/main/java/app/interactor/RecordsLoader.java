/*
 * Searches records across the current workspace's folders and shapes the results for a list.
 * observeRecords runs loadRecords in the background. loadRecords subscribes to observeRecordList,
 * whose create callback runs fetchRecords on the same thread, and blocks until it gets the result.
 * That result is returned either flat or regrouped as folder headers, each followed by its
 * records. The contact methods only forward to the contact repository.
 */
package app.interactor;

import android.text.TextUtils;

import com.ralronex.mobile.domain.entity.Contact;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import repository.ContactRepository;
import repository.FolderRepository;
import repository.WorkSpaceRepository;

import util.RecordsHelper;
import util.RxSchedulers;

public class RecordsLoader {

    public final WorkSpaceRepository session;
    public final FolderRepository folderStore;

    public final ContactRepository contactStore;

    public RecordsLoader(WorkSpaceRepository session,
                         FolderRepository folderStore,
                         ContactRepository contactStore) {
        this.session = session;
        this.folderStore = folderStore;
        this.contactStore = contactStore;
    }

    private void loadRecords(List<String> folderIds, String query, FlowableEmitter emitter) {

        try {
            List<Object> result = new ArrayList<>();

            Flowable<List<Record>> objectObservable = observeRecordList(folderIds, query);
            Collection<?> data;
            // && binds before ||, so a single folder id, or an empty or null query, keeps the
            // search result as it is. Only a non-empty query over several folders, or over all
            // folders, is regrouped.
            if (folderIds != null && folderIds.size() == 1 || TextUtils.isEmpty(query)) {

                data = objectObservable
                        .blockingFirst();
            } else {

                // group the found records under their folders
                data = objectObservable
                        .flatMapIterable(RecordsLoader::toIterable)
                        .toMultimap(Record::getFolder)
                        .map(RecordsLoader::flattenFolders)
                        .blockingGet();
            }

            result.addAll(data);

            emitter.onNext(result);
        } catch (Throwable ex) {

            emitter.onError(ex);
        }

        emitter.onComplete();
    }

    /**
     * Emits each folder followed by its records, so {F1: [r1, r2], F2: [r3]} becomes [F1, r1, r2,
     * F2, r3]. toMultimap collects into a HashMap by default, so folder order follows that map's
     * iteration order. Within each folder, records keep their arrival order.
     */
    public static List<Object> flattenFolders(Map<Folder, Collection<Record>> x) {

        List<Object> result = new ArrayList<>();

        for (Folder key : x.keySet()) {

            result.add(key);

            result.addAll(x.get(key));
        }

        return result;
    }

    public static Iterable<Record> toIterable(List<Record> x) {
        return x;
    }

    private void fetchRecords(List<String> folderIds, String query, FlowableEmitter emitter) {

        try {

            String currentWorkSpaceId = session.getCurrentWorkSpaceId();

            // A null folderIds searches every folder the current workspace owns except custom
            // ones. A given list, even an empty one, is used as it is.
            List<String> list = folderIds == null
                    ? folderStore.getFoldersByOwner(currentWorkSpaceId)
                    .stream()
                    .filter(RecordsLoader::isStandardFolder)
                    .map(Folder::getId)
                    .collect(Collectors.toList())
                    : folderIds;

            List<Record> records = folderStore.searchRecords(currentWorkSpaceId, list, query);

            // Records pass through RecordsHelper.process before they are emitted.
            RecordsHelper.process(records);

            emitter.onNext(records);
        } catch (Throwable ex) {

            emitter.onError(ex);
        }

        emitter.onComplete();
    }

    public static boolean isStandardFolder(Folder folder) {
        return !folder.isCustomFolders();
    }

    public Flowable<List<Contact>> getContacts(String workspaceId) {

        return contactStore.getContactsByQuery(workspaceId);
    }

    public Flowable<List<Contact>> searchContacts(String query) {

        return contactStore.getContacts(query);
    }

    public Flowable<List<Object>> observeRecords(List<String> folderIds, String query) {

        // BUFFER keeps every emitted list, and loadRecords emits just one per subscription.
        return Flowable
                .create((FlowableEmitter<List<Object>> emitter) -> loadRecords(folderIds, query, emitter), BackpressureStrategy.BUFFER)
                .compose(RxSchedulers.subscribeInBackground());
    }

    /**
     * The second argument is handed to fetchRecords as the search query. No scheduler is applied
     * here, so the search runs on the subscribing thread.
     */
    public Flowable<List<Record>> observeRecordList(List<String> folderIds, String workspaceId) {

        return Flowable
                .create((FlowableEmitter<List<Record>> emitter) -> fetchRecords(folderIds, workspaceId, emitter), BackpressureStrategy.BUFFER);
    }
}
