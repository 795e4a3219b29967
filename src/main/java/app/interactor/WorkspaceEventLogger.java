/*
 * Writes two kinds of events to the event repository through deferred Singles. A workspace
 * creation is recorded with the workspace, the current user and null data. A first launch is
 * recorded with a null workspace and user, and with the launch id as data. Each Single does its
 * write on subscription and emits true, or emits the write's exception as an error.
 */
package app.interactor;

import com.ralronex.mobile.domain.entity.User;
import com.ralronex.mobile.domain.entity.WorkSpace;

import io.reactivex.Single;

import repository.EventRepository;
import repository.UserSessionStore;

public class WorkspaceEventLogger {

    public final UserSessionStore session;
    public final EventRepository eventLog;

    public WorkspaceEventLogger(UserSessionStore session, EventRepository eventLog) {
        this.session = session;
        this.eventLog = eventLog;
    }

    private Boolean recordWorkspaceCreated(WorkSpace workSpace) {

        User currentUser = session.getCurrentUser();

        eventLog.addEventToWorkspace(workSpace, currentUser, null, "Workspace created");

        return true;
    }

    public Single<Boolean> logWorkspaceCreation(WorkSpace workSpace) {

        return Single.fromCallable(() -> recordWorkspaceCreated(workSpace));
    }

    private Boolean recordFirstLaunch(String data) {

        eventLog.addEventToWorkspace(null, null, data, "First launch");

        return true;
    }

    public Single<Boolean> logFirstLaunch(String launchId) {

        return Single.fromCallable(() -> recordFirstLaunch(launchId));
    }
}
