/*
 * When a session is logged in, clears expired folder records and then requests that user's
 * workspaces from the repository, discarding the returned value.
 */
package app.viewmodel;

import app.repository.RepositoryProvider;

public class StartupSyncTask implements Runnable {

    @Override
    public void run() {
        if (RepositoryProvider.getSession().isLoggedIn()) {
            RepositoryProvider.getFolder().clearExpiredRecords();
            String userId = RepositoryProvider.getSession().getUserId();
            RepositoryProvider.getWorkSpace().observeWorkSpacesByOwner(userId);
        }
    }
}
