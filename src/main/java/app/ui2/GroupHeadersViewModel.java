package app.ui2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.i0_2;
import androidx.lifecycle.s_2;

import com.ralronex.mobile.domain.entity.FolderView;
import com.ralronex.mobile.domain.entity.GroupHeader;
import com.ralronex.mobile.domain.entity.NetworkState;

import java.util.List;

import app.repository.RepositoryProvider;

import app.interactor.FolderViewController;
import app.interactor.GroupHeadersRepository;

/**
 * Exposes group headers together with an empty flag, a load state and a refresh state.
 */
public class GroupHeadersViewModel extends i0_2 {

    public final s_2<List<GroupHeader>> groupHeaders = new s_2<>();
    public final s_2<NetworkState> networkState = new s_2<>();
    public final s_2<Boolean> emptyState = new s_2<>();
    public final s_2<NetworkState> refreshState = new s_2<>();
    public final s_2<Integer> count = new s_2<>();
    public la.b_2 subscriptions = new la.b_2();

    public final FolderViewController fieldRepository = new FolderViewController(RepositoryProvider.getFolderSync(), RepositoryProvider.getFolder(), RepositoryProvider.getWorkSpace(), RepositoryProvider.getSession());
    public final GroupHeadersRepository groupHeaderRepository = new GroupHeadersRepository(RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(), RepositoryProvider.getSession(), RepositoryProvider.getUser());


    public LiveData<List<GroupHeader>> getGroupHeaders() {
        return groupHeaders;
    }

    @Override
    public void d() {
        subscriptions.i();
        super.d();
    }

    /**
     * Each call clears and replaces the holder, so a new load starts with an empty holder.
     */
    public void loadGroupHeaders(FolderView folder, boolean init, ga.c_2<List<GroupHeader>> resultCallback) {
        subscriptions.i();
        subscriptions = new la.b_2();
        // Loading changes only refreshState. Both states change on loaded or on error, and they
        // carry the same error message.
        subscriptions.a(groupHeaderRepository.loadGroupHeaders(folder, init)
                .z(this::showLoading)
                .v(this::showLoaded)
                .x(this::showError)
                .i(resultCallback)
                .s()
                .f0(this::showGroupHeaders, GroupHeadersViewModel::onGroupHeadersError));
    }

    private void showGroupHeaders(List<GroupHeader> groupHeaders) {
        // emptyState is set before the list, for every result including an empty one.
        emptyState.o(groupHeaders.isEmpty());
        this.groupHeaders.o(groupHeaders);
    }

    public static void onGroupHeadersError(Throwable e) {

    }

    private void showError(Throwable throwable) {
        networkState.m(NetworkState.error(throwable.getMessage()));
        refreshState.o(NetworkState.error(throwable.getMessage()));
    }

    private void showLoaded() {
        networkState.m(NetworkState.loaded());
        refreshState.o(NetworkState.loaded());
    }

    private void showLoading(gd.c_2 c) {
        refreshState.o(NetworkState.loading());
    }

    public s_2<Integer> getCount() {
        return count;
    }

    public s_2<NetworkState> getRefreshState() {
        return refreshState;
    }

    public LiveData<Boolean> getEmptyState() {
        return emptyState;
    }

    public LiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public void updateField(String workspaceId, String fieldId) {
        // The result is not observed beyond the empty handlers.
        fieldRepository.removeFolderView(workspaceId, fieldId)
                .f0(GroupHeadersViewModel::onFieldUpdated, GroupHeadersViewModel::onUpdateError);
    }

    public static void onFieldUpdated(Boolean f) {

    }

    public static void onUpdateError(Throwable t) {
    }

    public void deleteField(String folderId, String field, Object value, Runnable resultProcessor, ga.c_2<Boolean> result) {
        // resultProcessor runs for any emitted value, including false.
        fieldRepository.hideValue(folderId, field, value)
                .i(result)
                .f0(aBoolean -> runAfterDelete(resultProcessor, aBoolean), GroupHeadersViewModel::onDeleteError);
    }

    public static void onDeleteError(Throwable throwable) {
    }

    public static void runAfterDelete(Runnable onSave, Boolean aBoolean) {
        onSave.run();
    }

    public void saveFieldValue(String workspaceId, String field, Object newValue, boolean force, Runnable onSave, ga.c_2<Boolean> callback) {
        // onSave runs for any emitted value. Callers that need the Boolean have to read it through
        // callback.
        fieldRepository.pinValue(workspaceId, field, newValue, force)
                .i(callback)
                .f0(aBoolean -> runAfterUpdate(onSave, aBoolean), GroupHeadersViewModel::onFieldSaveError);
    }

    public static void runAfterUpdate(Runnable onSave, Boolean aBoolean) {
        onSave.run();
    }

    public static void onFieldSaveError(Throwable e) {
    }
}
