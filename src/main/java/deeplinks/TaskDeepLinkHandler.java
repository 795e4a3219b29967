/*
 * Resolves a task deep link by first running the inherited folder lookup and then mapping its
 * OPEN_FOLDER stack to a new stack with one "OPEN_TASK" intent. That intent carries the task plus
 * the folder id and position taken from the folder intent's extras. Lookup errors reach the
 * subscriber unchanged.
 */
package deeplinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.AppContextHolder;

import androidx.core.app.TaskStackBuilder;

import com.ralronex.mobile.domain.entity.Task;
import com.ralronex.mobile.view.deeplinks.DeepLink;

import io.reactivex.Flowable;

import repository.FolderRepository;
import repository.WorkSpaceRepository;

public class TaskDeepLinkHandler extends BaseDeepLinkHandler {
    /**
     * Same repository instance the base class holds as folders.
     */
    public final FolderRepository tasks;


    public TaskDeepLinkHandler(WorkSpaceRepository workspaces, FolderRepository tasks) {
        super(workspaces, tasks);
        this.tasks = tasks;
    }

    private TaskStackBuilder openTask(DeepLink deepLink, TaskStackBuilder result) {
        // tasksPage is read as a map; a non-String "taskId" value makes this cast throw.
        String taskId = (String) deepLink.tasksPage.get("taskId");
        TaskStackBuilder taskResult = TaskStackBuilder.create(AppContextHolder.getContext());
        // The first intent is the OPEN_FOLDER one whose extras hold the folder selection to
        // forward.
        Intent intentReady = result.getIntents()[0];
        Task task = tasks.getTask(deepLink.workspaceId, deepLink.folderId, taskId);
        // A missing task yields an empty builder rather than an error.
        if (task != null) {

            Bundle extras = intentReady.getExtras();
            Intent intent = new Intent("OPEN_TASK");
            intent.putExtra("task", task);
            intent.putExtra("select_folder_id",
                    extras.getString("select_folder_id"));
            intent.putExtra("selected_folder_position",
                    extras.getInt("selected_folder_position"));
            taskResult.addNextIntent(intent);

        }

        return taskResult;
    }

    @Override
    public Flowable<TaskStackBuilder> resolve(String path, Uri uri, DeepLink deepLink) {
        return observeOpenFolder(deepLink.workspaceId, deepLink.folderId)
                .map(result -> openTask(deepLink, result));
    }

}
