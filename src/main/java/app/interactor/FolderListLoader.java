package app.interactor;

import com.ralronex.mobile.domain.entity.Folder;

import gd.a_2;

import ia.d_2;
import ia.e_2;

import java.util.List;

import repository.FolderRepository;

public class FolderListLoader {

    public final FolderRepository folderStore;

    public FolderListLoader(FolderRepository folderStore) {
        this.folderStore = folderStore;
    }

    /**
     * When async is true, getFoldersByOwner is called only for its side effect and its result is
     * dropped. The emitted list always comes from getFolders.
     */
    private void refreshFolders(boolean async, String workScapeId, e_2 emitter) {

        try {

            // reload the folders first when requested
            if (async) {

                folderStore.getFoldersByOwner(workScapeId);
            }

            emitter.h(folderStore.getFolders(workScapeId));
        } catch (Throwable ex) {

            emitter.d(ex);
        }
    }

    public d_2<List<Folder>> getFolders(String workScapeId, boolean async) {

        return d_2
                .n((e_2<d_2<List<Folder>>> emitter) -> refreshFolders(async, workScapeId, emitter), ia.a_2.LATEST)
                .E(FolderListLoader::toSingle);
    }

    /**
     * Identity function that only retypes the emitted stream.
     */
    public static a_2 toSingle(d_2 observable) {

        return observable;
    }
}
