/*
 * Builds the folder list for a workspace. loadFolders streams folder lists from FolderListLoader,
 * skips a list equal to the one before, and turns each list into an ItemBuilder published to
 * folderItems. buildFolderItems puts leading favourites into a top section of fixed size
 * FolderRepository.fixedFieldCount() and pads it with STUB rows. The other folders go below:
 * custom folders first, then a divider, then the rest. Pending workspaces are loaded separately,
 * straight into the caller's observer.
 */
package app.ui2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.ralronex.mobile.domain.entity.Folder;
import com.ralronex.mobile.domain.entity.ItemViewType;
import com.ralronex.mobile.domain.entity.PendingWorkspaces;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import app.repository.FolderRepository;
import app.repository.RepositoryProvider;

import app.interactor.FolderListLoader;
import app.interactor.WorkspaceStatusLoader;

import app.model.ItemBuilder;

import util.RxSchedulers;

public class FoldersViewModel extends ViewModel {

    public final MediatorLiveData<ItemBuilder> folderItems = new MediatorLiveData<>();
    public CompositeDisposable subscription = new CompositeDisposable();

    public final FolderListLoader folderRepository = new FolderListLoader(RepositoryProvider.getFolder());
    public final WorkspaceStatusLoader workspaceRepository = new WorkspaceStatusLoader(RepositoryProvider.getSession(), RepositoryProvider.getWorkSpace(), RepositoryProvider.getFolder(), RepositoryProvider.getUser());

    public LiveData<ItemBuilder> getFolderItems() {
        return folderItems;
    }


    /**
     * The old holder is cleared with dispose() and replaced, so each call starts with a fresh holder.
     */
    public void loadFolders(String workspaceId, boolean forceLoad, LifecycleTransformer<ItemBuilder> callback) {
        subscription.dispose();
        subscription = new CompositeDisposable();
        // buildFolderItems runs upstream of observeOnMain, so only the final setValue is moved to
        // the main thread. The lifecycle transformer applied last can end the stream with its
        // owner.
        subscription.add(folderRepository.getFolders(workspaceId, forceLoad)
                .distinctUntilChanged()
                .flatMap(FoldersViewModel::buildFolderItems)
                .compose(RxSchedulers.observeOnMain())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(callback)
                .subscribe(folderItems::setValue, FoldersViewModel::onFolderError));
    }

    public static void onFolderError(Throwable throwable) {
    }

    public static Publisher<ItemBuilder> buildFolderItems(List<Folder> folders) {
        ItemBuilder builder = new ItemBuilder();
        int folderStubCount = FolderRepository.fixedFieldCount();
        // false sorts before true and the sort is stable, so this finds the first non-favourite
        // folder in list order. Every folder before its index is a favourite. The result is null
        // when the list is empty or all folders are favourites.
        Folder favoredFolder = folders.stream()
                .sorted(FoldersViewModel::compareFavorites)
                .filter(FoldersViewModel::isNotFavorite)
                .findFirst().orElse(null);
        if (favoredFolder != null) {
            int indexOfFavorite = folders.lastIndexOf(favoredFolder);
            // An index of 0 means the list starts with a non-favourite, so no top items are set
            // and the padding below fills the top with stubs only.
            if (indexOfFavorite > 0) {
                // Only folders before the index go to the top section, capped at folderStubCount.
                // The rest of the list starts after the capped top section. Example: with 3 stubs and [Fav1,
                // Fav2, N1, N2], the index is 2, the top is [Fav1, Fav2] and the rest is [N1, N2].
                builder.setTopItems(folders.subList(0, Math.min(indexOfFavorite, folderStubCount)).stream()
                        .sorted(Comparator.comparingInt(Folder::getOrders))
                        .map(FoldersViewModel::toFolderItem)
                        .collect(Collectors.toList()));
                // If there are more leading favourites than stubs, the extra ones stay in this
                // remainder and go into the main section.
                folders = folders.subList(Math.min(indexOfFavorite, folderStubCount), folders.size());
            }
            builder.setItems(folders.stream()
                    .filter(Folder::isCustomFolders)
                    .sorted(Comparator.comparingInt(Folder::getOrders))
                    .map(FoldersViewModel::toCustomFolderItem)
                    .collect(Collectors.toList()));
            builder.addItem(new ItemViewType(null, ItemViewType.DIVIDER));
            // isNotAdded scans the items built so far, the divider included. Its null data never
            // equals a real folder, so only folders already placed as custom folders are skipped.
            builder.getItems().addAll(folders.stream()
                    .filter((f) -> isNotAdded(builder, f))
                    .sorted(Comparator.comparingInt(Folder::getOrders))
                    .map(FoldersViewModel::toFilteredFolderItem)
                    .collect(Collectors.toList()));
        } else {
            // With no non-favourite folder, every folder goes into the top section by order, with
            // no cap at folderStubCount.
            builder.setTopItems(folders.stream()
                    .sorted(Comparator.comparingInt(Folder::getOrders))
                    .map(FoldersViewModel::toOrderedFolderItem)
                    .collect(Collectors.toList()));
            builder.addItem(new ItemViewType(null, ItemViewType.DIVIDER));
        }
        // pad the top section with stubs up to its fixed size
        if (builder.getTopItems().size() < folderStubCount) {
            // Example: with 3 stubs and 1 top item, 2 STUB rows are appended; a top section
            // already at or above 3 gets none.
            int stubCount = folderStubCount - builder.getTopItems().size();
            for (int i = 0; i < stubCount; i++) {
                builder.addTopItem(new ItemViewType(null, ItemViewType.STUB));
            }
        }
        // Each folder list becomes exactly one builder, so the flatMap emits once per list.
        return Flowable.just(builder);
    }

    public static ItemViewType toOrderedFolderItem(Folder f) {
        return new ItemViewType(f, ItemViewType.FOLDER);
    }

    public static ItemViewType toFilteredFolderItem(Folder f) {
        return new ItemViewType(f, ItemViewType.FOLDER);
    }

    public static boolean isNotAdded(ItemBuilder builder, Folder f) {
        return builder.getItems().stream().noneMatch((item) -> FoldersViewModel.isSameFolder(f, item));
    }

    public static boolean isSameFolder(Folder f, ItemViewType item) {
        return Objects.equals(item.data, f);
    }

    public static ItemViewType toCustomFolderItem(Folder f) {
        return new ItemViewType(f, ItemViewType.FOLDER);
    }

    public static ItemViewType toFolderItem(Folder f) {
        return new ItemViewType(f, ItemViewType.FOLDER);
    }

    public static boolean isNotFavorite(Folder f) {
        return !f.isFavorite();
    }

    public static int compareFavorites(Folder first, Folder second) {
        return Boolean.compare(first.isFavorite(), second.isFavorite());
    }


    public void loadPendingWorkspaces(LifecycleTransformer<PendingWorkspaces> callback, RxSchedulers.ListObserver<PendingWorkspaces> observer, boolean refresh) {
        // This subscription is added to no holder; its lifetime is set only by the callback
        // transformer.
        workspaceRepository.loadPendingWorkspaces(refresh)
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .compose(callback)
                .subscribe(observer);
    }

}
