/*
 * Resolves a record deep link in two stages. The inherited folder lookup first checks the
 * workspace and folder and emits the OPEN_FOLDER stack. openRecord then swaps that stack for a new
 * one holding a single "OPEN_RECORD" intent. That intent carries the record and the folder
 * selection copied from the folder intent. Errors from the folder stage pass through to
 * subscribers unchanged.
 */
package deeplinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.AppContextHolder;

import androidx.core.app.TaskStackBuilder;

import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.view.deeplinks.DeepLink;

import io.reactivex.Flowable;

import repository.FolderRepository;
import repository.WorkSpaceRepository;

public class RecordDeepLinkHandler extends BaseDeepLinkHandler {
    /**
     * Same repository instance passed to the base class as folders, kept here under a
     * record-oriented name.
     */
    public final FolderRepository records;


    public RecordDeepLinkHandler(WorkSpaceRepository workspaces, FolderRepository records) {
        super(workspaces, records);
        this.records = records;
    }

    private TaskStackBuilder openRecord(DeepLink deepLink, TaskStackBuilder result) {
        // recordPage is read as a map; a non-String value under "recordId" makes this cast throw.
        String recordId = (String) deepLink.recordPage.get("recordId");
        TaskStackBuilder recordResult = TaskStackBuilder.create(AppContextHolder.getContext());
        // Index 0 is the OPEN_FOLDER intent built by the base class, whose extras supply the
        // folder id and position.
        Intent intentReady = result.getIntents()[0];
        Record record = records.getRecord(deepLink.workspaceId, deepLink.folderId, recordId);
        // An unknown record is not an error: the returned builder simply has no intents.
        if (record != null) {

            Bundle extras = intentReady.getExtras();
            Intent intent = new Intent("OPEN_RECORD");
            // First and last name are added only when the record says column names need not be
            // shown.
            if (!record.needShowColumnName()) {
                intent.putExtra("first_name", record.getFirstName());
                intent.putExtra("last_name", record.getLastName());
            }
            intent.putExtra("record", record);
            intent.putExtra("select_folder_id",
                    extras.getString("select_folder_id"));
            intent.putExtra("selected_folder_position",
                    extras.getInt("selected_folder_position"));
            recordResult.addNextIntent(intent);

        }

        return recordResult;
    }

    @Override
    public Flowable<TaskStackBuilder> resolve(String path, Uri uri, DeepLink deepLink) {
        return observeOpenFolder(deepLink.workspaceId, deepLink.folderId)
                .map(result -> openRecord(deepLink, result));
    }

}
