package app.ui2;

import androidx.lifecycle.s_2;

import app.core.MainThread;
import app.interactor.DataSourceParams;
import app.interactor.RecordInteractor;
import app.interactor.TaskDataSourceParams;
import app.repository.RepositoryProvider;

import com.ralronex.mobile.data.local.paging.BaseDataSource;
import com.ralronex.mobile.data.local.paging.TasksDataSource;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.NetworkState;

import java.util.concurrent.TimeUnit;

import la.b_2;

/**
 * Paged tasks for a folder, plus task completion updates.
 */
public class TasksViewModel extends PagedViewModel<Object, Object> {

	public final RecordInteractor tasksRepository;
	public final b_2 disposables = new b_2();

	public TasksViewModel() {
		tasksRepository = new RecordInteractor(
			RepositoryProvider.getWorkSpace(),
			RepositoryProvider.getFolder(),
			RepositoryProvider.getSession(),
			RepositoryProvider.getUser()
		);
	}

	public void loadFolderTasks(String folderId, FolderView folder) {
		submitRequest(new TasksParams(folderId, folder));
	}

	/**
	 * callback runs only when the repository reports success. The subscription is kept in
	 * disposables.
	 */
	public void refreshTasks(String recordId, String taskId, boolean completed, Runnable callback) {
		disposables.a(
			tasksRepository.setTaskCompleted(recordId, taskId, completed)
				.e0(success -> onRefreshDone(callback, success))
		);
	}

	public static void onRefreshDone(Runnable callback, Boolean success) {
		if (success) {
			// The callback runs one second (1000 ms) later on the main thread. A false result
			// skips it.
			MainThread.postDelayed(callback, TimeUnit.SECONDS.toMillis(1));
		}
	}

	@Override
	public void onCleared() {
		// This is skipped when disposables reports true for o().
		if (!disposables.o()) {
			disposables.i();
		}

		super.onCleared();
	}

	@Override
	public BaseDataSource<Object, Object> createDataSource(DataSourceParams<Object> initialParams, s_2<NetworkState> networkState) {
		return new TasksDataSource(initialParams, networkState);
	}

	@Override
	public DataSourceParams<Object> createSource(Request request) {
		// Only TasksParams requests are expected, as loadFolderTasks submits them.
		TasksParams params = (TasksParams) request;
		return new TaskDataSourceParams(params.folderId, params.folder, RepositoryProvider.getTaskView(), RepositoryProvider.getFolder());
	}

	public static class TasksParams extends Request {

		public String folderId;
		public FolderView folder;

		public TasksParams(String folderId, FolderView folder) {
			this.folderId = folderId;
			this.folder = folder;
		}
	}
}
