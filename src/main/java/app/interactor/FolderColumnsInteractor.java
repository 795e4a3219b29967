/*
 * Builds the column list that a folder's screen shows, and loads its record-fields view model.
 * loadColumns resolves the current user from the session store's email, then that user's selected
 * workspace, then the folder and its columns, all inside one Callable that runs on subscription.
 * Task folders get a fixed set of columns picked by mapped id. Other folders get their full column
 * list minus skipped or rule-filtered entries.
 */
package app.interactor;

import com.ralronex.mobile.domain.entity.Column;
import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.Record;
import com.ralronex.mobile.domain.entity.RecordFieldsViewModel;
import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import repository.FolderRepository;
import repository.UserRepository;
import repository.UserSessionStore;
import repository.WorkSpaceRepository;

import util.ColumnIds;

public class FolderColumnsInteractor {

    public final FolderRepository dataRepo;
    public final WorkSpaceRepository workspaceRepo;
    /**
     * authRepo holds the UserRepository and userRepo the UserSessionStore. loadColumns needs both:
     * the store for the current email, and the repository for the full User.
     */
    public final UserRepository authRepo;
    public final UserSessionStore userRepo;

    public FolderColumnsInteractor(FolderRepository dataRepository,
                                   WorkSpaceRepository workspaceRepository,
                                   UserRepository authRepository,
                                   UserSessionStore userRepository) {
        this.dataRepo = dataRepository;
        this.workspaceRepo = workspaceRepository;
        this.authRepo = authRepository;
        this.userRepo = userRepository;
    }

    public Single<List<Column>> loadColumns(String folderId, String id, boolean flag) {
        return Single.fromCallable(
                () -> {
                    User user = authRepo.getUser(userRepo.getCurrentUser().getEmail());
                    WorkSpace space = workspaceRepo.getSelectedWorkSpace(user.getId());
                    Folder folder = dataRepo.getFolder(space.getId(), folderId);
                    List<Column> columns = dataRepo.getColumns(folderId);

                    List<Column> filtered;
                    if (folder.isTasks()) {
                        // Capacity matches what follows. A completed-task id yields one column,
                        // "updated"; any other id yields five, in the fixed order name, dueDate,
                        // priority, assignee, updated.
                        filtered = new ArrayList<>(FolderView.isCompletedTaskId(id) ? 1 : 5);
                        if (!FolderView.isCompletedTaskId(id)) {
                            filtered.add(Record.findColumn(folder.getMappedId("name"), columns));
                            filtered.add(Record.findColumn(folder.getMappedId("dueDate"), columns));
                            filtered.add(Record.findColumn(folder.getMappedId("priority"), columns));
                            filtered.add(Record.findColumn(folder.getMappedId("assignee"), columns));
                        }

                        filtered.add(Record.findColumn("updated", columns));
                        return filtered;
                    } else {
                        List<String> skipIds = new ArrayList<>();
                        // The name column is dropped when the folder says not to show it, or
                        // whenever flag is true.
                        if (!folder.needShowColumnName() || flag) {
                            skipIds.add(ColumnIds.getNameId(folder));
                        }

                        // Order from getColumns is kept. A column survives only if it is not
                        // skipped and checkAllRulesFailedByUserRole returns true for this user and
                        // its id.
                        return columns.stream()
                                .filter(c -> !skipIds.contains(c.getId()))
                                .filter(c -> folder.checkAllRulesFailedByUserRole(user, c.getId()))
                                .collect(Collectors.toList());
                    }
                }
        );
    }

    public Single<RecordFieldsViewModel> loadFieldsViewModel(String folderId, boolean flag) {
        return Single.fromCallable(
            () -> {
                // A thin deferred wrapper: the repository call runs on subscription, and any
                // exception it throws becomes the Single's error.
                RecordFieldsViewModel model = dataRepo.getRecordFieldsViewModel(folderId, flag);
                return model;
            }
        );
    }
}
