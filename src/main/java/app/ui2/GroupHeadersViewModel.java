/*
 * Holds the group-header state of a folder view. loadGroupHeaders replaces any earlier load,
 * reports progress into refreshState and networkState, and publishes each distinct header list
 * together with an empty flag. The write methods change a view's fields through
 * FolderViewController. Two of them apply the caller's lifecycle transformer, run a Runnable on
 * success and post the error message to networkState on failure.
 */
package app.ui2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.NetworkState;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.reactivestreams.Subscription;

import app.repository.RepositoryProvider;

import app.interactor.FolderViewController;
import app.interactor.GroupHeadersRepository;

public class GroupHeadersViewModel extends ViewModel {

    public final MediatorLiveData<List<GroupHeader>> groupHeaders = new MediatorLiveData<>();
    public final MediatorLiveData<NetworkState> networkState = new MediatorLiveData<>();
    public final MediatorLiveData<Boolean> emptyState = new MediatorLiveData<>();
    public final MediatorLiveData<NetworkState> refreshState = new MediatorLiveData<>();
    public final MediatorLiveData<Integer> count = new MediatorLiveData<>();
    public CompositeDisposable subscriptions = new CompositeDisposable();

    public final FolderViewController fieldRepository = new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(), RepositoryProvider.getWorkSpace(), RepositoryProvider.getSession());
    public final GroupHeadersRepository groupHeaderRepository = new GroupHeadersRepository(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(), RepositoryProvider.getSession(), RepositoryProvider.getUser());


    public LiveData<List<GroupHeader>> getGroupHeaders() {
        return groupHeaders;
    }

    @Override
    public void onCleared() {
        subscriptions.dispose();
        super.onCleared();
    }

    /**
     * The old holder is disposed and replaced, so only the newest load can update state.
     * distinctUntilChanged comes after the caller's transformer, so a header list equal to the
     * previous one is not published again.
     */
    public void loadGroupHeaders(FolderView folder, boolean init, LifecycleTransformer<List<GroupHeader>> resultCallback) {
        subscriptions.dispose();
        subscriptions = new CompositeDisposable();
        subscriptions.add(groupHeaderRepository.loadGroupHeaders(folder, init)
                .doOnSubscribe(this::showLoading)
                .doOnComplete(this::showLoaded)
                .doOnError(this::showError)
                .compose(resultCallback)
                .distinctUntilChanged()
                .subscribe(this::showGroupHeaders, GroupHeadersViewModel::onGroupHeadersError));
    }

    private void showGroupHeaders(List<GroupHeader> groupHeaders) {
        // emptyState is set first, so an observer of groupHeaders already sees the matching empty
        // flag.
        emptyState.setValue(groupHeaders.isEmpty());
        this.groupHeaders.setValue(groupHeaders);
    }

    public static void onGroupHeadersError(Throwable e) {

    }

    private void showError(Throwable throwable) {
        // networkState is posted and reaches observers later on the main thread, while
        // refreshState is set at once and needs the caller to be on the main thread.
        networkState.postValue(NetworkState.error(throwable.getMessage()));
        refreshState.setValue(NetworkState.error(throwable.getMessage()));
    }

    private void showLoaded() {
        networkState.postValue(NetworkState.loaded());
        refreshState.setValue(NetworkState.loaded());
    }

    /**
     * Only refreshState shows loading; networkState keeps its last value until the load completes
     * or fails.
     */
    private void showLoading(Subscription c) {
        refreshState.setValue(NetworkState.loading());
    }

    public MediatorLiveData<Integer> getCount() {
        return count;
    }

    public MediatorLiveData<NetworkState> getRefreshState() {
        return refreshState;
    }

    public LiveData<Boolean> getEmptyState() {
        return emptyState;
    }

    public LiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public void updateField(String workspaceId, String fieldId) {
        // No scheduler and no lifecycle transformer are applied here, and both outcomes go to
        // empty handlers.
        fieldRepository.removeFolderView(workspaceId, fieldId)
                .subscribe(GroupHeadersViewModel::onFieldUpdated, GroupHeadersViewModel::onUpdateError);
    }

    public static void onFieldUpdated(Boolean f) {

    }

    public static void onUpdateError(Throwable t) {
    }

    public void deleteField(String folderId, String field, Object value, Runnable resultProcessor, LifecycleTransformer<Boolean> result) {
        fieldRepository.hideValue(folderId, field, value)
                .compose(result)
                .subscribe(aBoolean -> runAfterDelete(resultProcessor, aBoolean), throwable -> {
                    onDeleteError(throwable);
                    networkState.postValue(NetworkState.error(throwable.getMessage()));
                });
    }

    public static void onDeleteError(Throwable throwable) {
    }

    /**
     * onSave must be non-null; it runs on every success, whatever the value of aBoolean.
     */
    public static void runAfterDelete(Runnable onSave, Boolean aBoolean) {
        onSave.run();
    }

    public void saveFieldValue(String workspaceId, String field, Object newValue, boolean force, Runnable onSave, LifecycleTransformer<Boolean> callback) {
        // force is passed through unchanged. Success runs onSave whatever the Boolean, and failure
        // posts the message to networkState.
        fieldRepository.pinValue(workspaceId, field, newValue, force)
                .compose(callback)
                .subscribe(aBoolean -> runAfterUpdate(onSave, aBoolean), e -> {
                    onFieldSaveError(e);
                    networkState.postValue(NetworkState.error(e.getMessage()));
                });
    }

    public static void runAfterUpdate(Runnable onSave, Boolean aBoolean) {
        onSave.run();
    }

    public static void onFieldSaveError(Throwable e) {
    }
}
