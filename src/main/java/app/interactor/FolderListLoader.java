/*
 * Builds a one-shot stream of a workspace's folder lists from the folder repository. getFolders
 * wraps refreshFolders in Flowable.create. refreshFolders emits the repository's own folder stream
 * as a single value, and flatMap subscribes to it, so callers receive the lists that inner stream
 * produces.
 */
package app.interactor;

import com.ralronex.mobile.domain.entity.Folder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import org.reactivestreams.Publisher;

import java.util.List;

import repository.FolderRepository;

public class FolderListLoader {

    public final FolderRepository folderStore;

    public FolderListLoader(FolderRepository folderStore) {
        this.folderStore = folderStore;
    }

    private void refreshFolders(boolean async, String workScapeId, FlowableEmitter emitter) {

        try {

            // reload the folders first when requested
            if (async) {

                // Called only for its effect, and its return value is dropped before the folder
                // stream is read.
                folderStore.getFoldersByOwner(workScapeId);
            }

            emitter.onNext(folderStore.getFolders(workScapeId));
            emitter.onComplete();
        } catch (Throwable ex) {

            emitter.onError(ex);
        }
    }

    public Flowable<List<Folder>> getFolders(String workScapeId, boolean async) {

        return Flowable
                .create((FlowableEmitter<Flowable<List<Folder>>> emitter) -> refreshFolders(async, workScapeId, emitter), BackpressureStrategy.LATEST)
                .flatMap(FolderListLoader::toSingle);
    }

    /**
     * Identity cast that lets flatMap take the emitted raw Flowable as its inner publisher.
     */
    public static Publisher toSingle(Flowable observable) {

        return observable;
    }
}
