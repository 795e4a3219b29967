package app.interactor;

import android.text.TextUtils;

import com.ralronex.mobile.domain.entity.Contact;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.Record;

import ia.a_2;
import ia.d_2;
import ia.e_2;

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

    /**
     * The result mixes types. In the grouped case each Folder object is followed by its Record
     * objects in one flat list.
     */
    private void loadRecords(List<String> folderIds, String query, e_2 emitter) {

        try {
            List<Object> result = new ArrayList<>();

            d_2<List<Record>> objectObservable = observeRecordList(folderIds, query);
            Collection<?> data;
            // && binds tighter than ||. The flat path is taken for exactly one folder id, or for
            // any empty query, even when folderIds is null.
            if (folderIds != null && folderIds.size() == 1 || TextUtils.isEmpty(query)) {

                data = objectObservable
                        .c();
            } else {

                // group the found records under their folders
                data = objectObservable
                        .G(RecordsLoader::toIterable)
                        .o0(Record::getFolder, Collections::singletonList)
                        .o(RecordsLoader::flattenFolders)
                        .d();
            }

            result.addAll(data);

            emitter.h(result);
        } catch (Throwable ex) {

            emitter.d(ex);
        }

        emitter.e();
    }

    /**
     * Output order follows the map's key iteration. For example, folder A with records r1, r2 and
     * folder B with r3 give [A, r1, r2, B, r3].
     */
    public static List<Object> flattenFolders(Map<Folder, List<Record>> x) {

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

    /**
     * A null folderIds searches every folder of the current workspace that is not a custom folder.
     * A non-null list, even an empty one, is used as given.
     */
    private void fetchRecords(List<String> folderIds, String query, e_2 emitter) {

        try {

            String currentWorkSpaceId = session.getCurrentWorkSpaceId();

            List<String> list = folderIds == null
                    ? folderStore.getFoldersByOwner(currentWorkSpaceId)
                    .stream()
                    .filter(RecordsLoader::isStandardFolder)
                    .map(Folder::getId)
                    .collect(Collectors.toList())
                    : folderIds;

            List<Record> records = folderStore.searchRecords(currentWorkSpaceId, list, query);

            // Runs before the records are emitted, so consumers receive the list only after
            // processing.
            RecordsHelper.process(records);

            emitter.h(records);
        } catch (Throwable ex) {

            emitter.d(ex);
        }

        emitter.e();
    }

    public static boolean isStandardFolder(Folder folder) {
        return !folder.isCustomFolders();
    }

    public d_2<List<Contact>> getContacts(String workspaceId) {

        return contactStore.getContactsByQuery(workspaceId);
    }

    public d_2<List<Contact>> searchContacts(String query) {

        return contactStore.getContacts(query);
    }

    public d_2<List<Object>> observeRecords(List<String> folderIds, String query) {

        return d_2
                .n((e_2<List<Object>> emitter) -> loadRecords(folderIds, query, emitter), a_2.BUFFER)
                .i(RxSchedulers.subscribeInBackground());
    }

    /**
     * The second parameter reaches fetchRecords as the search query.
     */
    public d_2<List<Record>> observeRecordList(List<String> folderIds, String workspaceId) {

        return d_2
                .n((e_2<List<Record>> emitter) -> fetchRecords(folderIds, workspaceId, emitter), a_2.BUFFER);
    }
}
