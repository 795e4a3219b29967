/*
 * Paged view model for a folder's tasks. loadFolderTasks submits TasksParams; the paging base
 * turns them into TaskDataSourceParams through toParams and into a TasksDataSource through
 * createDataSource. refreshTasks changes a task's completion and, on success only, posts the
 * callback to the main thread one second later. Its subscriptions sit in disposables, which
 * onCleared disposes.
 */
package app.ui2;

import androidx.lifecycle.MediatorLiveData;

import util.MainThread;
import app.interactor.DataSourceParams;
import app.interactor.RecordInteractor;
import app.interactor.TaskDataSourceParams;
import app.repository.RepositoryProvider;

import com.ralronex.mobile.data.local.paging.BaseDataSource;
import com.ralronex.mobile.data.local.paging.TasksDataSource;
import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.NetworkState;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;

public class TasksViewModel extends PagedViewModel<Object, Object> {

	public final RecordInteractor tasksRepository;
	public final CompositeDisposable disposables = new CompositeDisposable();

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
	 * No scheduler is applied here, so the update runs where updateCompletion emits. An error
	 * counts as false, so the callback is not posted.
	 */
	public void refreshTasks(String recordId, String taskId, boolean completed, Runnable callback) {
		disposables.add(
			tasksRepository.updateCompletion(recordId, taskId, completed)
				.subscribe(success -> onRefreshDone(callback, success), error -> onRefreshDone(callback, false))
		);
	}

	public static void onRefreshDone(Runnable callback, Boolean success) {
		// Example: true posts the callback to run after 1000 ms; false never runs it.
		if (success) {
			MainThread.postDelayed(callback, TimeUnit.SECONDS.toMillis(1));
		}
	}

	@Override
	public void onCleared() {
		// This is skipped when disposables reports true for isDisposed().
		if (!disposables.isDisposed()) {
			disposables.dispose();
		}

		super.onCleared();
	}

	@Override
	public BaseDataSource<Object, Object> createDataSource(DataSourceParams<Object> initialParams, MediatorLiveData<NetworkState> networkState) {
		return new TasksDataSource(initialParams, networkState);
	}

	@Override
	public DataSourceParams<Object> toParams(Request request) {
		// Only TasksParams reach here from loadFolderTasks; any other Request subtype fails this
		// cast.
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
